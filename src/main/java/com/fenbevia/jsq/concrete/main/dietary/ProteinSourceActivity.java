/*
 * Runs the protein-source step of plan optimization by reusing the option screen of
 * CarbohydrateSourceActivity. It supplies its own options, images and hint text, and pins the step
 * indicator to 3 of 4. The carbohydrate choices from the earlier step arrive through the intent.
 * When this step finishes, both choices go on to one of two screens. If the "system_plan_id"
 * preferences mark a stored time range, the next screen is a plan preview for those dates.
 * Otherwise it is date selection.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 方案优化
 * 蛋白质来源
 */
@InitTitle
public class ProteinSourceActivity extends CarbohydrateSourceActivity {
    /**
     * The key name comes from the earlier step, but here it carries the carbohydrate choices into
     * this screen.
     */
    public static final String TAG_SELECTED_CARBOHYDRATE = "CarbohydrateSource";

    public static Intent newSourceIntent(Context context, List<OptionItem> selectedCarbohydrate) {
        Intent intent = new Intent(context, ProteinSourceActivity.class);
        // Copied into an ArrayList so the list can be stored as a Serializable extra.
        intent.putExtra(TAG_SELECTED_CARBOHYDRATE, new ArrayList<OptionItem>(selectedCarbohydrate));
        return intent;
    }

    @Override
    protected void navigateToProteinSource(List<OptionItem> selectedProteinSource) {
        // The cast is unchecked. Without the extra, this method returns and no next screen is
        // opened.
        List<OptionItem> selectedCarbohydrate = (List<OptionItem>) getIntent().getSerializableExtra(TAG_SELECTED_CARBOHYDRATE);
        if (selectedCarbohydrate == null) return;

        String startTime;
        String endTime;
        // The preferences file "system_plan_id" holds "start" and "end" date strings and an
        // "ifTime" flag. Any nonzero flag counts as true.
        SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
        startTime = sharedPreferences.getString("start", "");
        endTime   = sharedPreferences.getString("end", "");

        boolean isHaveTime;
        int isHave = sharedPreferences.getInt("ifTime", 0);
        isHaveTime = (isHave == 0 ? false : true);

        Intent intent;
        if (isHaveTime) {
            // Both stored strings must be in yyyy-MM-dd form here. An empty default makes
            // LocalDate.parse throw DateTimeParseException.
            intent = PlanPreviewActivity.newPreviewIntent(ProteinSourceActivity.this, selectedCarbohydrate, selectedProteinSource, dateStrToLocalDate(startTime), dateStrToLocalDate(endTime));
        } else {
            intent = DateSelectActivity.newIntent(ProteinSourceActivity.this, selectedCarbohydrate, selectedProteinSource);
        }

        startActivity(intent);
    }

    @Override
    protected void setStepProgress(int step, int max) {
        // The arguments are ignored, so this screen always shows step 3 of 4.
        super.setStepProgress(3, 4);
    }

    protected LocalDate dateStrToLocalDate(String date) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return LocalDate.parse(date, dateTimeFormatter);
    }

    @Override
    protected List<OptionItem> buildOptions() {
        // Option ids 2 to 4 each pair a title string with a description string.
        List<OptionItem> list = new ArrayList<>(3);
        list.add(new OptionItem(2, getString(R.string.plan_hint17), getString(R.string.plan_hint62)));
        list.add(new OptionItem(3, getString(R.string.plan_hint18), getString(R.string.plan_hint63)));
        list.add(new OptionItem(4, getString(R.string.plan_hint19), getString(R.string.plan_hint64)));
        return list;
    }

    @Override
    protected List<Integer> buildImageIds() {
        // The drawables are listed in display order, to be matched by position with the options.
        return new ArrayList<Integer>(Arrays.asList(
                R.drawable.food_types_table_poultry,
                R.drawable.food_types_seafood,
                R.drawable.food_types_eggs,
                R.drawable.food_types_beans)
        );
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        // 设置内容
        ((TextView)findViewById(R.id.tv_what_yys_say)).setText(R.string.plan_hint20);
    }
}

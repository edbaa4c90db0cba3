/*
 * Protein-source step of registration, reusing the carbohydrate step's screen and behavior and
 * overriding the options, images, header text, progress and what happens after a choice. It
 * receives the carbohydrate list chosen in the previous step. When "ifTime" in the
 * "system_plan_id" preferences is nonzero, it goes straight to the plan preview using the stored
 * dates; otherwise it opens date selection.
 */
package com.fenbevia.jsq.concrete.main.dietary.registrationonly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@InitTitle(getTitle = R.string.tips241)
public class ProteinSourceRegistrationOnlyActivity extends CarbohydrateSourceRegistrationOnlyActivity {

    /**
     * Same string as PlanPreviewRegistrationOnlyActivity.TAG_SELECTED_CARB.
     */
    public static final String TAG_SELECTED_CARBOHYDRATE = "CarbohydrateSource";

    public static Intent newSourceIntent(Context context, List<OptionItem> optionItems) {
        Intent intent = new Intent(context, ProteinSourceRegistrationOnlyActivity.class);
        ArrayList<OptionItem> carbohydrateSource = new ArrayList<>(optionItems);
        intent.putExtra(TAG_SELECTED_CARBOHYDRATE, carbohydrateSource);
        return intent;
    }

    /**
     * With no carbohydrate extra the step does nothing. On the preview path, "start" and "end"
     * must both be stored as yyyy-MM-dd, because dateStrToLocalDate cannot parse the empty
     * default.
     */
    @Override
    protected void goToProteinSource(List<OptionItem> selectedOptions) {
        List<OptionItem> carbohydrateSource = (List<OptionItem>) getIntent().getSerializableExtra(TAG_SELECTED_CARBOHYDRATE);
        if(carbohydrateSource == null) return;

        SharedPreferences sp = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        String startTime = sp.getString("start", "");
        String endTime = sp.getString("end", "");

        if (sp.getInt("ifTime", 0) != 0) {
            startActivity(PlanPreviewRegistrationOnlyActivity.newPreviewIntent(this, carbohydrateSource, selectedOptions,
                    dateStrToLocalDate(startTime), dateStrToLocalDate(endTime)));
        } else {
            startActivity(DateSelectRegistrationOnlyActivity.newIntent(this, carbohydrateSource, selectedOptions));
        }
    }

    protected LocalDate dateStrToLocalDate(String localDate) {
        return LocalDate.parse(localDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    @Override
    protected List<OptionItem> getOptionItems() {
        // Protein options use ids 2 to 4, each pairing a title string with a description string.
        List<OptionItem> optionItems = new ArrayList<>(3);
        optionItems.add(new OptionItem(2, getString(R.string.plan_hint17), getString(R.string.plan_hint62)));
        optionItems.add(new OptionItem(3, getString(R.string.plan_hint18), getString(R.string.plan_hint63)));
        optionItems.add(new OptionItem(4, getString(R.string.plan_hint19), getString(R.string.plan_hint64)));
        return optionItems;
    }

    @Override
    protected List<Integer> getImageIds() {
        List<Integer> integers = new ArrayList<>(Arrays.asList(R.drawable.food_types_table_poultry, R.drawable.food_types_seafood,
                R.drawable.food_types_eggs, R.drawable.food_types_beans));
        return integers;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        TextView sayTv = findViewById(R.id.tv_what_yys_say);
        sayTv.setText(R.string.plan_hint20);

        ProgressBar progressBar = findViewById(R.id.bar_percent_layout);
        // Sets the step indicator to 2 after the inherited initView.
        progressBar.setProgress(2);
    }
}

/*
 * Collects optional amounts for a fixed list of extra nutrients and hands them back to the caller.
 * initView inflates one row per name in nutrientName and turns indices 0, 7 and 23 into bold
 * section headers without input. initData then fills rows from a Nutrient list passed as the
 * "data" extra. The right-hand text, the back icon and the back key all call onComplete, which
 * returns RESULT_OK with the non-empty rows rebuilt as Nutrient objects.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.Nutrient;
import com.fenbevia.jsq.widget.DecimalInputTextWatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * resultCode:
 * -1:成功
 * data:
 * Nutrients[]
 */
@InitTitle(getTitle = R.string.mine_tab_hint111, getRightText = R.string.hint_complete)
public class MoreNutrientActivity extends LoadingActivity {

    /**
     * Row positions match list positions, so the header indices and the unit choices in initView
     * depend on this order; inserting a name shifts all of them.
     */
    private static final ArrayList<String> nutrientName = new ArrayList<>(Arrays.asList("更多营养素（选填）", "饱和脂肪", "反式脂肪", "单不饱和脂肪", "多不饱和脂肪", "胆固醇", "酒精度",
            "维生素（选填）", "维生素A", "维生素C","维生素D","维生素E",  "维生素K",    "胡萝卜素", "维生素B1", "维生素B2",   "维生素B6","维生素B12",
            "烟酸",   "叶酸",   "泛酸",  "生物素", "胆碱", "矿物质（选填）", "镁", "钙",  "铁", "锌","铜", "锰", "磷", "钾",  "硒")
    );

    private LinearLayout linearLayout;

    /**
     * Reads the rows back in list order and skips header rows and rows left blank. Each kept row
     * yields its label, its value parsed through BigDecimal (which throws NumberFormatException on
     * text that is not a number) and its unit text.
     */
    private ArrayList<Nutrient> getNutrients() {
        ArrayList<Nutrient> nutrients = new ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view == null) {
                continue;
            }
            EditText editText = (EditText) view.findViewById(R.id.common_right);
            if(TextUtils.isEmpty(editText.getText().toString().trim())) {
            } else {
                nutrients.add(new Nutrient(((TextView)view.findViewById(R.id.common_left)).getText().toString(), new BigDecimal(editText.getText().toString().trim()).doubleValue(), ((TextView) view.findViewById(R.id.common_unit)).getText().toString()));
            }
        }
        return nutrients;
    }



    private void initData() {
        // Without a list nothing is pre-filled, and every row starts empty.
        ArrayList<Nutrient> nutrients = getIntent().getParcelableArrayListExtra("data");
        if (nutrients == null) {
            return ;
        }

        for (Nutrient nutrient : nutrients) {
            for(int i = 0; i < nutrientName.size(); i++) {
                // Matching is by exact name, and i serves as the row index because rows were added
                // in list order; names not in the list are ignored.
                if (nutrient.getName().equals(nutrientName.get(i))) {
                    EditText editText = (EditText) linearLayout.getChildAt(i).findViewById(R.id.common_right);
                    editText.setText(String.valueOf(nutrient.getNum()));
                }
            }
        }
    }

    private void onComplete() {

        Intent data = new Intent();
        // Always RESULT_OK with the current rows, so leaving by back also keeps what was typed,
        // and an all-empty form returns an empty list.
        data.putParcelableArrayListExtra("data", getNutrients());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onRightTextClick(View v) {
        onComplete();
    }

    @Override
    protected void onBackClick(View v) {
        onComplete();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.more_nutrient_activity_layout);

        linearLayout = (LinearLayout) findViewById(R.id.ll_list);

        for (int i = 0; i < nutrientName.size() ; i++ ) {
            View view = LayoutInflater.from(this).inflate(R.layout.pack_sub_item_layout, null);
            TextView titleView = (TextView) view.findViewById(R.id.common_left);
            EditText editText = (EditText) view.findViewById(R.id.common_right);
            TextView unitView = (TextView) view.findViewById(R.id.common_unit);
            // Section header rows: input and unit are hidden but keep their space, and the row
            // gets a gray background and a bold title.
            if (i == 0 || i == 7 || i == 23) {
                editText.setVisibility(View.INVISIBLE);
                unitView.setVisibility(View.INVISIBLE);
                view.setBackgroundColor(getResources().getColor(R.color.gray_color17));
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                editText.setVisibility(View.VISIBLE);
                unitView.setVisibility(View.VISIBLE);
                // Units by index: 1–4 grams, 6 volume, 8, 10, 12, 13, 17, 19, 21 and 32 micrograms, and
                // everything else milligrams, including index 5.
                unitView.setText(i < 5 ? getResources().getString(R.string.common_gram) :
                        i == 6 ? getResources().getString(R.string.common_volume) :
                            (i == 8 || i == 10 || i == 12 || i == 13 || i == 17 || i == 19 || i==21 || i==32) ? getResources().getString(R.string.common_micro_gram) : getResources().getString(R.string.common_mg));
                editText.setHint(getResources().getString(R.string.login_ready_hint39));
                //编辑监听
                editText.addTextChangedListener(new DecimalInputTextWatcher(editText, 3,2));
                // Limits the keyboard to digits with a decimal point.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            titleView.setText(nutrientName.get(i));

            linearLayout.addView(view);
        }

        // Must follow the loop, because initData looks rows up by child index.
        initData();
    }

    @Override
    public void onBackPressed() {
        onComplete();
    }
}

/*
 * Shows a calorie figure passed in through the "caloric" extra inside a fully filled circular
 * progress view and then leads to the VIP main screen. getIntent is the expected way to start it;
 * initView styles the number larger and bold and the unit smaller. The next button starts
 * VipMainActivity in a cleared task.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.widget.progress.CirclePercentView;

import java.util.Locale;

/**
 * brief:    身体新陈代谢率展示
 */
@InitTitle(getTitleBgColor = R.color.transparent)
public class EvaluateResultActivity extends LoadingActivity implements View.OnClickListener {

    private TextView caloriesTv;
    private int calories;

    /**
     * Packs the calorie value under the "caloric" key that initView reads back; when the extra is
     * absent the value defaults to 0.
     */
    public static Intent getIntent(Context context, int caloric) {
        Intent intent = new Intent(context, EvaluateResultActivity.class);
        intent.putExtra("caloric", caloric);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.evaluate_result_layout);
        findViewById(R.id.next).setOnClickListener(this);

        CirclePercentView circleOutLayout = findViewById(R.id.circle_percent_layout);
        circleOutLayout.setPercentage(100.0F);//完整显示进度

        caloriesTv = findViewById(R.id.calories);
        calories = getIntent().getIntExtra("caloric", 0);

        // number of leading characters taken by the digits
        int digits = calories <= 0 ? 1 : (int) Math.log10(calories) + 1;

        String caloricStr = String.format(Locale.CHINA, "%d 千卡", calories);
        Spannable spannableString = new SpannableString(caloricStr);
        // The digits get 32sp bold and the rest, starting with the space before the unit, gets
        // 16sp; the boolean argument makes the size dip-based.
        spannableString.setSpan(new AbsoluteSizeSpan(32, true), 0, digits, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, digits, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), digits, caloricStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        caloriesTv.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                final Intent intent = new Intent(this, VipMainActivity.class);
                // Replaces the current task so the evaluation flow is dropped from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
        }
    }
}

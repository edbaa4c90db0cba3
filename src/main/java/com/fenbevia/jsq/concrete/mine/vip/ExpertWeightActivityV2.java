/*
 * Lets the user pick a target weight to one decimal place and passes it on to the weekly target
 * page. The current weight from the InfoBean extra sets the picker's starting values in initView.
 * A tap on the weight row opens a two-wheel picker whose range depends on the goal code, and a
 * pick stores the value, shows it and marks the next button selected. The next button acts only in
 * that selected state: it builds a BasicInfoBean from the picked value and forwards any login or
 * edit_and_start_plan extra.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DoublePicker;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.entrance.ready.WeeklyTargetActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//改版 期望体重设置页
@InitTitle(getTitle = R.string.tips241)
@PageCodeProvider(getPageCode = "change_basic_Information")
public class ExpertWeightActivityV2 extends LoadingActivity implements View.OnClickListener {
    public static final int WEIGHT_MIN = 30;//期望体重下限
    public static final int WEIGHT_MAX = 300;//期望体重上限
    private TextView weightTv;
    private InfoBean infoBean;
    private float expertWeight;

    /**
     * Wraps the InfoBean under the "bundle" key, which initView reads back; if that bean is
     * missing, the page finishes at once.
     */
    public static Intent getIntent(Context context, InfoBean infoBean) {
        Intent intent = new Intent(context, ExpertWeightActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", infoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Joins the whole and tenths parts with a dot, e.g. "62" and "4" give "62.4", which onPicked
     * then parses to a float.
     */
    private String getWeight(String first,String second){
        return String.format(Locale.CHINA, "%s.%s", first,second);
    }

    /**
     * Makes the whole weight row clickable and returns its right-hand text view, where the chosen
     * weight is shown.
     */
    private TextView initAndGetRightMenu() {
        View cardView = findViewById(R.id.weight);
        cardView.setOnClickListener(this);
        TextView leftTv = cardView.findViewById(R.id.common_left);
        leftTv.setText(R.string.main_tab_hint5);
        return cardView.findViewById(R.id.common_right);
    }

    /**
     * The selected state set here is also the gate that onClick checks for the next button, so
     * only a completed pick sets it to true.
     */
    private void setBtnNext(boolean isSetWeight) {
        TextView nextTv = findViewById(R.id.next);
        nextTv.setSelected(isSetWeight);
        if (isSetWeight) {
            nextTv.setBackgroundResource(R.drawable.bg_corner_blue16);
            nextTv.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            nextTv.setBackgroundResource(R.drawable.bg_rectangle_gray_corner2);
            nextTv.setTextColor(getResources().getColor(R.color.black_3A3D4E));
        }
    }

    /**
     * Both hold the text of a whole-number entry and a tenths entry; initView seeds them and each
     * pick updates them, so reopening the picker starts on the last choice.
     */
    private String firstWeightSelected = "";//第一个picker选中的值
    private String secondWeightSelected = "";//第二个picker选中的值
    /**
     * The first wheel holds min up to max minus one, so max itself is never offered; e.g. min 30
     * and max 62 give 30 to 61.
     */
    private void showWeightPicker(int min, int max, boolean isSmall) {
        List<String> firstList = new ArrayList<>();
        for (int i = min; i < max; i++) {
            firstList.add(String.valueOf(i));
        }
        List<String> secondList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            secondList.add(String.valueOf(i));
        }
        DoublePicker picker = new DoublePicker(this, firstList, secondList);
        picker.setFirstLabel("", " . ");
        picker.setSecondLabel("", "千克");
        // If the remembered whole number is outside the range, a lose-weight picker (isSmall)
        // starts at its highest entry and the others at their lowest; e.g. a current 62.4 with
        // range 30–61 starts on 61.
        int firstIndex = firstList.contains(firstWeightSelected) ? firstList.indexOf(firstWeightSelected) : (isSmall ? firstList.size() - 1 : 0);
        // indexOf gives -1 for a value not in the list, and that is clamped to the first entry.
        int secondIndex = Math.max(secondList.indexOf(secondWeightSelected), 0);
        picker.setSelectedIndex(firstIndex, secondIndex);
        picker.setOnPickListener(new DoublePicker.OnPickListener() {
            @Override
            public void onPicked( int first, int second) {
                // The picker reports indexes, so the whole number is min plus the first index;
                // e.g. min 30 and index 20 give 50.
                firstWeightSelected = String.valueOf(min + first);
                secondWeightSelected = String.valueOf(second);
                expertWeight = Float.parseFloat(getWeight(String.valueOf(min + first), String.valueOf(second)));
                weightTv.setText(String.valueOf(expertWeight));
                setBtnNext(true);
            }
        });
        picker.show();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.expert_weight_layout_v2);
        findViewById(R.id.next).setOnClickListener(this);
        weightTv = initAndGetRightMenu();
        weightTv.setText("请选择");
        infoBean = (InfoBean) getIntent().getSerializableExtra("bundle");
        if (infoBean == null) {
            finish();
            return;
        }
        try {
            // Rounds to one decimal, half up, e.g. 62.35 becomes 62.4; the whole part is 62, and
            // shifting the point (624) then taking the remainder by 10 gives tenths 4.
            BigDecimal weight = infoBean.getBasicBean().getCurrentWeight().setScale(1, BigDecimal.ROUND_HALF_UP);
            firstWeightSelected = String.valueOf(weight.intValue());
            secondWeightSelected = String.valueOf(weight.movePointRight(1).intValue() % 10);
        } catch (RuntimeException e) {
            firstWeightSelected = String.valueOf(50);//默认显示
            secondWeightSelected = String.valueOf(0);
        }
        // The title bar is hidden unless the page was opened with a login extra.
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            findViewById(R.id.ll_title).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weight:
                // Goal code 1 limits choices to 30 up to just below the current whole weight, code
                // 3 to the current whole weight up to 299, and any other code to 30 through 299.
                int target = infoBean.getTarget();
                if (target == 1) {
                    showWeightPicker(30, infoBean.getBasicBean().getCurrentWeight().intValue(), true);
                } else if (target == 3) {
                    showWeightPicker(infoBean.getBasicBean().getCurrentWeight().intValue(), 300, false);
                } else {
                    showWeightPicker(30, 300, false);
                }
                break;
            case R.id.next:
                if (!v.isSelected()) {
                    showShortToast("请选择目标体重");
                    return;
                }
                // Whether a target weight is already stored decides which event is tracked: an
                // empty one counts as a first setting, anything else as a change.
                if (TextUtils.isEmpty(new UserInfoCfg(getAppManager(), getAppManager().getUid()).getExpectWeight())) {
                    trackPageOperation("target_weight", "click_continue");
                } else {
                    trackOperation("target_weight_change");
                }
                // Built from the float's text, so a picked 62.3 stays 62.3.
                BasicInfoBean basicBean = new BasicInfoBean(new BigDecimal(String.valueOf(expertWeight)), infoBean);
                // The login extra is checked before edit_and_start_plan, so when both are set only
                // login is forwarded.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                    startActivity(WeeklyTargetActivity.getIntent(this, basicBean).putExtra("login", "login"));
                } else if (!TextUtils.isEmpty(getIntent().getStringExtra("edit_and_start_plan"))) {
                    startActivity(WeeklyTargetActivity.getIntent(this, basicBean).putExtra("edit_and_start_plan", "edit_and_start_plan"));
                } else {
                    startActivity(WeeklyTargetActivity.getIntent(this, basicBean));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same login check as initView: the hint toast shows only when the page was not
        // opened with a login extra.
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            showShortToast(getResources().getString(R.string.basic_message));
        }
    }
}

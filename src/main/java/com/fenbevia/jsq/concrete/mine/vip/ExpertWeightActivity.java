/*
 * Lets the user choose a target weight on a scrolling ruler, then passes it on to the weekly
 * target step. The InfoBean must arrive under the "bundle" key via getIntent; without it the
 * screen finishes at once. The ruler's range depends on the chosen target type and the current
 * weight, and the ruler reports its middle value through onGetMidValue, which updates the label
 * and expertWeight. The next click wraps expertWeight and the InfoBean in a BasicInfoBean for
 * WeeklyTargetActivity.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.entrance.ready.WeeklyTargetActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.widget.calibration_view.CalibrationRecyclerView;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * brief:    设置期望体重
 */
@InitTitle(getTitle = R.string.tips61)
@PageCodeProvider(getPageCode = "change_basic_Information")
public class ExpertWeightActivity extends LoadingActivity implements View.OnClickListener,
        CalibrationRecyclerView.OnGetMinValueListener{

    public static final int WEIGHT_MIN   =  30;
    public static final int WEIGHT_MAX   = 300;

    private CalibrationRecyclerView calibrationRecyclerView;
    /**
     * Holds the last value reported by the ruler through onGetMidValue; it keeps the int default
     * of 0 until the first report.
     */
    private int expertWeight;
    private InfoBean infoBean;

    /**
     * The bean is stored as a Serializable extra, so InfoBean and its nested basic info must be
     * serializable for the intent to work.
     */
    public static Intent getIntent(Context context, InfoBean infoBean){
       Intent intent= new Intent(context, ExpertWeightActivity.class);
       Bundle bundle = new Bundle();
       bundle.putSerializable("bundle",infoBean);
        intent.putExtras(bundle);
       return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.expert_weight_layout);
        findViewById(R.id.next).setOnClickListener(this);

        calibrationRecyclerView =findViewById(R.id.calibration_view);
        calibrationRecyclerView.setOnGetMinValueListener(this);

        infoBean = (InfoBean) getIntent().getSerializableExtra("bundle");

        // Without the bean there is no current weight or target to build the ruler from, so the
        // screen finishes before touching it.
        if(infoBean == null) {
            finish();
            return;
        }

        // Target 1 limits the ruler to values from 30 up to the current weight and target 3 to
        // values from the current weight up to 300; any other target allows the full 30–300. For a
        // current weight of 72.6 and target 1 the range is 30–72.
        switch (infoBean.getTarget()) {
            case 1:
                calibrationRecyclerView.setRange(WEIGHT_MIN, infoBean.getBasicBean().getCurrentWeight().intValue());
                break;
            case 3:
                calibrationRecyclerView.setRange(infoBean.getBasicBean().getCurrentWeight().intValue(), WEIGHT_MAX);
                break;
            default:
                calibrationRecyclerView.setRange(WEIGHT_MIN, WEIGHT_MAX);
        }

        // The ruler starts near the current weight; intValue truncates, so 72.6 gives 72 and the
        // starting calibration is 71.
        calibrationRecyclerView.setBeginCalibration(infoBean.getBasicBean().getCurrentWeight().intValue() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                // An empty stored expected weight means this is first-time setup, which is tracked
                // as a page operation; otherwise the click is tracked as a change.
                if (TextUtils.isEmpty(new UserInfoCfg(getAppManager(), getAppManager().getUid()).getExpectWeight())) {
                    trackPageOperation("target_weight", "click_continue");
                } else {
                    trackOperation("target_weight_change");
                }
                final BasicInfoBean basicInfoBean = new BasicInfoBean(new BigDecimal(expertWeight), infoBean);
                // The "edit_and_start_plan" marker is forwarded so the weekly target screen knows
                // this came from editing with a plan start.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("edit_and_start_plan"))){
                    startActivity(WeeklyTargetActivity.getIntent(this, basicInfoBean).putExtra("edit_and_start_plan","edit_and_start_plan"));
                }else {
                    startActivity(WeeklyTargetActivity.getIntent(this, basicInfoBean));
                }

                break;
            default:
        }
    }

    @Override
    public void onGetMidValue(RecyclerView recyclerView, int value) {
        // The label shows the same value that is stored for the next click, e.g. 65 shows "65 千克".
        calibrationRecyclerView.getTvShow().setText(String.format(Locale.CHINA, "%d 千克",value));
        expertWeight = value;
    }
}

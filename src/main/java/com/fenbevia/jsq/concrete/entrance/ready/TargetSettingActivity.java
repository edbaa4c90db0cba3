/*
 * Edits the calorie target, weekly target and macro split of a BasicInfoBean received under
 * "param". When the title bar's save text is tapped, it returns the edited bean under the same key
 * with RESULT_OK. setChartView shows the split in three percent labels and on the
 * DoubleSlideSeekBar, and stores it as TargetParams on the common_header_right_text view's tag,
 * which onRightTextClick reads from the clicked view. Choosing a nutrition scheme applies a preset
 * split, or for scheme 0 lets slider drags set the split. Choosing a weekly target sends
 * TargetDetailLevelReq, and its result replaces the calorie value in the edit text.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.concrete.base.bean.TargetParams;
import com.fenbevia.jsq.concrete.base.request.TargetDetailLevelReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.widget.DoubleSlideSeekBar;

/**
 * 目标设置
 */
@InitTitle(
        getTitle = R.string.login_ready_hint38,
        getRightText = R.string.common_save,
        getRightTitleColor = R.color.color_FAAD00
)
public class TargetSettingActivity extends LoadingActivity implements View.OnClickListener, TextWatcher, WeekTargetFragment.OnSelectWeekTargetListener, NutritionTargetFragment.OnSelectNutritionTargetListener, DoubleSlideSeekBar.OnPercentageListener, OnParseObserver2<Object> {
    private View unitView;
    private EditText editText;
    private TextView weekTargetTv;
    private TextView nutritionSchemeTv;
    private DoubleSlideSeekBar doubleSlideSeekBar;
    private TextView percentTv0;
    private TextView percentTv1;
    private TextView percentTv2;
    /**
     * Edited in place throughout and returned whole as the result. The calorie field is rewritten
     * on every text change.
     */
    private BasicInfoBean infoBean;
    /**
     * Plan 2 locks the weekly target and is the only plan that starts with calorie editing
     * enabled.
     */
    private int planType;
    /**
     * Gates onPercentage: slider callbacks change the split only while this is true.
     */
    private boolean isNutritionSchemeCustom = false;

    private void hideSeekBar() {
        // Clearing the flag first means slider callbacks stop updating the split as soon as a
        // preset scheme is chosen.
        isNutritionSchemeCustom = false;
        doubleSlideSeekBar.setBitmapVisibility(false);
    }

    public static Intent newSettingIntent(Context context, BasicInfoBean basicInfoBean) {
        Intent intent = new Intent(context, TargetSettingActivity.class);
        intent.putExtra("param", basicInfoBean);
        return intent;
    }

    /**
     * isUserMove is true when the values come from the slider itself, so they are not pushed back
     * into it with setRange. Presets move the slider to the new carb and protein bounds.
     */
    private void setChartView(CompositionPercent percent, boolean isUserMove) {
        setPercentTv(percent);
        if (!isUserMove)
            doubleSlideSeekBar.setRange(percent.getCarbohydratesPercent(), percent.getProteinPercent());
        // The calorie is copied from infoBean at this moment. onRightTextClick takes only the
        // percentages from this tag and sets the calorie separately.
        findViewById(R.id.common_header_right_text).setTag(R.id.common_data, new TargetParams(infoBean, infoBean.getCalorie(), percent.getCarbohydratesPercent(), percent.getFatPercent(), percent.getProteinPercent()));
    }

    private void setPercentTv(CompositionPercent percent) {
        // A single builder is cleared and reused for the labels: carb, then protein, then fat. For
        // example, 50 becomes "50%".
        StringBuilder builder = new StringBuilder();
        builder.append(percent.getCarbohydratesPercent()).append("%");
        percentTv0.setText(builder);
        builder.delete(0, builder.length());
        builder.append(percent.getProteinPercent()).append("%");
        percentTv1.setText(builder);
        builder.delete(0, builder.length());
        builder.append(percent.getFatPercent()).append("%");
        percentTv2.setText(builder);
    }

    private void showSeekBar() {
        isNutritionSchemeCustom = true;
        doubleSlideSeekBar.setBitmapVisibility(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        infoBean = (BasicInfoBean) getIntent().getSerializableExtra("param");
        // Without the bean there is nothing to edit, so the screen closes before any layout is
        // inflated.
        if (null == infoBean) {
            finish();
            return;
        }

        setContentView(R.layout.target_setting_layout);

        weekTargetTv = findViewById(R.id.weekly_target);
        weekTargetTv.setOnClickListener(this);

        nutritionSchemeTv = findViewById(R.id.common_proportion);
        nutritionSchemeTv.setOnClickListener(this);

        unitView = findViewById(R.id.common_unit);
        editText = findViewById(R.id.common_edit_text_view);
        editText.addTextChangedListener(this);

        doubleSlideSeekBar = findViewById(R.id.doubleslide_withoutrule);
        doubleSlideSeekBar.setOnPercentageListener(this);
        percentTv0 = findViewById(R.id.tv_percent_0);
        percentTv1 = findViewById(R.id.tv_percent_1);
        percentTv2 = findViewById(R.id.tv_percent_2);

        planType = infoBean.getInfoBean().getTarget();
        weekTargetTv.setText(JSQUtil.getWeekTarget2(planType, infoBean.getWeeklyTarget()));
        // For plan 2 the weekly target cannot be opened, and its drawables are removed so that it
        // no longer looks tappable.
        if (planType == 2) {
            weekTargetTv.setClickable(false);
            weekTargetTv.setCompoundDrawables(null, null, null, null);
        }
        nutritionSchemeTv.setText(JSQUtil.getNutritionScheme(infoBean.getNutritionScheme()));
        editText.setEnabled(planType == 2);
        // This setText fires afterTextChanged, which writes the same calorie back into infoBean.
        editText.setText(String.valueOf(infoBean.getCalorie()));
        setChartView(infoBean.getPercent(), false);
        // Scheme 0 is the custom split, so it starts with the slider active. Any other scheme
        // keeps the preset split.
        if (infoBean.getNutritionScheme() == 0)
            showSeekBar();
        else
            hideSeekBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weekly_target: // 每周目标
                WeekTargetFragment.newTargetFragment(planType, infoBean.getWeeklyTarget()).show(getSupportFragmentManager(), "");
                break;

            case R.id.common_proportion: // 营养比例
                NutritionTargetFragment.newTargetFragment(infoBean.getNutritionScheme()).show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also runs for programmatic setText calls, such as the one in onParseSuccess. An
        // empty field hides the unit and stores calorie 0.
        unitView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(editText.getText().toString().trim())) infoBean.setCalorie(0);
        else infoBean.setCalorie(Integer.parseInt(editText.getText().toString().trim()));
    }

    @Override
    protected void onRightTextClick(View v) {
        super.onRightTextClick(v);
        String value = editText.getText().toString().trim();
        // -1 marks an unusable entry. An empty or non-digit value returns without saving or
        // closing.
        int calorie = -1;
        // isDigitsOnly is true for an empty string, which Integer.parseInt rejects
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value))
            calorie = Integer.parseInt(value);
        if (calorie <= -1) return;

        Intent data = new Intent();
        infoBean.setCalorie(calorie);
        TargetParams params = (TargetParams) v.getTag(R.id.common_data);
        // A zero share blocks the save with a toast. The calorie has already been written into
        // infoBean by then.
        if (params.getCarbAdvicePct() == 0 || params.getFatAdvicePct() == 0 || params.getProteinAdvicePct() == 0) {
            Toast.makeText(this, "百分比数值必需大于0", Toast.LENGTH_SHORT).show();
            return;
        }
        // Arguments go in the order protein, fat, carb. onPercentage follows the same order.
        CompositionPercent percent = new CompositionPercent(params.getProteinAdvicePct(), params.getFatAdvicePct(), params.getCarbAdvicePct());
        infoBean.setPercent(percent);
        data.putExtra("param", infoBean);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
        if (requestCode == TargetDetailLevelReq.ID) {
            TargetLevelDetail targetLevelDetail = (TargetLevelDetail) data;
            editText.setText(String.valueOf(targetLevelDetail.getCaloriesAdvice()));
            // The setText above has already run afterTextChanged. This line parses the same
            // advised value again.
            infoBean.setCalorie(Integer.parseInt(editText.getText().toString().trim()));
        }
    }

    @Override
    public void onPercentage(int leftProgress, int rightProgress, int centerProgress) {
        if (isNutritionSchemeCustom) {
            // The left, center and right slider segments are passed in the same protein, fat, carb
            // argument order as in onRightTextClick, so left is carb, center is fat and right is
            // protein.
            setChartView(new CompositionPercent(rightProgress, centerProgress, leftProgress), true);
        }
    }

    @Override
    public void onSelectNutritionTarget(int nutritionTarget) {
        nutritionSchemeTv.setText(JSQUtil.getNutritionScheme(nutritionTarget));
        // Reset first so that only scheme 0 turns the slider back on. Values outside 0–4 keep
        // the current split.
        hideSeekBar();
        switch (nutritionTarget) {
            case 0:
                showSeekBar();
                break;

            case 1: //低碳水
                setChartView(CompositionPercent.fetchLowPercent(), false);
                break;

            case 2: // 普通
                setChartView(CompositionPercent.fetchMidPercent(), false);
                break;

            case 3: // 高碳水
                setChartView(CompositionPercent.fetchHighPercent(), false);
                break;

            case 4: // 生酮
                setChartView(CompositionPercent.fetchKetogenicPercent(), false);
                break;
        }
        // The scheme is stored even for values outside the switch, and it decides which scheme the
        // fragment shows when it is opened next.
        infoBean.setNutritionScheme(nutritionTarget);
    }

    @Override
    public void onSelectWeekTarget(int target) {
        weekTargetTv.setText(JSQUtil.getWeekTarget2(planType, target));
        // Target -1 enables manual calorie entry and returns here, leaving the stored weekly
        // target and the calorie unchanged. Any other target is stored, and a request is sent
        // whose result replaces the calorie in onParseSuccess.
        editText.setEnabled(target == -1);
        if (editText.isEnabled()) return;
        infoBean.setWeeklyTarget(target);
        if (target == -1) {
            weekTargetTv.setText("自定义");
        } else
            new TargetDetailLevelReq(infoBean, this, this).startRequest();

    }
}

/*
 * Shows a dialog for entering the day's body weight. The entry is checked for being empty and for
 * being below a minimum, then passed as a BigDecimal to an OnRecordDailyWeightListener before the
 * dialog closes. The input field is wired in onViewCreated, where it gets focus and the soft
 * keyboard after a short delay.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.widget.DecimalInputTextWatcher;

import java.math.BigDecimal;

/**
 * 记录当天的体重
 */

public class RecordPlanWeightFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    /**
     * The check compares only the integer part, so 29.9 is rejected and 30.0 is accepted.
     */
    public static final int MIN_WEGHT_KG = 30;

    public interface OnRecordDailyWeightListener {

        /**
         * 记录当天体重回调
         *
         * @param weight 体重
         */
        void onRecordDailyWeight(BigDecimal weight);
    }

    private EditText weight;

    private OnRecordDailyWeightListener onRecordDailyWeightListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are separate if statements, not else-if, so later matches override earlier ones.
        // The precedence is target fragment, then parent fragment, then activity.
        if (context instanceof OnRecordDailyWeightListener) {
            onRecordDailyWeightListener = (OnRecordDailyWeightListener) context;
        }
        if (getParentFragment() instanceof OnRecordDailyWeightListener) {
            onRecordDailyWeightListener = (OnRecordDailyWeightListener) getParentFragment();
        }
        if (getTargetFragment() instanceof OnRecordDailyWeightListener) {
            onRecordDailyWeightListener = (OnRecordDailyWeightListener) getTargetFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_save:
                // The text is trimmed first, so a field holding only spaces counts as empty.
                String strWeight = weight.getText().toString().trim();
                if (TextUtils.isEmpty(strWeight)) {
                    showToastMessage("输入不能为空");
                    return;
                }
                // This local shadows the EditText field of the same name. Text that BigDecimal
                // cannot parse throws NumberFormatException here.
                BigDecimal weight = new BigDecimal(strWeight);
                // intValue drops the fraction, so 29.99 becomes 29 and fails the 30 kg minimum.
                if (weight.intValue() < MIN_WEGHT_KG) {
                    showToastMessage("输入的体重不正常");
                    return;
                }
                // The dialog still closes when no listener exists, and the value is then
                // discarded.
                if (onRecordDailyWeightListener != null) {
                    onRecordDailyWeightListener.onRecordDailyWeight(weight);
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_weight_layout2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.common_save).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);

        weight = (EditText) view.findViewById(R.id.common_edit_text_view);
        weight.addTextChangedListener(new DecimalInputTextWatcher(weight, 3, 2));
        //延迟获取焦点
        weight.postDelayed(new Runnable() {
            @Override
            public void run() {
                weight.requestFocus();
                InputMethodManager imm = (InputMethodManager) weight.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(weight, 0);
                }
            }
        }, 200);
    }
}

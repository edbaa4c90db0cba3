/*
 * Dialog for entering one day's weight, dated by the LocalDate passed to newFragment. Saving
 * checks the text, then sends RecordWeightReq when the date is today or UpdateWeightByDayReq for
 * any other day, with this fragment as observer. onParseSuccess acts only on RecordWeightReq. It
 * either notifies an OnDailyMealListener or sends a local "weight_refresh" broadcast, then
 * dismisses.
 */
package com.fenbevia.jsq.concrete.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.RecordWeightReq;
import com.fenbevia.jsq.concrete.base.request.UpdateWeightByDayReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.widget.DecimalInputTextWatcher;

import java.math.BigDecimal;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class RecordWeightFragment extends BaseQueueDialogFragment implements View.OnClickListener, OnParseObserver2<Void> {

    private EditText weight;
    /**
     * Lower bound in kilograms; an entry whose integer part is below it is rejected.
     */
    public static final int MIN_WEGHT_KG = 30;

    /**
     * Formats a date as year, month and day. The same pattern serves the dialog title and the
     * same-day check in onClick.
     */
    private String localDate2Str(LocalDate localDate) {
        return localDate.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    }

    public static RecordWeightFragment newFragment(LocalDate localDate) {
        RecordWeightFragment fragment = new RecordWeightFragment();
        Bundle args = new Bundle();
        // The date is kept in the arguments so that onClick and onViewCreated read it back from
        // there.
        args.putSerializable("date", localDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                dismiss();
                return;
            case R.id.common_save:
                String weightStr = weight.getText().toString().trim();
                // An empty or whitespace-only entry shows a toast and sends nothing.
                if (TextUtils.isEmpty(weightStr)) {
                    showToastMessage("输入不能为空");
                } else {
                    // intValue truncates the fraction, so 29.99 becomes 29 and is rejected, while
                    // 30.0 passes.
                    BigDecimal bigDecimal = new BigDecimal(weightStr);
                    if (bigDecimal.intValue() < MIN_WEGHT_KG) {
                        showToastMessage("输入的体重不正常");
                        return;
                    }
                    LocalDate localDate = (LocalDate) getArguments().getSerializable("date");
                    // Compares formatted day strings, so only the calendar day matters. A date of
                    // today picks RecordWeightReq; yesterday picks UpdateWeightByDayReq.
                    if (localDate2Str(localDate).equals(localDate2Str(LocalDate.now()))) {
                        new RecordWeightReq(bigDecimal, this).startRequest();
                    } else {
                        new UpdateWeightByDayReq(bigDecimal, localDate, this).startRequest();
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onParseSuccess(Void aVoid, int reqCode, MultiLoader<?> loader) {
        // Skips the callback once the fragment is no longer attached, since getContext and dismiss
        // need a live host.
        if (getActivity() != null && isAdded()) {
            switch (reqCode) {
                case RecordWeightReq.ID:
                    // A non-empty "dailyMealAdapter2" argument selects the listener path.
                    // newFragment never sets it, so a caller that adds it must also register a
                    // listener through setOnDailyMealListener.
                    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("dailyMealAdapter2"))) {
                        onDailyMealListener.onDailyMealSetWeight();
                        dismiss();
                    } else {
                        // Without that argument, other screens learn of the change through a local
                        // broadcast with the action "weight_refresh".
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("weight_refresh"));
                        dismiss();
                    }
                    break;
            }
        }
    }

    public interface OnDailyMealListener {
        void onDailyMealSetWeight();
    }

    /**
     * Set only through setOnDailyMealListener and called only on the "dailyMealAdapter2" path.
     */
    private OnDailyMealListener onDailyMealListener;

    public void setOnDailyMealListener(OnDailyMealListener onDailyMealListener) {
        this.onDailyMealListener = onDailyMealListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_weight_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.common_save).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        TextView tvTime = ((TextView) view.findViewById(R.id.tv_time));
        if (getArguments() != null) {
            // The title shows the dialog's date in the same format that the same-day check uses.
            tvTime.setText(localDate2Str((LocalDate) getArguments().getSerializable("date")));
        }
        weight = ((EditText) view.findViewById(R.id.common_edit_text_view));
        weight.addTextChangedListener(new DecimalInputTextWatcher(weight, 3, 2));
        // Runs 200 ms after the view is created.
        weight.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focuses the field, then opens the soft keyboard only if the input method service
                // is available.
                weight.requestFocus();
                InputMethodManager imm = (InputMethodManager) weight.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(weight, 0);
                }
            }
        }, 200);
    }
}

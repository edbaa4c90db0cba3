/*
 * Dialog for entering one body-data value for a date passed in the arguments under "date".
 * onViewCreated shows that date, attaches a decimal-input watcher and focuses the field with the
 * soft keyboard after a short delay. On save, an empty field shows a toast. Otherwise the value
 * goes to a subclass save request when the date is today, or to an update request for that date,
 * and this fragment observes both. onParseSuccess acts only on the save request's flag: it
 * notifies the listener or sends a local broadcast, then dismisses the dialog.
 */
package com.fenbevia.jsq.concrete.mine.bodydata.base;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BaseRecordBodyDataReq;
import com.fenbevia.jsq.concrete.base.request.BaseUpdateBodyDataByDayReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.widget.DecimalInputTextWatcher;

import java.math.BigDecimal;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public abstract class BaseRecordMineBodyDataFragment extends BaseQueueDialogFragment implements View.OnClickListener, OnParseObserver2<Void> {

    private EditText weight;
    /**
     * Called on a successful save only when the "dailyMealAdapter2" argument is non-empty, and it
     * must be set beforehand for that path.
     */
    private OnDailyMealListener onDailyMealListener;

    /**
     * Used when the chosen date is today; it receives no date.
     */
    protected abstract BaseRecordBodyDataReq createSaveRequest(@NonNull BigDecimal value, OnParseObserver2<? super Void> parseObserver2);

    /**
     * Used for any date other than today, and it carries that date.
     */
    protected abstract BaseUpdateBodyDataByDayReq createUpdateRequest(@NonNull BigDecimal value, LocalDate localDate, OnParseObserver2<? super Void> parseObserver2);

    /**
     * Formats the date as year, month and day with Chinese unit characters and zero-padded month
     * and day, for display and for the today check.
     */
    private String localDate2Str(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    }

    public interface OnDailyMealListener {
        void onDailyMealSetWeight();
    }

    protected abstract int getTitle();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_save:
                // Surrounding spaces are trimmed first, so input made only of spaces counts as
                // empty.
                String s = weight.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    showToastMessage("输入不能为空");
                    return;
                }
                // BigDecimal keeps the typed decimal exact instead of rounding it through a float.
                BigDecimal value = new BigDecimal(s);
                LocalDate localDate = (LocalDate) getArguments().getSerializable("date");
                // Comparing the formatted strings amounts to comparing year, month and day, so the
                // time of day does not matter.
                if (localDate2Str(localDate).equals(localDate2Str(LocalDate.now()))) {
                    createSaveRequest(value, this).startRequest();
                } else {
                    createUpdateRequest(value, localDate, this).startRequest();
                }
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.base_record_body_data_fragment_layout, viewGroup, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getTitle());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        view.findViewById(R.id.common_save).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.tv_time);
        // The date label is filled only when arguments exist.
        if (getArguments() != null) {
            LocalDate date = (LocalDate) getArguments().getSerializable("date");
            textView.setText(localDate2Str(date));
        }
        weight = (EditText) view.findViewById(R.id.common_edit_text_view);
        // The watcher limits how the text can be typed, with the two numbers as its configuration.
        weight.addTextChangedListener(new DecimalInputTextWatcher(weight, 3, 2));
        // Focus and the soft keyboard are requested 200 ms later from the view's message queue;
        // the keyboard is skipped when the input service is unavailable.
        weight.postDelayed(new Runnable() {
            @Override
            public void run() {
                weight.requestFocus();
                InputMethodManager imm = (InputMethodManager) weight.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(weight, 0);
            }
        }, 200);
    }

    public void setOnDailyMealListener(OnDailyMealListener onDailyMealListener) {
        this.onDailyMealListener = onDailyMealListener;
    }

    @Override
    public void onParseSuccess(Void aVoid, int flag, MultiLoader<?> multiLoader) {
        // Results that arrive after the dialog has left its activity are ignored.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (flag) {
            case BaseRecordBodyDataReq.ID:
                // A non-empty "dailyMealAdapter2" argument selects the listener callback;
                // otherwise the "data" argument decides whether to broadcast.
                if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("dailyMealAdapter2"))) {
                    onDailyMealListener.onDailyMealSetWeight();
                    dismiss();
                } else {
                    // A non-empty "data" value is sent as a local broadcast action; the list and
                    // chart fragments in this package that registered the same action then
                    // refresh.
                    String action = getArguments().getString("data");
                    if (!TextUtils.isEmpty(action)) {
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(action));
                    }
                    dismiss();
                }
                break;
            // Only the save request's flag is acted on here; any other flag leaves the dialog as
            // it is.
            default:
        }
    }
}

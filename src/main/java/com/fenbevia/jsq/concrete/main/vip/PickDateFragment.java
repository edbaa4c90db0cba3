/*
 * Shows a date picker dialog and reports the chosen date to a listener. newPickDateFragment stores
 * the start date and bounds as arguments. onAttach finds the listener, and onCreateView reads the
 * arguments to set up the DatePicker. onClick reads the picker back when confirm is tapped,
 * reports today for the today button, or just closes.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class PickDateFragment extends BaseDialogFragment implements View.OnClickListener {

    private OnPickDateListener onPickDateListener;
    private DatePicker datePicker;

    public PickDateFragment() {
    }

    /**
     * Arguments are stored under the keys date, min and max. Any of them may be null; onCreateView
     * then falls back to today, or to three years either side of the start date.
     */
    public static PickDateFragment newPickDateFragment(LocalDate date, LocalDate minTime, LocalDate maxTime) {
        PickDateFragment pickDateFragment = new PickDateFragment();
        Bundle args = new Bundle(3);
        args.putSerializable("date", date);
        args.putSerializable("max", maxTime);
        args.putSerializable("min", minTime);
        pickDateFragment.setArguments(args);
        return pickDateFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPickDateListener) {
            onPickDateListener = (OnPickDateListener) context;
        }
        // Checked after the context, so a parent fragment that listens takes precedence over a
        // listening activity.
        if (getParentFragment() instanceof OnPickDateListener) {
            onPickDateListener = (OnPickDateListener) getParentFragment();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_confirm_id: {
                // DatePicker months run 0 to 11 while LocalDate months run 1 to 12, hence the +1:
                // picker month 0 becomes January.
                LocalDate dateTime = LocalDate.of(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                if (onPickDateListener != null) {
                    onPickDateListener.onPickDate(dateTime);
                }
                dismiss();
            }
            break;
            // Tapping the outer frame closes the dialog without reporting any date.
            case R.id.common_frame_layout:
                dismiss();
                break;
            case R.id.common_today: {
                if (onPickDateListener != null) {
                    onPickDateListener.onPickDate(LocalDate.now());
                }
                dismiss();
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_date_layout, null);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_today).setOnClickListener(this);
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        // This view matches no case in onClick, so its clicks do nothing, but having a listener
        // makes it consume taps so they do not reach the dismissing frame.
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);


        // With no arguments at all, date, min and max all become today, pinning the picker to one
        // day; with arguments, a missing date falls back to today.
        LocalDate localDate = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("date");
        if (localDate == null) {
            localDate = LocalDate.now();
        }

        LocalDate min = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("min");
        if (min == null) {
            min = localDate.minusYears(3);
        }

        LocalDate max = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("max");
        if (max == null) {
            max = localDate.plusYears(3);
        }

        datePicker = view.findViewById(R.id.common_date);

        // Bounds are turned into epoch milliseconds at local midnight in the device time zone, the
        // unit DatePicker limits take.
        datePicker.setMinDate(min.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        datePicker.setMaxDate(max.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // The month goes back to zero-based here; no change listener is needed because the value
        // is read only on confirm.
        datePicker.init(localDate.getYear(), localDate.getMonthValue() - 1, localDate.getDayOfMonth(), null);
        return view;
    }

    /**
     * Implemented by the host activity or a parent fragment to receive the picked date.
     */
    public interface OnPickDateListener {
        void onPickDate(LocalDate date);
    }


}

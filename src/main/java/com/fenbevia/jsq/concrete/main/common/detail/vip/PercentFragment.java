/*
 * Shows a frameless dialog with a wheel of ten percent values, from 10 to 100 in steps of ten. The
 * initial percent and a request code travel in the arguments. onCreateView maps the percent to a
 * wheel row; when done is tapped, the row maps back to a percent. That percent is sent together
 * with the request code to the listener resolved in onAttach.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.weigan.loopview.LoopView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PercentFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final int DEFAULT_PERCENT = 30;
    public static final String TAG_INI_PERCENT = "init_percent";
    public static final String TAG_REQUEST_CODE = "request_code";

    /**
     * Checked in order against the host context, the target fragment and the parent fragment. It
     * stays null if none of them matches.
     */
    private OnSelectPercentListener onSelectPercentListener;
    private LoopView loopView;
    /**
     * Read from the arguments in onCreateView and passed back unchanged, so one listener can tell
     * several pickers apart.
     */
    private int requestCode;

    public static PercentFragment newPercentInstance(int initPercent) {
        return newPercentInstance(initPercent, 0);
    }

    public static PercentFragment newPercentInstance(int initPercent, int requestCode) {
        PercentFragment fragment = new PercentFragment();
        Bundle args = new Bundle(2);
        // A negative percent is stored as 0, which onCreateView later places on the 10% row.
        args.putInt(TAG_INI_PERCENT, initPercent < 0 ? 0 : initPercent);
        args.putInt(TAG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSelectPercentListener) {
            onSelectPercentListener = (OnSelectPercentListener) context;
        } else if (getTargetFragment() instanceof OnSelectPercentListener) {
            onSelectPercentListener = ((OnSelectPercentListener) getTargetFragment());
        } else if (getParentFragment() instanceof OnSelectPercentListener) {
            onSelectPercentListener = ((OnSelectPercentListener) getParentFragment());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_done) {
            if (onSelectPercentListener != null) {
                // Converts the row index to a percent: row 0 gives 10, row 4 gives 50 and row 9
                // gives 100.
                onSelectPercentListener.onSelectPercent((loopView.getSelectedItem() + 1) * 10, requestCode);
            }
            // The dialog closes whether or not a listener was found.
            dismiss();
        } else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        requestCode = getArguments() == null ? 0 : getArguments().getInt(TAG_REQUEST_CODE, 0);
        int initPercent = getArguments() == null ? DEFAULT_PERCENT : getArguments().getInt(TAG_INI_PERCENT, DEFAULT_PERCENT);
        // Values above 100 are replaced by 100. For example, 150 opens on the last row.
        if (initPercent < 0 || initPercent > 100) {
            initPercent = 100;
        }
        loopView = view.findViewById(R.id.common_loop_view);
        List<String> labels = new ArrayList<>(10);
        for (int i = 1; i <= 10; ++i) {
            labels.add(String.valueOf(i * 10));
        }
        loopView.setItems(labels);
        loopView.setItemsVisibleCount(5);
        loopView.setTextSize(20);
        // Integer division rounds down: 35 gives 3 - 1 = row 2 (30%). Values below 10, such as 0
        // or 5, give -1 and are clamped to row 0.
        int position = initPercent / 10 - 1;
        if (position < 0) {
            position = 0;
        }
        loopView.setInitPosition(position);
        loopView.setCurrentPosition(position);
        return view;
    }

    public interface OnSelectPercentListener {
        void onSelectPercent(int percent, int requestCode);
    }
}

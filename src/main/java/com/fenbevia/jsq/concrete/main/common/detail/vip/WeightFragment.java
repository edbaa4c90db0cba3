/*
 * Shows a frameless dialog with a wheel of whole gram values from 1 to 3000. The initial weight
 * travels in the arguments and sets the starting row. When done is tapped, the selected row is
 * converted back to grams and sent to the listener resolved in onAttach. The 3000 upper bound
 * equals the total-weight cap that BaseVipFoodDetailActivity checks before saving.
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

public class WeightFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final int MAX_WEIGHT = 3000;
    public static final int MIN_WEIGHT = 1;
    /**
     * Used only when there are no arguments or they lack TAG_INI_WEIGHT. It opens on row 100.
     */
    public static final int INIT_WEIGHT = 101;
    public static final String TAG_INI_WEIGHT = "init_weight";

    private OnSelectWeightListener OnSelectWeightListener;
    private LoopView loopView;

    public static WeightFragment newWeightInstance(int initWeight) {
        WeightFragment fragment = new WeightFragment();
        Bundle args = new Bundle(2);
        // A negative weight is stored as 0, which onCreateView clamps to row 0 (1 gram).
        args.putInt(TAG_INI_WEIGHT, initWeight < 0 ? 0 : initWeight);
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
        // Checked in order against the host context, the target fragment and the parent fragment.
        // The field stays null if none of them matches.
        if (context instanceof OnSelectWeightListener) {
            OnSelectWeightListener = (OnSelectWeightListener) context;
        } else if (getTargetFragment() instanceof OnSelectWeightListener) {
            OnSelectWeightListener =  ((OnSelectWeightListener) getTargetFragment());
        }  else if (getParentFragment() instanceof OnSelectWeightListener) {
            OnSelectWeightListener =  ((OnSelectWeightListener) getParentFragment());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_done) {
            if (OnSelectWeightListener != null) {
                // Labels start at MIN_WEIGHT, so row i means i + 1 grams. For example, row 99
                // reports 100.
                OnSelectWeightListener.onSelectWeight(loopView.getSelectedItem() + 1);
            }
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
        int initWeight = getArguments() == null ? INIT_WEIGHT : getArguments().getInt(TAG_INI_WEIGHT, INIT_WEIGHT);
        // Values above 3000 open on the last row.
        if (initWeight < 0 || initWeight > MAX_WEIGHT) {
            initWeight = MAX_WEIGHT;
        }
        loopView = view.findViewById(R.id.common_loop_view);
        List<String> labels = new ArrayList<>(MAX_WEIGHT);
        // Builds one label per gram, 3000 in total, so row index and gram value stay offset by
        // exactly one.
        for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; ++i) {
            labels.add(String.valueOf(i));
        }
        loopView.setItems(labels);
        loopView.setItemsVisibleCount(5);
        loopView.setTextSize(20);
        // An initial weight of 0 gives -1, which is clamped to row 0.
        int position = initWeight - 1;
        if (position < 0) {
            position = 0;
        }
        loopView.setInitPosition(position);
        loopView.setCurrentPosition(position);
        return view;
    }

    public interface OnSelectWeightListener {
        void onSelectWeight(int weight);
    }
}

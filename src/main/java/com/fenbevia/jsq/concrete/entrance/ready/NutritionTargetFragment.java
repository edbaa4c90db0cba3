/*
 * Shows a dialog with a non-looping wheel of five nutrition schemes: the JSQUtil labels for
 * schemes 1 to 4, then a custom entry that stands for scheme 0. The scheme passed to
 * newTargetFragment is stored in the arguments and becomes the starting wheel position when the
 * view is created. On done, the selected position is mapped back to a scheme number and handed to
 * the listener found in onAttach.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.weigan.loopview.LoopView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.ArrayList;
import java.util.List;

public class NutritionTargetFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key for the starting scheme number.
     */
    public static final String TAG_NUTRITION_TARGET = "nutrition_target";
    private OnSelectNutritionTargetListener onSelectNutritionTargetListener;
    private LoopView loopView;

    public static NutritionTargetFragment newTargetFragment(int scheme) {
        NutritionTargetFragment selectFragment = new NutritionTargetFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt(TAG_NUTRITION_TARGET, scheme);
        selectFragment.setArguments(bundle);
        return selectFragment;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSelectNutritionTargetListener) {
            onSelectNutritionTargetListener = (OnSelectNutritionTargetListener) context;
        } else if (getTargetFragment() instanceof OnSelectNutritionTargetListener) {
            onSelectNutritionTargetListener = (OnSelectNutritionTargetListener) getTargetFragment();
        } else if (getParentFragment() instanceof OnSelectNutritionTargetListener) {
            onSelectNutritionTargetListener = (OnSelectNutritionTargetListener) getParentFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done: {
                int plan;
                // Wheel positions map to schemes 0→1, 1→2, 2→3, 3→4 and 4→0; any other position
                // also gives scheme 1.
                switch (loopView.getSelectedItem()) {
                    case 0:
                    default:
                        plan = 1;
                        break;
                    case 1:
                        plan = 2;
                        break;
                    case 2:
                        plan = 3;
                        break;
                    case 3:
                        plan = 4;
                        break;
                    case 4:
                        plan = 0;
                        break;
                }
                // Without a listener the done button returns before dismiss, so the dialog stays
                // open.
                if (onSelectNutritionTargetListener == null) {
                    return;
                }
                onSelectNutritionTargetListener.onSelectNutritionTarget(plan);
                dismiss();
                break;
            }
            // A tap on the blank area, or on any other view using this listener, closes the dialog
            // without reporting a choice.
            case R.id.common_blank:
            default:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        loopView = view.findViewById(R.id.common_loop_view);
        List<String> targetList = new ArrayList<>(4);
        targetList.add(JSQUtil.getNutritionScheme(1));
        targetList.add(JSQUtil.getNutritionScheme(2));
        targetList.add(JSQUtil.getNutritionScheme(3));
        targetList.add(JSQUtil.getNutritionScheme(4));
        targetList.add("自定义");
        loopView.setNotLoop();
        loopView.setItems(targetList);
        loopView.setTextSize(20f);
        // 设置初始化时显示的项
        int targetType = getArguments().getInt(TAG_NUTRITION_TARGET);
        switch (targetType) {
            case 1: {
                loopView.setInitPosition(0);
                loopView.setCurrentPosition(0);
                break;
            }
            case 2: {
                loopView.setInitPosition(1);
                loopView.setCurrentPosition(1);
                break;
            }
            case 3: {
                loopView.setInitPosition(2);
                loopView.setCurrentPosition(2);
                break;
            }
            case 4: {
                loopView.setInitPosition(3);
                loopView.setCurrentPosition(3);
                break;
            }
            case 0: {
                loopView.setInitPosition(4);
                loopView.setCurrentPosition(4);
                break;
            }
        }
        return view;
    }

    public interface OnSelectNutritionTargetListener {
        /**
         * 通知选择营养方案
         */
        void onSelectNutritionTarget(int nutritionTarget);
    }
}

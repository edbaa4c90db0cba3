/*
 * Shows a non-looping wheel dialog for picking a weekly target: three preset rows, labelled by
 * JSQUtil.getWeekTarget2 for the plan type, plus a custom row. Callers create it with
 * newTargetFragment, which stores the plan type and the current target code as arguments.
 * onCreateView reads those arguments to fill the wheel and preselect a row. When Done is pressed,
 * onClick turns the selected row into a target code and passes it to the listener that onAttach
 * found.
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

public class WeekTargetFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These argument keys are shared by newTargetFragment and onCreateView, so both must use the
     * same constant for the values to round-trip.
     */
    public static final String TAG_WEEK_TARGET_CODE = "weekTargetCode";
    public static final String TAG_PLAN_TYPE = "plan_type";
    private LoopView loopView;

    /**
     * Receives the chosen code; stays null when neither the context, the target fragment nor the
     * parent fragment implements the interface.
     */
    private OnSelectWeekTargetListener onSelectWeekTargetListener;

    public static WeekTargetFragment newTargetFragment(int planType, int weekTargetCode){
        WeekTargetFragment targetFragment = new WeekTargetFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt(TAG_WEEK_TARGET_CODE, weekTargetCode);
        bundle.putInt(TAG_PLAN_TYPE, planType);
        targetFragment.setArguments(bundle);
        return targetFragment;
    }


    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context is checked first, then the target fragment, then the parent
        // fragment, so a listening activity wins over a listening fragment.
        if(context instanceof OnSelectWeekTargetListener){
            onSelectWeekTargetListener = (OnSelectWeekTargetListener)context;
        }else if(getTargetFragment() instanceof OnSelectWeekTargetListener){
            onSelectWeekTargetListener = (OnSelectWeekTargetListener)getTargetFragment();
        }else if(getParentFragment() instanceof OnSelectWeekTargetListener){
            onSelectWeekTargetListener = (OnSelectWeekTargetListener)getParentFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Every other registered view, such as the blank area, only dismisses the dialog without
        // reporting a value.
        if(v.getId() == R.id.common_done){
            // list positions map to target codes 3, 2, 1 and -1 (custom)
            int target = 2;
            if(loopView.getSelectedItem() == 0){
                target = 3;
            }else if(loopView.getSelectedItem() == 1){
                target = 2;
            }else if(loopView.getSelectedItem() == 2){
                target = 1;
            }else if(loopView.getSelectedItem() == 3){
                // 自定义
                target = -1;
            }else{
                // Positions outside 0 to 3 fall back to code 3, the same as the first row.
                target = 3;
            }
            // With no listener the dialog stays open after Done, because dismiss runs only inside
            // this block.
            if( onSelectWeekTargetListener != null ){
                onSelectWeekTargetListener.onSelectWeekTarget(target);
                dismiss();
            }
        }else{
            dismiss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.percent_layout ,null);
        rootView.findViewById(R.id.common_done).setOnClickListener(this);
        rootView.findViewById(R.id.common_blank).setOnClickListener(this);
        loopView = (LoopView) rootView.findViewById(R.id.common_loop_view);
        List<String> targetList = new ArrayList<>(4);
        // Without arguments only the custom row is added, so the wheel shows a single item.
        if(getArguments() != null){
            int planType = getArguments().getInt(TAG_PLAN_TYPE, 1);
            targetList.add(JSQUtil.getWeekTarget2(planType, 3));
            targetList.add(JSQUtil.getWeekTarget2(planType, 2));
            targetList.add(JSQUtil.getWeekTarget2(planType, 1));
        }
        targetList.add("自定义");
        loopView.setNotLoop();
        loopView.setItems(targetList);
        loopView.setTextSize(20);
        int targetCode = getArguments().getInt(TAG_WEEK_TARGET_CODE);
        // Preselection maps codes back to rows: code 2 selects row 1, code 1 selects row 2, code 0
        // selects the custom row 3, and any other code, such as 3, selects row 0.
        switch (targetCode){
            case 0:
                loopView.setInitPosition(3);
                loopView.setCurrentPosition(3);
                break;
            case 2:
                loopView.setInitPosition(1);
                loopView.setCurrentPosition(1);
                break;
            case 1:
                loopView.setInitPosition(2);
                loopView.setCurrentPosition(2);
                break;
            default:
                loopView.setInitPosition(0);
                loopView.setCurrentPosition(0);
        }
        return rootView;
    }

    public interface OnSelectWeekTargetListener{
        void onSelectWeekTarget(int weekTarget);
    }
}

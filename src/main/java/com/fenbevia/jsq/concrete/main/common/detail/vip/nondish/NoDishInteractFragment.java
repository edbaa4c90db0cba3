/*
 * Adds weight entry, a portion-percentage picker, a usage-hint link and a save button to the base
 * interact container. Any weight edit or percentage choice reads both inputs and sends them to the
 * host's OnFoodWeightChangeListener. The selected percentage is kept as a tag on percentTv. Save
 * clicks go to the host's OnClickSaveFoodListener. Both listeners are taken from the context in
 * onAttach, so a host that implements neither gets no events.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.nondish;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.OnClickSaveFoodListener;
import com.fenbevia.jsq.concrete.main.common.detail.vip.PercentFragment;

import java.util.Locale;

public class NoDishInteractFragment extends InteractFragment implements View.OnClickListener, TextWatcher, PercentFragment.OnSelectPercentListener {

    /**
     * Both stay null when the host context does not implement the interface, and the matching
     * events are then ignored.
     */
    private OnClickSaveFoodListener onClickSaveFoodListener;
    private OnFoodWeightChangeListener onFoodWeightChangeListener;

    /**
     * Receives the raw entered weight and the selected percent; the receiver applies the
     * percentage itself.
     */
    public interface OnFoodWeightChangeListener{
        /**
         * 分量改变
         */
        void onWeightChange(double weight, int percent);
    }

    /**
     * Assigned in addExtraLayout; setWeight and the posted weight read assume that layout step has
     * already run.
     */
    private TextView saveTv;
    private TextView percentTv;
    private EditText weightEdt;

    /**
     * Reads the inputs when the posted task runs on the UI thread, then delivers the result.
     * getActivity is checked again there because the fragment may have detached in between.
     */
    private void onWeightChange(){
        weightEdt.post(new Runnable() {
            @Override
            public void run() {
                // Empty or blank input becomes "" after trim, fails the digit check below, and
                // counts as 0.
                String weightStr = weightEdt.getText() == null ? "0" : weightEdt.getText().toString().trim();
                // Only plain digits are accepted, so "12.5" or "-3" give 0. The 7-character filter
                // caps input at 9999999, which fits in an int, so parseInt cannot overflow.
                double weight = weightStr.matches("\\d+") ? Integer.parseInt(weightStr) : 0;
                // Before any percentage is chosen the tag is absent and 100 is used.
                int percent = percentTv.getTag(R.id.common_percent) instanceof Integer ? (int) percentTv.getTag(R.id.common_percent) : 100;
                if(getActivity() != null && onFoodWeightChangeListener != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null){
                                onFoodWeightChangeListener.onWeightChange(weight, percent);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void addExtraLayout(FrameLayout container, LayoutInflater inflater) {
        super.addExtraLayout(container, inflater);
        View root = inflater.inflate(R.layout.no_dish_food_interact_layout, null);
        root.findViewById(R.id.common_hint).setOnClickListener(this);
        root.findViewById(R.id.food_weight_modify_layout).setOnClickListener(this);
        // The base weight text is hidden but keeps its space, because weight is typed into
        // weightEdt instead.
        setWeightTvVisibility(View.INVISIBLE);
        saveTv = root.findViewById(R.id.common_save);
        saveTv.setOnClickListener(this);
        percentTv = root.findViewById(R.id.none_yd_food_weight_percentage);
        percentTv.setOnClickListener(this);
        weightEdt = root.findViewById(R.id.food_weight_modify);
        weightEdt.addTextChangedListener(this);
        weightEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        weightEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Closes the soft keyboard when the weight field loses focus; getContext is
                // assumed non-null while the view has focus.
                if(!hasFocus){
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(manager != null){
                        manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnClickSaveFoodListener){
            onClickSaveFoodListener = (OnClickSaveFoodListener) context;
        }
        if(context instanceof OnFoodWeightChangeListener){
            onFoodWeightChangeListener = (OnFoodWeightChangeListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.none_yd_food_weight_percentage://分量百分比
                // The picker opens at the current percentage (100 if none is set). This fragment
                // is its target and implements OnSelectPercentListener.
                PercentFragment percentFragment = PercentFragment.newPercentInstance(percentTv.getTag(R.id.common_percent) instanceof Integer ? (int) percentTv.getTag(R.id.common_percent) : 100, v.getId());
                percentFragment.setTargetFragment(this, 0);
                percentFragment.show(getFragmentManager(), null);
                break;
            case R.id.common_hint://食用说明
                DishUsageFragment usageFragment = new DishUsageFragment();
                usageFragment.show(getFragmentManager(), null);
                break;
            case R.id.common_save:
                // Hides the keyboard before forwarding the save request.
                hideSoftInput(saveTv);
                if(onClickSaveFoodListener != null){
                    onClickSaveFoodListener.onClickSaveFood();
                }
                break;
            case R.id.food_weight_modify_layout:
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the keyboard on the weight field 200 ms after the row is tapped.
                        showSoftInput(weightEdt);
                    }
                }, 200);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectPercent(int percent, int target) {
        // The tag is the source the weight read and the picker use later; percent 50 is shown as
        // "50%", since %% prints a literal percent sign.
        percentTv.setTag(R.id.common_percent, percent);
        percentTv.setText(String.format(Locale.CHINA, "%d%%", percent));
        onWeightChange();
    }

    public void setPercent(int percent){
        // Used by the host to set a value from code; it runs the same recalculation as a user
        // choice, with target 0.
        onSelectPercent(percent, 0);
    }

    public void setSaveText(String saveText){
        if(saveTv != null){
            // A null text clears the button label instead of throwing.
            saveTv.setText(saveText == null ? "" : saveText);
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
        // Runs for every edit, including the setText in setWeight, so setting a weight from code
        // also recalculates.
        onWeightChange();
    }

    public void setWeight(double currentSelectWeight) {
        // Drops any fraction, so 150.8 shows as "150". The cursor is then moved to the end.
        weightEdt.setText(String.valueOf((int) currentSelectWeight));
        weightEdt.setSelection(weightEdt.length());
    }
}

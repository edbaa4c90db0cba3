/*
 * Adds a count-and-unit editor to the layout supplied by InteractFragment and reports each change
 * to the host activity. The chosen unit and the list of units live as tags on the unit TextView.
 * setUnitList, setUnitId and onSelectUnit write them, and the picker and each report read them
 * back. Typing a count, picking a unit, or calling setCount or setUnitId all end in
 * onCountUnitChange. That method posts a read of both values and hands them to whichever listener
 * interfaces the activity implements. The views exist only after addExtraLayout runs, so every
 * public setter except setSaveText needs it to have run first.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.quant;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.main.common.detail.vip.FoodUnitFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.OnClickSaveFoodListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:量化食物交互类
 **/

public class QuantInteractFragment extends InteractFragment implements View.OnClickListener,
                                                   FoodUnitFragment.OnSelectUnitListener, TextWatcher, View.OnTouchListener {


    /**
     * Each listener is set in onAttach only when the host activity implements that interface, and
     * stays null otherwise, so its callback is skipped.
     */
    private OnCountUnitChangeListener    onCountUnitChangeListener;
    private OnCountUnitChangeListener2   onCountUnitChangeListener2;
    private OnClickSaveFoodListener      onClickSaveFoodListener;

    private TextView dishTypeTv;
    private EditText countTv;
    private TextView noticeTv;
    private TextView saveTv;

    @Override
    protected void addExtraLayout(FrameLayout contentLayout, LayoutInflater inflater) {
        super.addExtraLayout(contentLayout, inflater);

        View contentView = inflater.inflate(R.layout.quant_food_interact_layout, null);
        contentView.findViewById(R.id.food_dish_unit).setOnClickListener(this);
        noticeTv = contentView.findViewById(R.id.tv_notice);
        saveTv = contentView.findViewById(R.id.common_save);
        saveTv.setOnClickListener(this);
        // A non-empty "plan_tab" argument hides the save button, so no save callback can start
        // from this screen.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("plan_tab"))) {
            saveTv.setVisibility(View.GONE);
        }
        countTv = contentView.findViewById(R.id.food_count);
        // Three characters at most, so the all-digit text accepted by onCountUnitChange is at most
        // 999 and Integer.parseInt cannot overflow.
        countTv.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(3) });
        countTv.addTextChangedListener(this);
        countTv.setOnTouchListener(this);
        dishTypeTv = contentView.findViewById(R.id.food_dish_unit);
        dishTypeTv.setOnClickListener(this);
        contentView.findViewById(R.id.common_hint).setVisibility(View.GONE);
        contentLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnClickSaveFoodListener) {
            onClickSaveFoodListener = (OnClickSaveFoodListener) context;
        }
        if (context instanceof OnCountUnitChangeListener) {
            onCountUnitChangeListener = (OnCountUnitChangeListener) context;
        }
        if (context instanceof OnCountUnitChangeListener2) {
            onCountUnitChangeListener2 = (OnCountUnitChangeListener2) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.food_dish_unit:

                // Before any tags are set, the picker gets an empty Unit and an empty list.
                Unit curUnit = v.getTag(R.id.common_type) instanceof Unit ? (Unit) v.getTag(R.id.common_type) : new Unit();
                List<Unit> units = v.getTag(R.id.common_list_id) instanceof List ? (List) v.getTag(R.id.common_list_id) : new ArrayList(0);
                FoodUnitFragment fragment = FoodUnitFragment.newUnitInstance(units, curUnit);
                // This fragment is the target and implements
                // FoodUnitFragment.OnSelectUnitListener, so a chosen unit arrives in onSelectUnit.
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), null);
                break;
            case R.id.common_save:
                hideSoftInput(saveTv);
                if (onClickSaveFoodListener != null) {
                    onClickSaveFoodListener.onClickSaveFood();
                }
                break;
        }
    }

    /**
     * Used by setUnitId: records and shows the unit but keeps the current count, unlike
     * onSelectUnit, which resets it.
     */
    private void onCountChange(Unit unit) {
        dishTypeTv.setTag(R.id.common_type, unit);
        dishTypeTv.setText(unit.getName());

        onCountUnitChange();
    }

    @Override
    public void onSelectUnit(Unit unit) {
        dishTypeTv.setTag(R.id.common_type, unit);
        dishTypeTv.setText(unit.getName());
        // Choosing a unit resets the count to 1; this setText also fires afterTextChanged, so
        // listeners may be told twice with the same values.
        countTv.setText("1");
        onCountUnitChange();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        onCountUnitChange();
    }

    private void onCountUnitChange() {
        // Posting defers the read until the current edit or tag change has finished, so the values
        // sent are the settled ones.
        countTv.post(new Runnable() {
            @Override
            public void run() {
                final String countStr = countTv.getText() == null ? "" : countTv.getText().toString().trim();

                // Text that is not all digits, such as an empty field, counts as 0; "07" gives 7.
                final int count = countStr.matches("\\d+") ? Integer.parseInt(countStr) : 0;
                final Unit unit = dishTypeTv.getTag(R.id.common_type) instanceof Unit ? (Unit) dishTypeTv.getTag(R.id.common_type) : new Unit();
                // Stops once the fragment is detached, because the listeners are the activity.
                if (getActivity() == null){
                    return;
                }
                // View.post already runs on the main thread, so runOnUiThread executes this block
                // at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null){
                            return;
                        }
                        if (onCountUnitChangeListener != null) {
                            onCountUnitChangeListener.onCountUnitChange(count, unit);
                        }
                        if (onCountUnitChangeListener2 != null) {
                            onCountUnitChangeListener2.onCountUnitChange2(count, unit);
                        }
                    }
                });

            }
        });
    }

    /**
     * 设置份量,最大999
     *
     * @param count
     */
    public void setCount(int count) {
        // Only the upper bound is clamped: setCount(1500) shows 999, and values up to 999 pass
        // unchanged.
        count = count > 999 ? 999 : count;
        countTv.setText(String.valueOf(count));
        countTv.setSelection(countTv.getText().length());
        onCountUnitChange();
    }

    /**
     * Call this before setUnitId, or its lookup always falls back to a bare Unit.
     */
    public void setUnitList(List<Unit> list) {
        dishTypeTv.setTag(R.id.common_list_id, list);
    }

    public void setUnitId(int id) {

        List<Unit> list = dishTypeTv.getTag(R.id.common_list_id) instanceof List ? (List) dishTypeTv.getTag(R.id.common_list_id) : new ArrayList(0);

        // indexOf matches by equals against a Unit built from the id; if there is no match, for
        // example id 5 when no listed unit equals Unit(5), a bare Unit(5) is reported.
        int idx = list.indexOf(new Unit(id));
        Unit unit = idx > -1 ? list.get(idx) : new Unit(id);
        onCountChange(unit);
    }

    public void showNotice() {
        noticeTv.setVisibility(View.VISIBLE);
    }

    public void setNoticeText(int resId) {
        noticeTv.setText(resId);
    }

    public void setSaveText(String text) {
        // Checks the view for null, so this may be called before addExtraLayout; a null text shows
        // as empty.
        if (saveTv != null)
            saveTv.setText(text == null ? "" : text);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger up the whole count is selected, so the next keystroke replaces it; returning
        // false lets the field still take focus and place the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            countTv.setSelectAllOnFocus(true);
            countTv.selectAll();
        }
        return false;
    }

    public interface OnCountUnitChangeListener {
        void onCountUnitChange(int number, Unit unit);
    }

    public interface OnCountUnitChangeListener2 {
        void onCountUnitChange2(int number, Unit unit);
    }

}

/*
 * Adds a save button, a percentage picker and a unit picker to the InteractFragment panel, and
 * keeps the current choices as view tags: the percent on percentTv, and the chosen Unit and unit
 * list on dishTypeTv. A click opens a PercentFragment or FoodUnitFragment dialog with this
 * fragment as its target. Their callbacks update the tag and text, then tell the host activity
 * through onDishPercentChange. Listeners are taken from the host in onAttach. The views exist only
 * after addExtraLayout, and setUnitList has to come before setUnitId for a matching Unit to be
 * found.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.dish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.main.common.detail.vip.FoodUnitFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.OnClickSaveFoodListener;
import com.fenbevia.jsq.concrete.main.common.detail.vip.PercentFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @deprecated 已弃用，会员专单页
 */
@Deprecated
public class DishInteractFragment extends InteractFragment implements View.OnClickListener, PercentFragment.OnSelectPercentListener,
        FoodUnitFragment.OnSelectUnitListener{

    public interface OnDishPercentChangeListener{
        void onDishPercentChange(int percent, Unit vip_unit);
    }

    private TextView saveTv, percentTv, dishTypeTv;
    /**
     * Both listeners stay null when the host does not implement them, and then the related events
     * are dropped.
     */
    private OnDishPercentChangeListener onDishPercentChangeListener;
    private OnClickSaveFoodListener onClickSaveFoodListener;

    @Override
    protected void addExtraLayout(FrameLayout container, LayoutInflater inflater) {
        super.addExtraLayout(container, inflater);
        View view = inflater.inflate(R.layout.dish_food_interact_layout, null);
        view.findViewById(R.id.food_weight_percentage).setOnClickListener(this);
        view.findViewById(R.id.food_dish_unit).setOnClickListener(this);
        saveTv = view.findViewById(R.id.common_save);
        saveTv.setOnClickListener(this);
        percentTv = view.findViewById(R.id.food_weight_percentage);
        percentTv.setOnClickListener(this);
        dishTypeTv = view.findViewById(R.id.food_dish_unit);
        dishTypeTv.setOnClickListener(this);
        // The layout is inflated without a parent, so width and height are given here.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnClickSaveFoodListener) {
            onClickSaveFoodListener = (OnClickSaveFoodListener) context;
        }
        if (context instanceof OnDishPercentChangeListener) {
            onDishPercentChangeListener = (OnDishPercentChangeListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_save:
                hideSoftInput(saveTv);
                if (onClickSaveFoodListener != null) {
                    onClickSaveFoodListener.onClickSaveFood();
                }
                break;
            case R.id.food_weight_percentage:
                // Falls back to 100 before any percent has been stored in the tag.
                int percent = (percentTv.getTag(R.id.common_percent) instanceof Integer ? (int)percentTv.getTag(R.id.common_percent) : 100);
                PercentFragment fragment = PercentFragment.newPercentInstance(percent, v.getId());
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), null);
                break;
            case R.id.food_dish_unit:
                // The clicked view is dishTypeTv, so its tags hold the current Unit and list; a
                // blank Unit and an empty list stand in when they are missing.
                Unit vip_unit = v.getTag(R.id.common_type) instanceof Unit ? (Unit) v.getTag(R.id.common_type) : new Unit();
                List<Unit> list = v.getTag(R.id.common_list_id) instanceof List? (List<Unit>) v.getTag(R.id.common_list_id) : new ArrayList<Unit>(0);
                FoodUnitFragment fragment1 = FoodUnitFragment.newUnitInstance(list, vip_unit);
                fragment1.setTargetFragment(this, 0);
                fragment1.show(getFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onSelectPercent(int selectedPercent, int id) {
        percentTv.setTag(R.id.common_percent, selectedPercent);
        // The doubled percent sign prints a literal one, so 75 shows as "75%".
        percentTv.setText(String.format(Locale.CHINA, "%d%%", selectedPercent));
        onDishPercentChange();
    }

    @Override
    public void onSelectUnit(Unit unit) {
        dishTypeTv.setTag(R.id.common_type, unit);
        dishTypeTv.setText(unit.getName());
        // A programmatic setUnitId also goes through here and notifies the activity, just like a
        // user pick.
        onDishPercentChange();
    }

    /**
     * A new thread posts to the UI thread, where the tags are read. The activity is checked again
     * there, since the fragment may detach in between.
     */
    private void onDishPercentChange() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final android.app.Activity activity = getActivity();
                if (activity != null && onDishPercentChangeListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                // The same fallbacks as the click handler apply: 100 percent and a
                                // blank Unit when the tags are unset.
                                final int percent = (percentTv.getTag(R.id.common_percent) instanceof Integer ? (int)percentTv.getTag(R.id.common_percent) : 100);
                                final Unit vip_unit = dishTypeTv.getTag(R.id.common_type) instanceof Unit ? (Unit) dishTypeTv.getTag(R.id.common_type) : new Unit();
                                onDishPercentChangeListener.onDishPercentChange(percent, vip_unit);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void setPercent(int percent) {
        // The id 0 marks a call from code, since no dialog view is involved.
        onSelectPercent(percent, 0);
    }
    /**
     * The list comes from the tag written by setUnitList; without it the lookup runs on an empty
     * list.
     */
    public void setUnitId(int unitId) {
        List<Unit> unitList = dishTypeTv.getTag(R.id.common_list_id) instanceof List? (List<Unit>) dishTypeTv.getTag(R.id.common_list_id) : new ArrayList<Unit>(0);
        Unit unit = new Unit(unitId);
        // indexOf relies on Unit's equals to match the id-only Unit against the list entries.
        int index = unitList.indexOf(unit);
        // With no match, for example an empty list, the bare Unit holding only the id is selected
        // and its name is shown.
        onSelectUnit(index > -1? unitList.get(index) : unit);
    }

    public void setSaveText(String text) {
        if (saveTv != null) {
            // A null text clears the button instead of being passed on.
            saveTv.setText(text == null? "" : text);
        }
    }

    public void setUnitList(List<Unit> list) {
        dishTypeTv.setTag(R.id.common_list_id, list);
    }
}

/*
 * Shows the detected dish's name, level icon, portion percent and unit, plus the computed weight
 * and calories. It also hosts a MaterialFragment in a collapsible panel. State lives in view tags:
 * the percent on percentTv, and the chosen Unit and the unit list on dishTypeTv. initFoodData
 * fills these from the detail and MealPostParam. Every percent or unit change, whether from the
 * pickers or from initFoodData, recomputes weight and calories, updates the views and material
 * panel, and reports to the host's OnDishConfigListener.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.main.common.detail.MaterialFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.FoodUnitFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.PercentFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.dish.OnDishConfigListener;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.util.JSQUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DishInteractFragment extends BaseFragment implements View.OnClickListener , PercentFragment.OnSelectPercentListener , FoodUnitFragment.OnSelectUnitListener {
    private TextView nameTv;
    private TextView percentTv;
    private TextView dishTypeTv;
    private TextView weightTv;
    private TextView calorieTv;
    private ImageView levelIcon;
    private View changeLayout;
    private View materialLayout;
    private OnDishConfigListener onDishConfigListener;
    private OnClickChangeListener onClickChangeListener;
    private DetectedFoodDetail detectedFoodDetail;
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the material panel starts hidden until the select toggle
        // opens it.
        View view = inflater.inflate(R.layout.new_dish_interact_layout , null);
        view.findViewById(R.id.common_select).setOnClickListener(this);
        nameTv = view.findViewById(R.id.name);
        changeLayout = view.findViewById(R.id.layout_change_food);
        changeLayout.findViewById(R.id.common_change).setOnClickListener(this);
        levelIcon = view.findViewById(R.id.common_level);
        calorieTv = view.findViewById(R.id.common_calories);
        weightTv = view.findViewById(R.id.common_weight);
        materialLayout = view.findViewById(R.id.common_material);
        materialLayout.setVisibility(View.GONE);
        percentTv = view.findViewById(R.id.food_weight_percentage);
        percentTv.setOnClickListener(this);
        dishTypeTv = view.findViewById(R.id.food_dish_unit);
        dishTypeTv.setOnClickListener(this);
        return view;
    }

    public void initFoodData(DetectedFoodDetail foodDetail , MealPostParam mealPostParam){
        initFoodData(foodDetail , mealPostParam , false);
    }

    /**
     * Needs the view to exist, since it writes the view tags and texts.
     */
    public void initFoodData(DetectedFoodDetail foodDetail , MealPostParam mealPostParam , boolean isLiquid){
        detectedFoodDetail = foodDetail;
        // A null or empty unit list falls back to one default Unit, so units.get(0) below always
        // exists; for an empty list the placeholder is added to the detail's own list.
        List<Unit> units = foodDetail.getUnitList() ==null ? new ArrayList<Unit>(1) : foodDetail.getUnitList();
        if(units.isEmpty())
            units.add(new Unit());
        setUnitList(units);
        // A non-positive unit id means none is chosen yet, so the first unit is adopted and
        // written back into mealPostParam.
        if(mealPostParam.getUnitId() <=0)
            mealPostParam.setUnitId(units.get(0).getId());
        // setUnitList must run first, because setUnitId looks the id up in the list tag. setUnitId
        // and setPercent each post a recalculation, and both read the tags when they run, so both
        // see the final values.
        setUnitId(mealPostParam.getUnitId());
        setPercent(mealPostParam.getPercent());
        List<DetectItem> items = mealPostParam.getDetectParam().getAlternateItems();
        // The change-food entry is shown only when alternates exist.
        changeLayout.setVisibility((null != items && !items.isEmpty()) ? View.VISIBLE : View.GONE);
        nameTv.setText(null == foodDetail.getName() ? "" : foodDetail.getName());
        // Each level constant maps to its own icon drawable; any other level leaves the icon
        // unchanged.
        switch (foodDetail.getLevel()) {
            case R:
                levelIcon.setImageResource(R.drawable.ico_red2);
                break;
            case Y:
                levelIcon.setImageResource(R.drawable.ico_yellow2);
                break;
            case G:
                levelIcon.setImageResource(R.drawable.ico_green2);
                break;
        }
        // isLiquid hides the percent and unit pickers; the two-argument overload passes false.
        if(isLiquid){
            percentTv.setVisibility(View.GONE);
            dishTypeTv.setVisibility(View.GONE);
        }
        MaterialFragment materialFragment = (MaterialFragment) getChildFragmentManager().findFragmentByTag(DishFoodDetailActivity.TAG_MATERIAL);
        // Refreshed only if the child fragment is already added; a null material list becomes
        // empty, and nutrition starts from the default quantity.
        if(null != materialFragment && materialFragment.isAdded()){
            materialFragment.updateMaterialDetail(foodDetail.getMaterialList() == null ?new ArrayList<>(0) : foodDetail.getMaterialList());
            materialFragment.updateNutritionPercent(foodDetail.getPercents(),foodDetail.getDefaultQuantity());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Added once into materialLayout; the tag check stops a duplicate when child fragments are
        // restored.
        if(null == getChildFragmentManager().findFragmentByTag(DishFoodDetailActivity.TAG_MATERIAL))
            getChildFragmentManager().beginTransaction().add(materialLayout.getId() , new MaterialFragment() , DishFoodDetailActivity.TAG_MATERIAL).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is set only if the host implements it; otherwise the calls that use it are
        // skipped.
        if(context instanceof OnDishConfigListener) {
            onDishConfigListener = (OnDishConfigListener)context;
        }
        if(context instanceof OnClickChangeListener)
            onClickChangeListener = (OnClickChangeListener) context;
    }
    private void onDishPercentChange(){
        // The tags are read on the UI thread when the posted work runs, using 100 percent and an
        // empty Unit as defaults. All computing and view updates are posted to the UI thread.
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                final android.app.Activity activity = getActivity();
                if(null == activity) return ;
                if(null == onDishConfigListener) return ;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(null == getActivity()) return;
                        int per = 100;
                        Unit type = new Unit();
                        final int finalPercent = (percentTv.getTag(R.id.common_percent) instanceof Integer ? (int) percentTv.getTag(R.id.common_percent) : per);
                        final Unit finalType = dishTypeTv.getTag(R.id.common_type) instanceof Unit ? (Unit) dishTypeTv.getTag(R.id.common_type) : type;
                        // Weight comes from percent and unit together. Calories for the unit are
                        // scaled by percent in double arithmetic, e.g. 300 at 50 percent gives 150
                        // with no integer truncation.
                        double totalWeight = JSQUtil.getYateTotalWeight(finalPercent , finalType);
                        double totalCalorie = JSQUtil.getYateTotalCalories(finalType, detectedFoodDetail.getsCalories())  * finalPercent /100;
                        // At most two decimals and no trailing zeros: 150.0 shows as 150, 12.5 as
                        // 12.5.
                        DecimalFormat format = new DecimalFormat("0.##");
                        if(null != calorieTv)
                            calorieTv.setText(format.format(totalCalorie));
                        if(null != weightTv)
                            weightTv.setText(String.format(Locale.CHINA , "%s克" , format.format(totalWeight)));
                        onDishConfigListener.onDishConfig(finalPercent , finalType , totalWeight , totalCalorie);
                        MaterialFragment materialFragment = (MaterialFragment) getChildFragmentManager().findFragmentByTag(DishFoodDetailActivity.TAG_MATERIAL);
                        if(null != materialFragment && materialFragment.isAdded()){
                            materialFragment.updateMaterialDetail(detectedFoodDetail.getMaterialList());
                            // Nutrition here scales by the computed weight rather than the default
                            // quantity used in initFoodData.
                            materialFragment.updateNutritionPercent(detectedFoodDetail.getPercents(),totalWeight);
                        }
                    }
                });
            }
        });
        runnable.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_select:
                // Toggles the select view and shows or hides the material panel to match;
                // touchChangeMaterialLayout reuses this path.
                v.setSelected(!v.isSelected());
                materialLayout.setVisibility(v.isSelected() ?View.VISIBLE :View.GONE);
                break;
            case R.id.food_weight_percentage:
                // Opens the percent picker at the stored percent or 100, with this fragment as
                // target so the picker can reach it.
                PercentFragment percentFragment = PercentFragment.newPercentInstance(percentTv.getTag(R.id.common_percent) instanceof Integer ? (int)percentTv.getTag(R.id.common_percent) : 100 , v.getId());
                percentFragment.setTargetFragment(this , 0);
                percentFragment.show(getFragmentManager(), null);
                break;
            case R.id.food_dish_unit:
                Unit unit = dishTypeTv.getTag(R.id.common_type) instanceof Unit ?(Unit) dishTypeTv.getTag(R.id.common_type) : new Unit();
                // Passes the stored unit list and current unit, or empty defaults while the tags
                // are unset.
                List<Unit> units = dishTypeTv.getTag(R.id.common_list_id) instanceof List ?(List<Unit>) dishTypeTv.getTag(R.id.common_list_id) : new ArrayList<Unit>(0) ;
                FoodUnitFragment foodUnitFragment = FoodUnitFragment.newUnitInstance(units , unit);
                foodUnitFragment.setTargetFragment(this , 0);
                foodUnitFragment.show(getFragmentManager() , null);
                break;
            case R.id.common_change:
                if(null != onClickChangeListener)
                    onClickChangeListener.onClickChange(v , materialLayout.getVisibility() == View.GONE);
                break;
        }
    }

    @Override

    public void onSelectPercent(int percent, int actionType) {
        // The tag holds the value read by the recalculation and the picker; the text shows e.g.
        // 75%.
        percentTv.setTag(R.id.common_percent , percent);
        percentTv.setText(String.format(Locale.CHINA , "%d%%" , percent));
        onDishPercentChange();
    }

    @Override
    public void onSelectUnit(Unit type) {
        dishTypeTv.setTag(R.id.common_type , type);
        dishTypeTv.setText(type.getName());
        onDishPercentChange();
    }

    public void setPercent(int percent){
        // Programmatic sets use action type 0, which onSelectPercent does not read.
        onSelectPercent(percent , 0);
    }
    public boolean isMaterialLayoutVisible(){
        return materialLayout !=null && materialLayout.getVisibility() == View.VISIBLE;
    }
    public void setUnitId(int unitId){
        List<Unit> units = dishTypeTv.getTag(R.id.common_list_id) instanceof List ?(List<Unit>) dishTypeTv.getTag(R.id.common_list_id) : new ArrayList<Unit>(0) ;
        Unit unit = new Unit(unitId);
        // Matches by Unit.equals against a probe built from the id; if no list entry matches, the
        // bare probe is selected.
        int index = units.indexOf(unit);
        onSelectUnit(index > -1 ?units.get(index) :unit);
    }
    public void setUnitList(List<Unit> units){
        dishTypeTv.setTag(R.id.common_list_id , units);
    }
    /**
     * Goes through the toggle's click so its selected state and the panel visibility stay in step;
     * does nothing once detached or before the view exists.
     */
    public void touchChangeMaterialLayout(){
        if(null == getActivity())
            return ;
        final View parent = getView();
        if(null != parent){
            parent.findViewById(R.id.common_select).performClick();
        }
    }

    public interface OnClickChangeListener{
        void onClickChange(View v , boolean toDown);
    }
}

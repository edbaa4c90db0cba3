/*
 * Two-tab variant (common foods and packaged foods) that opens a detail screen for result when an
 * item is tapped. If that screen succeeds, its result is passed straight back to this screen's
 * caller and this screen finishes. Date and type handling are inherited from MealTabActivity. The
 * click interfaces are implemented here because PrePickListFragment2 looks for its listener on the
 * host context.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.JsqDetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFood;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity3;
import com.fenbevia.jsq.concrete.jsq.pack.PackDetailActivity2;
import com.fenbevia.jsq.concrete.jsq.pack.PackFoodListFragment2;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

@InitTitle(getTitle = R.string.meal_plan_hint7)
public class MealTabActivity2 extends MealTabActivity implements PrePickListFragment2.OnClickFooItemListener, PackFoodListFragment2.OnClickPackItemListener {

    public static Intent getTabIntent(Context context, LocalDate date, MealType type) {
        // The parent's extras are reused, so fetchDate and fetchMealType behave as in
        // MealTabActivity.
        Intent intent = MealTabActivity.getTabIntent(context, date, type);
        intent.setClass(context, MealTabActivity2.class);
        return intent;
    }

    @Override
    public List<FragmentPage> getFragmentPages() {
        // The capacity of 1 is only a starting size; the list grows to hold both pages.
        List<FragmentPage> pages = new ArrayList<>(1);
        pages.add(new FragmentPage(new PrePickListFragment2(), "常用"));
        pages.add(new FragmentPage(new PackFoodListFragment2(), "包装食品"));
        return pages;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed detail screen leaves this screen open so the user can pick again.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 555 is the request code used by both click handlers below. A successful food or
            // packaged-food detail therefore closes this screen and forwards its result data
            // unchanged.
            case 555:
                setResult(resultCode, data);
                finish();
                break;
        }
    }

    @Override
    public void onClickFoodItem(DetectItem item, LocalDate date, MealType type) {
        // The tapped item is wrapped in a JsqDetectParam, and the date and type come from the
        // fragment, which passes them in the callback.
        startActivityForResult(QuantFoodDetailActivity3.newDetailIntent(this, new JsqDetectParam(item), type, date), 555);
    }

    @Override
    public void onClickPackItem(PackFood packFood, LocalDate date, MealType type) {
        startActivityForResult(PackDetailActivity2.newDetailIntent(this, packFood.getId(), date, type), 555);
    }

}

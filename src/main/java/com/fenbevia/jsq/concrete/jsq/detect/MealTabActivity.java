/*
 * Tab screen with a single "常用" pick-list page. It serves the date and meal type from its launch
 * intent through OnFetchDateListener and OnFetchTypeListener, substituting defaults when either
 * extra is missing.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseTabActivity;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.analyze.daily.OnFetchDateListener;
import com.fenbevia.jsq.concrete.base.bean.MealType;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class MealTabActivity extends BaseTabActivity implements OnFetchDateListener, OnFetchTypeListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.meal_tab_layout);
    }

    /**
     * Both values are stored as Serializable extras under "date" and "type", the keys fetchDate
     * and fetchMealType read back; null is allowed for either.
     */
    public static Intent getTabIntent(Context context, LocalDate date, MealType type) {
        Intent intent = new Intent(context, MealTabActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public List<FragmentPage> getFragmentPages() {
        List<FragmentPage> pages = new ArrayList<>(1);
        pages.add(new FragmentPage(new PrePickListFragment(), " 常用 "));
        return pages;
    }

    @Override
    public LocalDate fetchDate() {
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        // A missing date resolves to today on every call, so a screen left open past midnight
        // reports the new day.
        return date == null ? LocalDate.now() : date;
    }

    @Override
    public MealType fetchMealType() {
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        // A missing type falls back to BREAKFAST.
        return type == null ? MealType.BREAKFAST : type;
    }
}

/*
 * Supplies the action name "thigh-circumference", the thigh page loader, a thigh header layout and
 * four title strings, and opens the thigh record dialog from both record entry points.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataPageLoader;
import com.fenbevia.jsq.concrete.base.request.BodyDataThighCircumferenceReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseMineBodyDataFragment;

import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Thigh page of the body data screen, at pager index 4, built from the base list fragment's hooks.
 */
public class MineBodyDataThighCircumferenceFragment extends BaseMineBodyDataFragment {
    @Override
    protected String getActionName() {
        return "thigh-circumference";
    }

    @Override
    protected void onWeightClicked() {
        // Same dialog as onDateSelected but fixed to today's date.
        RecordMineBodyDataThighCircumferenceFragment.newFragment(LocalDate.now(), getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected void onDateSelected(LocalDate localDate) {
        RecordMineBodyDataThighCircumferenceFragment.newFragment(localDate, getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected BaseBodyDataPageLoader createPageLoader() {
        return new BodyDataThighCircumferenceReq();
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.mine_body_data_thigh_circumference_fragment_header_layout;
    }

    @Override
    protected List<Integer> getTitleIds() {
        // The four title ids are passed on in listed order.
        return Arrays.asList(R.string.tips318, R.string.tips319, R.string.tips320, R.string.tips321);
    }
}

/*
 * Waist page of the body data screen, at pager index 1, the page the girth dialog opens after a
 * save. It gives the base list fragment the action name "waist", the waist page loader, a waist
 * header layout and four title strings. Both record entry points open the waist record dialog with
 * that action name, dated today or dated with the picked day.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataPageLoader;
import com.fenbevia.jsq.concrete.base.request.BodyDataWaistReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseMineBodyDataFragment;

import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * 体围-腰围Fragment
 */
public class MineBodyDataWaistFragment extends BaseMineBodyDataFragment {
    @Override
    protected void onDateSelected(LocalDate localDate) {
        // The picked date is passed through unchanged, unlike onWeightClicked, which always uses
        // today.
        RecordMineBodyDataWaistFragment.newFragment(localDate, getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected void onWeightClicked() {
        RecordMineBodyDataWaistFragment.newFragment(LocalDate.now(), getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected String getActionName() {
        return "waist";
    }

    @Override
    protected BaseBodyDataPageLoader createPageLoader() {
        return new BodyDataWaistReq();
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.mine_body_data_waist_fragment_header_layout;
    }

    @Override
    protected List<Integer> getTitleIds() {
        // The list keeps the order given here rather than numeric order: tips291 is first and
        // tips288 second.
        return Arrays.asList(
                R.string.tips291,
                R.string.tips288,
                R.string.tips292,
                R.string.tips293);
    }
}

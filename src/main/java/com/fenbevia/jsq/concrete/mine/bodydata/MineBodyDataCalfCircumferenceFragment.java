/*
 * Calf page of the body data screen, at pager index 5, the last mapped page. It fills the base
 * list fragment's hooks with the action name "calf-circumference", the calf page loader, a calf
 * header layout and four title strings.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataPageLoader;
import com.fenbevia.jsq.concrete.base.request.BodyDataCalfCircumferenceReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseMineBodyDataFragment;

import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Each record entry point opens the calf record dialog with getActionName(), dated today for
 * onWeightClicked and dated with the picked day for onDateSelected.
 */
public class MineBodyDataCalfCircumferenceFragment extends BaseMineBodyDataFragment {
    @Override
    protected String getActionName() {
        return "calf-circumference";
    }

    @Override
    protected void onWeightClicked() {
        RecordMineBodyDataCalfCircumferenceFragment.newFragment(LocalDate.now(), getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected void onDateSelected(LocalDate localDate) {
        RecordMineBodyDataCalfCircumferenceFragment.newFragment(localDate, getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected BaseBodyDataPageLoader createPageLoader() {
        // A new loader is returned on each call; the base class decides when to call it.
        return new BodyDataCalfCircumferenceReq();
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.mine_body_data_calf_circumference_fragment_header_layout;
    }

    @Override
    protected List<Integer> getTitleIds() {
        return Arrays.asList(R.string.tips322, R.string.tips323, R.string.tips324, R.string.tips325);
    }
}

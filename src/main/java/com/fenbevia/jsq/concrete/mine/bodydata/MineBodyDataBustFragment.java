/*
 * Bust page of the body data screen, at pager index 3. It supplies the base list fragment's hooks:
 * the action name "bust", the bust page loader, a bust header layout and four title strings. Both
 * click paths open the bust record dialog with that action name, one dated today and one dated
 * with the picked day.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataPageLoader;
import com.fenbevia.jsq.concrete.base.request.BodyDataBustReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseMineBodyDataFragment;

import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * 体围-胸围
 */
public class MineBodyDataBustFragment extends BaseMineBodyDataFragment {
    @Override
    protected String getActionName() {
        return "bust";
    }

    @Override
    protected void onWeightClicked() {
        // The dialog is dated today and shown on the child fragment manager with no tag.
        RecordMineBodyDataBustFragment.newFragment(LocalDate.now(), getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected void onDateSelected(LocalDate localDate) {
        RecordMineBodyDataBustFragment.newFragment(localDate, getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected BaseBodyDataPageLoader createPageLoader() {
        return new BodyDataBustReq();
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.mine_body_data_bust_fragment_header_layout;
    }

    @Override
    protected List<Integer> getTitleIds() {
        // Four title string ids, the same count every sibling page supplies.
        return Arrays.asList(R.string.tips302, R.string.tips303, R.string.tips304, R.string.tips305);
    }
}

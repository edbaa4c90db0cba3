/*
 * Buttock page of the body data screen, at pager index 2. It gives the base list fragment the
 * action name "buttock", the buttock page loader, its own header layout and four title strings.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataPageLoader;
import com.fenbevia.jsq.concrete.base.request.BodyDataButtockReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseMineBodyDataFragment;

import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Both record entry points below open the buttock record dialog and pass it getActionName(), so
 * the dialog and the list use the same action name.
 */
public class MineBodyDataButtockFragment extends BaseMineBodyDataFragment {

    @Override
    protected String getActionName() {
        return "buttock";
    }

    @Override
    protected void onWeightClicked() {
        // Dated today, shown on the child fragment manager so the dialog belongs to this page.
        RecordMineBodyDataButtockFragment.newFragment(LocalDate.now(), getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected void onDateSelected(LocalDate localDate) {
        // The date comes from the base class's date selection and is passed on unchanged.
        RecordMineBodyDataButtockFragment.newFragment(localDate, getActionName()).show(getChildFragmentManager(), null);
    }

    @Override
    protected BaseBodyDataPageLoader createPageLoader() {
        return new BodyDataButtockReq();
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.mine_body_data_buttock_fragment_header_layout;
    }

    @Override
    protected List<Integer> getTitleIds() {
        return Arrays.asList(R.string.tips298, R.string.tips299, R.string.tips300, R.string.tips301);
    }
}

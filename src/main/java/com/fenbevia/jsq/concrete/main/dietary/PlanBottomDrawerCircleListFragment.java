/*
 * A circle list fragment for the plan bottom drawer that differs from CircleListFragment only in
 * its header layout.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.common.detail.CircleListFragment;

public class PlanBottomDrawerCircleListFragment extends CircleListFragment {

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.material_list_header3;
    }

}

/*
 * Shows the circle list from CircleListFragment, using the material_list_header3 layout as its
 * header.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.common.detail.CircleListFragment;

public class PlanShareCircleListFragment extends CircleListFragment {
    @Override
    protected int getHeaderLayoutId() {
        return R.layout.material_list_header3;
    }
}

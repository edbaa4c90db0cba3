/*
 * Reuses the cook book list, paging and filter panel, but hides the search bar and pages a
 * CookBookCollectReq instead.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.request.CookBookCollectReq;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;

@InitTitle(
        getTitle = R.string.reduce_weight_2
)
public class CookBookCollectActivity extends CookBookActivity {
    @Override
    protected void setupSearchViews(LinearLayout layout, EditText editText, TextView clear) {
        // The listeners are not wired either, so the hidden search views never reach this
        // activity's click or text handlers.
        layout.setVisibility(View.GONE);
    }

    @Override
    protected CookBookReq createRequest() {
        return new CookBookCollectReq();
    }
}

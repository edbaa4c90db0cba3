/*
 * Shows the tableware tab. getView inflates its layout, and once the view exists, onViewCreated
 * passes a fixed shop address to load. onActivityResult only defers to the base class.
 */
package com.fenbevia.jsq.concrete.tableware;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseFragment;

public class TablewareTabFragment extends BaseFragment {

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tableware_tab_layout, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The address is fixed here and handed over once per view creation, so a recreated view
        // triggers load again.
        final String url = "https://shop.example/saas/retail/shop/index";
        load(url);
    }
    private void load(String s) {
        //TODO 加载商城
    }
}

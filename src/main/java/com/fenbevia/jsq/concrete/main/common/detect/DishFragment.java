/*
 * Shows the dish-detected view, whose search button forwards clicks to the host activity through
 * OnSearchListener. The listener is picked up in onAttach only when the host implements that
 * interface; otherwise clicks do nothing.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseFragment;

public class DishFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dish_detected_layout, container, false);
        // The fragment itself handles the search button's clicks, in onClick.
        contentView.findViewById(R.id.common_search).setOnClickListener(this);
        return contentView;
    }

    private OnSearchListener onSearchListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnSearchListener leaves the field null, and onClick then
        // ignores the button.
        if (context instanceof OnSearchListener) {
            onSearchListener = (OnSearchListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search:
                if (onSearchListener != null) {
                    onSearchListener.onSearch();
                }
                break;
            default:
                break;
        }
    }
}

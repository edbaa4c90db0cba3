/*
 * Shows the empty-result layout when no dish is recognised and passes a tap on its search button
 * to the host activity, but only if that activity implements OnSearchListener. The listener is
 * captured in onAttach, so with a host that does not implement it the button does nothing.
 */
package com.fenbevia.jsq.concrete.main.common.detect.nonvip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.common.detect.OnSearchListener;
import com.fenbevia.jsq.fragment.BaseFragment;

public class NonDishFragment extends BaseFragment implements View.OnClickListener {

    private OnSearchListener onSearchListener;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.non_vip_food_detect_empty_layout, container, false);
        view.findViewById(R.id.common_search).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host context is checked here; a parent fragment implementing OnSearchListener
        // is not picked up.
        if (context instanceof OnSearchListener){
            onSearchListener = (OnSearchListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_search && onSearchListener != null){
            onSearchListener.onSearch();
        }
    }

}

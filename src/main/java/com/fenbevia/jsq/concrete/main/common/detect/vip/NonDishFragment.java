/*
 * Empty-result view for the VIP detecting screen, with a buy button and a search button. onAttach
 * checks the host context separately as a buy listener and as a search listener, so a host may
 * implement either, both or neither. onClick sends each button to its listener and ignores a tap
 * whose listener is null.
 */
package com.fenbevia.jsq.concrete.main.common.detect.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.common.detect.OnClickBuyListener;
import com.fenbevia.jsq.concrete.main.common.detect.OnSearchListener;
import com.fenbevia.jsq.fragment.BaseFragment;

public class NonDishFragment extends BaseFragment implements View.OnClickListener {

    private OnSearchListener onSearchListener;
    /**
     * Stays null unless the host context implements OnClickBuyListener.
     */
    private OnClickBuyListener onClickBuyListener;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_detect_empty_layout_vip, container, false);
        view.findViewById(R.id.common_buy).setOnClickListener(this);
        view.findViewById(R.id.common_search).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are two separate ifs rather than else-if, so one host can serve as both listeners.
        if (context instanceof  OnSearchListener){
            onSearchListener = (OnSearchListener) context;
        }

        if(context instanceof OnClickBuyListener){
            onClickBuyListener = (OnClickBuyListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on any other view id matches no case and does nothing.
        switch (v.getId()){
            case R.id.common_buy:
                if(onClickBuyListener != null){
                    onClickBuyListener.onClickBuy();
                }
                break;

            case R.id.common_search:
                if(onSearchListener != null){
                    onSearchListener.onSearch();
                }
                break;
        }
    }
}

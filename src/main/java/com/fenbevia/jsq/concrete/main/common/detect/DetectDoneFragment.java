/*
 * Shows the result of a finished dish detection as a row of tappable chips, with a search button
 * and a buy section that only non-VIP users see. Clicks go to the host activity through the
 * listener interfaces it implements, which onAttach picks up. The host fills the chips by calling
 * refreshDetectResult after getView has built the views. Each chip carries its item and the whole
 * result as view tags, and onClick reads them back.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.fragment.BaseFragment;

/**
 * 菜式识别完毕
 */
public class DetectDoneFragment extends BaseFragment implements View.OnClickListener {

    private FlexboxLayout flexboxLayout;
    private View buyLayout;

    /**
     * Set in onAttach only when the host implements each interface; a null listener makes its
     * button do nothing.
     */
    private OnSearchListener onSearchListener;
    private OnClickDetectItemListener onClickDetectItemListener;
    private OnClickBuyListener onClickBuyListener;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_detect_done_layout, container, false);
        buyLayout = view.findViewById(R.id.common_buy_layout);
        buyLayout.findViewById(R.id.common_buy).setOnClickListener(this);
        view.findViewById(R.id.common_search).setOnClickListener(this);
        flexboxLayout = (FlexboxLayout) view.findViewById(R.id.common_flex_box);
        flexboxLayout.setFlexDirection(FlexDirection.ROW);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchListener) {
            onSearchListener = (OnSearchListener) context;
        }

        if (context instanceof OnClickDetectItemListener) {
            onClickDetectItemListener = (OnClickDetectItemListener) context;
        }

        if (context instanceof OnClickBuyListener) {
            onClickBuyListener = (OnClickBuyListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_buy:
                if (onClickBuyListener != null) {
                    onClickBuyListener.onClickBuy();
                }
                break;
            case R.id.common_search:

                if (onSearchListener != null) {
                    onSearchListener.onSearch();
                }
                break;
            case R.id.common_text_view:
                DetectItem item = (DetectItem) v.getTag(R.id.common_data);
                // A chip is passed on only when both tags are present and a listener exists.
                DetectResult result = (DetectResult) v.getTag(R.id.common_result);
                if (onClickDetectItemListener != null && item != null && result != null) {
                    onClickDetectItemListener.onClickDetectItem(result, item);
                }
                break;
        }
    }

    public void refreshDetectResult(DetectResult result, boolean isVip) {
        // Does nothing before the views are built or once the fragment is detached, so an early
        // call drops the result instead of failing.
        if (this.getActivity() == null || !isAdded() || flexboxLayout == null || buyLayout == null){
            return;
        }

        buyLayout.setVisibility(isVip ? View.GONE : View.VISIBLE);
        // Old chips are cleared first, so each call replaces the shown result instead of adding to
        // it; a null or empty result leaves the box empty.
        flexboxLayout.removeAllViews();

        if (result != null && result.getResults() != null && !result.getResults().isEmpty()) {
            for (DetectItem item : result.getResults()) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.detect_item_layout, null);
                TextView detectItem = (TextView) itemView.findViewById(R.id.common_text_view);
                detectItem.setText(item.getName());
                detectItem.setOnClickListener(this);
                detectItem.setTag(R.id.common_result, result);
                detectItem.setTag(R.id.common_data, item);
                detectItem.setOnClickListener(this);
                flexboxLayout.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    /**
     * Implemented by the host to receive a tapped chip together with the result it came from.
     */
    public interface OnClickDetectItemListener {
        void onClickDetectItem(DetectResult result, DetectItem item);
    }
}

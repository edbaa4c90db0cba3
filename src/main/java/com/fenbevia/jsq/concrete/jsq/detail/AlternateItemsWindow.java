/*
 * Shows a list of alternate detected items in a popup under an anchor view and hands the tapped
 * item to a listener. The constructor builds the whole UI once. It lays the items out in a
 * two-column vertical grid with spacing and registers the window itself as the adapter's click
 * listener. That listener relays each click to the OnClickDetectItemListener given at
 * construction. showAsDropDown(View, boolean) swaps the background drawable before showing.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.AlternateItemAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

import java.util.List;

public class AlternateItemsWindow extends PopupWindow implements BaseRecycleAdapter.OnRecycleItemClickListener<DetectItem> {
    private OnClickDetectItemListener onClickDetectItemListener;
    public AlternateItemsWindow(Context context , List<DetectItem> items , OnClickDetectItemListener l){
        super(context);
        onClickDetectItemListener = l;
        // Inflated without a parent, so the window's width and height are set explicitly below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.alternate_items_window , null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(AppManager.getInstance().getPadding(400));
        RecyclerView recyclerView = contentView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context , 2 , RecyclerView.VERTICAL , false));
        // The 20 dp gap is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context , 20) , RecyclerView.VERTICAL));
        BaseRecycleAdapter adapter = new AlternateItemAdapter(items);
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Outside touches and focus let a tap outside the popup close it; the transparent drawable
        // gives the window a background without changing its look.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public void showAsDropDown(View anchor , boolean isDown){
        // Uses pic_bg_window when isDown is true and pic_bg_window_up otherwise, then shows
        // through the single-argument drop-down call.
        getContentView().findViewById(R.id.common_linear_layout_id).setBackgroundResource(isDown ? R.drawable.pic_bg_window : R.drawable.pic_bg_window_up);
        showAsDropDown(anchor);
    }

    @Override
    public void onRecycleItemClick(DetectItem item) {
        // With no listener the click is ignored.
        if(null != onClickDetectItemListener)
            onClickDetectItemListener.onClickAlternateItem(item);
    }
    public interface OnClickDetectItemListener{
        void onClickAlternateItem(DetectItem detectItem);
    }
}

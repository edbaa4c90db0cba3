/*
 * Shows one day's picture group: a date label, a calorie total and a two-column grid of items, and
 * forwards item clicks to an OnPicClickListener. Every constructor inflates the layout into this
 * view and wires the grid. setData then fills the labels and attaches a fresh adapter that reports
 * clicks back through onRecycleItemClick.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.adapter.PicWallViewAdapter;
import com.fenbevia.jsq.concrete.base.bean.ItemsBean;
import com.fenbevia.jsq.concrete.base.bean.PicWall;
import com.fenbevia.jsq.util.CalendarUtil;
import com.fenbevia.jsq.util.DensityUtil;

import java.util.Locale;

public class PicWallView extends RelativeLayout implements BaseRecycleAdapter.OnRecycleItemClickListener<ItemsBean> {
    private RecyclerView recyclerView;
    private TextView dateTv;
    private TextView caloriesTv;
    private PicWallViewAdapter adapter;
    private OnPicClickListener onPicClickListener;

    public interface OnPicClickListener{
        void onPicClicked(ItemsBean bean);
    }

    public PicWallView(Context context) {
        super(context);
        init(context);
    }

    public PicWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PicWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_pic_wall_view,this);
        recyclerView = findViewById(R.id.recycle_view);
        dateTv = findViewById(R.id.common_date);
        caloriesTv = findViewById(R.id.calories);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        // The decoration is added once here, so repeated setData calls do not stack spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 15f),1));

    }

    public void setData(PicWall data){
        if (data == null){
            return;
        }
        // Locale.CHINA fixes the number formatting of the calorie count.
        caloriesTv.setText(String.format(Locale.CHINA,"%d千卡", data.getCal()));
        // Dates equal to CalendarUtil's today or yesterday strings get a relative label; any other
        // date is shown as given.
        if (data.getDate().equals(CalendarUtil.getTodayDate())){
            dateTv.setText("今天");
        }else if (data.getDate().equals(CalendarUtil.getYesterdayDate())){
            dateTv.setText("昨天");
        }else {
            dateTv.setText(data.getDate());
        }
        // A new adapter replaces the old one on each call, with this view registered as its click
        // listener.
        adapter = new PicWallViewAdapter(data.getItems(),this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRecycleItemClick(ItemsBean item) {
        // Clicks arriving before a listener is set are dropped.
        if (onPicClickListener != null){
            onPicClickListener.onPicClicked(item);
        }
    }
    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }
}

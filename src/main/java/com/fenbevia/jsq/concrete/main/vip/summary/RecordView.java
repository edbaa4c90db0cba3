/*
 * A compound view for one day's record: a date label, the total calories, and a vertical list of
 * the day's items. All three constructors go through init, which inflates the layout into this
 * view and attaches a vertical LinearLayoutManager. setData fills the labels and replaces the list
 * adapter on every call. Item taps come back through onRecycleItemClick and go to an optional
 * OnRecordClickListener.
 */
package com.fenbevia.jsq.concrete.main.vip.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.adapter.RecordViewAdapter;
import com.fenbevia.jsq.concrete.base.bean.ItemsBean;
import com.fenbevia.jsq.concrete.base.bean.RecordBean;
import com.fenbevia.jsq.util.CalendarUtil;

import java.util.Locale;

public class RecordView extends RelativeLayout implements BaseRecycleAdapter.OnRecycleItemClickListener<ItemsBean> {

    private TextView dateTv;
    private TextView caloriesTv;
    private RecyclerView recyclerView;
    private RecordViewAdapter adapter;
    private OnRecordClickListener onRecordClickListener;

    public RecordView(Context context) {
        super(context);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as root, so the layout's children become children of this
        // RelativeLayout before the findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.widget_pic_wall_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        dateTv = (TextView) findViewById(R.id.common_date);
        caloriesTv = (TextView) findViewById(R.id.calories);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setData(RecordBean data){
        // A null record leaves the previous contents on screen.
        if(data == null){
            return;
        }
        // Total calories are shown with a 千卡 (kcal) suffix.
        caloriesTv.setText(String.format(Locale.CHINA,"%d千卡",data.getTotalCalories()));
        // Dates matching CalendarUtil's today or yesterday strings get the labels 今天 or 昨天
        // instead. Any other date is shown as its raw string, so the formats must match for those
        // labels to appear.
        if(data.getDate().equals(CalendarUtil.getTodayDate())){
            dateTv.setText("今天");
        }else if(data.getDate().equals(CalendarUtil.getYesterdayDate())){
            dateTv.setText("昨天");
        }else {
            dateTv.setText(data.getDate());
        }
        // A new adapter is built on each call, with this view as its item click listener.
        adapter = new RecordViewAdapter(data.getItems(),this);
        recyclerView.setAdapter(adapter);
    }

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    @Override
    public void onRecycleItemClick(ItemsBean clickData) {
        // Clicks are dropped while no listener is set.
        if(onRecordClickListener != null){
            onRecordClickListener.onRecordClicked(clickData);
        }
    }

    public interface OnRecordClickListener{
        void onRecordClicked(ItemsBean itemsBean);
    }
}

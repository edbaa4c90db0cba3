/*
 * Wraps a horizontal RecyclerView of ruler cells into a value picker whose centre marks the
 * selected value. init fills the adapter once; run, posted so the recycler has a width, attaches
 * the scroll listener a single time and scrolls the start value to the centre. The listener
 * reports the centred value through onGetMid, which stores it and forwards it to
 * OnGetMinValueListener. setRange only changes the limits read by label binding and snapping.
 */
package com.fenbevia.jsq.widget.calibration_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CalibrationRecyclerView extends RelativeLayout implements Runnable{
    /**
     * Default start, already including the +1 that setBeginCalibration adds, so value 100 is
     * centred first.
     */
    private final int BEGIN_CALIBRATION = 101;

    private RecyclerView recyclerView;
    private TextView tv_show;
    private BaseRecycleAdapter adapter;
    private OnGetMinValueListener onGetMinValueListener; //获取到中间值
    private MyOnScrollListener scrollListener;

    private int beginCalibration;  //起始刻度
    private int midValue; //中间值
    private int minValue = MIN;
    private int maxValue = MAX;

    public static final int MIN = 1;
    public static final int MAX = 3000;
    public static final int MINUS = -20;

    public CalibrationRecyclerView(Context context) {
        super(context);
        init(context);
    }


    public CalibrationRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalibrationRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_calibration_recycler_view,
                this,true);
        recyclerView = (RecyclerView) findViewById(R.id.calibration_recycler_view);
        tv_show = (TextView) findViewById(R.id.tv_show);  //中间的显示
        tv_show.setVisibility(VISIBLE);
        List<Integer> list = new ArrayList<>();
        // Runs during construction, so midValue is still 0 and maxValue 3000: i goes 0..607 and
        // the cells hold -20, -15, ... 3015, five units apart; setRange later does not rebuild
        // this list.
        for(int i = midValue/5; i < (maxValue+40)/5; i++){
            list.add(CalibrationItemView.CALIBRATION_COUNT * i +(MINUS));
        }

        adapter = new CalibrationAdapter(list, context, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(null);
        // Posted so run sees the measured width of the recycler.
        recyclerView.post(this);
        beginCalibration = BEGIN_CALIBRATION;
    }

    public int getMidValue(){
        // Last value reported by the scroll listener; 0 until the first scroll.
        return midValue;
    }

    @Override
    public void run() {
        // Value v's long tick sits (v - MINUS + 1) units from the list start, so beginCalibration
        // (stored as v + 1) times the unit, minus half the width and the current offset, is the
        // distance that centres it; e.g. v 100 gives 121 units.
        float itemSize = DensityUtil.dip2px(getContext(), CalibrationItemView.CALIBRATION_DP);
        float recyclerWidth = recyclerView.getWidth();
        // Guarded so repeated runs from setBeginCalibration don't stack listeners.
        if(scrollListener == null) recyclerView.addOnScrollListener(scrollListener = new MyOnScrollListener(itemSize, recyclerWidth, this){
            @Override
            public void onGetMid(RecyclerView recyclerView, int mid) {
                super.onGetMid(recyclerView, mid);
                midValue = mid;
                if(onGetMinValueListener != null) onGetMinValueListener.onGetMidValue(recyclerView, mid);
            }
        });
        //将开始位置移到中心
        recyclerView.smoothScrollBy((int) ((beginCalibration-MINUS)*itemSize - recyclerWidth * 0.5f
                - recyclerView.computeHorizontalScrollOffset()), 0);
    }

    public void setBeginCalibration(int beginCalibration) {
        // The +1 matches the long tick sitting one unit into each cell; see run.
        this.beginCalibration = beginCalibration+1;

        // Posting also defers the scroll until after layout when called early.
        post(this);
    }

    public int getMinValue(){
        return minValue;
    }

    public int getMaxValue(){
        return maxValue;
    }

    public void setRange(int minValue, int maxValue){
        // Inverted ranges are ignored and the previous limits kept; nothing is rebound here, so
        // labels change only as cells are bound again.
        if(minValue > maxValue) return;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setOnGetMinValueListener(OnGetMinValueListener onGetMinValueListener) {
        this.onGetMinValueListener = onGetMinValueListener;
    }

    public interface OnGetMinValueListener {
        void onGetMidValue(RecyclerView view, int value);
    }

    public TextView getTvShow(){
        return tv_show;
    }
}

/*
 * Binds integer values to CalibrationItemView cells built in code, one per item, showing the label
 * only when the value lies in the owning ruler's current range.
 */
package com.fenbevia.jsq.widget.calibration_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;

import java.util.List;

public class CalibrationAdapter extends BaseRecycleAdapter<Integer, CalibrationAdapter.ViewHolder> {
    private Context mContext;
    private CalibrationRecyclerView calibrationRecyclerView;

    public CalibrationAdapter(List<Integer> list, Context context, CalibrationRecyclerView calibrationRecyclerView) {
        super(list);
        this.mContext = context;
        this.calibrationRecyclerView = calibrationRecyclerView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos, Integer integer) {
        // The range is read at bind time, so cells bound after setRange follow the new limits; the
        // lower bound is widened by 2, e.g. min 1 labels values from -1 up.
        if(integer >= calibrationRecyclerView.getMinValue()-2
                && integer <= calibrationRecyclerView.getMaxValue()){
            holder.calibrationItemView.setText(String.valueOf(integer));
        } else{
            // Empty text makes the cell skip its label while still drawing the ticks.
            holder.calibrationItemView.setText("");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new CalibrationItemView(mContext));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CalibrationItemView calibrationItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.calibrationItemView = (CalibrationItemView) itemView;
        }
    }


}

/*
 * Shows each PicWall record in a PicWallView that is itself the row view, with loading handled by
 * BaseListAdapter through a DailyMealPicWallReq. A picture click listener set on the adapter is
 * copied into each holder as it is created.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseListAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.PicWall;
import com.fenbevia.jsq.concrete.base.request.DailyMealPicWallReq;
import com.fenbevia.jsq.widget.PicWallView;

@EmptyHintAnnotation(getHintStringRes = R.string.mine_tab_hint51)
public class DailyMealSummaryAdapter extends BaseListAdapter<PicWall, DailyMealPicWallReq, DailyMealSummaryAdapter.Holder> {

    private PicWallView.OnPicClickListener onPicClickListener;

    /**
     * The row view is the PicWallView, so the holder simply casts it.
     */
    static class Holder extends BaseHolder {

        PicWallView picWall;

        public Holder(View itemView) {
            super(itemView);
            picWall = (PicWallView) itemView;
        }
    }


    public DailyMealSummaryAdapter(Context cxt, DailyMealPicWallReq listReq) {
        this(cxt, listReq, null);
    }

    /**
     * Only holders created after this call get the listener; existing ones keep the listener they
     * were built with.
     */
    public void setOnPicClickListener(PicWallView.OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public DailyMealSummaryAdapter(Context cxt, DailyMealPicWallReq listReq, View footerView) {
        super(cxt, listReq, footerView);
    }

    @Override
    public void onBindViewHolder(Holder holder, PicWall picWall, int pos) {
        holder.picWall.setData(picWall);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder;
        holder = new Holder(new PicWallView(parent.getContext()));
        holder.picWall.setOnPicClickListener(onPicClickListener);
        return holder;
    }
}

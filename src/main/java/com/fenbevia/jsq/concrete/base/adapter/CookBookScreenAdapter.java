/*
 * Shows cookbook classification names as toggleable tags and keeps the titles the user has picked
 * in resultClassifications. A tap on a tag adds or removes its text and restyles it through
 * CookBookScreenFragment.initTvTitle. onBindViewHolder reapplies the same style from the list, so
 * recycled rows match the selection. The footer is shrunk to zero size.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.request.CookBookClassifyReq;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookScreenFragment;

import java.util.ArrayList;

public class CookBookScreenAdapter extends PageAdapter<String, CookBookClassifyReq, CookBookScreenAdapter.Holder>
        implements View.OnClickListener {
    /**
     * Selected titles; a tap adds a title only when it is absent, so taps never create duplicates.
     */
    private ArrayList<String> resultClassifications = new ArrayList<>();

    public CookBookScreenAdapter(@NonNull Context context, CookBookClassifyReq request) {
        super(context, request);
    }

    public CookBookScreenAdapter(@NonNull Context context, @Nullable View emptyView, CookBookClassifyReq request) {
        super(context, emptyView, request);
    }

    @Override
    protected void loadMore(int offset, int limit) {

    }

    @Override
    protected void updateFooterLayout(BaseHolder footerHolder) {
        // Collapses the footer to 0 x 0 so it takes no room; a footer with no layout params yet is
        // left as it is.
        ViewGroup.LayoutParams params = footerHolder.itemView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = 0;
        params.width = 0;
        footerHolder.itemView.setLayoutParams(params);
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public ArrayList<String> getResultClassifications() {
        return resultClassifications;
    }

    /**
     * Keeps the given list itself, so later taps add to and remove from the caller's list.
     */
    public void setResultClassifications(ArrayList<String> resultClassifications) {
        this.resultClassifications = resultClassifications;
    }

    @Override
    public void onClick(View v) {
        // The listener is set only on tvTitle, so v is that TextView, and its trimmed text is the
        // key.
        TextView textView = (TextView) v;
        String title = textView.getText().toString().trim();
        if (resultClassifications.contains(title)) {
            resultClassifications.remove(title);
            CookBookScreenFragment.initTvTitle((TextView) v, false);
        } else {
            resultClassifications.add(title);
            CookBookScreenFragment.initTvTitle((TextView) v, true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, String title, int position) {
        holder.tvTitle.setText(title);
        // Restyles each bound row from the selection, since a recycled view may carry another
        // tag's selected look.
        if (resultClassifications.contains(title)) {
            CookBookScreenFragment.initTvTitle(holder.tvTitle, true);
        } else {
            CookBookScreenFragment.initTvTitle(holder.tvTitle, false);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cook_book_screen_item_layout,
                parent, false));
        holder.tvTitle.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        private TextView tvTitle;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}

/*
 * Binds one page of weight-loss strategy articles into a swipe-refreshable list and opens the
 * matching article page when a row is tapped. The refresh layout and request go to
 * SwipeRefreshPageAdapter. onBindViewHolder fills each row and tags it with its Strategy, and
 * onClick, registered once per holder in onCreateNormalViewHolder, reads that tag to build the
 * article address.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.Strategy;
import com.fenbevia.jsq.concrete.base.request.StrategyReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

/**
 * Marks the adapter with R.string.reduce_weight_3 as its empty-list hint.
 */
@EmptyHintAnnotation(getHintStringRes = R.string.reduce_weight_3)
public class StrategyAdapter extends SwipeRefreshPageAdapter<Strategy, StrategyReq, StrategyAdapter.Holder> implements View.OnClickListener {
    static class Holder extends BaseHolder{

        private ImageView ivImage;
        private TextView tvTitle;
        private ImageView ivVip;

        public Holder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            tvTitle = view.findViewById(R.id.tv_title);
            ivVip = view.findViewById(R.id.iv_vip);
        }
    }

    public StrategyAdapter(@NonNull SwipeRefreshLayout refreshLayout, StrategyReq req) {
        super(refreshLayout, req);
    }



    @Override
    public void onClick(View view) {
        // The Strategy was stored on the row view by onBindViewHolder, so a tap always resolves
        // the item last bound to that row.
        Strategy strategy = (Strategy) view.getTag(R.id.common_data);
        // The article address puts the strategy id into the query string and is made canonical by
        // UrlUtil before it opens in the web activity.
        view.getContext().startActivity(BaseWebActivity.getWebIntent(view.getContext(),
                UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/article/weight-loss/index.html?id=%s", strategy.getId()))));

    }

    @Override
    public void onBindViewHolder(Holder holder, Strategy strategy, int position) {

        // Margins are set on both branches because holders are recycled. Without the else, a row
        // reused from position 0 would keep its 10 px top margin. Only the first row gets the
        // extra top gap, and every row gets a 10 px gap below.
        if (position == 0) {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.topMargin = 10;
            params.bottomMargin = 10;
            holder.itemView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = 10;
            holder.itemView.setLayoutParams(params);
        }

        if (strategy.isIfVip()) {
            holder.ivVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout is the same with
            // or without it.
            holder.ivVip.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setTag(R.id.common_data, strategy);
        // Shows pic_nor_340x191 as the placeholder while the image loads.
        ImageUtil.getInstance().loadImage(strategy.getImg(), R.drawable.pic_nor_340x191, holder.ivImage);
        holder.tvTitle.setText(strategy.getName());
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        Holder holder = new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_strategy_layout_v2, viewGroup, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }
}

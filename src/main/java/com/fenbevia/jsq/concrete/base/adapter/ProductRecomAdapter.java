/*
 * Shows a paged, pull-to-refresh list of recommended products and opens a product's shop page when
 * its row is tapped. Each row shows the product image, recommendation title, discount text and
 * recommendation reason. The superclass loads pages through the ProductRecomReq request; this
 * class only creates and binds rows. Binding stores the Product in the row's tag under
 * R.id.common_data, and the shared click handler reads it back, so the tag is in place before any
 * tap can be handled.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.request.ProductRecomReq;
import com.fenbevia.jsq.concrete.main.MainActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.ShopUtil;

@EmptyHintAnnotation(getHintStringRes = R.string.product_recom_2)
public class ProductRecomAdapter extends SwipeRefreshPageAdapter<Product, ProductRecomReq, ProductRecomAdapter.Holder> implements View.OnClickListener {

    public ProductRecomAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, ProductRecomReq request) {
        super(swipeRefreshLayout, request);
    }

    /**
     * Same as the two-argument form, but also passes an optional header view, which may be null,
     * to the superclass along with the request.
     */
    public ProductRecomAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, @Nullable View headerView, ProductRecomReq request) {
        super(swipeRefreshLayout, request, headerView);
    }

    @Override
    public void onBindViewHolder(Holder holder, Product data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        ImageUtil.getInstance().loadImage(data.getImg(), holder.ivImage);
        holder.tvTitle.setText(data.getRecommendTitle());
        // The price view shows the discount text and the time view shows the recommendation
        // reason, so the view names don't match what they display.
        holder.tvPrice.setText(data.getDiscountsInfo());
        holder.tvTime.setText(data.getRecommendReason());
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_layout_v4, parent, false));
        // One listener, the adapter itself, serves every row; the tapped product comes from the
        // view's tag, not from a position.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        Product product = (Product) v.getTag(R.id.common_data);
        // The cast requires the row's context to be a MainActivity; any other host throws
        // ClassCastException here.
        ShopUtil.getInstance().openShop((MainActivity) v.getContext(), product);
    }

    static class Holder extends BaseHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTime;

        public Holder(View holderView) {
            super(holderView);
            ivImage = holderView.findViewById(R.id.image);
            tvTitle = holderView.findViewById(R.id.tv_title);
            tvPrice = holderView.findViewById(R.id.tv_price);
            tvTime = holderView.findViewById(R.id.tv_time);
        }
    }
}

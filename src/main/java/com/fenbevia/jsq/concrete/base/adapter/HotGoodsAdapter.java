/*
 * Shows recommended products between an optional header and footer, each row with an image, a
 * title, discount text and a date. Every row's click goes to this adapter. It reads the Product
 * stored in the row's tag during binding and passes it to the listener set through
 * setOnItemClickListener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.ArrayList;

public class HotGoodsAdapter extends HeaderFooterAdapter<Product, HotGoodsAdapter.ViewHolder> implements View.OnClickListener {

    public HotGoodsAdapter(View head, View footer) {
        super(head, new ArrayList<Product>(0), footer);
    }

    @Override
    public void onClick(View v) {
        Product data = (Product) v.getTag(R.id.common_data);
        // A click is dropped when no product is tagged or no listener is set.
        if (data == null || onItemClickListener == null) {
            return;
        }
        onItemClickListener.click(data);
    }

    /**
     * Read at click time, so a listener set later also applies to rows already shown.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Product data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        ImageUtil.getInstance().loadImage(data.getImg(), holder.ivImage);
        holder.tvTitle.setText(data.getRecommendTitle());
        // The price view shows the discount info string as given.
        holder.tvPrice.setText(data.getDiscountsInfo());
        holder.tvTime.setText(data.getRecommendDate());
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_layout_v2, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public static class ViewHolder extends BaseHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void click(Product product);
    }

}

/*
 * Lists related products with an image, name, earnings figure and price, with no header or footer.
 * A tap on the row opens the product's shop page. A tap on the add view opens a
 * RemoveProductTipsFragment for that product, with this adapter as its confirm listener, and
 * onConfirm removes the product from the list. Both click paths need the host context to be a
 * RelationProductActivity and read the Product from the tag set during binding.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.main.reduceweight.RemoveProductTipsFragment;
import com.fenbevia.jsq.concrete.main.vip.product.RelationProductActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.ShopUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * 关联商品
 */
public class RelationProductAdapter extends HeaderFooterAdapter<Product, RelationProductAdapter.Holder> implements
        View.OnClickListener, RemoveProductTipsFragment.ConfirmListener {

    public RelationProductAdapter(@Nullable List<Product> dataList) {
        // No header and no footer, only the product rows.
        super(null, dataList, null);
    }

    @Override
    public void onBindViewHolder(Holder holder, Product data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        // The add view gets the same tag because onClick reads the product from whichever view was
        // tapped.
        holder.tvAdd.setTag(R.id.common_data, data);
        ImageUtil.getInstance().loadImage(data.getImg(), R.drawable.pic_nor_340x191, holder.ivImage);
        holder.tvTitle.setText(data.getName());

        StringBuffer buffer = new StringBuffer();
        BigDecimal bd1 = BigDecimal.valueOf(data.getCommissionRate());
        BigDecimal bd2 = BigDecimal.valueOf(data.getPrice());
        buffer.append("赚");
        // Earnings are commission rate times price divided by 10000, shown with one decimal: a
        // rate of 2000 and a price of 35.5 give 2000 × 35.5 / 10000 = 7.1, shown as "赚¥7.1".
        buffer.append("¥").append(String.format(Locale.CHINA, "%.1f", bd1.doubleValue() * bd2.doubleValue() / 10000));
        holder.tvPrice.setText(buffer);
        // The time view holds the plain price, e.g. 35.5 shown as "¥35.5".
        holder.tvTime.setText("¥" + String.format(Locale.CHINA, "%.1f", bd2.doubleValue()));
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relation_product_layout, parent, false));
        // The selector view is hidden once when the holder is created, and binding never shows it
        // again.
        holder.tvSelector.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(this);
        holder.tvAdd.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        Product product = (Product) v.getTag(R.id.common_data);
        if (v.getId() == R.id.tv_add) {
            RemoveProductTipsFragment fragment = new RemoveProductTipsFragment();
            fragment.setConfirmListener(this);
            Bundle bundle = new Bundle();
            // The product goes to the fragment under the key "data".
            bundle.putParcelable("data", product);
            fragment.setArguments(bundle);
            // The cast requires the list to be hosted directly in a RelationProductActivity, whose
            // fragment manager shows the dialog.
            RelationProductActivity rp = (RelationProductActivity) v.getContext();
            fragment.show(rp.getSupportFragmentManager(), "");
        } else {
            RelationProductActivity rp = (RelationProductActivity) v.getContext();
            ShopUtil.getInstance().openShop(rp, product);
        }
    }

    @Override
    public void onConfirm(Product product) {
        // Removes the confirmed product through the superclass's remove.
        remove(product);
    }

    public void setOnClickListener(RecyclerViewOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private RecyclerViewOnClickListener onClickListener;

    public static class Holder extends BaseHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTime;
        private TextView tvAdd;
        private TextView tvSelector;

        public Holder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvSelector = itemView.findViewById(R.id.tv_selector);
        }
    }

    public interface RecyclerViewOnClickListener {
        void onItemClick(View view);
    }
}

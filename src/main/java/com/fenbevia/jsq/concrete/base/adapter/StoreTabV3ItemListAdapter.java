/*
 * Shows product cards with an image, a recommendation title, a reason and discount text, inflated
 * from the v4 list item layout, and opens a product's shop on tap. When a card is bound, its
 * adapter position is written as a tag on the card's view. A tap reads that tag to pick the
 * product from the list. The constructor keeps the caller's list object rather than a copy, so the
 * caller's later edits appear after the adapter is notified.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.ShopUtil;

import java.util.ArrayList;

public class StoreTabV3ItemListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<Product> products;
    private Context context;

    public StoreTabV3ItemListAdapter(Context context, ArrayList<Product> products) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list was supplied.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        // The product is chosen by the holder's adapter position instead of the position argument,
        // and that same index is stored for clicks.
        Product bean = products.get(h.getAdapterPosition());

        h.itemView.setTag(R.id.common_data, holder.getAdapterPosition());
        ImageUtil.getInstance().loadImage(bean.getImg(), h.image);
        h.tvTitle.setText(bean.getRecommendTitle());
        h.tvDesc.setText(bean.getRecommendReason());
        h.tvDesc2.setText(bean.getDiscountsInfo());
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag(R.id.common_data);
        // The cast requires the constructor's context to be a LoadingActivity; any other context
        // throws ClassCastException here.
        ShopUtil.getInstance().openShop((LoadingActivity)context, products.get(pos));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder h = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_tab_fragment_v4_list_item_layout, parent, false));
        // Every card is wired to this single adapter, and the tag set during binding is the only
        // thing that tells cards apart in onClick.
        h.itemView.setOnClickListener(this);
        return h;
    }

    private static class Holder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvDesc2;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvDesc2 = itemView.findViewById(R.id.tv_desc2);
        }
    }
}

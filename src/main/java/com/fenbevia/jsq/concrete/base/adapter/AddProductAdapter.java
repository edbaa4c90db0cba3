/*
 * Shows a paged product list that TaobaoProductReq loads, with a thumbnail, price and an "add to
 * showcase" button on each row. Tapping a row opens the product through ShopUtil. Tapping the add
 * button marks the product as added in the UI and records its item id in itemIds, then sends
 * AddProductReq for type 2 or AddProductWXReq for type 1, with this adapter as the result
 * observer. Binding checks itemIds as well as the product's own flag, so rows added in this
 * session stay marked when they are recycled.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.request.AddProductReq;
import com.fenbevia.jsq.concrete.base.request.AddProductWXReq;
import com.fenbevia.jsq.concrete.base.request.TaobaoProductReq;
import com.fenbevia.jsq.concrete.main.vip.product.AddProductActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.ShopUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 添加商品的适配器
 */
@EmptyHintAnnotation(getHintStringRes = R.string.product_recom_2)
public class AddProductAdapter extends PageAdapter<Product, TaobaoProductReq, AddProductAdapter.Holder> implements
        View.OnClickListener, OnParseObserver2<Object> {

    /**
     * Ids of products added through this adapter. Binding checks them because onClick does not
     * change the product's isAdded flag.
     */
    private ArrayList<String> itemIds = new ArrayList<>();

    public AddProductAdapter(@NonNull Context context, TaobaoProductReq req) {
        super(context, req);
    }

    public AddProductAdapter(@NonNull Context context, @Nullable View footerView, TaobaoProductReq req) {
        super(context, footerView, req);
    }

    /**
     * Casts the view's context to AddProductActivity, which throws if the list sits in any other
     * activity. Subclasses can override it.
     */
    protected Activity resolveActivity(View view) {
        return (AddProductActivity) view.getContext();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the add button is the row itself, so the tap opens the product.
        if (v.getId() != R.id.tv_add) {
            Product product = (Product) v.getTag(R.id.common_data);
            ShopUtil.getInstance().openShop(resolveActivity(v), product);
        } else {
            final Product product = (Product) v.getTag(R.id.common_data);
            // Products already flagged as added do nothing on tap.
            if (!product.isAdded()) {

                // Guards against duplicate ids when the same product is tapped again after a
                // rebind.
                if (!itemIds.contains(product.getItemId())){
                    itemIds.add(product.getItemId());
                }

                // The button switches to "已添加" and is disabled at once, before the request is
                // sent, not when its result comes back.
                TextView tvAdd = (TextView) v;
                tvAdd.setText("已添加");
                tvAdd.setTextColor(v.getContext().getResources().getColor(R.color.color_777777));
                v.setSelected(true);
                v.setClickable(false);

                // Type 2 uses AddProductReq and type 1 uses AddProductWXReq. Any other type only
                // gets the local added marking.
                if (product.getType()==2){
                    new AddProductReq(product, this).startRequest();
                }
                if (product.getType()==1){
                    new AddProductWXReq(product, this).startRequest();
                }

            }
        }
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        // Only AddProductReq.ID shows the toast; other request codes show nothing here.
        switch (requestCode) {
            case AddProductReq.ID:
                Toast.makeText(getContext(), "已添加到橱窗", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Loads the first page again with the new keyword.
     */
    public void startRefresh(String keyword) {
        getRequest().loadFirstPage(keyword);
    }

    @Override
    public void onBindViewHolder(AddProductAdapter.Holder holder, Product data, int position) {
        // Both the row and the add button carry the product, since onClick handles taps on either
        // view.
        holder.itemView.setTag(R.id.common_data, data);

        holder.tvAdd.setTag(R.id.common_data, data);

        // Shows as added if the server flag is set or the id was added locally. The else branch
        // resets every property, because a recycled holder may still show an added state.
        if (data.isAdded()||itemIds.contains(data.getItemId())) {
            holder.tvAdd.setSelected(true);
            holder.tvAdd.setText("已添加");
            holder.tvAdd.setTextColor(holder.tvAdd.getContext().getResources().getColor(R.color.color_777777));
            holder.tvAdd.setClickable(false);
        }else {
            holder.tvAdd.setSelected(false);
            holder.tvAdd.setText("加橱窗");
            holder.tvAdd.setTextColor(holder.tvAdd.getContext().getResources().getColor(R.color.colorWhite));
            holder.tvAdd.setClickable(true);
        }
        ImageUtil.getInstance().loadImage(data.getImg(), R.drawable.pic_nor_340x191, holder.ivImage);
        holder.tvTitle.setText(data.getName());

        // Only type 2 shows the price label. Every other type hides it.
        switch (data.getType()){
            case 1:
                holder.tvPrice.setVisibility(View.GONE);
                break;
            case 2:
                holder.tvPrice.setVisibility(View.VISIBLE);
                // Shown value is commissionRate × price / 10000 to one decimal, so a rate of 2000
                // and a price of 50.0 give "赚10.0".
                StringBuffer buffer=new StringBuffer().append("赚").append(String.format(Locale.CHINA,"%.1f",data.getCommissionRate()*data.getPrice()/10000.0));
                holder.tvPrice.setText(buffer);
                break;
            default:
                holder.tvPrice.setVisibility(View.GONE);
                break;
        }

        // The price is rounded to one decimal, so 59.95 shows as "¥60.0" or "¥59.9" depending on
        // the double's exact value.
        holder.tvTime.setText("¥" + String.format(Locale.CHINA, "%.1f", data.getPrice()));
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_product_layout_v2, parent, false));
        holder.itemView.setOnClickListener(this);

        // Listeners are set once per holder, and clicks are told apart by view id in onClick.
        holder.tvAdd.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvAdd;
        private TextView tvPrice;

        public Holder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
        }
    }
}

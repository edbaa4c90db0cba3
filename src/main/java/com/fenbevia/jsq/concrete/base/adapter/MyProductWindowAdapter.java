/*
 * Shows a paged list of products with optional add and select buttons, and opens a product's shop
 * on any other tap. Each bound view carries its Product in the common_data tag, and onClick reads
 * it back. The add button records the product in products, the selector toggles the product's id
 * in ids, and a tap on the row goes to ShopUtil. onBindViewHolder redraws both buttons from those
 * two lists, so their state survives recycling. Callers read the results through getIds and
 * getProducts.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.request.MyProductWindowReq;
import com.fenbevia.jsq.concrete.main.vip.product.MyProductWindowActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.ShopUtil;

import java.util.ArrayList;
import java.util.Locale;

@EmptyHintAnnotation(getHintStringRes = R.string.product_recom_15)
public class MyProductWindowAdapter extends PageAdapter<Product, MyProductWindowReq,MyProductWindowAdapter.Holder>
        implements  View.OnClickListener{

    /**
     * Ids of selected products, in the order they were tapped, without duplicates.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Products added through the add button, checked with contains so none appear twice.
     * setProducts can swap in another list.
     */
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * These two flags are read only when a holder is created, to show or hide the add and selector
     * buttons.
     */
    private boolean showAdd;
    private boolean showSelector;
    private boolean isOther =false;
    /**
     * isOther keeps its false default here, so earnings lines can appear.
     */
    public MyProductWindowAdapter(@NonNull Context context, boolean showAdd, boolean showSelector, MyProductWindowReq req) {
        super(context, req);
        this.showAdd = showAdd;
        this.showSelector = showSelector;
    }

    private void showView(boolean visible,View view){
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Protected so that a subclass can supply its activity differently. This version requires the
     * row's context to be a MyProductWindowActivity.
     */
    protected Activity resolveActivity(View view){
        return (MyProductWindowActivity)view.getContext();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what the next bind
     * shows.
     */
    public ArrayList<String> getIds() {
        return ids;
    }
    public ArrayList<Product> getProducts() {
        return products;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add:{
                Product product = (Product) v.getTag(R.id.common_data);
                // Already-added products do nothing. A new one has its button disabled at once,
                // without waiting for a rebind.
                if(!product.isAdded()){
                    TextView textView =(TextView)v;
                    textView.setText("已添加");
                    textView.setTextColor(v.getContext().getResources().getColor(R.color.color_777777));
                    v.setSelected(true);
                    v.setClickable(false);
                    // contains uses Product equality, so the same product is kept once even if
                    // bound views were recycled.
                    if(!products.contains(product)){
                        products.add(product);
                    }
                }
            }break;
            case R.id.tv_selector:{
                Product product = (Product) v.getTag(R.id.common_data);
                // The first tap selects the id and the next tap removes it again.
                if(!ids.contains(product.getId())){
                    ids.add(product.getId());
                }else{
                    ids.remove(product.getId());
                }
                // Flips only this view's look. The next bind recomputes it from ids, so the two
                // stay in step.
                v.setSelected(!v.isSelected());
            }break;
            // Reached by taps on the row itself, the only other view registered with this
            // listener.
            default:{
                Product product = (Product) v.getTag(R.id.common_data);
                ShopUtil.getInstance().openShop(resolveActivity(v), product);
            }break;
        }
    }

    /**
     * Replaces the list reference, so later adds go into the caller's list.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    @Override
    public void onBindViewHolder(MyProductWindowAdapter.Holder holder, Product product, int i) {
        // Tags are reset on every bind because holders are recycled across products.
        holder.itemView.setTag(R.id.common_data, product);
        holder.tvAdd.setTag(R.id.common_data, product);
        holder.tvSelector.setTag(R.id.common_data, product);
        // The selector look is restored from ids on every bind.
        holder.tvSelector.setSelected(ids.contains(product.getId()));
        // Counts as added if the product is flagged as added or was added through this adapter.
        // Both branches set every property so no state carries over from recycling.
        if(product.isAdded()|| products.contains(product)){
            holder.tvAdd.setSelected(true);
            holder.tvAdd.setText("已添加");
            holder.tvAdd.setTextColor(holder.tvAdd.getContext().getResources().getColor(R.color.color_777777));
            holder.tvAdd.setClickable(false);
        }else{
            holder.tvAdd.setSelected(false);
            holder.tvAdd.setTextColor(holder.tvAdd.getContext().getResources().getColor(R.color.colorWhite));
            holder.tvAdd.setText("添加");
            holder.tvAdd.setClickable(true);
        }
        ImageUtil.getInstance().loadImage(product.getImg(),holder.ivImage);
        holder.tvTitle.setText(product.getName());
        // In the isOther mode the earnings line is hidden whatever the product type.
        if(this.isOther){
            holder.tvPrice.setVisibility(View.GONE);
        }else{

            switch (product.getType()) {
                case 1:
                    holder.tvPrice.setVisibility(View.GONE);
                    break;
                case 2:
                    // A commission rate of zero would show zero earnings, so the line is hidden
                    // instead.
                    if (product.getCommissionRate() == 0) {
                        holder.tvPrice.setVisibility(View.GONE);
                    } else {
                        // With a rate of 500 and a price of 20.0, 500 × 20.0 / 10000 = 1.0, shown
                        // as the literal prefix followed by 1.0.
                        StringBuffer stringBuffer = new StringBuffer()
                                .append("赚")
                                .append(String.format(Locale.CHINA, "%.1f", product.getCommissionRate() * product.getPrice() / 10000));
                        holder.tvPrice.setText(stringBuffer);
                        holder.tvPrice.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    holder.tvPrice.setVisibility(View.GONE);
                    break;
            }

        }
        // Shows the price with a currency sign and one decimal. Locale.CHINA fixes a period as the
        // decimal separator whatever the device locale.
        holder.tvTime.setText("¥"+String.format(Locale.CHINA, "%.1f", product.getPrice()));

    }

    @Override
    public MyProductWindowAdapter.Holder onCreateNormalViewHolder(ViewGroup parent, int i) {
        // The layout comes from the overridable getItemLayoutRes, so a subclass can swap the
        // layout and keep this binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(),parent,false);
        Holder holder = new Holder(view);
        holder.itemView.setOnClickListener(this);
        holder.tvAdd.setOnClickListener(this);
        holder.tvSelector.setOnClickListener(this);
        // Visibility is set once at creation from the fixed flags. Binds never change it.
        showView(this.showAdd,holder.tvAdd);
        showView(this.showSelector,holder.tvSelector);
        return holder;
    }

    public MyProductWindowAdapter(@NonNull Context context, boolean showAdd, boolean showSelector, MyProductWindowReq req,boolean isOther) {
        super(context, req);
        this.showAdd = showAdd;
        this.showSelector = showSelector;
        this.isOther = isOther;
    }

    /**
     * This constructor leaves showAdd and showSelector false, so both buttons stay hidden.
     */
    public MyProductWindowAdapter(@NonNull Context context, @Nullable View headerView, MyProductWindowReq request) {
        super(context, headerView, request);
    }

    protected int getItemLayoutRes(){
        return R.layout.item_add_product_layout_v2;
    }

    public static class Holder extends BaseHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTime;
        private TextView tvAdd;
        private TextView tvSelector;
        private TextView tvType;
        public Holder(View itemView) {
            super(itemView);
            ivImage =(ImageView) itemView.findViewById(R.id.image);
            tvTitle =(TextView) itemView.findViewById(R.id.tv_title);
            tvPrice =(TextView) itemView.findViewById(R.id.tv_price);
            tvTime =(TextView) itemView.findViewById(R.id.tv_time);
            tvAdd =(TextView) itemView.findViewById(R.id.tv_add);
            tvSelector =(TextView) itemView.findViewById(R.id.tv_selector);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);

        }
    }
}

/*
 * A dialog that lists the products passed under "data" in its arguments, each row showing image,
 * name and price, with a tap opening the shop for that product. onCreateView inflates one row per
 * product into ll_list. Each row carries its Product as a tag and uses this fragment as its click
 * listener, so onClick can recover the product. The optional "tag_exp" argument is passed to the
 * shop along with the product.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.ShopUtil;

import java.util.ArrayList;

public class ProductFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_exit){
            dismiss();
        }else if(id == R.id.ll_item){
            // The Product stored on the row by onCreateView.
            Product product = (Product)v.getTag(R.id.common_data);
            // A missing "tag_exp" argument becomes the empty string.
            String tag_exp = getArguments().getString("tag_exp","");
            ShopUtil.getInstance().openShop(getActivity(),product,tag_exp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_fragment_layout,null);
        view.findViewById(R.id.iv_exit).setOnClickListener(this);
        Bundle bundle = getArguments();
        // With no arguments or no "data" list, the dialog shows no rows and only the exit button
        // is wired.
        if(bundle!=null){
            ArrayList<Product> products = bundle.getParcelableArrayList("data");
            if(products!=null){
                for(Product product:products){
                    View inflate_view = LayoutInflater.from(getContext()).inflate(R.layout.item_product_layout_v2,null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 5-pixel top margin separates each row from the one above.
                    params.setMargins(0,5,0,0);
                    inflate_view.setLayoutParams(params);
                    ImageUtil.getInstance().loadImage(product.getImg(),R.drawable.pic_nor_340x191,(ImageView) inflate_view.findViewById(R.id.image) );
                    ((TextView)inflate_view.findViewById(R.id.tv_title)).setText(product.getName());
                    ((TextView)inflate_view.findViewById(R.id.tv_time)).setText("¥"+product.getPrice());
                    // The buy-now label is made visible on every row in this dialog.
                    inflate_view.findViewById(R.id.tv_buy_now).setVisibility(View.VISIBLE);
                    inflate_view.setTag(R.id.common_data,product);
                    inflate_view.setOnClickListener(this);
                    // Every row gets the same ll_item id, which onClick matches; the product tag
                    // is what tells the rows apart.
                    inflate_view.setId(R.id.ll_item);
                    ((LinearLayout)view.findViewById(R.id.ll_list)).addView(inflate_view);
                }
            }
        }
        return view;
    }
}

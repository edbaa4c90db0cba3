/*
 * Keeps a list of products and returns it to its opener. It starts from the "data" extra, shows
 * that list with RelationProductAdapter, and both back paths return the adapter's current list as
 * RESULT_OK. The next button opens MyProductWindowActivity in "tag_exp" mode with the current
 * list. The products returned from there replace the adapter's contents.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.RelationProductAdapter;
import com.fenbevia.jsq.concrete.base.bean.Product;

import java.util.ArrayList;

@InitTitle(getTitle = R.string.mine_tab_hint112)
public class RelationProductActivity extends LoadingActivity implements View.OnClickListener{
    /**
     * Request code for the product-window selection; MyProductWindowActivity's returned list
     * arrives under it.
     */
    public static final int TAG_RELATION = 77;
    /**
     * Starts empty so the adapter still gets a list when the opener passes no "data" extra.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private RelationProductAdapter relationProductAdapter;

    @Override
    protected void onBackClick(View v) {
        // The list is cast to ArrayList for the parcelable extra and is returned as RESULT_OK even
        // when nothing changed.
        ArrayList<Product> products1 = (ArrayList<Product>)relationProductAdapter.getDataList();
        setResult(RESULT_OK,new Intent().putParcelableArrayListExtra("data",products1));
        super.onBackClick(v);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.relation_activity_layout);
        findViewById(R.id.common_next).setOnClickListener(this);
        if(getIntent().getParcelableArrayListExtra("data")!=null){
            products = getIntent().getParcelableArrayListExtra("data");
        }

        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        relationProductAdapter = new RelationProductAdapter(products);
        recyclerView.setAdapter(relationProductAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled selection or a missing result Intent keeps the current list.
        if(resultCode == RESULT_OK && requestCode == TAG_RELATION && data!=null){
            ArrayList<Product> ps = data.getParcelableArrayListExtra("data");
            // The field takes the returned list even when it is null, but the adapter is only
            // replaced when a list actually came back.
            this.products = ps;
            if(ps!=null){
                relationProductAdapter.replace(ps);
            }
        }
    }

    @Override
    public void onBackPressed() {
        ArrayList<Product> products1 = (ArrayList<Product>)relationProductAdapter.getDataList();
        setResult(RESULT_OK,new Intent().putParcelableArrayListExtra("data",products1));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.common_next){
            // The current list goes along so MyProductWindowActivity seeds its adapter with it,
            // and TAG_RELATION routes its reply to onActivityResult.
            startActivityForResult(MyProductWindowActivity.newIntent(this,"tag_exp").
                    putParcelableArrayListExtra("data",(ArrayList<Product>)relationProductAdapter.getDataList()),TAG_RELATION);
        }
    }

}

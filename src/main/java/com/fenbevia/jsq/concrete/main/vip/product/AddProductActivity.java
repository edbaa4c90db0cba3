/*
 * Lists products loaded through a TaobaoProductReq and links to a search-based and a link-based
 * adding screen. Both screens are started for result with TAG_ADD. A RESULT_OK return refreshes
 * the list, and LinkAddProductActivity sets RESULT_OK on both of its back paths. This screen also
 * sets RESULT_OK on toolbar back and system back, so its own caller receives RESULT_OK when it
 * leaves.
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
import com.fenbevia.jsq.concrete.base.adapter.AddProductAdapter;
import com.fenbevia.jsq.concrete.base.request.TaobaoProductReq;

@InitTitle(getTitle = R.string.product_recom_5)
public class AddProductActivity extends LoadingActivity implements View.OnClickListener {

    /**
     * One request code is shared by both launches, so onActivityResult cannot tell which screen
     * returned; either one triggers a refresh.
     */
    private static final int TAG_ADD = 1;
    private AddProductAdapter addProductAdapter;

    @Override
    protected void onBackClick(View v) {
        setResult(RESULT_OK);
        super.onBackClick(v);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.add_product_activity_layout);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_link_add).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field because onActivityResult refreshes the same adapter later.
        recyclerView.setAdapter(addProductAdapter = new AddProductAdapter(this, new TaobaoProductReq()));
        addProductAdapter.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other result code, such as a cancelled return, leaves the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAG_ADD:
                    addProductAdapter.startRefresh();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                startActivityForResult(new Intent(this, SearchAddProductActivity.class), TAG_ADD);
                break;
            case R.id.tv_link_add:
                startActivityForResult(new Intent(this, LinkAddProductActivity.class), TAG_ADD);
                break;
        }
    }
}

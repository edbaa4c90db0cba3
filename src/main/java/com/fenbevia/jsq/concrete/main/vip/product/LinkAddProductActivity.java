/*
 * Searches products with text typed into the edit field and shows them through a
 * LinkAddProductAdapter backed by a TaobaoProductReq. Unlike AddProductActivity, nothing loads at
 * start, so the list stays empty and the tips view stays visible until the first search. Both back
 * paths set RESULT_OK, which AddProductActivity answers with a refresh.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.LinkAddProductAdapter;
import com.fenbevia.jsq.concrete.base.request.TaobaoProductReq;

@InitTitle(getTitle = R.string.product_recom_11)
public class LinkAddProductActivity extends LoadingActivity implements View.OnClickListener {

    private LinkAddProductAdapter linkAddProductAdapter;

    @Override
    protected void onBackClick(View v) {
        setResult(RESULT_OK);
        super.onBackClick(v);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.link_add_product_activity_layout);
        findViewById(R.id.tv_search).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No startRefresh here; results appear only after the first non-empty search.
        recyclerView.setAdapter(linkAddProductAdapter = new LinkAddProductAdapter(this, new TaobaoProductReq()));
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
                EditText editText = findViewById(R.id.common_edit_text_view);
                // Whitespace-only input is ignored: nothing is requested and the tips remain. Each
                // search with text passes the trimmed query to the adapter and hides the tips.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    linkAddProductAdapter.startRefresh(editText.getText().toString().trim());
                    findViewById(R.id.tv_tips).setVisibility(View.GONE);
                }
                break;
        }
    }
}

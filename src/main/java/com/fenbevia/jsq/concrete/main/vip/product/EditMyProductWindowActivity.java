/*
 * Edit screen for the user's product window. An EditMyProductWindowAdapter lists items from
 * MyProductWindowReq. The common_next view sends the adapter's collected ids through
 * DeleteMyProductReq, and a parsed delete response reloads the list from its first page. The right
 * title text, toolbar back and system back all set RESULT_OK before leaving, so the caller gets
 * RESULT_OK on each of these paths.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.EditMyProductWindowAdapter;
import com.fenbevia.jsq.concrete.base.request.DeleteMyProductReq;
import com.fenbevia.jsq.concrete.base.request.MyProductWindowReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

/**
 * 编辑我的橱窗
 */
@InitTitle(getTitle = R.string.product_recom_3, getRightText = R.string.hint_complete)
public class EditMyProductWindowActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {

    private EditMyProductWindowAdapter editMyProductWindowAdapter;

    @Override
    protected void onRightTextClick(View view) {
        // Finishes directly instead of going through onBackPressed; it still sets the same
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onBackClick(View v) {
        setResult(RESULT_OK);
        super.onBackClick(v);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.edit_my_product_window_activity_layout);
        findViewById(R.id.common_next).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(editMyProductWindowAdapter = new EditMyProductWindowAdapter(this, false, true, new MyProductWindowReq()));
        editMyProductWindowAdapter.startRefresh();

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                // With no collected ids no request is sent, so the click does nothing.
                if (editMyProductWindowAdapter.getIds().size() > 0)
                    new DeleteMyProductReq(editMyProductWindowAdapter.getIds(), this).startRequest();
                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int what, MultiLoader<?> loader) {
        switch (what) {
            case DeleteMyProductReq.ID:
                // The list is refetched from its first page instead of rows being removed locally,
                // so afterwards it shows whatever the request returns.
                editMyProductWindowAdapter.getRequest().loadFirstPage();
                break;
        }
    }
}

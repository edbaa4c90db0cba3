/*
 * Adds a product from pasted command or link text. The TextWatcher enables the submit view only
 * while the trimmed input is non-empty. A click sends the trimmed text with TklAddProductReq. A
 * successful parse shows a toast and goes back. Toolbar back, system back and the success path all
 * set RESULT_OK, so the caller gets the same result on each.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.request.TklAddProductReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

/**
 * 口令链接添加商品
 */
@InitTitle(getTitle = R.string.product_recom_11)
public class LinkAddProductActivityV2 extends LoadingActivity implements View.OnClickListener, TextWatcher, OnParseObserver2<Object> {

    private EditText editText;
    private TextView textView;

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so whitespace-only input keeps the submit view dimmed at 0.3 alpha and
        // unclickable.
        if (TextUtils.isEmpty(s.toString().trim())) {
            textView.setAlpha(0.3f);
            textView.setClickable(false);
        } else {
            textView.setAlpha(1);
            textView.setClickable(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onBackClick(View v) {
        setResult(RESULT_OK);
        super.onBackClick(v);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.link_add_product_activity_layout_v2);
        editText = findViewById(R.id.common_edit_text_view);
        editText.addTextChangedListener(this);
        textView = findViewById(R.id.tv_search);
        textView.setOnClickListener(this);
        // Starts disabled because the field starts empty and no text change has fired yet.
        textView.setAlpha(0.3f);
        textView.setClickable(false);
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
                // Unlike the PID screen, no local format check is made: any non-empty trimmed text
                // is sent, and only a successful parse is handled in this class.
                new TklAddProductReq(editText.getText().toString().trim(), this).startRequest();
                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int what, MultiLoader<?> loader) {
        switch (what) {
            case TklAddProductReq.ID:
                Toast.makeText(this, "添加商品成功", Toast.LENGTH_SHORT).show();
                // Going through onBackPressed sets RESULT_OK and finishes, so the caller reacts
                // exactly as after a manual back.
                onBackPressed();
                break;
        }
    }
}

/*
 * Lets the user edit a short introduction text of at most 100 trimmed characters. The field is
 * prefilled from the "name" intent extra, and a counter tracks its length as the user types.
 * Clicking the title's right text validates the trimmed text and sends it with IntroductionReq,
 * with this activity as the observer. On success, onParseSuccess hands the trimmed text back under
 * the same "name" key with RESULT_OK and finishes.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.request.IntroductionReq;
import com.fenbevia.jsq.concrete.mine.MineIndexActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

@InitTitle(getRightText = R.string.hint_complete, getTitle = R.string.mine_tab_hint101)
public class MineIntroductionActivity extends LoadingActivity implements TextWatcher, OnParseObserver2<Void> {

    private EditText etContent;
    private TextView tvNum;

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        // Above 100 characters the counter is not updated, so it keeps its last value, for example
        // "100/100".
        if (str.length() <= 100)
            tvNum.setText(str.length() + "/100");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // The empty check runs before the length check, so whitespace-only input gets the
        // empty-text toast.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showShortToast("简介不能为空");
        } else if (etContent.getText().toString().trim().length() > 100) {
            showShortToast("简介不能超过100个字");
        } else {
            IntroductionReq req = new IntroductionReq(etContent.getText().toString().trim(), this);
            req.startRequest();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.mine_introduction_layout);
        etContent = (EditText) findViewById(R.id.edit_content);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNum.setText("0/100");
        // The listener is attached before the prefill below, so that setText also updates the
        // counter to the prefilled length.
        etContent.addTextChangedListener(this);
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(etContent);
            }
        }, 500);
        Intent intent = getIntent();
        etContent.setText(intent.getStringExtra("name"));
        // Puts the cursor after the prefilled text.
        etContent.setSelection(etContent.length());
    }

    @Override
    public void onParseSuccess(Void o, int code, MultiLoader<?> loader) {
        showShortToast("简介更新成功");
        Intent intent = new Intent(this, MineIndexActivity.class);
        intent.putExtra("name", etContent.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}

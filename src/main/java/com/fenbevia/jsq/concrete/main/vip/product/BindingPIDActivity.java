/*
 * Form for entering and binding a PID. When the "pId" intent extra is present, the field is
 * prefilled and the button reads 修改 instead of 绑定. The TextWatcher keeps the button dimmed and
 * unclickable while the trimmed text is empty. A click checks the trimmed text against an mm_
 * pattern and, if it matches, sends it with PidBindReq. A successful parse shows a toast and goes
 * back through onBackPressed, which sets RESULT_OK. A separate view opens a fixed web page in a
 * browser the user picks.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Intent;
import android.net.Uri;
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
import com.fenbevia.jsq.concrete.base.request.PidBindReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定PID
 */
@InitTitle(getTitle = R.string.product_recom_4)
public class BindingPIDActivity extends LoadingActivity implements View.OnClickListener, TextWatcher, OnParseObserver2<Object> {

    private EditText editText;
    private TextView tvBinding;

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so whitespace-only input counts as empty: for example "  " leaves the button at
        // 0.3 alpha and unclickable.
        if (TextUtils.isEmpty(s.toString().trim())) {
            tvBinding.setAlpha(0.3f);
            tvBinding.setClickable(false);
        } else {
            tvBinding.setAlpha(1);
            tvBinding.setClickable(true);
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
        setContentView(R.layout.binding_activity_layout);
        findViewById(R.id.tv_taobao).setOnClickListener(this);
        tvBinding = findViewById(R.id.common_next);
        tvBinding.setOnClickListener(this);
        // Starts disabled; setting the prefilled text below runs afterTextChanged, because the
        // watcher is already attached, and that enables the button.
        tvBinding.setAlpha(0.3f);
        tvBinding.setClickable(false);
        editText = findViewById(R.id.common_edit_text_view);
        editText.addTextChangedListener(this);
        // A missing or empty extra leaves the field blank, the button disabled and its label 绑定.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("pId"))){
            editText.setText(getIntent().getStringExtra("pId"));
            tvBinding.setText("修改");
        }else{
            tvBinding.setText("绑定");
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
            case R.id.tv_taobao:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://pub.alimama.com/"));
                // If no app can handle the VIEW intent, nothing happens and no chooser is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
                break;
            case R.id.common_next:
                // Requires "mm_" followed by three underscore-separated digit groups. For example,
                // mm_12_34_56 is sent, while mm_12_34 or mm_a_1_2 shows the format toast.
                Pattern pattern = Pattern.compile("^mm_[0-9]+_[0-9]+_[0-9]+$");
                Matcher matcher = pattern.matcher(editText.getText().toString().trim());
                if (matcher.matches()) {
                    new PidBindReq(editText.getText().toString().trim(), this).startRequest();
                } else {
                    Toast.makeText(this, "pid格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int what, MultiLoader<?> loader) {
        switch (what) {
            case PidBindReq.ID:
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                // Leaving through onBackPressed sets RESULT_OK before finishing, so the caller
                // sees the same result as after a manual back.
                onBackPressed();
                break;
        }
    }
}

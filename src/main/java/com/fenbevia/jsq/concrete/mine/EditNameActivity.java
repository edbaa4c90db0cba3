/*
 * Edits the user's display name. initView fills the field with the stored name and raises the
 * keyboard. The title bar's right text validates the input and sends ModifyInfoReq. A successful
 * reply returns the new name to the caller as a RESULT_OK extra and closes the screen.
 */
package com.fenbevia.jsq.concrete.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.request.ModifyInfoReq;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

@InitTitle(getRightText = R.string.hint_complete, getTitle = R.string.mine_tab_hint9)
public class EditNameActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Void> {

    private EditText editText;
    private String name;

    @Override
    protected void onRightTextClick(View rightText) {

        // Input is trimmed, so a name of only spaces counts as empty.
        name = editText.getText() == null ? "" : editText.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            showShortToast("请输入名字");
            return;
        }
        UserInfoCfg cfg = new UserInfoCfg(getAppManager(), getAppManager().getUid());
        // Unchanged input is stopped here, so no request is sent that would only repeat the stored
        // name.
        if (cfg.getName().equals(name)) {
            showShortToast("用户名已存在");
            return;
        }


        // name is kept in the field so onParseSuccess can return the exact value that was sent.
        new ModifyInfoReq(name, this, this, this).startRequest();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.edit_name_layout);
        findViewById(R.id.common_delete).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.common_edit_text_view);
        UserInfoCfg cfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        editText.setText(cfg.getName());
        // Puts the cursor after the prefilled name so typing appends to it.
        editText.setSelection(editText.length());
        // The 250 ms delay gives the view time to attach before the keyboard is requested.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(editText);
            }
        },250);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_delete) {
            editText.setText("");
        }
    }

    @Override
    public void onParseSuccess(Void parsedResult, int reqId, MultiLoader<?> loader) {
        if (reqId == ModifyInfoReq.ID) {
            showShortToast("修改成功");
            // The caller reads the new name from the "name" extra of the result.
            setResult(Activity.RESULT_OK, new Intent().putExtra("name", name));
            finish();
        }
    }
}

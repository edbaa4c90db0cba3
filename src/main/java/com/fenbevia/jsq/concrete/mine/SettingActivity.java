/*
 * Settings screen: initView loads the layout and routes four rows to onClick, which opens the
 * account, wiki or about screen, or logs out through JSQUtil.logoutToLogin. The screen title comes
 * from the InitTitle annotation.
 */
package com.fenbevia.jsq.concrete.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.util.JSQUtil;

/**
 * 设置：账号管理、常见问题、关于我们、退出登录
 */
@InitTitle(getTitle = R.string.common_setting)
public class SettingActivity extends LoadingActivity implements View.OnClickListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The content view has to be set before the findViewById calls below, which would
        // otherwise return null.
        setContentView(R.layout.setting_layout);
        findViewById(R.id.setting_account).setOnClickListener(this);
        findViewById(R.id.setting_wiki).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_account:
                startActivity(new Intent(this, AccountManagementActivity.class));
                break;
            case R.id.setting_wiki:
                startActivity(new Intent(this, WiKiActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.setting_logout:
                // Logging out is handed entirely to JSQUtil; this screen does not finish itself
                // here.
                JSQUtil.logoutToLogin();
                break;
            default:
                break;
        }
    }
}

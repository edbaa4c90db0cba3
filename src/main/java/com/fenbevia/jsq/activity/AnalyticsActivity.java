/*
 * Base for screens that report page views through MobclickAgent; a subclass that overrides
 * onResume or onPause must call super to keep the start and end calls paired.
 */
package com.fenbevia.jsq.activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计页面的显示：每个界面以类名为页面名，onResume 开始、onPause 结束
 */
public abstract class AnalyticsActivity extends PermissionHandlerActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}

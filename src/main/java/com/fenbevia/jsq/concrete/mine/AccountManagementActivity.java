/*
 * Manages the account's bound login methods and account cancellation. onResume reloads UserInfoCfg
 * and fills the phone and WeChat rows from the register status: 1 means phone bound, 2 means
 * WeChat bound, 3 means both. Unbound rows start a binding flow. For WeChat, the auth request goes
 * through UMeng, the code returns as a "custom_wx_code" local broadcast, and that triggers
 * BindWxReq. The cancellation row asks for confirmation in a CommonTipsFragment. Confirming sends
 * LogoutDeleteReq, and its success logs the user out to the login screen.
 */
package com.fenbevia.jsq.concrete.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.request.BindWxReq;
import com.fenbevia.jsq.concrete.base.request.LogoutDeleteReq;
import com.fenbevia.jsq.concrete.entrance.login.wx.SendAuthReq;
import com.fenbevia.jsq.concrete.main.reduceweight.CommonTipsFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.JSQUtil;

@InitTitle(getTitle = R.string.mine_tab_hint15)
public class AccountManagementActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>, CommonTipsFragment.CommonTipsOnClickListener {

    private TextView wechatTv;
    private TextView phoneTv;
    private UserInfoCfg userInfoCfg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.account_management_layout);
        phoneTv = findViewById(R.id.tv_phone);
        wechatTv = findViewById(R.id.tv_wx);
        phoneTv.setOnClickListener(this);
        wechatTv.setOnClickListener(this);
        findViewById(R.id.tv_cancellation).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBindCodeReceiver, new IntentFilter("custom_wx_code"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // userInfoCfg is only set in onResume, which runs before any click. Status 1 or 3
                // means a phone is already bound, and the tap is ignored.
                if (userInfoCfg.getRegisterStatus() == 1 || userInfoCfg.getRegisterStatus() == 3) {
                    return;
                }
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.tv_wx:
                // Status 2 or 3 means WeChat is already bound. Otherwise the auth code returns
                // asynchronously through wxBindCodeReceiver.
                if (userInfoCfg.getRegisterStatus() == 2 || userInfoCfg.getRegisterStatus() == 3) {
                    return;
                }
                ((UMWXHandler) UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN)).getWXApi().sendReq(new SendAuthReq());
                break;
            case R.id.tv_cancellation:
                // The dialog's title comes from the tips string, and its other two texts are
                // empty. This activity receives its confirm and cancel callbacks.
                CommonTipsFragment commonTipsFragment = CommonTipsFragment.newFragment(getResources().getString(R.string.tips), "", "");
                commonTipsFragment.setCommonTipsOnClickListener(this);
                commonTipsFragment.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBindCodeReceiver);
    }

    private BroadcastReceiver wxBindCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("custom_wx_code");
            // A blank code gets a toast, and no bind request is sent.
            if (code != null && !TextUtils.isEmpty(code.trim())) {
                new BindWxReq(code, AccountManagementActivity.this, AccountManagementActivity.this, AccountManagementActivity.this).startRequest();
            } else {
                showShortToast("非法的微信授权code");
            }
        }
    };

    @Override
    public void onParseSuccess(Object parsedResult, int reqId, MultiLoader<?> loader) {
        // Both requests can finish after the user leaves, so nothing happens on a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        switch (reqId) {
            case BindWxReq.ID:
                trackOperation("bind_wechat_success");
                showShortToast("绑定成功");
                // Setting status 3 makes both rows read as bound for later taps, without waiting
                // for the next onResume.
                userInfoCfg.setRegisterStatus(3);
                wechatTv.setText(userInfoCfg.getWxNickName() == null ? "" : userInfoCfg.getWxNickName());
                break;
            case LogoutDeleteReq.ID:
                // Account deletion succeeded, so the session is cleared by returning to login.
                JSQUtil.logoutToLogin();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so a phone bound in BindPhoneActivity shows when the user comes
        // back.
        userInfoCfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        switch (userInfoCfg.getRegisterStatus()) {
            case 1:
                wechatTv.setText("请绑定");
                wechatTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_go_list3, 0);
                phoneTv.setText(userInfoCfg.getPhone() != null ? userInfoCfg.getPhone() : "");
                break;
            case 2:
                phoneTv.setText("请绑定");
                phoneTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_go_list3, 0);
                wechatTv.setText(userInfoCfg.getWxNickName() != null ? userInfoCfg.getWxNickName() : "");
                break;
            case 3:
                phoneTv.setText(userInfoCfg.getPhone() == null ? "" : userInfoCfg.getPhone());
                wechatTv.setText(userInfoCfg.getWxNickName() != null ? userInfoCfg.getWxNickName() : "");
                break;
            default:
                // Statuses outside 1 to 3 leave the rows as the layout defines them.
                break;
        }
    }

    @Override
    public void onTipsConfirm() {
        // Deletion is sent only after the user confirms the dialog. Cancelling does nothing.
        new LogoutDeleteReq(this).startRequest();
    }

    @Override
    public void onTipsCancel() {

    }
}

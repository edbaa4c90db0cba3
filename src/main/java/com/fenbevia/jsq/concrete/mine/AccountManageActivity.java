/*
 * Shows which login methods, phone and WeChat, are bound to the account and lets the user bind the
 * missing one. onResume reloads UserInfoCfg and fills both rows from the register status: 1 shows
 * the phone and asks to bind WeChat, 2 shows the WeChat nickname and asks to bind a phone, 3 shows
 * both. Tapping an unbound phone opens BindPhoneActivity. Tapping an unbound WeChat sends an
 * authorization request through the UMeng WeChat handler. The auth code comes back through a local
 * broadcast, which sends BindWxReq, and on success the status becomes 3. The receiver is
 * registered in initView and unregistered in onDestroy.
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
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.request.BindWxReq;
import com.fenbevia.jsq.concrete.entrance.login.wx.SendAuthReq;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONObject;

@InitTitle(getTitle = R.string.mine_tab_hint15)
@PageCodeProvider(getPageCode = "account_management")
public class AccountManageActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<JSONObject> {

    private TextView wechatTv;
    private TextView phoneTv;
    private UserInfoCfg userInfoCfg;

    /**
     * Every menu row has a left label and a right value TextView. This sets the label, makes the
     * whole row clickable and returns the value view so callers can fill it later.
     */
    private TextView initAndGetRightMenu(int layoutId, int nameResId) {
        final View view = findViewById(layoutId);
        view.setOnClickListener(this);
        ((TextView)view.findViewById(R.id.common_left)).setText(nameResId);
        return (TextView)view.findViewById(R.id.common_right);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.account_manage_layout);
        wechatTv = initAndGetRightMenu(R.id.wx, R.string.mine_tab_hint11);
        phoneTv = initAndGetRightMenu(R.id.phone, R.string.mine_tab_hint12);
        // The WeChat auth result arrives on this local action, which must match the action
        // onDestroy unregisters.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBindCodeReceiver, new IntentFilter("custom_wx_code"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // userInfoCfg is created in onResume, so clicks depend on onResume having run
                // first. Status 1 or 3 means a phone is already bound, so the tap does nothing.
                if (userInfoCfg.getRegisterStatus() != 1 && userInfoCfg.getRegisterStatus() != 3) {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
                break;
            case R.id.wx:
                // Status 2 or 3 means WeChat is already bound. Otherwise the auth request goes
                // out, and its code comes back through wxBindCodeReceiver.
                if (userInfoCfg.getRegisterStatus() != 2 && userInfoCfg.getRegisterStatus() != 3) {
                    ((UMWXHandler) UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN)).getWXApi().sendReq(new SendAuthReq());
                }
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
            // A null, empty or whitespace-only code gets a toast, and no bind request is sent.
            if (code != null && !TextUtils.isEmpty(code.trim())) {
                new BindWxReq(code, AccountManageActivity.this, AccountManageActivity.this, AccountManageActivity.this).startRequest();
            } else {
                showShortToast("非法的微信授权code");
            }
        }
    };

    @Override
    public void onParseSuccess(JSONObject parsedResult, int reqId, MultiLoader<?> loader) {
        if (reqId == BindWxReq.ID) {
            trackOperation("bind_wechat_success");
            showShortToast("绑定成功");
            // After a WeChat bind both methods count as bound, so status 3 also blocks further
            // taps on either row.
            userInfoCfg.setRegisterStatus(3);
            wechatTv.setText(userInfoCfg.getWxNickName() == null ? "" : userInfoCfg.getWxNickName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config is rebuilt on every resume, so changes made on other screens, such as binding
        // a phone, show here on return.
        userInfoCfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        switch (userInfoCfg.getRegisterStatus()) {
            case 1:
                wechatTv.setText("请绑定");
                wechatTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_go_list, 0);
                phoneTv.setText(userInfoCfg.getPhone() != null ? userInfoCfg.getPhone() : "");
                break;
            case 2:
                phoneTv.setText("请绑定");
                phoneTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_go_list, 0);
                wechatTv.setText(userInfoCfg.getWxNickName() != null ? userInfoCfg.getWxNickName() : "");
                break;
            case 3:
                phoneTv.setText(userInfoCfg.getPhone() == null ? "" : userInfoCfg.getPhone());
                wechatTv.setText(userInfoCfg.getWxNickName() != null ? userInfoCfg.getWxNickName() : "");
                break;
            // Any status other than 1, 2 or 3 leaves both rows with their layout defaults.
            default:
                break;
        }
    }
}

/*
 * Asks a newly signed-up user for a name and completes registration with it. The phone number
 * arrives as the "phone" extra set by getIntent, and the submit button is enabled only while the
 * field is non-empty. Submitting sends RegReq with the name. On success the number is saved under
 * the returned user id, the user is routed to the main screen or to basic-info entry, and
 * channel-specific register events are sent. A return with request code 1021 routes the same way
 * using the stored user id.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.behaviour.BehaviourManager;
import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.request.AdvertisingActivereq;
import com.fenbevia.jsq.concrete.base.request.RegReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.MetaUtil;

@InitTitle(getTitle = R.string.enter_user_name, showBottomLine = false)
public class UserNameEnterActivity extends LoadingActivity implements View.OnClickListener, TextWatcher, OnParseObserver2<Object> {
    private EditText etName;
    private TextView submit;
    /**
     * Number from the "phone" extra; an empty string is stored when it is absent.
     */
    private String phone;

    /**
     * Pairs with initView, which reads the "phone" extra.
     */
    public static Intent getIntent(Context context, String phone) {
        Intent intent = new Intent(context, UserNameEnterActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an empty field disables submit; whitespace counts as text, and the name is sent
        // untrimmed.
        if (TextUtils.isEmpty(s.toString())) {
            submit.setEnabled(false);
            submit.setBackgroundResource(R.color.gray_color6);
        } else {
            submit.setEnabled(true);
            submit.setBackgroundResource(R.color.black_3A3D4E);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.user_name_enter_layout);
        phone = getIntent().getStringExtra("phone");
        submit = findViewById(R.id.submit);
        etName = findViewById(R.id.common_edit_text_view);
        etName.addTextChangedListener(this);
        submit.setOnClickListener(this);
        // The keyboard is shown 250 ms after setup.
        etName.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(etName);
            }
        }, 250);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Basic-info status comes from stored settings for the current uid. When it is set, the
        // main screen opens as the root of a new, cleared task and this screen finishes; otherwise
        // basic-info entry opens above this screen.
        if (requestCode == 1021) {
            UserInfoCfg cfg = new UserInfoCfg(this, getAppManager().getUid());
            Intent intent = new Intent(this, cfg.getBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("login", "login");
            if (cfg.getBasicInfoStatus()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            if (cfg.getBasicInfoStatus()) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The result comes back to onParseSuccess with RegReq.ID.
                new RegReq(etName.getText().toString(), this, this, this).startRequest();
                break;
        }
    }

    @Override
    public void onParseSuccess(Object result, int requestId, MultiLoader<?> loader) {
        if (requestId == RegReq.ID) {
            Login login = (Login) result;
            // Settings are keyed by the uuid just returned, not by the current uid.
            UserInfoCfg cfg = new UserInfoCfg(this, login.getUuid());
            cfg.setPhone(phone != null ? phone : "");
            Intent intent = new Intent(this, login.isBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("login", "login");
            // Same routing rule as onActivityResult, but driven by the flag in the response.
            if (login.isBasicInfoStatus()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            if (login.isBasicInfoStatus()) {
                finish();
            }
            BehaviourManager.getInstance().postAndCleanup(50000L);
            // Channel metadata decides the register events: an exact "adsina" and any value
            // containing "adjuliang" each send one for their channel. The two checks are
            // independent.
            if (MetaUtil.getString(AppManager.getInstance(), "UMENG_CHANNEL").equals("adsina")) {
                new AdvertisingActivereq(AdvertisingActivereq.EvenType.EVEN_REGISTER.getType(), AdvertisingActivereq.Channel.CHANNEL_SINA.getCode(), this).startRequest();
            }
            if (MetaUtil.getString(AppManager.getInstance(), "UMENG_CHANNEL").contains("adjuliang")) {
                new AdvertisingActivereq(AdvertisingActivereq.EvenType.EVEN_REGISTER.getType(), AdvertisingActivereq.Channel.CHANNEL_OCEAN_ENGINE.getCode(), this).startRequest();
            }
        }
    }
}

/*
 * Reuses the verification-code screen from VerifyCodeRegisterActivity for login, checking the code
 * with LoginVsCodeValidateReq instead. Its intent factory builds the parent's intent, retargets it
 * to this class and adds the number as "phone1". After a successful check, users whose name is set
 * go to the main or basic-info screen. Users without one go to UserNameEnterActivity with that
 * number.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.request.LoginVsCodeValidateReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;

@PageCodeProvider(getPageCode = "verification_code")
public class VerifyCodeLoginActivity extends VerifyCodeRegisterActivity {

    /**
     * Static, so the most recently built intent sets this value for every instance. The number
     * passed to the name entry screen is read from the intent instead.
     */
    private static String phone1;

    public static Intent getVerifyCodeIntent(Context context, String phone) {
        // The parent's extras are kept; only the target class changes.
        Intent intent = VerifyCodeRegisterActivity.getVerifyCodeIntent(context,phone);
        intent.setClass(context, VerifyCodeLoginActivity.class);
        intent.putExtra("phone1", phone);
        phone1 = phone;
        return intent;
    }

    @Override
    public void nextRequest(String code, String phone) {
        new LoginVsCodeValidateReq(code, phone, this, this, this)
                .startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same routing as in UserNameEnterActivity, plus the "isNeed" extra.
        if (requestCode == 1021) {
            UserInfoCfg cfg = new UserInfoCfg(this, getAppManager().getUid());
            Intent intent = new Intent(this, cfg.getBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("isNeed", "isNeed").putExtra("login", "login");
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
    public void onParseSuccess(Object result, int requestId, MultiLoader<?> loader) {
        if (requestId == LoginVsCodeValidateReq.ID) {
            Login login = (Login) result;
            // A null or empty name sends the user to name entry, passing the "phone1" extra of
            // this instance's intent.
            if (login.getName() != null && !login.getName().equals("")) {
                Intent intent = new Intent(this, login.isBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("isNeed", "isNeed").putExtra("login", "login");
                if (login.isBasicInfoStatus()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                if (login.isBasicInfoStatus()) {
                    finish();
                }
            } else {
                startActivity(UserNameEnterActivity.getIntent(this, getIntent().getStringExtra("phone1")));
            }
        }
    }
}

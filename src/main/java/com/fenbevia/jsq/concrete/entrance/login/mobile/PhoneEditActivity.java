/*
 * Collects a phone number for login, with a selectable country code, and starts the
 * verification-code step. Each edit runs afterTextChanged, which joins the shown code and the
 * typed digits, checks them against the national patterns and enables the next button only on a
 * match. Tapping next first requires the stored privacy-protocol consent, then sends a
 * registration-status request. Its success callback opens the verification screen with the number
 * built from the code and digits. The country code comes back from SelectCountryActivity through
 * onActivityResult with request code 1.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.request.RegStatusReq;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.preference.AppCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.TextClickableSpan;
import com.fenbevia.jsq.util.UrlUtil;

@InitTitle(getTitle = R.string.require_phone_number2, showBottomLine = false)
@PageCodeProvider(getPageCode = "enter_phone")
public class PhoneEditActivity extends LoadingActivity implements View.OnClickListener, TextWatcher, OnParseObserver2<Object> {
    protected EditText etPhone;
    private ImageView ivClear;
    private TextView next, tvCountryCount;
    private CheckBox checkBox;
    /**
     * Last text seen by afterTextChanged; onClick and onParseSuccess read the edit text directly
     * instead.
     */
    private String phone;

    @Override
    public void afterTextChanged(Editable s) {
        phone = s.toString();
        if (TextUtils.isEmpty(phone)) {
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }
        // Validation always includes the country code, for example "+86" followed by the typed
        // digits. The privacy checkbox is not consulted here, only in the check_box branch of
        // onClick.
        if (checkPhoneNumber(tvCountryCount.getText().toString() + phone)) {
            next.setBackgroundResource(R.drawable.bg_rectangle_black_corner2);
            next.setEnabled(true);
        } else {
            next.setBackgroundResource(R.drawable.bg_rectangle_gray_corner);
            next.setEnabled(false);
        }
    }

    /**
     * Opens LoginActivityNew with FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the task the
     * activities above it are closed; this screen then finishes. onBackPressed does the same for
     * the system back key.
     */
    @Override
    protected void onBackClick(View view) {
        startActivity(new Intent(PhoneEditActivity.this, LoginActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Tries each pattern in NATIONAL_PHONE_PATTERN in order and stops at the first match, where
     * String.matches must cover the whole input. An empty pattern array leaves isNumber false, so
     * no number validates.
     */
    public boolean checkPhoneNumber(String phone) {
        int len = Constant.NATIONAL_PHONE_PATTERN.length;
        boolean isNumber = false;
        for (int i = 0; i < len; i++) {
            isNumber = phone.matches(Constant.NATIONAL_PHONE_PATTERN[i]);
            if (isNumber) {
                break;
            }
        }
        return isNumber;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.phone_edit_layout);
        etPhone = findViewById(R.id.et_phone);
        ivClear = findViewById(R.id.iv_clear);
        next = findViewById(R.id.next);
        checkBox = findViewById(R.id.check_box);
        tvCountryCount = findViewById(R.id.tv_country_count);
        TextView textView = findViewById(R.id.common_text_view);
        etPhone.addTextChangedListener(this);
        ivClear.setOnClickListener(this);
        next.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        AppCfg appCfg = new AppCfg(getAppManager());
        // Clears the stored privacy-protocol consent on each entry, before the checkbox state is
        // loaded from storage.
        appCfg.checkedUserPrivacyProtocol(false);
        checkBox.setChecked(new AppCfg(this).isCheckedUserPrivacyProtocol());
        findViewById(R.id.rl_select_country).setOnClickListener(this);
        // Shows the keyboard 500 ms later, after the layout has been set up.
        etPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(etPhone);
            }
        }, 500);

        // Turns two fixed character ranges of the consent text into links to the protocol and
        // privacy pages.
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
        TextClickableSpan textClickableSpan = new TextClickableSpan();
        textClickableSpan.setOnClickSpanListener(new TextClickableSpan.OnClickSpanListener() {
            @Override
            public void onClickTextSpan(View view) {
                startActivity(BaseWebActivity.getWebIntent(view.getContext(),
                        UrlUtil.getCanonicalUrl("/protocol/protocol.html")));
            }
        });
        textClickableSpan.setColor(getResources().getColor(R.color.blue_0076ff));
        // Offsets 7 to 15, and 16 to the end, are character positions in the layout's text.
        // Rewording or translating that string changes which characters are clickable, and an end
        // past the text length makes setSpan throw.
        style.setSpan(textClickableSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextClickableSpan textClickableSpan1 = new TextClickableSpan();
        textClickableSpan1.setOnClickSpanListener(new TextClickableSpan.OnClickSpanListener() {
            @Override
            public void onClickTextSpan(View view) {
                startActivity(BaseWebActivity.getWebIntent(view.getContext(),
                        UrlUtil.getCanonicalUrl("/privacy/privacy.html")));
            }
        });
        textClickableSpan1.setColor(getResources().getColor(R.color.blue_0076ff));
        style.setSpan(textClickableSpan1, 16, textView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the spans receive taps. A highlight colour of 0 is fully
        // transparent, so a tapped link gets no background flash.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        textView.setText(style);
    }

    /**
     * The callbacks below pick out this request by RegStatusReq.ID.
     */
    public void nextRequest(String phone) {
        new RegStatusReq(phone, this, this, this)
                .startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 matches the country picker started from rl_select_country. Its
        // countryNumber extra, for example "+852", replaces the shown code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bunde = data.getExtras();
            bunde.getString("countryName");
            String area = bunde.getString("countryNumber");
            tvCountryCount.setText(area);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(PhoneEditActivity.this, LoginActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            case R.id.next:
                AppCfg appCfg = new AppCfg(this);
                // Consent is read from storage, which the check_box branch writes, rather than
                // from the checkbox view.
                if (!appCfg.isCheckedUserPrivacyProtocol()) {
                    Toast.makeText(this, R.string.tips254, Toast.LENGTH_SHORT).show();
                    return;
                }
                // For "+86" only the trimmed digits are sent; any other code is prefixed, so
                // "+852" and "91234567" become "+85291234567".
                nextRequest(tvCountryCount.getText().equals("+86") ? etPhone.getText().toString().trim() : tvCountryCount.getText() + etPhone.getText().toString().trim());
                break;
            case R.id.check_box:
                AppCfg appCfg1 = new AppCfg(this);
                appCfg1.checkedUserPrivacyProtocol(((CheckBox) v).isChecked());
                // With an empty field the button state is left as afterTextChanged set it.
                if (TextUtils.isEmpty(etPhone.getText().toString())) return;
                // Unlike afterTextChanged, this re-check also requires the box to be ticked.
                if (checkBox.isChecked() && checkPhoneNumber(tvCountryCount.getText().toString() + etPhone.getText().toString())) {
                    next.setBackgroundResource(R.drawable.bg_rectangle_black_corner);
                    next.setEnabled(true);
                } else {
                    next.setBackgroundResource(R.drawable.bg_rectangle_gray_corner);
                    next.setEnabled(false);
                }
                break;
            case R.id.rl_select_country:
                Intent intent = new Intent();
                intent.setClass(PhoneEditActivity.this, SelectCountryActivity.class);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailSession(String msg, int code, int requestId, MultiLoader<?> loader) {
        super.onFailSession(msg, code, requestId, loader);
        // Only failures of the registration-status request are tracked; base handling runs first
        // for every request.
        if (requestId == RegStatusReq.ID) {
            trackOperation("enter_phone_falied");
        }
    }

    @Override
    public void onParseSuccess(Object result, int requestId, MultiLoader<?> loader) {
        // The Boolean result does not change the destination. Both branches open the verification
        // screen with the number built as in onClick: untrimmed for "+86", and trimmed with the
        // code prefixed otherwise.
        if (requestId == RegStatusReq.ID) {
            trackOperation("enter_phone_success");
            if ((Boolean) result) {
                if (tvCountryCount.getText().equals("+86")) {
                    startActivity(VerifyCodeLoginActivity.getVerifyCodeIntent(this, etPhone.getText().toString()));
                } else {
                    startActivity(VerifyCodeLoginActivity.getVerifyCodeIntent(this, tvCountryCount.getText()
                            + etPhone.getText().toString().trim()));
                }
            } else {
                if (tvCountryCount.getText().equals("+86")) {
                    startActivity(VerifyCodeLoginActivity.getVerifyCodeIntent(this, etPhone.getText().toString()));
                } else {
                    startActivity(VerifyCodeLoginActivity.getVerifyCodeIntent(this, tvCountryCount.getText()
                            + etPhone.getText().toString().trim()));
                }
            }
        }
    }
}

/*
 * Runs the screen where the user types the SMS code sent to the phone number passed in the intent.
 * Typing goes into a single edit text whose first four characters are mirrored into four boxes.
 * Once the text reaches four characters a validation request is sent, and a success callback opens
 * the user-name screen. A countdown runnable keeps the resend link disabled until it reaches zero;
 * tapping the link then asks for a new message and restarts the countdown.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.request.LoginVsCodeValidateReq;
import com.fenbevia.jsq.concrete.base.request.RegStatusReq;
import com.fenbevia.jsq.concrete.base.request.RegisterCodeValidateReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(showBottomLine = false, getTitle = R.string.input_validate_code2)
@PageCodeProvider(getPageCode = "verification_code")
public class VerifyCodeRegisterActivity extends LoadingActivity implements View.OnClickListener, TextWatcher, OnParseObserver2<Object> {

    public static final int VERIFY_CODE_LEN = 4;

    /**
     * Builds the launch intent; initView reads the number back under the same "phone" key and
     * stops setup if it is empty.
     */
    public static Intent getVerifyCodeIntent(Context context, String phone) {
        Intent intent = new Intent(context, VerifyCodeRegisterActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }
    private List<TextView> textViewList;
    private TextView tvPhone;
    private TextView tvNoGet;

    /**
     * The first countdown starts at 30, but every later one starts at 60, because the runnable
     * resets this field once it runs past zero.
     */
    private int seconds = 30;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tvNoGet.setText(seconds <= 0 ? getString(R.string.text_no_message) :
                    String.format(Locale.CHINA, "收不到短信？重新获取(%d 秒)", seconds));
            tvNoGet.setEnabled(seconds <= 0);
            seconds--;
            // Trace: at 1 the link shows 1 s and stays disabled, seconds becomes 0 and the
            // runnable reposts; at 0 the link is enabled, seconds becomes -1, the chain stops and
            // seconds is reset for the next countdown.
            if (seconds >= 0) {
                tvNoGet.postDelayed(this, 1000);
            } else {
                seconds = 60;
            }
        }
    };
    private String phone;
    private EditText editText;
    private InputMethodManager manager;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Mirrors the text into the boxes by index and clears boxes past its end; for example, "12"
     * fills tv_0 and tv_1 and empties tv_2 and tv_3.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        for (int i = 0; i < VERIFY_CODE_LEN; i++) {
            if (i < text.length()) {
                textViewList.get(i).setText(String.valueOf(text.charAt(i)));
            } else {
                textViewList.get(i).setText(null);
            }
        }
        // Each edit that leaves four or more characters sends another request, and the whole text
        // is sent, not just the four shown.
        if (text.length() >= VERIFY_CODE_LEN) {
            nextRequest(text, phone);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.verify_code_enter_layout);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Box order matters, because afterTextChanged writes character i into the box at index i.
        textViewList = new ArrayList<>(4);

        textViewList.add((TextView) findViewById(R.id.tv_0));
        textViewList.add((TextView) findViewById(R.id.tv_1));
        textViewList.add((TextView) findViewById(R.id.tv_2));
        textViewList.add((TextView) findViewById(R.id.tv_3));

        tvPhone = (TextView) findViewById(R.id.phone);
        tvNoGet = (TextView) findViewById(R.id.tv_notGet);
        editText = (EditText) findViewById(R.id.common_edit_text_view);

        phone = getIntent().getStringExtra("phone");
        // With no number the screen stays open, but no countdown, click or text listeners are
        // attached, so typing sends nothing.
        if (TextUtils.isEmpty(phone)) {
            showShortToast("手机号不能为空");
            return;
        }
        tvPhone.setText(phone);
        tvNoGet.post(runnable);
        tvNoGet.setOnClickListener(this);
        editText.addTextChangedListener(this);
        findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        // Opens the keyboard half a second after initView has returned.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(editText);
            }
        }, 500);
    }

    public void nextRequest(String code, String phone) {
        RegisterCodeValidateReq validateReq = new RegisterCodeValidateReq( code, phone, this, this, this);
        validateReq.startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_linear_layout_id:
                manager.showSoftInput(editText, 0);
                break;
            // The link is disabled while counting down, so this case only runs after a countdown
            // has ended.
            case R.id.tv_notGet:
                new RegStatusReq(phone, this, this, null).startRequest();
                // The toast appears as soon as the request starts, not when its result arrives.
                showShortToast( "发送成功");
                tvNoGet.post(runnable);
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object data, int tag, MultiLoader<?> loader) {
        // Only a result tagged LoginVsCodeValidateReq.ID moves on; results with any other tag are
        // ignored.
        if (tag == LoginVsCodeValidateReq.ID) {
            trackOperation("verification_success");
            startActivity(UserNameEnterActivity.getIntent(this, phone));
            finish();
        }
    }

    @Override
    public void onFailSession(String msg, int errCode, int requestId, MultiLoader<?> loader) {
        super.onFailSession(msg, errCode, requestId, loader);
        // The base class handles every failure; only request 11 is also tracked.
        if (requestId == LoginVsCodeValidateReq.ID) {
            trackOperation("verification_falied");
        }
    }
}

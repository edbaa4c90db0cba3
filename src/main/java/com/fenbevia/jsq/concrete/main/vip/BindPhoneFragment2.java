/*
 * A full-screen dialog that binds a phone number to the account with an SMS code. Each edit in
 * either field runs afterTextChanged. That method enables the fetch button only for a valid number
 * while no countdown runs, and enables confirm only once a code is also typed. Fetching starts
 * GetVerifyCodeReq, and only its success starts the countdown runnable. Confirming starts
 * BindStatusReq, whose result leads to ForceBindPhoneReq through forceBind, either at once or
 * after a ForceBindFragment is queued with this fragment as its target. The back key is consumed,
 * so the cancel view is the way out.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.concrete.base.request.BindStatusReq;
import com.fenbevia.jsq.concrete.base.request.ForceBindPhoneReq;
import com.fenbevia.jsq.concrete.base.request.GetVerifyCodeReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.task.EditIconListener;
import com.fenbevia.jsq.util.ViewUtil;

import java.util.Locale;

public class BindPhoneFragment2 extends BaseQueueDialogFragment implements View.OnClickListener, TextWatcher, OnParseObserver2<Object>, ForceBindFragment.OnForceBindListener, DialogInterface.OnKeyListener{

    /**
     * Countdown length in seconds; seconds equal to this value is also how afterTextChanged tells
     * that no countdown is running.
     */
    public static final int INIT_SECONDS = 60;

    private EditText phoneEdt, smsCodeEdt;
    private TextView fetchSmsTv, confirmV;

    /**
     * Seconds left in the countdown; it sits at INIT_SECONDS while idle and goes back to it once
     * the runnable passes zero.
     */
    private int seconds = 60;
    /**
     * Ticks once a second on fetchSmsTv's queue: from 60 it shows "60s", keeps the button
     * disabled, drops to 59 and reposts; at 0 it shows bind_hint3, enables the button if the phone
     * is valid, drops to -1 and, no longer reposting, resets seconds to 60.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Stops the ticks once the fragment has left its activity or has no view yet.
            if(getActivity() == null || fetchSmsTv == null) return ;
            fetchSmsTv.setText(seconds <= 0 ? getString(R.string.bind_hint3) : String.format(Locale.CHINA, "%ds", seconds));
            fetchSmsTv.setEnabled(seconds <= 0 && phoneEdt.getText().toString().trim().matches("^1[0-9][0-9]{9}$"));
            --seconds;
            if(seconds >= 0){
                fetchSmsTv.postDelayed(this, 1000);
            }else{
                seconds = INIT_SECONDS;
            }
        }
    };
    /**
     * Shared by both edit texts, so whichever field changed, it recomputes both buttons from the
     * current text of both.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = phoneEdt.getText() == null ? "" : phoneEdt.getText().toString().trim(),
                smsCode = smsCodeEdt.getText() == null ? "" : smsCodeEdt.getText().toString().trim();
        // Exactly 11 digits with a leading 1 pass, e.g. 13812345678; the 10-digit 1381234567
        // fails.
        boolean phoneGoodB = phone.matches("^1[0-9][0-9]{9}$");

        // During a countdown seconds is below 60, so typing a valid number does not re-enable the
        // button early.
        fetchSmsTv.setEnabled(phoneGoodB && seconds == INIT_SECONDS);
        fetchSmsTv.setTextColor(ContextCompat.getColor(getContext(), fetchSmsTv.isEnabled() ? R.color.common_text_color : R.color.gray_color));

        confirmV.setEnabled(phoneGoodB && !TextUtils.isEmpty(smsCode));
        confirmV.setBackgroundResource(confirmV.isEnabled() ? R.drawable.bg_corner_yellow_15 : R.drawable.bg_rectangle_gray_corner_10);
        confirmV.setTextColor(ContextCompat.getColor(getContext(), !confirmV.isEnabled() ? R.color.colorWhite : R.color.common_text_color));//<- OK 文字色
    }

    /**
     * Uses the phone and code saved as tags by the BindStatusReq success rather than the current
     * field text, so edits made after the check do not change what is bound; if either tag is
     * missing nothing is sent.
     */
    @Override
    public void forceBind() {
        String phone = confirmV.getTag(R.id.phone) == null ? "" : confirmV.getTag(R.id.phone).toString(),
                smsCode = confirmV.getTag(R.id.sms_code) == null ? "" : confirmV.getTag(R.id.sms_code).toString();
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)){
            new ForceBindPhoneReq(phone, smsCode, getOnFailObserver2(), getLoadObserver2(), this).startRequest();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.common_confirm_id:
            case R.id.fetch_sms_code:
                String phone = phoneEdt.getText() == null ? "" : phoneEdt.getText().toString().trim(),
                        smsCode = smsCodeEdt.getText() == null ? "" : smsCodeEdt.getText().toString().trim();
                switch (v.getId()){
                    case R.id.fetch_sms_code:
                        // The button is only enabled for a valid number, so this only guards
                        // against an empty field.
                        if(TextUtils.isEmpty(phone)){
                            break;
                        }
                        // The countdown does not start here but in onParseSuccess, once this
                        // request succeeds.
                        new GetVerifyCodeReq(phone, "2", getOnFailObserver2(), getLoadObserver2(), this).startRequest();
                        // Posted so the focus moves after the current click has been handled.
                        smsCodeEdt.post(new Runnable() {
                            @Override
                            public void run() {
                                smsCodeEdt.requestFocus();
                            }
                        });
                        break;
                    case R.id.common_confirm_id:
                        ViewUtil.hideSoftInput(phoneEdt);
                        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)){
                            new BindStatusReq(phone, smsCode, getOnFailObserver2(), getLoadObserver2(), this).startRequest();
                        }
                        break;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_phone_layout2, null);
        // These two views get the listener but onClick has no case for them, so taps on them are
        // consumed without effect.
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        (phoneEdt = (EditText) view.findViewById(R.id.phone)).addTextChangedListener(this);
        phoneEdt.addTextChangedListener(new EditIconListener(phoneEdt, view.findViewById(R.id.common_delete)));
        (smsCodeEdt = (EditText) view.findViewById(R.id.sms_code)).addTextChangedListener(this);
        smsCodeEdt.setFocusable(true);
        smsCodeEdt.setFocusableInTouchMode(true);
        (fetchSmsTv = (TextView) view.findViewById(R.id.fetch_sms_code)).setOnClickListener(this);
        (confirmV = (TextView) view.findViewById(R.id.common_confirm_id)).setOnClickListener(this);

        return view;
    }

    @Override
    public void onParseSuccess(Object data, int requestId, MultiLoader<?> loader) {
        // Drops results that arrive after the fragment has left its activity, since the code below
        // touches views and the activity.
        if(getActivity() == null || !this.isAdded()) return;
        switch (requestId){
            case GetVerifyCodeReq.ID://获取验证码
                fetchSmsTv.post(runnable);
                break;
            case BindStatusReq.ID://绑定
                // The loader is the request that produced this result, so its phone and code are
                // exactly the values that were checked.
                BindStatusReq req = (BindStatusReq) loader;
                confirmV.setTag(R.id.phone, req.getPhone());
                confirmV.setTag(R.id.sms_code, req.getCode());
                // data is unboxed as an Integer: 0 binds at once, 1 asks first, 2 shows
                // login_hint3, and any other value does nothing.
                switch ((int) data){
                    case 0:
                        forceBind();
                        break;
                    case 1://弹框提示是否强制绑定
                        if(!(getActivity() instanceof BaseFragmentActivity)) return ;
                        ForceBindFragment fragment = new ForceBindFragment();
                        // Setting this as the target fragment lets the queued dialog reach this
                        // fragment, which implements OnForceBindListener.
                        fragment.setTargetFragment(this, 0);
                        ((BaseFragmentActivity) getActivity()).enqueueFirstDialogFragment(fragment, true);
                        break;
                    case 2:
                        showToastMessage(getApp().getString(R.string.login_hint3));
                        break;
                }
                break;
            // After a forced bind succeeds, a toast is shown and the dialog closes.
            case ForceBindPhoneReq.ID://已绑定
                showToastMessage("\u60a8\u7684\u8d26\u53f7\u5df2\u7ed1\u5b9a\u624b\u673a\u53f7");
                dismiss();
                break;
        }
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.compat_dialog_style_fullscreen);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() is used without a null check, so the fragment must be shown as a dialog.
        getDialog().setOnKeyListener(this);
        // Clearing the text fires afterTextChanged, which sets the initial enabled state and
        // colours of both buttons.
        phoneEdt.setText("");//只先清除一次输入内容
    }

    /**
     * Returns true for every back key event, down and up, so back never closes the dialog; other
     * keys pass through.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}

/*
 * A full-screen dialog that binds a phone number to the account. The user types a phone number and
 * an SMS code, and each text change re-evaluates the fetch and confirm buttons. Fetching a code
 * starts a 60-second countdown kept in the seconds field, and confirming asks BindStatusReq what
 * to do next. Status 0 binds at once through ForceBindPhoneReq, 1 first shows a ForceBindFragment
 * that calls back forceBind, and 2 shows a toast. The back key is swallowed, and this class calls
 * dismiss only after ForceBindPhoneReq succeeds.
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
import androidx.fragment.app.DialogFragment;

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

public class BindPhoneFragment extends BaseQueueDialogFragment implements View.OnClickListener, TextWatcher, OnParseObserver2<Object>, ForceBindFragment.OnForceBindListener, DialogInterface.OnKeyListener {
    /**
     * Countdown length in seconds, and also the idle value of seconds: the fetch button can be
     * enabled only while seconds equals it.
     */
    public static final int INIT_SECONDS = 60;
    private EditText phoneEdt, smsCodeEdt;
    private int seconds = INIT_SECONDS;
    private TextView fetchSmsTv, confirmV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_phone_layout, null);
        // These two containers reach onClick's default branch, so taps on them are consumed
        // without effect.
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        phoneEdt = view.findViewById(R.id.phone);
        phoneEdt.addTextChangedListener(this);
        phoneEdt.addTextChangedListener(new EditIconListener(phoneEdt, view.findViewById(R.id.common_delete)));
        smsCodeEdt = view.findViewById(R.id.sms_code);
        smsCodeEdt.addTextChangedListener(this);
        smsCodeEdt.setFocusable(true);
        smsCodeEdt.setFocusableInTouchMode(true);
        fetchSmsTv = view.findViewById(R.id.fetch_sms_code);
        fetchSmsTv.setOnClickListener(this);
        confirmV = view.findViewById(R.id.common_confirm_id);
        confirmV.setOnClickListener(this);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after edits in either field. The phone must be a 1 followed by ten more digits, 11
        // in all: "12345678901" passes, while a 10-digit number or one starting with 2 fails.
        // Fetch also needs seconds at INIT_SECONDS so that typing cannot re-enable it
        // mid-countdown. Confirm needs a valid phone and any non-blank code.
        String phone = phoneEdt.getText() == null ? "" : phoneEdt.getText().toString().trim();
        String code = smsCodeEdt.getText() == null ? "" : smsCodeEdt.getText().toString().trim();
        boolean isEnable = phone.matches("^1[0-9][0-9]{9}$");
        fetchSmsTv.setEnabled(isEnable && seconds == INIT_SECONDS);
        fetchSmsTv.setTextColor(ContextCompat.getColor(getContext(), fetchSmsTv.isEnabled() ? R.color.common_text_color : R.color.gray_color));
        confirmV.setEnabled(isEnable && !TextUtils.isEmpty(code));
        confirmV.setBackgroundResource(confirmV.isEnabled() ? R.drawable.bg_corner_yellow_15 : R.drawable.bg_rectangle_gray_corner_10);
        // Text is white on the gray disabled background and uses the normal text color on the
        // yellow enabled one.
        confirmV.setTextColor(ContextCompat.getColor(getContext(), !confirmV.isEnabled() ? R.color.colorWhite : R.color.common_text_color));
    }

    @Override
    protected void setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.compat_dialog_style_fullscreen);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setOnKeyListener(this);
        // Setting the text fires afterTextChanged, which puts both buttons into their disabled
        // starting state before any typing.
        phoneEdt.setText("");
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdt.getText() == null ? "" : phoneEdt.getText().toString().trim();
        String code = smsCodeEdt.getText() == null ? "" : smsCodeEdt.getText().toString().trim();
        switch (v.getId()){
            case R.id.common_confirm_id:
                // Only the non-blank check is repeated here; the button itself is enabled only
                // when the phone matches the pattern.
                ViewUtil.hideSoftInput(phoneEdt);
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code))
                    new BindStatusReq(phone, code, getOnFailObserver2(), getLoadObserver2(), this).startRequest();
                break;
            case R.id.fetch_sms_code:
                if (TextUtils.isEmpty(phone)) break;
                // The result arrives in onParseSuccess, and the countdown starts there rather than
                // here.
                new GetVerifyCodeReq(phone, "2", getOnFailObserver2(), getLoadObserver2(), this).startRequest();
                // Posted so the focus change runs after the current click has been handled.
                smsCodeEdt.post(new Runnable() {
                    @Override
                    public void run() {
                        smsCodeEdt.requestFocus();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object data, int requestId, final MultiLoader<?> request) {
        // Results that arrive after the dialog has left its activity are dropped before any view
        // is touched.
        if (getActivity() == null || !isAdded()) return;
        switch (requestId) {
            // requestId 18 starts the resend countdown.
            case GetVerifyCodeReq.ID:
                fetchSmsTv.post(runnable);
                break;
            case BindStatusReq.ID:
                // The phone and code the server checked are kept on the confirm view. forceBind,
                // which may be called later from ForceBindFragment, then sends those values even
                // if the fields were edited in the meantime.
                confirmV.setTag(R.id.phone, ((BindStatusReq) request).getPhone());
                confirmV.setTag(R.id.sms_code, ((BindStatusReq) request).getCode());
                // data is cast to int: 0 binds directly, 1 asks first, 2 shows login_hint3, and
                // other values do nothing.
                switch ((int) data) {
                    case 0:
                        forceBind();
                        break;
                    case 1:
                        if (!(getActivity() instanceof BaseFragmentActivity)) return;
                        ForceBindFragment forceBindFragment = new ForceBindFragment();
                        // The new dialog's target is this fragment, which implements its
                        // OnForceBindListener. If the host is not a BaseFragmentActivity, this
                        // step is skipped.
                        forceBindFragment.setTargetFragment(this, 0);
                        ((BaseFragmentActivity) getActivity()).enqueueFirstDialogFragment(forceBindFragment, true);
                        break;
                    case 2:
                        showToastMessage(getApp().getString(R.string.login_hint3));
                        break;
                    default:
                        break;
                }
                break;
            case ForceBindPhoneReq.ID:
                showToastMessage("您的账号已绑定手机号");
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void forceBind() {
        // Reads the tags stored by a BindStatusReq result. If none are stored, both strings are
        // empty and no request is sent.
        String phone = confirmV.getTag(R.id.phone) == null ? "" : confirmV.getTag(R.id.phone).toString();
        String code = confirmV.getTag(R.id.sms_code) == null ? "" : confirmV.getTag(R.id.sms_code).toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code))
            new ForceBindPhoneReq(phone, code, getOnFailObserver2(), getLoadObserver2(), this).startRequest();
    }

    /**
     * Ticks once a second from INIT_SECONDS down to 0: with seconds at 60 the first run shows
     * "60s", and the run at 1 shows "1s". The run at 0 shows bind_hint3 and re-enables the button
     * if the phone is still valid. It then drops seconds to -1 and resets it to 60 without
     * reposting, so there are 61 runs, one second apart.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) return;
            if (fetchSmsTv == null) return;
            fetchSmsTv.setText(seconds <= 0 ? getString(R.string.bind_hint3) : String.format(Locale.CHINA, "%ds", seconds));
            fetchSmsTv.setEnabled(seconds <= 0 && phoneEdt.getText().toString().trim().matches("^1[0-9][0-9]{9}$"));
            seconds--;
            if (seconds >= 0)
                fetchSmsTv.postDelayed(this, 1000);
            else
                seconds = INIT_SECONDS;
        }
    };

    // Swallow the back key so the dialog cannot be dismissed with it
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Other keys return false so normal handling continues.
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}

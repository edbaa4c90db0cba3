/*
 * Dialog offering a VIP trial, which shows a description passed through newTryFragment or a
 * default string. From it the user can close, request the trial, or open the VIP purchase page.
 * The trial request delivers its parse result back to this fragment. On success it enqueues a
 * ProbationVipFragment on a BaseFragmentActivity host and dismisses itself. On every dismissal,
 * onDismiss reads the stored VIP level and notifies the cancel listener unless that level is above
 * 0 and not 4.
 */
package com.fenbevia.jsq.concrete.main.vip.probation;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.TryVipReq;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;

/**
 * 提示获取会员的弹窗
 */
public class TryVipFragment extends BaseDialogFragment implements View.OnClickListener, OnParseObserver2<Object> {

    /**
     * Resolved in onAttach from the context, then the parent fragment, then the target fragment;
     * it stays null if none of them implement the interface.
     */
    private OnCancelTryListener onCancelTryListener;

    public interface OnCancelTryListener {
        void onCancelTryVip();
    }

    /**
     * Stores desc under the "title" key that onCreateView reads back; a null or empty desc makes
     * the dialog fall back to the default hint text.
     */
    public static TryVipFragment newTryFragment(String desc) {
        TryVipFragment fragment = new TryVipFragment();
        Bundle arg = new Bundle(1);
        arg.putString("title", desc);
        fragment.setArguments(arg);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCancelTryListener) {
            this.onCancelTryListener = (OnCancelTryListener) context;
        } else if (getParentFragment() instanceof OnCancelTryListener) {
            this.onCancelTryListener = (OnCancelTryListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnCancelTryListener) {
            this.onCancelTryListener = (OnCancelTryListener) getTargetFragment();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_close:
                dismiss();
                break;
            case R.id.common_try:
                // The host activity is passed as the session-failure and loading observer only if
                // it implements those interfaces, otherwise null is passed. This fragment always
                // receives the parse result.
                OnFailSessionObserver2 observer = null;
                if (getActivity() instanceof OnFailSessionObserver2) {
                    observer = (OnFailSessionObserver2) getActivity();
                }
                OnLoadObserver2 onLoadObserver2 = null;
                if (getActivity() instanceof OnLoadObserver2) {
                    onLoadObserver2 = (OnLoadObserver2) getActivity();
                }
                new TryVipReq(observer, onLoadObserver2, this).startRequest();
                break;
            case R.id.common_buy:
                // Unlike the probation dialog, this branch does not dismiss, so the trial dialog
                // is still showing when the user returns from the web page.
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html")));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.try_vip_layout, null);
        view.findViewById(R.id.common_close).setOnClickListener(this);
        view.findViewById(R.id.common_buy).setOnClickListener(this);
        TextView tvDesc = view.findViewById(R.id.common_title_id);
        String desc = "";
        if (getArguments() != null) {
            desc = getArguments().getString("title", "");
        }
        // Example: newTryFragment("") or a fragment with no arguments yields "", so the
        // active_hint20 string is displayed instead.
        desc = TextUtils.isEmpty(desc) ? getApp().getString(R.string.active_hint20) : desc;
        tvDesc.setText(desc);
        view.findViewById(R.id.common_try).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // A fresh VipCfg for the current uid is read twice. A level such as 2 returns silently. A
        // level of 0, a negative level or level 4 falls through and calls onCancelTryVip, so level
        // 4 is handled like a non-member here.
        if (new VipCfg(getApp(), getApp().getUid()).getVip() > 0 && new VipCfg(getApp(), getApp().getUid()).getVip() != 4) {
            return;
        }

        if (onCancelTryListener != null) {
            onCancelTryListener.onCancelTryVip();
        }
    }

    @Override
    public void onParseSuccess(Object object, int what, MultiLoader<?> loader) {
        // Drops a response that arrives after the fragment was detached, when getActivity would be
        // null or the fragment no longer added.
        if (getActivity() == null || !isAdded()) return;
        switch (what) {
            case TryVipReq.ID:
                // If the host is not a BaseFragmentActivity, the method returns before dismiss,
                // and the trial dialog stays open even though the request succeeded.
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).enqueueDialogFragment(new ProbationVipFragment());
                } else {
                    return;
                }
                dismiss();
                break;
        }
    }
}

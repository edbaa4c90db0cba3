/*
 * Shows a queued dialog confirming that a VIP trial has started, and tells whichever host
 * implements the finish listener when the user moves on. onAttach looks for that listener on the
 * context first, then on the parent fragment, then on the target fragment. onCreateView routes
 * three views to onClick. The close and next views notify the listener, if one was found, and
 * dismiss. The content view opens the VIP center web page and dismisses without notifying.
 */
package com.fenbevia.jsq.concrete.main.vip.probation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

/**
 * 试用成功提示
 */
public class ProbationVipFragment extends BaseQueueDialogFragment implements View.OnClickListener{

    /**
     * Stays null when no host implements the interface, and onClick checks for that before calling
     * it.
     */
    private OnFinishFetchProbationVipListener onFinishFetchProbationVipListener;

    public interface OnFinishFetchProbationVipListener{
        void onFinishFetchProbationVip();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first match wins, so an activity implementing the interface takes precedence over a
        // parent or target fragment that also implements it.
        if(context instanceof OnFinishFetchProbationVipListener){
            this.onFinishFetchProbationVipListener = (OnFinishFetchProbationVipListener) context;
        } else if(getParentFragment() instanceof OnFinishFetchProbationVipListener){
            this.onFinishFetchProbationVipListener = (OnFinishFetchProbationVipListener) getParentFragment();
        } else if(getTargetFragment() instanceof OnFinishFetchProbationVipListener){
            this.onFinishFetchProbationVipListener = (OnFinishFetchProbationVipListener) getTargetFragment();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
            case R.id.common_close:
                // Close and next behave the same way: the host hears about the finish only through
                // these two views.
                if(onFinishFetchProbationVipListener != null){
                    onFinishFetchProbationVipListener.onFinishFetchProbationVip();
                }
                dismiss();
                break;
            // Opening the VIP page dismisses without calling the listener, so the host is not told
            // the probation flow finished.
            case R.id.vip_content:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html")));
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.probation_vip_layout, null);
        view.findViewById(R.id.common_close).setOnClickListener(this);
        view.findViewById(R.id.vip_content).setOnClickListener(this);
        view.findViewById(R.id.common_next).setOnClickListener(this);
        return view;
    }
}

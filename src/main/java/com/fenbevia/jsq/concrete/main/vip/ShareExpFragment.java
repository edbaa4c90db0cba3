/*
 * Shows a bottom-sheet dialog of share actions and reports which button was pressed as an integer
 * code through the onWechatClickListener interface. A caller builds it with newFragment, whose
 * three flags decide in onCreateView whether the report button reads as report or delete and which
 * state the top button shows. The listener comes from the host in onAttach when the host
 * implements the interface, or from setOnWechatClick. onClick sends each code and dismisses the
 * dialog only when a listener is present.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class ShareExpFragment extends BaseQueueDialogFragment implements View.OnClickListener{
    /**
     * Set in onAttach from the host or later by setOnWechatClick; whichever runs last wins, and
     * null means share clicks are ignored.
     */
    private onWechatClickListener onWechatClickListener;
    private onDownLoadClickListener onDownLoadClickListener;
    private TextView report;

    public interface onWechatClickListener{
        void onWechat(int shareType);
    }

    public interface onDownLoadClickListener{
        void onDownLaod();
    }

    /**
     * The dialog must be created here, since onCreateView reads all three flags from
     * getArguments() and has no defaults of its own.
     */
    public static ShareExpFragment newFragment(boolean isMine, boolean ifUserTop, boolean hadUserTop) {
        Bundle args = new Bundle();
        args.putBoolean("isMine", isMine);
        args.putBoolean("ifUserTop", ifUserTop);
        args.putBoolean("hadUserTop", hadUserTop);
        ShareExpFragment fragment = new ShareExpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host implementing either interface is wired automatically, so no setter call is needed
        // when the dialog lives in that host.
        if (context instanceof onWechatClickListener) {
            this.onWechatClickListener = (onWechatClickListener)context;
        }
        if (context instanceof onDownLoadClickListener){
            this.onDownLoadClickListener = (onDownLoadClickListener)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // resolved against the container.
        View share = inflater.inflate(R.layout.share_meal_fragment_layout, null);
        Bundle args = getArguments();
        share.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        share.findViewById(R.id.tv_wechat).setOnClickListener(this);
        share.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        share.findViewById(R.id.tv_weibo).setOnClickListener(this);
        TextView top = (TextView) share.findViewById(R.id.tv_top);
        top.setOnClickListener(this);
        report = (TextView) share.findViewById(R.id.tv_report);
        // Someone else's item offers report; the user's own item offers delete, and only then can
        // the top button appear.
        if (!args.getBoolean("isMine")) {
            report.setText(getResources().getString(R.string.share_report));
            Drawable drawable= getResources().getDrawable(R.drawable.ico_jubao_window);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size; the top button uses the WithIntrinsicBounds variant, which sets bounds
            // itself.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            report.setCompoundDrawables(null, drawable, null, null);
        } else {
            report.setText(getResources().getString(R.string.common_delete));
            Drawable drawable= getResources().getDrawable(R.drawable.ico_del_window);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            report.setCompoundDrawables(null, drawable, null, null);
            // hadUserTop is tested before ifUserTop, so with both true the cancel-top option is
            // shown; the spacer is visible only when the top button is hidden.
            if (args.getBoolean("hadUserTop")) {
                top.setVisibility(View.VISIBLE);
                top.setText(getResources().getString(R.string.common_cancel_top));
                top.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_zhiding_n_window), null, null);
                share.findViewById(R.id.spacer).setVisibility(View.GONE);
            } else if (args.getBoolean("ifUserTop")) {
                top.setVisibility(View.GONE);
                share.findViewById(R.id.spacer).setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.VISIBLE);
                top.setText(getResources().getString(R.string.common_top));
                top.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_zhiding_window), null, null);
                share.findViewById(R.id.spacer).setVisibility(View.GONE);
            }
        }
        report.setOnClickListener(this);
        // The download option is hidden in every case.
        share.findViewById(R.id.tv_download).setVisibility(View.GONE);
        return share;
    }

    @Override
    public void onClick(View v) {
        // Codes sent to the listener: wechat 0, wechat friend 1, report or delete 2, weibo 3, top
        // or cancel top 4.
        switch (v.getId()) {
            case R.id.tv_wechat:
                // With no listener the click does nothing and the dialog stays open.
                if (onWechatClickListener != null){
                    onWechatClickListener.onWechat(0);
                    this.dismiss();
                }
                break;
            case R.id.tv_wechat_friend:
                if (onWechatClickListener != null){
                    onWechatClickListener.onWechat(1);
                    this.dismiss();
                }
                break;
            // This view closes the dialog whether or not a listener is set.
            case R.id.common_linear_layout_id:
                this.dismiss();
                break;
            case R.id.tv_report:
                if (onWechatClickListener != null) {
                    onWechatClickListener.onWechat(2);
                    this.dismiss();
                }
                break;
            case R.id.tv_weibo:
                if (onWechatClickListener != null){
                    onWechatClickListener.onWechat(3);
                    this.dismiss();
                }
                break;
            case R.id.tv_top:
                if (onWechatClickListener != null){
                    onWechatClickListener.onWechat(4);
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setOnDownLoadClickListener(onDownLoadClickListener onDownLoadClickListener){
        this.onDownLoadClickListener = onDownLoadClickListener;
    }

    public void setOnWechatClick(onWechatClickListener onWechatClickListener){
        this.onWechatClickListener = onWechatClickListener;
    }
}

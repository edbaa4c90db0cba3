/*
 * Dialog fragment that shows a shared experience's image and offers three share buttons plus a
 * back button. newInstance stores the title, content, id, image, size ratio and video id as
 * arguments. onCreateView sizes and loads the image from those arguments. On a share click, a
 * bitmap is made from the image view and passed with a type code to the listener set through
 * setOnShareListener.
 */
package com.fenbevia.jsq.concrete.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.ShareUtil;

public class ShareAddExpFragment extends BaseDialogFragment implements View.OnClickListener {
    private OnShareListener onShareListener;
    private ImageView imageView;

    /**
     * The screen width is converted with px2dip, halved and reduced by 5, then converted back with
     * dip2px. Height is width divided by the ratio: a 500 width gives 667 for "3:4" (500 / 0.75,
     * rounded) and 375 for "4:3". Any other sizes value gives a square.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        int widthPx = DensityUtil.px2dip(getApp(), getActivity().getWindowManager().getDefaultDisplay().getWidth()) / 2 - 5; //一半宽度
        String sizes = "";
        if (getArguments() != null) {
            sizes = getArguments().getString("sizes", "");
        }
        float aspectRatio = 1;
        if (sizes.equals("3:4")) {
            aspectRatio = 3f / 4;
        }
        if (sizes.equals("4:3")) {
            aspectRatio = 4f / 3;
        }
        int imgWidth = DensityUtil.dip2px(getApp(), widthPx);
        int imgHeight = Math.round(imgWidth / aspectRatio);
        return new LinearLayout.LayoutParams(imgWidth, imgHeight);
    }

    public static ShareAddExpFragment newInstance(String title, String content, String experienceId, String imgPath, String sizes, String video_id) {

        ShareAddExpFragment fragment = new ShareAddExpFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("experienceId", experienceId);
        args.putString("image_list", imgPath);
        args.putString("sizes", sizes);
        args.putString("video_id", video_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onClick(View v) {
        // These arguments are read on every click, so the fragment must have been created through
        // newInstance or getArguments returns null.
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");
        String experienceId = getArguments().getString("experienceId");
        switch (v.getId()) {
            case R.id.tv_wechat: {
                if (onShareListener != null) {
                    // Each share button passes its own type code and a bitmap made from the image
                    // view at click time.
                    onShareListener.onShare(16, title, content, experienceId, ShareUtil.createSharePic(imageView));
                }
                // The dialog closes even when no listener is set, in which case nothing is shared.
                dismiss();
                break;
            }
            case R.id.tv_wechat_friend: {
                if (onShareListener != null) {
                    onShareListener.onShare(8, title, content, experienceId, ShareUtil.createSharePic(imageView));
                }
                dismiss();
                break;
            }
            case R.id.tv_weibo: {
                if (onShareListener != null) {
                    onShareListener.onShare(1, title, content, experienceId, ShareUtil.createSharePic(imageView));
                }
                dismiss();
                break;
            }
            case R.id.iv_back: {
                dismiss();
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.share_add_exp_layout, null);
        root.findViewById(R.id.tv_wechat).setOnClickListener(this);
        root.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        root.findViewById(R.id.tv_weibo).setOnClickListener(this);
        root.findViewById(R.id.iv_back).setOnClickListener(this);
        imageView = (ImageView) root.findViewById(R.id.image);
        imageView.setLayoutParams(getLayoutParams());
        ImageUtil.getInstance().loadImage(getArguments().getString("image_list"), imageView);
        // INVISIBLE keeps the play icon's space in the layout. isEmpty treats a missing video_id
        // the same as an empty one.
        root.findViewById(R.id.iv_play).setVisibility(TextUtils.isEmpty(getArguments().getString("video_id")) ? View.INVISIBLE : View.VISIBLE);
        return root;

    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state without
     * throwing, but the transaction can be lost if the host is then restored.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Receives the type code chosen by the clicked button, the text arguments and the image
     * bitmap.
     */
    public interface OnShareListener {
        void onShare(int type, String title, String content, String experienceId, Bitmap bitmap);
    }
}

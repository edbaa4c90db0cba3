/*
 * Dialog with three share buttons. A click on one passes three string resources and the launcher
 * icon to the hosting ShareActivity, with this fragment as listener, then dismisses the dialog. A
 * successful share shows a toast and starts a ShareNotifierReq whose argument depends on the
 * platform; error, cancel and start events are ignored.
 */
package com.fenbevia.jsq.concrete.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.concrete.base.request.ShareNotifierReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

public class ShareAppFragment extends BaseQueueDialogFragment implements View.OnClickListener, UMShareListener {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater applies no layout parameters from the root
        // element.
        View view = inflater.inflate(R.layout.share_app_fragment_layout, null);
        view.findViewById(R.id.common_close).setOnClickListener(this);
        // The close button and the outer layout dismiss the dialog. container_id has a listener
        // but no case in onClick, so taps on it do nothing and do not reach the dismissing outer
        // layout.
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.container_id).setOnClickListener(this);
        view.findViewById(R.id.common_wechat).setOnClickListener(this);
        view.findViewById(R.id.common_timeline).setOnClickListener(this);
        view.findViewById(R.id.common_weibo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_close:
            case R.id.common_linear_layout_id:
                dismiss();
                return;
            case R.id.common_wechat:
            case R.id.common_timeline:
            case R.id.common_weibo:
                Activity activity = getActivity();
                // Sharing happens only when the host is a ShareActivity; otherwise the click does
                // nothing and the dialog stays open.
                if (activity instanceof ShareActivity) {
                    ShareActivity shareActivity = (ShareActivity) getActivity();
                    // The first argument is a numeric code chosen per button: 16 for
                    // common_wechat, 8 for common_timeline and 1 for common_weibo.
                    shareActivity.shareContentWithListener(v.getId() == R.id.common_wechat ? 16 : v.getId() == R.id.common_timeline ? 8 : 1, getString(R.string.mine_tab_hint85), getString(R.string.mine_tab_hint86),
                            getString(R.string.mine_tab_hint87), new UMImage(v.getContext(), R.mipmap.ic_launcher), this);
                    dismiss();
                }
                return;
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Uses getApp() rather than the fragment's own context, because the dialog is already
        // dismissed when the share result arrives.
        Toast.makeText(getApp(), "分享成功", Toast.LENGTH_SHORT).show();
        // WEIXIN maps to 2 and every other platform to 3.
        new ShareNotifierReq(share_media == SHARE_MEDIA.WEIXIN ? 2 : 3).startThreadRequest();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}

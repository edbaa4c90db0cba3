/*
 * Share dialog for a link with a title, content and image, all read from the fragment arguments
 * that one of the two newIntent factories builds. A click on one of the three share buttons maps
 * the button to a media code and passes the link to the hosting ShareActivity, with this fragment
 * as UMShareListener; the other wired view only dismisses. On success, onResult sends notifier
 * requests for the two WeChat targets. For the weight-loss tips share type it also sends a
 * share-count request, whose success comes back through onParseSuccess.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.vodplayerview.playlist.vod.core.Base64Coder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.concrete.base.request.ShareNotifierReq;
import com.fenbevia.jsq.concrete.base.request.StrategyShareCountReq;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.LogUtil;

public class SharePlanFragment extends BaseQueueDialogFragment implements View.OnClickListener, UMShareListener, OnParseObserver2<Object> {

    private static final String SHARE_TYPE_PLAN = "plan";
    private static final String SHARE_TYPE_STRATEGY = "weight-loss-tips";

    /**
     * Leaves shareType and shareId unset, so onResult never sends the share-count request for
     * dialogs built this way.
     */
    public static SharePlanFragment newIntent(String title, String content, String url, String shareImage, String shareImageUrl) {

        SharePlanFragment fragment = new SharePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("URL", url);
        bundle.putString("shareImage", shareImage);
        bundle.putString("shareImageUrl", shareImageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A shareType equal to SHARE_TYPE_STRATEGY turns on the share-count request in onResult, and
     * shareId is passed to that request as it is.
     */
    public static SharePlanFragment newIntent(String title, String content, String url, String shareImage, String shareImageUrl, String shareType, String shareId) {

        SharePlanFragment fragment = new SharePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("URL", url);
        bundle.putString("shareImage", shareImage);
        bundle.putString("shareImageUrl", shareImageUrl);
        bundle.putString("shareType", shareType);
        bundle.putString("shareId", shareId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.share_plan_fragment_layout, null);
        // common_linear_layout_id falls into the default branch of onClick and only dismisses.
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_wechat).setOnClickListener(this);
        view.findViewById(R.id.common_timeline).setOnClickListener(this);
        view.findViewById(R.id.common_weibo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.common_wechat:
            case R.id.common_timeline:
            case R.id.common_weibo:
                // Needs a ShareActivity host; without one the click is ignored and the dialog
                // stays open.
                ShareActivity activity = getActivity() instanceof ShareActivity ? (ShareActivity)getActivity() : null;
                if (null == activity) return;
                // The clicked button decides the code: common_wechat gives 16, common_timeline
                // gives 8, and common_weibo gives 1.
                int share_media;
                if (v.getId() == R.id.common_wechat){
                    share_media = 16;
                }
                else if (v.getId() == R.id.common_timeline){
                    share_media = 8;
                }
                else {
                    share_media = 1;
                }

                if (getArguments() == null)
                    return;

                String shareTitle = getArguments().getString("title");
                String shareContent = getArguments().getString("content");
                String shareUrl = getArguments().getString("URL");
                String shareImage = getArguments().getString("shareImage");
                String shareImageUrl = getArguments().getString("shareImageUrl");

                // Without a URL nothing is shared and the dialog is not dismissed, the same as for
                // a missing host or missing arguments.
                if (TextUtils.isEmpty(shareUrl))
                    return;
                // The image is chosen in order: the inline base64 shareImage first, then
                // shareImageUrl, then the launcher icon. For example, with shareImage empty and
                // shareImageUrl set, the URL form of UMImage is used.
                activity.shareContentWithListener(
                        share_media,
                        shareTitle,
                        shareContent,
                        shareUrl,
                        !TextUtils.isEmpty(shareImage)
                                ? new UMImage(v.getContext(), imageBase64ToByte(shareImage))
                                : !TextUtils.isEmpty(shareImageUrl)
                                ? new UMImage(v.getContext(), shareImageUrl)
                                : new UMImage(v.getContext(), R.mipmap.ic_launcher),
                        this);
                // Dismissed right after handing the share to the activity, without waiting for the
                // result callbacks.
                dismiss();
                break;

            default:
                dismiss();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {

    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        // Shows the success toast through getApp(), then reports the target: WEIXIN sends
        // ShareNotifierReq(2), WEIXIN_CIRCLE sends ShareNotifierReq(3), and other media send no
        // notifier request.
        Toast.makeText(getApp(), "分享成功", Toast.LENGTH_SHORT).show();
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            new ShareNotifierReq(2).startRequest();
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareNotifierReq(3).startRequest();
        }

        // The share-count request needs arguments whose shareType equals SHARE_TYPE_STRATEGY. It
        // uses this fragment as its parse observer, so its success comes back to onParseSuccess.
        if (null != getArguments() &&
                !TextUtils.isEmpty(getArguments().getString("shareType")) &&
                getArguments().getString("shareType", "").equals(SHARE_TYPE_STRATEGY)){
            StrategyShareCountReq req = new StrategyShareCountReq(getArguments().getString("shareId"), null, null, this);
            req.startRequest();
        }
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {

    }

    //将base64的字符串转为字节数组
    private byte[] imageBase64ToByte(String shareImageData) {

        // Turns the base64 text into image bytes for UMImage. onClick only calls this when the
        // string is non-empty.
        return Base64Coder.decode(shareImageData, 0);
    }

    @Override
    public void onParseSuccess(Object data, int requestCode, MultiLoader<?> loader) {
        // Only request code 0x04 is logged; every other success is ignored.
        if (requestCode == 0x04){
            LogUtil.d("发送减肥攻略分享统计成功");
        }
    }
}

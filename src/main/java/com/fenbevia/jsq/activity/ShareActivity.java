/*
 * Base activity that builds and launches shares through the Umeng social SDK. Every public share
 * method funnels into shareContentWithListener, which takes the platforms for a share type,
 * attaches either a web link or separate subject, text and image, and then shares directly or
 * opens a chooser panel. downloadAndShare first fetches a remote image into local storage, so it
 * can be used as the thumbnail. Results go to the caller's listener or to the shared default
 * listener. onActivityResult forwards results to the SDK.
 */
package com.fenbevia.jsq.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.listener.OnFileDownloadListener;
import com.fenbevia.jsq.request.BaseDownloadRequest;
import com.fenbevia.jsq.request.MultiFileDownloader;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.UmengUtil;

import java.io.File;
import java.util.List;

public abstract class ShareActivity extends LoadingActivity {

    /**
     * Passes subject as the title and a null listener, so the default shareListener reports the
     * outcome.
     */
    public void shareRemoteImage(final int shareType, final String subject, final String content, final String targetUrl, String imageUrl) {
        downloadAndShare(shareType, subject, content, targetUrl, imageUrl, null);
    }

    /**
     * Forwarding lets the Umeng SDK receive results from platform apps it launched while sharing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    public void downloadAndShare(final int shareType, final String title, final String content, final String targetUrl, String imageUrl, final UMShareListener listener) {
        // The file name depends only on targetUrl, not imageUrl, so two shares with the same link
        // but different images write to the same path.
        final String localPath = AppUtil.getStorageDir().concat("share_").concat(MD5.getDigest2Up(targetUrl));

        MultiFileDownloader downloader = new MultiFileDownloader(imageUrl, localPath);
        downloader.addFileDownloadListener(new OnFileDownloadListener() {
            @Override
            public void onStartDownload(int what, String url, String file, BaseDownloadRequest request) {
                onPreLoadObserver();
            }

            @Override
            public void onFileDownloadResult(int what, String url, String file, int progress, boolean done, BaseDownloadRequest request) {
                onLoadFinishObserver();

                // The progress value is ignored. If done is false the share still goes ahead,
                // using the launcher icon in place of the downloaded image. Each call of this
                // callback starts a share.
                UMImage image = done? new UMImage(ShareActivity.this, new File(localPath)) : new UMImage(ShareActivity.this, R.mipmap.ic_launcher);
                shareContentWithListener(shareType, title, content, targetUrl, image, listener);

            }
        });
        downloader.startRequest();
    }

    public void shareImage(int shareType, UMImage image) {
        shareImageWithListener(shareType, image, null);
    }

    public void shareImageWithListener(int shareType, UMImage image, UMShareListener listener) {
        shareContentWithListener(shareType, null, null, null, image, listener);
    }
    public void shareContent(int shareType, String title, String content, final String targetUrl, UMImage image) {
        shareContentWithListener(shareType, title, content, targetUrl, image, null);
    }
    public void shareContentWithListener(int shareType, String title, String content, final String targetUrl, UMImage image, UMShareListener listener) {
        List<SHARE_MEDIA> list = UmengUtil.getShareMedias(shareType);
        SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[list.size()];
        list.toArray(shareMedias);

        // An empty platform list returns silently, and no listener is notified.
        if (shareMedias.length <1) return;

        ShareAction shareAction = new ShareAction(this);
        // With exactly one platform the SDK is pointed straight at it. With two or more, the
        // platforms become the list shown in the chooser panel that open() displays below.
        if (shareMedias.length == 1) {
            shareAction.setPlatform(shareMedias[0]);
        } else {
            shareAction.setDisplayList(shareMedias);
        }

        // A non-empty targetUrl shares a web link carrying title, thumbnail and description.
        // Otherwise the fields are attached separately, as shareImage does with only an image.
        // Null fields are skipped in both branches.
        if (!TextUtils.isEmpty(targetUrl)) {
            UMWeb umWeb = new UMWeb(targetUrl);
            if (title != null) umWeb.setTitle(title);
            if (image != null) umWeb.setThumb(image);
            if (content != null) umWeb.setDescription(content);
            shareAction.withMedia(umWeb);
        } else {
            if (title != null) shareAction.withSubject(title);
            if (content != null) shareAction.withText(content);
            if (image != null) shareAction.withMedia(image);
        }

        shareAction.setCallback(listener == null? shareListener : listener);
        if (shareMedias.length == 1) { //指定分享渠道 直接跳过选择面板
            shareAction.share();
        } else {
            shareAction.open();
        }
    }

    /**
     * Default callback. Success calls showShareSuccess, errors show the throwable's localized
     * message as a toast, and cancels are only logged.
     */
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.log("share done : " + share_media.toString());
            showShareSuccess(share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showShortToast(throwable.getLocalizedMessage());
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.log("share cancel" + share_media.toString());
        }
    };
    /**
     * Protected so subclasses can replace the success feedback. The default is a short toast.
     */
    protected void showShareSuccess(SHARE_MEDIA shareMedia) {
        Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
    }

}

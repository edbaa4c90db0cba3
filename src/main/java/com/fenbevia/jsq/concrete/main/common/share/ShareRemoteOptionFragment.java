/*
 * Makes the timeline, WeChat and download buttons of ShareOptionFragment work with images that
 * live at a remote URL. onClick reads the ShareBundle stored under "bundle" in the fragment
 * arguments. When its image path starts with "http", downloadPic fetches the file into the share
 * cache, and its completion callback points the bundle at the local copy and then runs the
 * parent's onClick. Local paths and all other views go straight to the parent. The host activity,
 * if it is a LoadObserver, is told when the download starts and ends.
 */
package com.fenbevia.jsq.concrete.main.common.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.listener.OnFileDownloadListener;
import com.fenbevia.jsq.request.BaseDownloadRequest;
import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.MultiFileDownloader;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.MD5;

@PageCodeProvider(getPageCode = "share_food_pic")
public class ShareRemoteOptionFragment extends ShareOptionFragment implements View.OnClickListener {

    /**
     * Downloads remoteImgPath to imagePath. onFinish runs only when the download succeeds. It runs
     * only if the host activity is a LoadObserver and this fragment is still added.
     */
    private void downloadPic(final ShareBundle shareBundle, final String imagePath, final Runnable onFinish) {
        // A null bundle yields an empty URL for the downloader.
        String remoteImgPath = shareBundle == null ? "" : shareBundle.getImgPath();
        // The activity is captured once so the callbacks use the host that existed when the
        // download began.
        final Activity finalPreviewActivity = getActivity();
        MultiFileDownloader multiFileDownloader = new MultiFileDownloader(remoteImgPath, imagePath);
        OnFileDownloadListener onFileDownloadListener = new OnFileDownloadListener() {
            @Override
            public void onFileDownloadResult(int operationId, String url, String filePath, int statusCode, boolean isOperationSuccess, BaseDownloadRequest baseDownloadRequest) {
                // The finish observer is called on both success and failure, but only while the
                // fragment is still added; onFinish additionally needs isOperationSuccess.
                if(finalPreviewActivity instanceof BaseHttpRequest.LoadObserver && isAdded()) {
                    ((BaseHttpRequest.LoadObserver) finalPreviewActivity).onLoadFinishObserver();
                    if(onFinish != null && isOperationSuccess)
                        onFinish.run();
                }
            }

            @Override
            public void onStartDownload(int operationId, String url, String filePath, BaseDownloadRequest baseDownloadRequest) {
                // Unlike the finish callback, the start notice does not check isAdded.
                if(finalPreviewActivity instanceof BaseHttpRequest.LoadObserver) {
                    ((BaseHttpRequest.LoadObserver) finalPreviewActivity).onPreLoadObserver();
                }
            }
        };
        multiFileDownloader.addFileDownloadListener(onFileDownloadListener);
        multiFileDownloader.startRequest();
    }

    /**
     * The bundle is stored through newFragmentBundle, and onClick later reads it back under the
     * "bundle" key.
     */
    public static ShareRemoteOptionFragment newPreviewFragment(ShareBundle shareBundle) {
        ShareRemoteOptionFragment shareOptionFragment = new ShareRemoteOptionFragment();
        shareOptionFragment.setArguments(newFragmentBundle(shareBundle));
        return shareOptionFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            final Bundle args = getArguments();
            // Missing arguments or a missing bundle both end up as null here.
            final ShareBundle shareBundle = args == null ? null : (ShareBundle) args.getSerializable("bundle");
            final String remoteImgPath = shareBundle == null ? "" : shareBundle.getImgPath();
            int which = v.getId();
            switch (which) {
                case R.id.common_timeline:
                case R.id.common_wechat:
                case R.id.common_download:
                    // These three buttons need an image, so with no bundle the click is ignored.
                    if(shareBundle == null)
                        return;
                    // Only paths beginning with "http" count as remote; anything else is treated
                    // as a local file and shared directly.
                    if (!remoteImgPath.startsWith("http")) {
                        super.onClick(v);
                    } else {
                        // 远程图片先下载到本地缓存再分享
                        final String imageLocalPath = AppUtil.getSdShareCachePath().concat("share_download_").concat(MD5.getDigest2Up(remoteImgPath));
                        // The local name is "share_download_" plus the digest of the URL, so the
                        // same URL always downloads to the same cache file.
                        downloadPic(shareBundle, imageLocalPath, new Runnable() {
                            @Override
                            public void run() {
                                // The bundle is redirected to the downloaded file before the
                                // parent runs, so the parent works with a path that no longer
                                // starts with "http".
                                shareBundle.setImgPath(imageLocalPath);
                                // The qualified super call is needed inside the anonymous Runnable
                                // to reach ShareOptionFragment.onClick rather than this class's
                                // override.
                                ShareRemoteOptionFragment.super.onClick(v);
                            }
                        });
                    }
                    break;
                default:
                    super.onClick(v);
            }
        } catch (RuntimeException e) {
            // Runtime failures during a click are shown as a toast instead of crashing the
            // fragment.
            e.printStackTrace();
            showToastMessage(e.getMessage());
        }
    }
}

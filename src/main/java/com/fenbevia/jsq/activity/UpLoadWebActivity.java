/*
 * Lets a page's file input in a WebView receive a photo from the camera or the album.
 * ImageChooserWebChromeClient stores the WebView's callback and shows a choice dialog. The chosen
 * action starts an activity for result under code 100 or 101. onActivityResult turns that result
 * into a file and answers the stored callback with its URI. A cancel, a non-OK result or a missing
 * file answers with null instead, and the stored callbacks and camera path are the only state
 * these steps share.
 */
package com.fenbevia.jsq.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.util.AppUtil;

import java.io.File;
import java.util.Locale;

/**
 * Description : 网页加载界面
 */
public class UpLoadWebActivity extends ShareActivity {

    private String cameraTmpFile;
    private UploadAvatarFragment uploadAvatarFragment;
    /**
     * Single-URI callback, filled by the openFileChooser overloads.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * URI-array callback, filled by onShowFileChooser.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public class ImageChooserWebChromeClient extends WebChromeClient {

        /**
         * The three openFileChooser overloads differ only in arguments they ignore; each stores
         * the callback and shows the dialog.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            selectImgFetchWay();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            selectImgFetchWay();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            selectImgFetchWay();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            selectImgFetchWay();
            // Returning true tells the WebView that this activity will invoke filePathCallback
            // itself.
            return true;
        }

    }

    /**
     * Answers each pending callback with null, which ends the page's file request with no file.
     * Each callback is then cleared so it is answered only once.
     */
    private void cancelInteractWithWeb() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    private void onReceiveImgSelect(File file) {
        // A null, missing or empty file, such as one built from an empty path, cancels instead of
        // passing a URI.
        if (file == null || !file.exists() || file.length() <= 0) {
            cancelInteractWithWeb();
            return;
        }
        Uri uri = Uri.fromFile(file);
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }

        if (mUploadCallbackAboveL != null) {
            // The array form gets a one-element array holding the same file URI.
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        }
    }

    private void selectImgFetchWay() {
        if (uploadAvatarFragment == null) {
            uploadAvatarFragment = new UploadAvatarFragment();
            uploadAvatarFragment.setOnBtnClickListener(new BaseUploadFragment.OnBtnClickListener() {
                @Override
                public void onclick(int id) {
                    try {
                        switch (id) {
                            case R.id.btn_id_0:
                                takePhotos();
                                break;
                            case R.id.btn_id_2:
                                pickPhoto();
                                break;
                            default:
                                // Any button id other than the two handled ones cancels the
                                // pending request.
                                cancelInteractWithWeb();
                                break;
                        }
                    } catch (PermissionMissingException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        uploadAvatarFragment.show(getSupportFragmentManager(), String.format(Locale.CHINA, "select_upload_way_%d", System.nanoTime()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result cancels the pending callbacks whatever its request code, before the
        // switch below runs.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                cancelInteractWithWeb();
                return;
        }
        switch (requestCode) {
            case 100:
                // With no pending callback there is nothing to answer, so the result is dropped.
                if (mUploadMessage == null && mUploadCallbackAboveL == null)
                    return;
                // A null camera path becomes "", which fails the file check in onReceiveImgSelect
                // and so cancels.
                onReceiveImgSelect(new File(cameraTmpFile == null ? "" : cameraTmpFile));
                break;
            case 101:
                if (mUploadMessage == null && mUploadCallbackAboveL == null)
                    return;
                // A missing intent or URI returns without answering the pending callback.
                if (data == null)
                    return;
                Uri uri = data.getData();
                if (uri == null)
                    return;
                String path = AppUtil.getImagePath(this, uri);
                onReceiveImgSelect(new File(path));
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     *
     * @throws PermissionMissingException 权限缺失异常
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        checkAndRequestPermission(101, permission);
        Intent media = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(media, 101);
    }

    /**
     * 向给定的路径拍照
     *
     * @throws PermissionMissingException 权限缺失异常
     */
    @PermissionAnnotation(requestCode = 100)
    public void takePhotos() throws PermissionMissingException {
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        checkAndRequestPermission(100, permission);
        // The path is the cache path plus System.nanoTime() plus "_web_upload.jpg", joined with no
        // separator added here. It is stored before launch so the code-100 branch of
        // onActivityResult can find the file.
        cameraTmpFile = AppUtil.getSdImgCache()
                .concat(String.valueOf(System.nanoTime()))
                .concat("_web_upload.jpg");
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri outerUri = AppUtil.getAndroidN_Uri(i, new File(cameraTmpFile));
        i.putExtra(MediaStore.EXTRA_OUTPUT, outerUri);
        startActivityForResult(i, 100);
    }
}

/*
 * Adds an upload that the page starts itself, on top of UpLoadWebActivity's file-chooser flow.
 * Page script calls selectUploadImg to show the choice dialog. The camera or album result arrives
 * under code 201 or 202 and becomes an UploadImgReq, which onResumeFragments starts. On success
 * the file URL is handed to the page's _onImgUploaded function in the WebView from getWebView.
 */
package com.fenbevia.jsq.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Request;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AppUtil;

import java.io.File;
import java.util.Locale;

public abstract class UpLoadCompactActivity extends UpLoadWebActivity implements OnParseObserver2<Object> {

    public static final int FROM_CAM = 201;
    public static final int FROM_ALBUM = 202;

    /**
     * Path the camera is told to write to. It is kept in the saved state so it survives recreation
     * while the camera app is in front. It is a separate field from the parent's private one of
     * the same name.
     */
    private String cameraTmpFile;
    private UploadAvatarFragment uploadAvatarFragment;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraTmpFile", cameraTmpFile);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraTmpFile = savedInstanceState.getString("cameraTmpFile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent runs first and handles its own codes; a non-OK result also makes it cancel
        // its pending chooser callbacks.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case FROM_CAM:
                // A null path becomes "", which names no existing file, so nothing is uploaded. An
                // empty file is skipped as well.
                File file = new File(cameraTmpFile == null ? "" : cameraTmpFile);
                if (file.exists() && file.length() > 0) {
                    // The request is only built here; onResumeFragments starts it.
                    imgUploadReq = new UploadImgReq(cameraTmpFile, this, this, this);
                }
                break;
            case FROM_ALBUM:
                if (data == null)
                    return;
                Uri uri = data.getData();
                if (uri == null)
                    return;
                String path = AppUtil.getImagePath(this, uri);
                File file1 = new File(path);
                if (file1.exists() && file1.length() > 0) {
                    imgUploadReq = new UploadImgReq(path, this, this, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object entity, int requestId, MultiLoader<?> loader) {
        // Only request id 7 is handled, and its entity is cast to FileTask.
        if (requestId == 7) {
            FileTask fileTask = (FileTask) entity;
            // Calls the page's _onImgUploaded function with the uploaded file's URL as a quoted
            // string argument.
            getWebView().loadUrl(String.format("javascript:_onImgUploaded('%1s')", fileTask.getUrl()));
        }
    }

    protected abstract WebView getWebView();

    /**
     * Upload waiting to start. It is set in onActivityResult and consumed once in
     * onResumeFragments.
     */
    private Request imgUploadReq;

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (imgUploadReq != null) {
            imgUploadReq.startRequest();
            // Clearing it means each result starts one request, not a new one on every resume.
            imgUploadReq = null;
        }
    }

    /**
     * 选择图片
     *
     * @throws PermissionMissingException 权限缺失异常
     */
    @PermissionAnnotation(requestCode = 202)
    public void pickPhoto_() throws PermissionMissingException {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // If this throws, the method exits before the picker is started.
        checkAndRequestPermission(202, permission);
        Intent media = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(media, FROM_ALBUM);
    }

    /**
     * 选择图片上传的方式
     */
    @JavascriptInterface
    public void selectUploadImg() {
        // The dialog is created once and reused. Each show gets a tag made unique by
        // System.nanoTime().
        if (uploadAvatarFragment == null) {
            uploadAvatarFragment = new UploadAvatarFragment();
            uploadAvatarFragment.setOnBtnClickListener(new BaseUploadFragment.OnBtnClickListener() {
                @Override
                public void onclick(int id) {
                    switch (id) {
                        case R.id.btn_id_0:
                            try {
                                takePhotos_();
                            } catch (PermissionMissingException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.btn_id_2:
                            try {
                                pickPhoto_();
                            } catch (PermissionMissingException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
        uploadAvatarFragment.show(getSupportFragmentManager(), String.format(Locale.CHINA, "select_upload_way_4.4_%d", System.nanoTime()));
    }

    /**
     * 向给定的路径拍照
     *
     * @throws PermissionMissingException 权限缺失异常
     */
    @PermissionAnnotation(requestCode = 201)
    public void takePhotos_() throws PermissionMissingException {
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        checkAndRequestPermission(201, permission);
        // System.nanoTime() and "_web_upload.jpg" are appended directly to the cache path, with no
        // separator added here. With a nanoTime of 123 the path ends in "123_web_upload.jpg".
        cameraTmpFile = AppUtil.getSdImgCache()
                .concat(String.valueOf(System.nanoTime()))
                .concat("_web_upload.jpg");
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri outerUri = AppUtil.getAndroidN_Uri(i, new File(cameraTmpFile));
        i.putExtra(MediaStore.EXTRA_OUTPUT, outerUri);
        startActivityForResult(i, FROM_CAM);
    }
}

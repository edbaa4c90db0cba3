/*
 * Abstract camera screen that saves a pair of images, a square crop and a full picture, and passes
 * their paths to a subclass through onImageReady. The shutter asks the tagged PreviewFragment for
 * one frame, which returns through onOutputPreview. The album button opens the gallery picker,
 * then a crop step, and ends in cropPhoto. Both routes decode and save on a worker thread, then
 * report on the UI thread, and they share inSampleSize: when a saved file is missing, the size
 * doubles and the same route runs again until it would exceed MAX_IN_SAMPLE_SIZE.
 */
package com.fenbevia.jsq.concrete.main.common.camera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.concrete.active.ActivationCodeActivity;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

@PageCodeProvider(getPageCode = "pic_capture")
public abstract class PicCaptureActivity extends LoadingActivity implements View.OnClickListener, PreviewFragment.OnOutputPreviewListener {
    /**
     * Tag under which onResume adds the preview fragment; the shutter, onOutputPreview and onPause
     * all look the fragment up by this tag.
     */
    public static final String PREVIEW_TAG = "preview";

    /**
     * Its tags carry the crop output path and the original path between the two activity results,
     * and its width and height set the vertical crop offset of camera frames.
     */
    View preview;

    /**
     * Largest decode sample size tried. Doubling from 1 allows attempts at 1, 2, 4 and 8; a fifth
     * attempt would need 16, so the out-of-memory toast is shown instead.
     */
    public final int MAX_IN_SAMPLE_SIZE = 8;
    /**
     * Decode sample size shared by both save pipelines. It is only ever doubled here, so later
     * captures in this activity keep the reduced resolution.
     */
    public int inSampleSize = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.picture_capture_layout);
        // A recreated activity closes itself rather than restoring state, so the listener setup
        // below runs only on a fresh start.
        if(savedInstanceState != null) {
            finish();
            return;
        }

        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.pic_capture).setOnClickListener(this);
        findViewById(R.id.common_album_id).setOnClickListener(this);
        preview = findViewById(R.id.preview_view);

        ((TextView)findViewById(R.id.common_activate)).setOnClickListener(this);

        // For vip values 4 and 6 the next button gets no click listener and is restyled with a
        // finish icon and label, so the common_next case in onClick fires only for other values.
        VipCfg vipCfg = new VipCfg(getAppManager(), getAppManager().getUid());
        int vip = vipCfg.getVip();
        if (vip != 4 && vip != 6) {
            findViewById(R.id.common_next).setOnClickListener(this);
        } else {
            findViewById(R.id.common_next).setBackground(null);
            ((TextView)findViewById(R.id.common_next)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_finish34_9e8260, 0, 0, 0);
            ((TextView)findViewById(R.id.common_next)).setText("智能餐具已激活");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }
        // The 1011 branch handles the crop that request 101 starts; it reads both paths back from
        // the view tags and ignores the returned intent.
        switch (requestCode) {
            case 101:
                if(data != null) {
                    Uri uri = data.getData();
                    if(null != uri) {
                        String path = AppUtil.getImagePath(this, uri);
                        File inputFile = new File(path);
                        // Only an existing, non-empty file is cropped, and the crop output gets a
                        // unique nanoTime-based name in the detect cache directory.
                        if(inputFile.exists() && inputFile.length() >= 1) {
                            String output = AppUtil.getSdDetectCachePath().concat("pic_crop_intermediate_" + System.nanoTime());
                            preview.setTag(R.id.common_path, output);
                            preview.setTag(R.id.common_origin, path);
                            AppUtil.fetchCropImage(this, inputFile, new File(output), 1011);
                        }
                    }
                }
                break;
            case 1011:
                // A missing tag becomes an empty string, and cropPhoto returns at once when the
                // output path is empty.
                cropPhoto(
                        preview.getTag(R.id.common_path) == null ? "" : preview.getTag(R.id.common_path).toString(),
                        preview.getTag(R.id.common_origin) == null ? "" : preview.getTag(R.id.common_origin).toString()
                );
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activate:
                trackOperation("photograph_success");
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/calorie-calculation-intro/index.html")));
                break;
            case R.id.common_back:
                onBackClick(v);
                break;
            case R.id.common_next:
                startActivity(new Intent(this, ActivationCodeActivity.class));
                break;

            // The shutter only asks for a frame; the result arrives later through onOutputPreview,
            // and nothing happens if no preview fragment is attached.
            case R.id.pic_capture:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(PREVIEW_TAG);
                if(fragment != null) {
                    ((PreviewFragment)fragment).requestPreviewFrame();
                }
                break;

            case R.id.common_album_id:
                // If the permission check throws, the picker is not started and the exception is
                // only printed.
                try {
                    trackOperation("album_success");
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onOutputPreview(final byte[] data, final int w, final int h) {
        // Starts the loading indicator; the outcomes below end it on the UI thread, except when
        // the activity is already finishing.
        onPreLoadObserver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The NV21 frame is converted to a full-quality JPEG and decoded back as
                    // RGB_565 at the current sample size, so a retry with a larger inSampleSize
                    // yields a smaller bitmap from the same frame.
                    YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, w, h, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(new Rect(0, 0, w, h), 100, byteArrayOutputStream);
                    byte[] jpegData = byteArrayOutputStream.toByteArray();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = inSampleSize;
                    final Bitmap decoded = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);

                    PreviewFragment previewFragment = (PreviewFragment) getSupportFragmentManager().findFragmentByTag(PREVIEW_TAG);
                    // If the fragment has been removed meanwhile, for example by onPause, its
                    // rotation is unavailable, so the frame is dropped and only the loading
                    // indicator is ended.
                    if(null == previewFragment) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadFinishObserver();
                            }
                        });
                        return;
                    }

                    final Bitmap rotated = Graphic.rotateBitmap(decoded, previewFragment.getRotation());
                    int width = rotated.getWidth();
                    // The square starts half the difference between the preview view's long and
                    // short sides down, scaled by inSampleSize. For a 1080 by 1920 view at size 2,
                    // top is (1920 - 1080) / 2 / 2 = 210, and the side of the square equals the
                    // rotated width.
                    int top = (Math.max(preview.getWidth(), preview.getHeight()) - Math.min(preview.getWidth(), preview.getHeight())) / 2 / inSampleSize;
                    final Bitmap cropped = Bitmap.createBitmap(rotated, 0, top, width, width);
                    final String camera = AppUtil.getSdDetectCachePath().concat("pic_camera_" + System.nanoTime()).concat(".jpg");
                    // The detect file name holds the current year, month, day, hour and minute
                    // plus a nanoTime suffix, while the full picture's name uses only nanoTime.
                    final String crop = AppUtil.getSdDetectCachePath().concat(
                            "pic_detect_".concat(String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis()))
                                    .concat("_")
                                    .concat(String.valueOf(System.nanoTime()))
                    )
                            .concat(".jpg");

                    // 保存图片检测用
                    Graphic.compressAndSave(cropped, crop, 200);
                    Graphic.compressAndSave(rotated, camera, 600);

                    // Bitmaps are recycled once both files are written.
                    if(decoded != null) {
                        decoded.recycle();
                    }
                    rotated.recycle();
                    cropped.recycle();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A result that arrives after the activity has started finishing is
                            // discarded without touching the loading indicator.
                            if(isFinishing()) {
                                return;
                            }
                            onLoadFinishObserver();

                            File cameraFile = new File(camera);
                            File cropFile = new File(crop);
                            // A missing file counts as a failed save: the sample size doubles and
                            // the same frame bytes are processed again, until the size would pass
                            // MAX_IN_SAMPLE_SIZE.
                            if (cameraFile.exists() && cropFile.exists()) {
                                onImageReady(crop, camera);
                            } else {
                                inSampleSize *= 2;
                                if (inSampleSize > MAX_IN_SAMPLE_SIZE) {
                                    showShortToast("内存不足，无法处理图片");
                                } else {
                                    onOutputPreview(data, w,h);
                                }
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    // Any runtime failure in conversion, cropping or saving ends the loading
                    // indicator and shows the exception message, with the sample size left
                    // unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFinishObserver();
                            e.printStackTrace();
                            showShortToast(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview fragment is removed on every pause and a new one is added on every resume,
        // so the fragment's own onPause releases the camera while the screen is hidden.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PREVIEW_TAG);
        if(fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container_id, new PreviewFragment(), PREVIEW_TAG).commit();
    }

    /**
     * Receives the saved square crop path and the full picture path on the UI thread, once both
     * files exist.
     */
    protected abstract void onImageReady(String cropImagePath, String originImagePath);

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        // Checks the storage permission under request code 101 before opening the gallery picker
        // with the same code.
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    /**
     * Album pipeline: the cropped intermediate file is recompressed into the crop file, and the
     * original is decoded, rotated by Graphic.getBitmapDegrees and saved as the full picture, with
     * both names sharing one nanoTime value.
     */
    protected void cropPhoto(final String outputCache, final String origin) {
        if(TextUtils.isEmpty(outputCache)) {
            return;
        }

        onPreLoadObserver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean keepCache = false;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = inSampleSize;

                    // Each retry reads the original at half the previous resolution, because
                    // decoding uses the shared inSampleSize; the intermediate crop is passed by
                    // path and is not sample-scaled.
                    final Bitmap decoded = BitmapFactory.decodeFile(origin, options);
                    final Bitmap rotated = Graphic.rotateBitmap(decoded, Graphic.getBitmapDegrees(origin));

                    final long current = System.nanoTime();
                    final String crop = AppUtil.getSdDetectCachePath().concat("pic_crop_" + current).concat(".jpg");
                    final String camera = AppUtil.getSdDetectCachePath().concat("pic_origin_" + current).concat(".jpg");

                    Graphic.compressAndSave(outputCache, crop, 200);
                    Graphic.compressAndSave(rotated, camera, 600);

                    if(null != decoded) {
                        decoded.recycle();
                    }
                    if(null != rotated) {
                        rotated.recycle();
                    }
                    // The intermediate is kept exactly when the UI step below will retry: a file
                    // is missing and the doubled size still fits, meaning inSampleSize is 1, 2 or
                    // 4.
                    keepCache = !(new File(camera).exists() && new File(crop).exists()) && inSampleSize * 2 <= MAX_IN_SAMPLE_SIZE;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFinishObserver();

                            File cameraFile = new File(camera);
                            File cropFile = new File(crop);
                            if(cameraFile.exists() && cropFile.exists()) {
                                onImageReady(crop, camera);
                            } else {
                                inSampleSize *= 2;
                                if(inSampleSize > MAX_IN_SAMPLE_SIZE) {
                                    showShortToast("内存不足，无法处理图片");
                                } else {
                                    cropPhoto(outputCache, origin);
                                }
                            }
                        }
                    });

                } catch (RuntimeException e) {
                    // On a runtime failure keepCache is still false, so the finally block deletes
                    // the intermediate file and no retry follows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFinishObserver();
                            e.printStackTrace();
                            showShortToast(e.getMessage());
                        }
                    });
                } finally {
                    // The intermediate crop file is deleted after every attempt, whether it
                    // succeeded or failed, unless the attempt is about to be retried.
                    File file = new File(outputCache);
                    if(!keepCache && file.exists()) {
                        file.delete();
                    }
                }
            }
        }).start();
    }
}

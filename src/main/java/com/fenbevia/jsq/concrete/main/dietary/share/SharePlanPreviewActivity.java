/*
 * Renders a plan summary card with the plan name, the weight lost, a date range and a QR code.
 * Depending on the code extra, it captures the card as a bitmap and then shares it, saves it to
 * the download directory, or passes it on to AddExpActivity. newPreviewIntent builds the extras
 * that initView reads. initView fills the views and posts a runnable that captures the container
 * and calls saveAndShare, onDownload or onNext; each of these writes the capture to a file and
 * recycles it. Share results arrive through the UMShareListener callbacks, which finish the
 * activity on success or cancel.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.concrete.base.bean.SharePlanData;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.QrCodeTool;
import com.fenbevia.jsq.util.ShareUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SharePlanPreviewActivity extends ShareActivity implements UMShareListener {

    /**
     * Values for the code extra that initView switches on. Any other value shows the preview
     * without capturing it.
     */
    public final static int CODE_SHARE_EXPERIENCE = 100;
    public final static int CODE_SHARE_WECHAT =101;
    public final static int CODE_SHARE_WECHAT_TIMELINE = 102;
    public final static int CODE_SHARE_WEIBO = 103;
    public final static int CODE_SHARE_DOWNLOAD = 104;

    private static final int SAVE_REQUEST_CODE = 1089;

    private TextView titleTv;
    private TextView numberTv;

    private String savePath;
    private String fileName;
    
    /**
     * Aspect label of the last image written by onNext, computed by getSizes; it starts as 1:1.
     */
    private String size = "1:1";

    /**
     * Holds the capture only while a posted runnable runs; it is cleared afterwards.
     */
    private Bitmap snapshot;
    /**
     * Prints up to two decimals and drops trailing zeros: 3.50 gives "3.5" and 2.0 gives "2".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    /**
     * Reads only the image header (inJustDecodeBounds) and sorts by orientation, not by the exact
     * ratio. 800x600 and 1000x200 both give "4:3", and 600x800 gives "3:4". If the file cannot be
     * decoded, both sizes are -1 and the result is "1:1".
     */
    private String getSizes(String url) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if (h == w) {
            return "1:1";
        } else if (w > h) {
            return "4:3";
        } else {
            return "3:4";
        }
    }

    /**
     * atladId is stored as system_plan_id and read only in onNext for AddExpActivity. initView
     * reads data back with getSerializableExtra.
     */
    public static Intent newPreviewIntent(Context context, String planName, SharePlanData dataModel, int code, String atladId) {

        Intent intent = new Intent(context, SharePlanPreviewActivity.class);
        intent.putExtra("name", planName);
        intent.putExtra("data", dataModel);
        intent.putExtra("code", code);
        intent.putExtra("system_plan_id",atladId);
        return intent;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);
        setContentView(R.layout.share_plan_preview_layout);

        // A missing code extra falls back to CODE_SHARE_WECHAT.
        int code = getIntent().getIntExtra("code", CODE_SHARE_WECHAT);
        SharePlanData dataModel = (SharePlanData) getIntent().getSerializableExtra("data");
        // Without the plan data nothing can be drawn, so the activity closes before it touches any
        // view.
        if (null == dataModel) {
            finish();
            return;
        }

        View container = findViewById(R.id.container_id);
        ImageView qrImg = (ImageView) findViewById(R.id.common_qr_code);

        ClientDbHelper dbHelper = ClientDbHelper.getInstance();
        // The QR code encodes the URL stored under shareQrCodeUrl in the client database, passed
        // through UrlUtil.getCanonicalUrl.
        String shareHost = UrlUtil.getCanonicalUrl(dbHelper.getValue("shareQrCodeUrl"));
        Bitmap qrCode = QrCodeTool.createQRCode(shareHost, 120, 120, null);
        qrImg.setImageBitmap(qrCode);

        titleTv = (TextView) findViewById(R.id.common_title_id);
        numberTv = (TextView) findViewById(R.id.common_number);
        TextView timeTv = (TextView) findViewById(R.id.common_range);

        // The data model is kept as numberTv's tag so that onNext can read the weight lost again.
        numberTv.setTag(R.id.common_data, dataModel);
        numberTv.setText(decimalFormat.format(dataModel.getLoseWeight().doubleValue()));
        // Months and days are zero-padded; for example, start month 3 day 5 and end month 4 day 12
        // give "03.05-04.12".
        timeTv.setText(String.format(Locale.CHINA, "%02d.%02d-%02d.%02d",
                dataModel.getStartDate().getMonthValue(),
                dataModel.getStartDate().getDayOfMonth(),
                dataModel.getEndData().getMonthValue(),
                dataModel.getEndData().getDayOfMonth()));

        titleTv.setText("计食器" + getIntent().getStringExtra("name"));

        switch (code) {
            case CODE_SHARE_EXPERIENCE:
                // The experience image is captured without the QR code, because the QR view is
                // hidden before the capture is posted.
                qrImg.setVisibility(View.GONE);
                // Only this branch catches a RuntimeException from the capture and save and shows
                // its message; in the other branches it propagates.
                titleTv.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            snapshot = ShareUtil.createSharePic(container);
                            onNext(new WeakReference<>(snapshot));
                            snapshot = null;
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            showShortToast(e.getMessage());
                        }
                    }
                });
                break;
            case CODE_SHARE_WECHAT:

                // Posting makes the capture run after initView has returned rather than during it.
                // The codes 16, 8 and 1 below are passed on to shareImageWithListener.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        snapshot = ShareUtil.createSharePic(container);
                        saveAndShare(new WeakReference<>(snapshot), 16);
                        snapshot = null;
                    }
                });
                break;
            case CODE_SHARE_WECHAT_TIMELINE:
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        snapshot = ShareUtil.createSharePic(container);
                        saveAndShare(new WeakReference<>(snapshot), 8);
                        snapshot = null;
                    }
                });
                break;
            case CODE_SHARE_WEIBO:
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        snapshot = ShareUtil.createSharePic(container);
                        saveAndShare(new WeakReference<>(snapshot), 1);
                        snapshot = null;
                    }
                });
                break;
            case CODE_SHARE_DOWNLOAD:
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        snapshot = ShareUtil.createSharePic(container);
                        onDownload(new WeakReference<>(snapshot));
                        snapshot = null;
                    }
                });
                break;
            default:
                break;
        }

        // The toast shows for every code, including unknown codes that capture nothing.
        showShortToast("正在生成预览图，请稍后");
    }

    /**
     * Writes the capture as share_ plus a digest of nanoTime, with the .jpeg extension, in the
     * download directory, recycles it, and registers the file with the gallery. Unlike the share
     * branches it shows no toast and leaves the activity open.
     */
    private void onDownload(WeakReference<Bitmap> bitmap) {
        String root = AppUtil.getSdDownPath();
        String s = String.valueOf(System.nanoTime());
        root = root.concat("share_").concat(MD5.getDigest2Up(s)).concat(".jpeg");
        Graphic.compressAndSave(bitmap.get(), root);
        if (bitmap.get() != null && !bitmap.get().isRecycled()) {
            bitmap.get().recycle();
        }
        try {
            savePath = root;
            fileName = root;
            // Both fields get the full path. A permission exception is only printed, so the file
            // stays saved but is not announced to the gallery.
            updateAlbum();
        } catch (PermissionMissingException e) {
            e.printStackTrace();
        }
    }

    public void updateAlbum() throws PermissionMissingException {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
    }

    /**
     * Saves the capture in the detect cache as pic_exp_ followed by year_month_day_hour_minute and
     * the nanoTime, ending in .jpg. It then records the aspect label, opens AddExpActivity with
     * that single path and a title, and finishes.
     */
    private void onNext(WeakReference<Bitmap> bitmap) {

        String cachePath = AppUtil.getSdDetectCachePath();
        String time = String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis());
        String random = String.valueOf(System.nanoTime());
        cachePath = cachePath.concat("pic_exp_".concat(time).concat("_").concat(random)).concat(".jpg");
        Graphic.compressAndSave(bitmap.get(), cachePath);
        // Must run after the file is written, because getSizes reads the saved file's header.
        size = getSizes(cachePath);

        if (bitmap.get() != null && !bitmap.get().isRecycled()) {
            bitmap.get().recycle();
        }

        String planName = getIntent().getStringExtra("name");
        // The weight comes from the tag set in initView and is concatenated as it is, without the
        // decimalFormat used for numberTv.
        String title = planName + "结束 减重" +
                ((SharePlanData) numberTv.getTag(R.id.common_data)).getLoseWeight() + "斤";
        ArrayList<String> urls = new ArrayList<>();
        urls.add(cachePath);
        startActivity(AddExpActivity.newIntent(
                this,
                title,
                getIntent().getStringExtra("system_plan_id"),
                planName,
                urls)
        );
        finish();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // A successful share and a cancel both close the preview; an error leaves it open.
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

        finish();
    }

    /**
     * Writes the capture to the share cache as share_ plus a digest, with no extension, recycles
     * the bitmap, and shares the file with this activity as listener, so that onResult and
     * onCancel can finish it.
     */
    protected void saveAndShare(WeakReference<Bitmap> bitmap, int media) {
        String shareImageSDPath = AppUtil.getSdShareCachePath();
        String random = String.valueOf(System.nanoTime());
        shareImageSDPath = shareImageSDPath.concat("share_").concat(MD5.getDigest2Up(random));
        Graphic.compressAndSave(bitmap.get(), shareImageSDPath);

        if (bitmap.get() != null && !bitmap.get().isRecycled()) {
            bitmap.get().recycle();
        }
        // The image is built from the file rather than the bitmap, because the bitmap was recycled
        // just above.
        UMImage image = new UMImage(this, new File(shareImageSDPath));
        shareImageWithListener(media, image, this);
    }

}

/*
 * Builds a share card from the extras of an intent, renders the laid-out card into a bitmap, saves
 * it to the share cache and hands it to the inherited share flow. getPreviewIntent packs a
 * ShareBundle2 and a platform int, and initView reads them back and fills the text views. initView
 * then posts a runnable that picks the picture, captures the container and calls saveAndShare. A
 * successful share starts a ShareNotifierReq, sets RESULT_OK and finishes, and coming back to the
 * stopped activity also finishes it.
 */
package com.fenbevia.jsq.concrete.main.common.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle2;
import com.fenbevia.jsq.concrete.base.request.ShareNotifierReq;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.ShareUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class SharePreViewActivity2 extends ShareActivity implements View.OnClickListener {

    /**
     * Strong reference to the captured card; saveAndShare only receives a WeakReference, so this
     * field is what keeps the bitmap reachable while it is compressed and saved.
     */
    private Bitmap shareBitmap;

    /**
     * The extra keys "bundle" and "platform" must match the ones initView reads; the platform int
     * is passed unchanged to shareImage.
     */
    public static Intent getPreviewIntent(Context context, int plateform, ShareBundle2 shareBundle) {
        Intent intent = new Intent(context, SharePreViewActivity2.class);
        intent.putExtra("bundle", shareBundle);
        intent.putExtra("platform", plateform);
        return intent;
    }

    /**
     * Rendering is delegated to ShareUtil.createSharePic; subclasses can override it to change how
     * the card image is produced.
     */
    protected Bitmap captureView(View view) {
        return ShareUtil.createSharePic(view);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.share_preview_layout2);

        new UserInfoCfg(this, getAppManager().getUid());

        final ShareBundle2 shareBundle = (ShareBundle2)getIntent().getSerializableExtra("bundle");
        // A missing platform extra falls back to 0.
        final int platform = getIntent().getIntExtra("platform", 0);
        // Without a bundle there is nothing to render, so the activity toasts, closes and returns
        // before any view is touched.
        if(shareBundle == null) {
            showShortToast("参数不合法");
            finish();
            return;
        }

        final View contentView = findViewById(R.id.container_id);
        contentView.setOnClickListener(this);

        TextView tvMeal = (TextView)findViewById(R.id.tv_meal);
        // A null food name or date shows as empty text rather than the string "null".
        tvMeal.setText(shareBundle.getFoodName() == null ? "" : shareBundle.getFoodName());

        TextView tvDate = (TextView)findViewById(R.id.tv_date);
        tvDate.setText(shareBundle.getDate() == null ? "" : shareBundle.getDate());

        TextView tvEatenNum = (TextView)findViewById(R.id.tv_kcal);
        // TextUtils.isEmpty covers both null and "" here.
        if(TextUtils.isEmpty(shareBundle.getEatenNum()))
            tvEatenNum.setText("");
        else
            tvEatenNum.setText(shareBundle.getEatenNum());

        final ImageView imageView = (ImageView) findViewById(R.id.common_image_view);
        imageView.setOnClickListener(this);
        // Posting defers the work until the view is attached, so the container has been laid out
        // before captureView renders it.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showShortToast("正在生成截图");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap;
                    if (shareBundle.getImgPath() != null && !TextUtils.isEmpty(shareBundle.getImgPath())) {
                        // The decoded bitmap is read back from the WeakReference at once, and
                        // setImageBitmap then holds it as the displayed image.
                        WeakReference<Bitmap> reference = new WeakReference<>(BitmapFactory.decodeFile(shareBundle.getImgPath(), options));
                        bitmap = reference.get();
                        imageView.setImageBitmap(bitmap);
                    } else {
                        // With no local image the picture depends on meal type, and any other type
                        // leaves the image view as it was. A null type throws NullPointerException
                        // here, which the catch below turns into a toast and finish.
                        switch (shareBundle.getType()) {
                            case BREAKFAST:
                                imageView.setImageResource(R.drawable.pic_share_breakfast2);
                            break;
                            case LUNCH:
                                imageView.setImageResource(R.drawable.pic_share_lunch2);
                            break;
                            case DINNER:
                                imageView.setImageResource(R.drawable.pic_share_dinner3);
                            break;
                            case SNACK:
                                imageView.setImageResource(R.drawable.pic_share_meal2);
                            break;
                        }
                    }

                    // Capture runs right after the image is set in the same runnable, so the card
                    // includes the chosen picture.
                    shareBitmap = captureView(contentView);
                    saveAndShare(contentView, new WeakReference<>(shareBitmap), platform, shareBundle);

                } catch (RuntimeException e) {
                    // Any runtime failure in decoding, capture or saving shows its message and
                    // closes the preview.
                    e.printStackTrace();
                    showShortToast(e.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Once the user leaves and comes back, for example from the share target, the preview is
        // no longer needed and closes.
        finish();
    }

    @Override
    protected void showShareSuccess(SHARE_MEDIA plateform) {
        super.showShareSuccess(plateform);

        // WeChat maps to 0 and every other platform to 1.
        new ShareNotifierReq(plateform == SHARE_MEDIA.WEIXIN ? 0 : 1).startThreadRequest();
        setResult(RESULT_OK);
        finish();
    }

    protected void saveAndShare(View contentView, WeakReference<Bitmap> reference, int platform, ShareBundle2 shareBundle) {
        // The cache file name is "share_" plus MD5.getDigest2Up of the bundle's image path, so the
        // same source image always writes to the same file.
        String path = AppUtil.getSdShareCachePath().concat("share_").concat(MD5.getDigest2Up(shareBundle.getImgPath()));

        // reference.get() stays non-null only because the caller also holds the bitmap in
        // shareBitmap.
        Graphic.compressAndSave(reference.get(), path);

        // The share image is built from the saved file, not from the in-memory bitmap.
        UMImage umImage = new UMImage(getAppManager(), new File(path));
        shareImage(platform, umImage);

    }
}

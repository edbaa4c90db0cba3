/*
 * Receives a ShareBundle and a platform through the intent built by getPreviewIntent, and finishes
 * at once with a toast if the bundle is missing. Otherwise it fills the card from the bundle, the
 * user's profile and VIP state, and a QR code. The snapshot is taken in a Runnable posted to the
 * image view, so it runs on a later turn of the UI thread, after initView returns. A successful
 * share comes back through showShareSuccess, which reports it, sets RESULT_OK and closes the
 * screen. A restart or a tap on the card also closes it.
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
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.concrete.base.request.ShareNotifierReq;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.QrCodeTool;
import com.fenbevia.jsq.util.ShareUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Lays out a share card, snapshots it once it is laid out, and passes the saved image to shareImage.
 * Subclasses change what happens to the snapshot by overriding shareSnapshot.
 */
public class SharePreViewActivity extends ShareActivity implements View.OnClickListener {

    /**
     * Holds the snapshot strongly while subclasses receive it only through a WeakReference;
     * without this field the weak reference alone would not keep the bitmap alive.
     */
    private Bitmap sharePic;

    /**
     * The platform is the code later passed to shareImage; the download subclasses pass 0 and
     * change the target class.
     */
    public static Intent getPreviewIntent(Context context, int platform, ShareBundle shareInfo) {
        Intent intent  = new Intent(context, SharePreViewActivity.class);
        intent.putExtra("bundle", shareInfo);
        intent.putExtra("platform", platform);
        return intent;
    }

    /**
     * An overridable hook that turns the card view into a bitmap.
     */
    protected Bitmap createSharePic(View view) {
        return ShareUtil.createSharePic(view);
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.share_preview_layout);
        final UserInfoCfg cfg = new UserInfoCfg(this, getAppManager().getUid());
        final ShareBundle shareInfo = (ShareBundle) getIntent().getSerializableExtra("bundle");
        final int platform = getIntent().getIntExtra("platform", 0);
        // Returning here keeps the rest of the setup, including the posted Runnable, from touching
        // a null bundle.
        if(shareInfo == null){
            showShortToast("参数不合法");
            finish();
            return ;
        }
        final View container= findViewById(R.id.container_id);
        container.setOnClickListener(this);
        final TextView foodView = (TextView) findViewById(R.id.food_name);
        foodView.setText(shareInfo.getFoodName() == null?"":shareInfo.getFoodName());
        if(shareInfo.getLevel() != null){
            switch (shareInfo.getLevel()){
                case R:
                    foodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red2, 0);
                    break;
                case G:
                    foodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green2, 0);
                    break;
                case Y:
                    foodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow2, 0);
                    break;
            }
        }
        ((TextView)findViewById(R.id.common_calories)).setText(shareInfo.getCalories() == null?"":shareInfo.getCalories());

        final TextView userTv = (TextView) findViewById(R.id.share_tv_1);
        TextView subUserTv = (TextView) findViewById(R.id.share_tv_2);
        // With no eaten number, the first line shows the user's name and the second is left as it
        // is. Otherwise VIP users get the eaten number first and their name second, and other
        // users get their name first and an empty second line.
        if(TextUtils.isEmpty(shareInfo.getEatenNum())){
            userTv.setText(cfg.getName());
        }else {
            userTv.setText(getAppManager().getUserInfoAgent().isVip()?(shareInfo.getEatenNum() ==
                    null?"":shareInfo.getEatenNum()):cfg.getName());
            subUserTv.setText(getAppManager().getUserInfoAgent().isVip() ? cfg.getName() : "");
        }
        ((ImageView)findViewById(R.id.common_qr_code)).setImageBitmap(QrCodeTool.createQRCode(UrlUtil.getCanonicalUrl(ClientDbHelper.getInstance().getValue("shareQrCodeUrl")) , 120, 120, null));
        final ImageView preImg = (ImageView) findViewById(R.id.common_image_view);
        preImg.setOnClickListener(this);
        preImg.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showShortToast("正在生成分享截图");
                    // inJustDecodeBounds false makes decodeFile return pixels, and ARGB_8888 asks
                    // for the full-colour config.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inJustDecodeBounds = false;
                    if(TextUtils.isEmpty(shareInfo.getImgPath())){
                        preImg.setImageResource(R.drawable.pic_share_no);
                    }else {
                        // The decoded preview is held only weakly here; once it is set, the
                        // ImageView holds the strong reference.
                        WeakReference<Bitmap> picRef = new WeakReference<Bitmap>(BitmapFactory.decodeFile(shareInfo.getImgPath(), options));
                        preImg.setImageBitmap(picRef.get());
                    }
                    // The snapshot is taken in the same Runnable, after the preview image has been
                    // set.
                    sharePic = createSharePic(container);
                    WeakReference<Bitmap> picRef = new WeakReference<>(sharePic);
                    shareSnapshot(container, picRef, platform, shareInfo);
                }catch (RuntimeException e){
                    e.printStackTrace();
                    showShortToast(e.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.container_id:
                finish();
                break;
        }
    }

    /**
     * Any restart, as when the user comes back from another activity, closes the screen instead of
     * showing the card again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    /**
     * By default, names the file from the MD5 of the image path with no extension, writes the
     * bitmap and shares the file on the given platform. Subclasses override this to save instead
     * of share.
     */
    protected void shareSnapshot(View container, WeakReference<Bitmap> picRef,
                                 int platform, ShareBundle shareInfo) {
        String savePath = AppUtil.getSdShareCachePath().concat("share_").concat(MD5.getDigest2Up(shareInfo.getImgPath()));
        Graphic.compressAndSave(picRef.get(), savePath);
        UMImage value = new UMImage(getAppManager(), new File(savePath));
        shareImage(platform, value);
    }

    @Override
    protected void showShareSuccess(SHARE_MEDIA media) {
        super.showShareSuccess(media);
        // WEIXIN is reported as 0 and any other platform as 1, the same mapping the fragment's
        // onResult uses.
        new ShareNotifierReq(media == SHARE_MEDIA.WEIXIN ? 0 : 1).startThreadRequest();
        setResult(RESULT_OK);
        finish();
    }

}

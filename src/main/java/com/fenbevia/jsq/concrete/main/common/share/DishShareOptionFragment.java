/*
 * Shows a share-card preview in a dialog, built from the ShareBundle stored in the arguments under
 * "bundle", and lets the user share a snapshot of that card or save it to storage.
 * newFragmentBundle builds those arguments. onCreateView fills the card from the bundle, the
 * user's profile and a QR code, and keeps the preview_view region in previewView. onClick routes
 * taps: the two share buttons snapshot previewView and hand it to the hosting ShareActivity with
 * this fragment as the listener, download checks storage permission and then saves the snapshot,
 * and back dismisses the dialog. The share SDK then calls back into onResult, which shows a toast
 * and starts a ShareNotifierReq.
 */
package com.fenbevia.jsq.concrete.main.common.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.concrete.base.request.ShareNotifierReq;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.QrCodeTool;
import com.fenbevia.jsq.util.ShareUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.io.File;
import java.util.Locale;

@PageCodeProvider(getPageCode = "share_food_pic")
public class DishShareOptionFragment extends BaseQueueDialogFragment implements View.OnClickListener,
        UMShareListener {
    /**
     * Used both in the permission annotation on download and in checkAndRequestPermission, so the
     * two uses must stay equal.
     */
    private static final int SAVE_REQUEST_CODE = 1088;
    /**
     * Set in onCreateView to the card region that share and download snapshot; it is null until
     * onCreateView has run.
     */
    private View previewView;

    /**
     * Stores the ShareBundle as a Serializable under "bundle", the key that every reader in this
     * class uses; the Bundle is sized for that one entry.
     */
    public static Bundle newFragmentBundle(ShareBundle bundle) {
        Bundle arg = new Bundle(1);
        arg.putSerializable("bundle", bundle);
        return arg;
    }

    /**
     * Snapshots parentView, writes the image to the share cache under a name taken from the MD5 of
     * the bundle's image path, and shares that file on the given platform with this fragment as
     * the listener. Because the name depends only on the image path, sharing the same dish again
     * reuses the same path.
     */
    protected void shareCapturedPic(View parentView, int platform,
                                    ShareBundle shareInfo) {

        // shareImageWithListener lives on ShareActivity. Hosted anywhere else, or with no context, the tap does
        // nothing.
        if (!(getContext() instanceof ShareActivity)) {
            return;
        }
        Bitmap pic = ShareUtil.createSharePic(parentView);
        // The file name gets no extension here, unlike saveCapturedPic, which appends .jpg.
        String savePath = AppUtil.getSdShareCachePath().concat("share_").concat(MD5.getDigest2Up(shareInfo.getImgPath()));
        Graphic.compressAndSave(pic, savePath);
        // The UMImage is built from the saved file, so the file must be written before this line
        // runs.
        UMImage value = new UMImage(getApp(), new File(savePath));
        ((ShareActivity) getContext()).shareImageWithListener(platform, value, this);
        // The bitmap is recycled only after it has been written to disk and the share has started.
        if (pic != null && !pic.isRecycled()) {
            pic.recycle();
        }
    }

    /**
     * If checkAndRequestPermission throws PermissionMissingException, nothing below it runs and no
     * image is saved.
     */
    @PermissionAnnotation(requestCode = DishShareOptionFragment.SAVE_REQUEST_CODE)
    public void download() throws PermissionMissingException {
        checkAndRequestPermission(DishShareOptionFragment.SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle arg = getArguments();
        // Returns quietly when there are no arguments or no bundle in them.
        ShareBundle shareInfo = arg == null ? null : (ShareBundle) getArguments().getSerializable("bundle");
        if (shareInfo == null) {
            return;
        }
        saveCapturedPic(previewView, shareInfo);
    }

    @Override
    public void onClick(View v) {
        // shareInfo is read here but only the share branches check it; the download branch reads
        // the arguments again inside download().
        Bundle arg = getArguments();
        ShareBundle shareInfo = arg == null ? null : (ShareBundle) arg.getSerializable("bundle");
        int id = v.getId();
        switch (id) {
            case R.id.common_download:
                // The download event is tracked before the permission check, so it is logged even
                // when no file gets saved.
                trackOperation("download_pictuers_success");
                try {
                    download();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.common_wechat:
            case R.id.common_timeline:
                if (shareInfo == null) {
                    return;
                }
                // The wechat button maps to platform 16 and the timeline button to 8, and the same
                // comparison picks the tracking code.
                int platform = v.getId() == R.id.common_wechat ? 16 : 8;
                String pageCode = (platform == 16) ? "wechat_friends_share" :
                        "wechat_moments_share";
                trackOperation(pageCode);
                shareCapturedPic(previewView, platform, shareInfo);
                break;
            case R.id.common_back:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.ai_share_preview_layout, null);
        view.findViewById(R.id.common_wechat).setOnClickListener(this);
        view.findViewById(R.id.common_timeline).setOnClickListener(this);
        view.findViewById(R.id.common_download).setOnClickListener(this);
        view.findViewById(R.id.common_back).setOnClickListener(this);
        // Kept so that share and download snapshot this region rather than the whole inflated
        // layout.
        previewView = view.findViewById(R.id.preview_view);
        Bundle arg = getArguments();
        ShareBundle shareInfo = arg == null ? null : (ShareBundle) arg.getSerializable("bundle");
        ImageView preImg = (ImageView) view.findViewById(R.id.common_image_view);
        String imgPath = shareInfo == null || shareInfo.getImgPath() == null ? "" : shareInfo.getImgPath();
        ImageUtil.getInstance().loadImage(imgPath.startsWith("http") ? imgPath : "file://" + imgPath, R.drawable.pic_share_no, preImg);
        ImageView avatarImg = (ImageView) view.findViewById(R.id.avatar);
        TextView contentView = (TextView) view.findViewById(R.id.common_content_id);
        UserInfoCfg cfg = new UserInfoCfg(getApp(), getApp().getUid());
        // The placeholder depends on gender: "M" picks the male icon, and anything else, including
        // null, picks the female icon.
        ImageUtil.getInstance().loadImage(cfg.getAvatar(), ("M".equals
                (cfg.getGender()) ? R.drawable.ico_male_selected : R.drawable.ico_female_selected), avatarImg);
        if (shareInfo != null) {
            // Locale.CHINA fixes the formatting. The three %s slots take the food name, the weight
            // and getEatenNum in that order, and a null value prints as "null".
            String preText = String.format(Locale.CHINA, "这是我做的%s，我本次吃了%s克，共%s千卡热量", shareInfo.getFoodName(),
                    shareInfo.getWeight(), shareInfo.getEatenNum());
            contentView.setText(preText);
        }
        ImageView codeView = (ImageView) view.findViewById(R.id.common_qr_code);
        // The QR code encodes the URL stored under shareQrCodeUrl in the client database and is
        // rendered at 120 by 120.
        String codeUrl = UrlUtil.getCanonicalUrl(ClientDbHelper.getInstance().getValue("shareQrCodeUrl"));
        codeView.setImageBitmap(QrCodeTool.createQRCode(codeUrl, 120, 120, null));
        TextView foodView = (TextView)
                view.findViewById(R.id.share_food_name);
        TextView caloryView = (TextView) view.findViewById(R.id.common_calories);
        TextView weightView = (TextView) view.findViewById(R.id.common_weight);
        if (shareInfo != null) {
            foodView.setText(shareInfo.getFoodName() == null ? "" : shareInfo.getFoodName
                    ());
            // With a null level the name gets no icon. Relative drawables put the icon on the end
            // side, which follows the layout direction.
            if (shareInfo.getLevel() != null) {
                switch (shareInfo.getLevel()) {
                    case R:
                        foodView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ico_red_word, 0);
                        break;
                    case G:
                        foodView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ico_green_word, 0);
                        break;
                    case Y:
                        foodView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ico_yellow_word, 0);
                        break;
                }
            }
            // The calorie label also shows getEatenNum, as the sentence above does; these two
            // formats use the default locale.
            caloryView.setText(String.format("%s千卡", shareInfo.getEatenNum()));
            weightView.setText(String.format("%s克", shareInfo.getWeight()));
        }
        return view;
    }

    /**
     * Unlike shareCapturedPic, the name falls back to System.nanoTime when the image path is
     * empty, which gives a fresh name each time, and .jpg is appended. The gallery is told about
     * the file afterwards.
     */
    protected void saveCapturedPic(View previewView, ShareBundle shareInfo) {
        Bitmap pic = ShareUtil.createSharePic(previewView);
        String picName = "share_download_".concat(MD5.getDigest2Up(TextUtils.isEmpty
                (shareInfo.getImgPath()) ? String.valueOf(System.nanoTime()) : shareInfo
                .getImgPath())).concat(".jpg");
        String savePath = AppUtil.getSdShareCachePath().concat(picName);
        Graphic.compressAndSave(pic, savePath);
        // The toast shows the full saved path.
        showToastMessage(String.format(Locale.CHINA, "分享截图已保存在%s", savePath));
        AppUtil.notifyGalleryUpdateFile(savePath, picName);
        if (pic != null && !pic.isRecycled()) {
            pic.recycle();
        }
    }

    /**
     * The start, error and cancel callbacks are empty, so only a successful share gives the user
     * feedback.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Shows the success toast, then reports the share: WEIXIN is sent as 0 and any other
        // platform as 1.
        Toast.makeText(getApp(), "分享成功", Toast.LENGTH_SHORT).show();
        new ShareNotifierReq(share_media == SHARE_MEDIA.WEIXIN ? 0 : 1).startThreadRequest();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}

/*
 * Screen that shows a meal summary card (heading, calories, food list and a square picture) and
 * lets the user share it or replace the picture. Intent extras from newShareMealIntent fill the
 * card in initTextView; when an image URL is known it is also downloaded into a share cache file
 * whose path, savePath, travels in every ShareBundle2. Replacing the picture runs a chain of
 * activity results: camera (100) or gallery (101), then crop (1010), then UploadImgReq, whose
 * result with tag 7 updates the card and sends UploadMealImageReq. Share and download choices from
 * ShareMealFragment come back through onWechat and onDownLaod, which open preview screens. A local
 * broadcast with TAG_FINISH closes the screen.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle2;
import com.fenbevia.jsq.concrete.base.request.UploadMealImageReq;
import com.fenbevia.jsq.concrete.main.common.share.DownloadPreviewActivity2;
import com.fenbevia.jsq.concrete.main.common.share.SharePreViewActivity2;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.listener.OnFileDownloadListener;
import com.fenbevia.jsq.request.BaseDownloadRequest;
import com.fenbevia.jsq.request.MultiFileDownloader;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.roundedimageview.HalfRoundImageView;

import java.io.File;
import java.util.Locale;

import org.threeten.bp.LocalDate;

@InitTitle(getTitle = R.string.share)
public class ShareMealActivity extends LoadingActivity implements View.OnClickListener, BaseUploadFragment.OnBtnClickListener, OnParseObserver2<Object>, ShareMealFragment.onWechatClickListener, ShareMealFragment.onDownLoadClickListener{

    /**
     * Any local broadcast with this action finishes every registered instance of this screen.
     */
    public static final String TAG_FINISH = "tag_share_meal_finish";

    private HalfRoundImageView rlImage;
    private TextView tvDefaultImage;
    private TextView tvLoadImage;
    private TextView tvDate;
    private TextView tvKcal;
    private TextView tvMeal;
    private LocalDate date;
    private String kcal;
    private String mealListName;

    private MealType type;
    /**
     * True once an image URL is known; it decides the load button's label and whether that button
     * shares or asks for a new photo.
     */
    private boolean photoed = false;
    private String imagePath;
    private String savePath = "";

    public static Intent newShareMealIntent(Context c, LocalDate date, MealType type, String caloric, String all, String path) {
        Intent i =  new Intent(c, ShareMealActivity.class);
        i.putExtra("date", date);
        i.putExtra("type", type);
        i.putExtra("caloric", caloric);
        i.putExtra("all", all);
        i.putExtra("path", path);
        return i;
    }

    /**
     * Same as the other factory, plus a title that replaces the month-and-day part of the heading.
     */
    public static Intent newShareMealIntent(Context c, LocalDate date, String dayOfWeek, MealType type, String caloric, String all, String path){
        Intent i =  new Intent(c, ShareMealActivity.class);
        i.putExtra("title", dayOfWeek);
        i.putExtra("date", date);
        i.putExtra("type", type);
        i.putExtra("caloric", caloric);
        i.putExtra("all", all);
        i.putExtra("path", path);
        return i;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips a second finish when the activity is already closing.
            if (isFinishing()) return;
            ShareMealActivity.this.finish();
        }
    };

    private void downloadPic(String url, String fileName, final Runnable runnable) {
        // A null URL becomes "" instead of being canonicalized; the runnable runs on every result,
        // including failure and cancel, since code and canceled are not checked.
        if (url == null) {
            url = "";
        } else url = UrlUtil.getCanonicalUrl(url);
        MultiFileDownloader fileDownloader=new MultiFileDownloader(url,fileName);
        fileDownloader.addFileDownloadListener(new OnFileDownloadListener() {
            @Override
            public void onStartDownload(int pos, String url, String path, BaseDownloadRequest request) {

            }
            @Override
            public void onFileDownloadResult(int pos, String url, String path, int code, boolean canceled, BaseDownloadRequest request) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });

        fileDownloader.startRequest();
    }

    private void initTextView() {
        String title = getIntent().getStringExtra("title");
        // Date, type and calories are required; the title, food list and image path may be absent.
        date = (LocalDate) getIntent().getSerializableExtra("date");
        type = (MealType) getIntent().getSerializableExtra("type");
        kcal = getIntent().getStringExtra("caloric");
        mealListName = getIntent().getStringExtra("all");
        imagePath = getIntent().getStringExtra("path");

        if (date == null ||type == null ||kcal == null) {
            finish();
            return;
        }


        // An image URL is loaded with the breakfast picture as placeholder; without one, the
        // background is chosen by meal type and photoed stays false.
        if (imagePath != null && !TextUtils.isEmpty(imagePath) ) {
            photoed = true;
            ImageUtil.getInstance().loadImage(imagePath, R.drawable.pic_share_breakfast2, rlImage);
        } else {
            photoed = false;
            switch (type) {
                case BREAKFAST:
                    rlImage.setBackgroundResource(R.drawable.pic_share_breakfast2);
                    break;
                case LUNCH:
                    rlImage.setBackgroundResource(R.drawable.pic_share_lunch2);
                    break;
                case DINNER:
                    rlImage.setBackgroundResource(R.drawable.pic_share_dinner3);
                    break;
                case SNACK:
                    rlImage.setBackgroundResource(R.drawable.pic_share_meal2);
                    break;
            }
        }

        // With a title the heading is "title mealName"; otherwise it is the unpadded month and day
        // numbers followed by the meal name.
        if (!TextUtils.isEmpty(title)) {
            tvDate.setText(String.format(Locale.CHINA, "%s %s", title, JSQUtil.getMealName(type)));
        } else {
            tvDate.setText(String.format(Locale.CHINA, "%1$d月%2$d日 %3$s", date.getMonthValue(), date.getDayOfMonth(), JSQUtil.getMealName(type)));
        }
        tvKcal.setText(kcal);
        tvMeal.setText(mealListName);
    }

    private void toDownLoad() {
        // Without an image URL nothing is downloaded and savePath keeps its previous value.
        if (imagePath == null || imagePath.equals("")) return;
        // The file name comes from a digest of the URL, so the same URL always maps to the same
        // cache file; the empty runnable ignores the outcome.
        savePath = AppUtil.getSdShareCachePath().concat("share_download_")
                .concat(MD5.getDigest2Up(imagePath ));
        downloadPic(imagePath, savePath, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void updateImage1(final String url){
        imagePath = url;
        toDownLoad();
        photoed = true;
        changeTvView(photoed);
        if (rlImage != null) {
            String str = (url == null ? "" : url);
            ImageUtil.getInstance().loadImage(str, R.drawable.pic_share_breakfast2, rlImage);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.share_meal_layout);
        // Registered here and removed in onDestroy, so the receiver lives as long as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_FINISH));

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        tvDefaultImage = (TextView) this.findViewById(R.id.tv_default_image);
        tvLoadImage = (TextView) this.findViewById(R.id.tv_load_image);
        tvDate = (TextView) this.findViewById(R.id.tv_date);
        tvKcal = (TextView) this.findViewById(R.id.tv_kcal);
        tvMeal = (TextView) this.findViewById(R.id.tv_meal);
        rlImage = (HalfRoundImageView) this.findViewById(R.id.rl_image);

        // Must run before changeTvView, because it sets photoed from the image extra.
        initTextView();

        changeTvView(photoed);
        tvLoadImage.setOnClickListener(this);
        tvDefaultImage.setOnClickListener(this);

        ViewGroup.LayoutParams params = rlImage.getLayoutParams();
        // screen width in dp minus a 30dp margin, converted back to px
        int newImageWidth = DensityUtil.dip2px(this, DensityUtil.px2dip(this, width) - 30);
        params.width = newImageWidth;
        // Height equals width, so the picture area is square.
        params.height = newImageWidth;
        rlImage.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvDefaultImage.getLayoutParams();
        params1.width = newImageWidth;
        tvDefaultImage.setLayoutParams(params1);
        // Both text views share one params object, so both take the picture's width.
        tvLoadImage.setLayoutParams(params1);

        // Starts the cache download when the screen was opened with an image URL.
        toDownLoad();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here, leaving the tag and picture unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 100:
                // The tag holds the camera output path stored by takePhoto; a missing tag or an
                // absent or empty file stops the flow.
                Object tag = rlImage.getTag(R.id.avatar);
                if (tag == null) return;
                File takeFile = new File(tag.toString());
                if (!takeFile.exists() || takeFile.length() < 1) return;
                String cacheFile = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                // The tag is replaced by the crop destination, so step 1010 uploads the cropped
                // file, not the raw photo.
                rlImage.setTag(R.id.avatar, cacheFile);
                AppUtil.fetchCropImage(this, takeFile, new File(cacheFile), 1010);
                break;
            case 101:
                if (data == null) return;
                Uri selectedImageUri = data.getData();
                if (selectedImageUri == null) return;

                // This local shadows the field, so the card's imagePath is untouched until the
                // upload succeeds.
                String imagePath = AppUtil.getImagePath(this, selectedImageUri);

                File selectedFile = new File(imagePath);
                if (!selectedFile.exists() || selectedFile.length() < 1) return;

                cacheFile = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                rlImage.setTag(R.id.avatar, cacheFile);
                AppUtil.fetchCropImage(this, selectedFile, new File(cacheFile), 1010);
                break;
            case 1010:
                // A missing tag yields "" as the upload file name.
                String fileName = rlImage.getTag(R.id.avatar) == null ? "" : rlImage.getTag(R.id.avatar).toString();
                UploadImgReq imgReq = new UploadImgReq(fileName, this, this, this);
                imgReq.startRequest();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_default_image:
                // The default-image button always opens the share dialog with the current card
                // state.
                enqueueDialogFragment(ShareMealFragment.newInstance(new ShareBundle2(savePath, mealListName, kcal, tvDate.getText().toString(), type)));
                break;
            case R.id.tv_load_image:
                if (photoed){
                    enqueueDialogFragment(ShareMealFragment.newInstance(new ShareBundle2(savePath, mealListName, kcal, tvDate.getText().toString(), type)));
                } else {
                    // Without a photo this button opens the picture source chooser instead of
                    // sharing.
                    new UploadAvatarFragment().show(getSupportFragmentManager(), null);
                }
                break;
        }
    }


    public void changeTvView(boolean photoed) {
        if (photoed) {
            tvLoadImage.setText(getResources().getString(R.string.share));
            tvDefaultImage.setVisibility(View.GONE);
        } else {
            tvLoadImage.setText(getResources().getString(R.string.upload_meal));
            tvDefaultImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onWechat(int shareType) {
        ShareBundle2 bundle = new ShareBundle2(savePath, mealListName, kcal, tvDate.getText().toString(), type);

        // Code 16 is tracked as a friends share; any other code counts as a moments share.
        trackOperation(shareType == 16 ? "wechat_friends_share" : "wechat_moments_share");

        startActivity(SharePreViewActivity2.getPreviewIntent(this, shareType, bundle));
    }

    @Override
    public void onDownLaod() {
        ShareBundle2 bundle = new ShareBundle2(savePath, mealListName, kcal, tvDate.getText().toString(), type);

        trackOperation("download_pictuers_success");

        startActivity(DownloadPreviewActivity2.getPreviewIntent(this, bundle));
    }

    @Override
    public void onclick(int id) {
        switch (id) {
            // btn_id_0 starts the camera and btn_id_2 the gallery; any other id is ignored.
            case R.id.btn_id_0:
                try {
                    takePhoto();
                } catch (PermissionMissingException e) {
                    showShortToast(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
            case R.id.btn_id_2:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    showShortToast(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
        }
    }

    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission check throws, the tag is not set, the camera is not launched, and
        // onclick shows the exception message.
        checkAndRequestPermission(100, perms);

        // nanoTime keeps each capture's file name distinct; the path is kept on the picture's tag
        // because the camera result does not return it.
        final String fileName = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "detect_%d.jpg", System.nanoTime()));
        rlImage.setTag(R.id.avatar, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, new File(fileName)));
        startActivityForResult(intent, 100);
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkAndRequestPermission(101, perms);

        // The chosen image comes back as a content URI in the result data under request code 101.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onParseSuccess(Object obj, int reqTag, MultiLoader<?> loader) {
        // Results that arrive after the screen started closing are dropped.
        if (isFinishing()) return;

        switch (reqTag) {
            // A result tagged 7 is cast to FileTask; its URL first updates the card, then is sent
            // with the meal's date and type.
            case 7:
                FileTask task = (FileTask) obj;
                updateImage1(task.getUrl());

                UploadMealImageReq req = new UploadMealImageReq(date, type, task.getUrl(), this, this, this);
                req.startRequest();
                break;
        }
    }
}

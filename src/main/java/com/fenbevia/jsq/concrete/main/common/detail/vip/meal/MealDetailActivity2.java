/*
 * Shows one meal of one day: its food list with total calories, a header image the user can
 * replace, and a title bar that fades from transparent to white as the content scrolls. initView
 * reads the date and meal type from the launching intent, builds the list adapter around a
 * MealFoodListReq, and onResume fetches the header image with MealFoodListNewReq. Every request
 * reports back through onParseSuccess, which branches on the result category. Replacing the image
 * runs onclick, then takePhoto or pickPhoto, then onActivityResult (100 or 101, then 1010), then
 * UploadImgReq, then UploadMealImageReq. Across these steps the file path is carried in the image
 * view's R.id.avatar tag. Local broadcasts keep other screens in step after a deletion or refresh.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.meal;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.adapter.MealFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.MealFood;
import com.fenbevia.jsq.concrete.base.bean.MealFoodImage;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.DelMealFoodReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodListNewReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodListReq;
import com.fenbevia.jsq.concrete.base.request.UploadMealImageReq;
import com.fenbevia.jsq.concrete.jsq.detail.MealDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.jsq.pack.MealPackFoodActivity;
import com.fenbevia.jsq.concrete.main.vip.ShareMealActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.ViewUtil;

import java.io.File;
import java.util.Locale;

import org.threeten.bp.LocalDate;

@InitTitle(getRightIcon = R.drawable.ico_share_white, showBottomLine = false)
public class MealDetailActivity2 extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>,
        BaseRecycleAdapter.OnRecycleItemClickListener<MealFood>, MealFoodAdapter.OnDeleteMealFoodListener,
        BaseUploadFragment.OnBtnClickListener, NestedScrollView.OnScrollChangeListener {

    /**
     * Action handled by receiver; sendMealRefreshBroadcasts also sends "update_meal", so a
     * deletion here triggers this activity's own receiver as well.
     */
    public static final String TAG_REFRESH_MEAL = "update_meal";
    /**
     * Action handled by finishReceiver to close this screen from elsewhere.
     */
    public static final String TAG_FINISH = "tag_meal_detail_finish";

    /**
     * Read from the intent in initView; if it or type is missing the activity finishes before any
     * view is built.
     */
    private LocalDate date;
    private MealType type;
    private MealFoodAdapter adapter;
    private View titleBgView, titleBtmLine;
    private TextView headCaloriesTv, headSuggestTv;
    /**
     * Placeholder shown while the header image loads or when none exists; initView replaces it
     * with a drawable for the meal type.
     */
    private int defaultImage = R.drawable.pic_share_breakfast2;
    private ImageView imageView, ivUploadImage;
    private TextView tvTitle;
    private ImageView backIcon;
    private ImageView rightIcon;
    /**
     * Last image URL applied by updateImage; handed to the share screen by onRightIconClick.
     */
    private String imagePath;

    /**
     * Reloads the food list and passes the date held by the adapter's request on to the daily
     * meal, date and weekly data listeners.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive while the activity is closing, or before initView has created
            // the adapter.
            if (isFinishing() || adapter == null) {
                return;
            }
            adapter.startRefresh();
            LocalDate date = adapter.getRequest().getDate();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", date));
            LocalBroadcastManager.getInstance(MealDetailActivity2.this).sendBroadcast(new Intent("date_change").putExtra("date", date));
            LocalBroadcastManager.getInstance(MealDetailActivity2.this).sendBroadcast(new Intent("update_weekly_data").putExtra("date", date));
        }
    };
    /**
     * Before finishing, tells listeners of "tag_discovery" so the screen behind can react.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            LocalBroadcastManager.getInstance(MealDetailActivity2.this).sendBroadcast(new Intent("tag_discovery"));
            finish();
        }
    };

    /**
     * Same as the four-argument form with an empty suggestion text.
     */
    public static Intent newDetailIntent(Context context, @NonNull LocalDate date, @NonNull MealType type) {
        return newDetailIntent(context, date, type, "");
    }

    /**
     * The "date", "type" and "suggest" extras are read back in initView; date and type must be
     * Serializable for getSerializableExtra there.
     */
    public static Intent newDetailIntent(Context context, @NonNull LocalDate date, @NonNull MealType type, @Nullable String suggest) {
        Intent intent = new Intent(context, MealDetailActivity2.class);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        intent.putExtra("suggest", suggest);
        return intent;
    }

    /**
     * Switches title styling at 0.85 of the fade. At 0.5 the icons are white, the title has a
     * rounded white background and the line is hidden. At 0.9 the icons are black and the line
     * shows. At exactly 0.85 the icons are already black but the line stays hidden.
     */
    private void onScrollChangeInGap(float percent) {
        titleBtmLine.setVisibility(percent > 0.85f ? View.VISIBLE : View.INVISIBLE);
        backIcon.setImageResource(percent < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
        rightIcon.setImageResource(percent < 0.85f ? R.drawable.ico_share_white : R.drawable.ico_share_black);
        tvTitle.setBackgroundResource(percent < 0.85f ? R.drawable.bg_corner_white_4 : R.color.colorWhite);
    }

    @Override
    protected int getStatusBarColor() {
        // Transparent so the header image draws under the status bar; onScrollChange later tints
        // it.
        return ContextCompat.getColor(this, android.R.color.transparent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected int getStatusBarFlags() {
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    /**
     * A null image is passed as "" so the loader falls back to defaultImage. The upload button
     * shows ico_sc when no image exists and ico_th once one does.
     */
    private void updateImage(String image) {
        this.imagePath = image;
        if (imageView != null) {
            ImageUtil.getInstance().loadImage(image == null ? "" : image, defaultImage, imageView);
        }
        ivUploadImage.setBackgroundResource(TextUtils.isEmpty(image)?R.drawable.ico_sc:R.drawable.ico_th);
    }

    @Override
    public void onRecycleItemClick(MealFood bean) {
        // Tracking event name for the meal type; the same name goes to the detail screen as the
        // "FROM" extra.
        String event = "";
        switch (type) {
            case BREAKFAST:
                event = "breakfast_detail"; break;
            case LUNCH:
                event = "lunch_detail"; break;
            case DINNER:
                event = "dinner_detail"; break;
            case SNACK:
                event = "add_meal_detail"; break;
        }
        trackPageOperation(event, "goto_added_food_detail_vip");
        // Package plans open the package screen by uuid. Other foods open the dish detail when not
        // quantitative, or the food detail when they are.
        switch (bean.getMealPlanType()) {
            case PACKAGE:
                startActivity(MealPackFoodActivity.newDetailIntent(this, bean.getUuid()));
                break;
            default:
                Intent intent = !bean.isQuantitative() ? MealDishFoodDetailActivity.newDetailIntent(this, new DetectItem(bean.getFoodName(), bean.getUuid(), "")).putExtra("FROM", event)
                        : MealFoodDetailActivity.newDetailIntent(this, new DetectItem(bean.getFoodName(), bean.getUuid(), "")).putExtra("FROM", event);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDeleteMealFood(MealFood food) {
        // Passing this as observer means the result comes back to onParseSuccess under
        // DelMealFoodReq.ID.
        DelMealFoodReq req = new DelMealFoodReq(food.getUuid(), this, this, this);
        req.startRequest();
    }

    @Override
    public void onParseSuccess(Object data, int category, MultiLoader<?> request) {
        // Results may arrive after the user has left; views are not touched then.
        if (isFinishing()) {
            return;
        }
        switch (category) {
            case 7:
                // This category carries a FileTask from the upload: its URL is shown at once, then
                // saved for this date and meal with UploadMealImageReq.
                FileTask task = (FileTask) data;
                updateImage(task.getUrl());
                UploadMealImageReq imageReq = new UploadMealImageReq(date, type, task.getUrl(), this, this, this);
                imageReq.startRequest();
                break;
            case MealFoodListNewReq.ID:
                updateImage(((MealFoodImage) data).getImage());
                break;
            case DelMealFoodReq.ID:
                // Reload the list after a deletion so the removed food and new total disappear,
                // then notify other screens.
                adapter.startRefresh();
                sendMealRefreshBroadcasts();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_min_meal_list"));
                break;
            case MealFoodListReq.ID:
                MealFoodListReq req = (MealFoodListReq) request;
                // Total kept as text for sharing, with one decimal, e.g. 512.345 becomes "512.3";
                // the food list name is kept for the share title.
                totalCal = String.format(Locale.CHINA, "%.1f", req.getTotalCalories());
                foodListName = req.getFoodListName();
                headCaloriesTv.setText(String.format(Locale.CHINA, "%.1f", req.getTotalCalories()));
                break;
        }
    }

    /**
     * Tells daily, detection, meal, date and weekly listeners that this date's meals changed; the
     * "update_meal" action also reaches this activity's own receiver.
     */
    protected void sendMealRefreshBroadcasts() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", date));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("close_detecting"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_meal"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("date_change").putExtra("date", date));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_weekly_data").putExtra("date", date));
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Both extras come from newDetailIntent; a launch without them closes the screen
        // immediately.
        date = (LocalDate) getIntent().getSerializableExtra("date");
        type = (MealType) getIntent().getSerializableExtra("type");
        if (date == null || type == null) {
            finish();
            return;
        }
        setContentView(R.layout.meal_detail_layout2);
        titleBgView = findViewById(R.id.appbar);
        tvTitle = findViewById(R.id.common_header_title);
        // Padding plus wrap-content size turn the title into a small label whose background
        // onScrollChangeInGap swaps.
        tvTitle.setPadding(30,10, 30,10);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        tvTitle.setLayoutParams(lp);
        backIcon = findViewById(R.id.common_back);
        rightIcon = findViewById(R.id.common_header_right_icon);
        // Copies the back icon's existing layout params so only a 30 px left margin is added.
        RelativeLayout.LayoutParams llP = new RelativeLayout.LayoutParams(backIcon.getLayoutParams());
        llP.setMargins(30,0,0,0);
        backIcon.setLayoutParams(llP);
        ((NestedScrollView)findViewById(R.id.scroll_view)).setOnScrollChangeListener(this);
        titleBtmLine = findViewById(R.id.common_line_id);
        // Hidden at first; onScrollChangeInGap later toggles it between INVISIBLE and VISIBLE.
        titleBtmLine.setVisibility(View.GONE);
        findViewById(R.id.common_add).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.common_image_view);
        ViewUtil.setWidthHeightWithRatio(imageView, Graphic.getScreenWH(this, 0), 5, 4);
        // Picks the placeholder for the meal type before any image has loaded.
        switch (type) {
            case BREAKFAST:
                defaultImage = R.drawable.pic_share_breakfast2; break;
            case LUNCH:
                defaultImage = R.drawable.pic_share_lunch2; break;
            case DINNER:
                defaultImage = R.drawable.pic_share_dinner3; break;
            case SNACK:
                defaultImage = R.drawable.pic_share_meal2; break;
        }
        headCaloriesTv = (TextView) findViewById(R.id.common_calories);
        headSuggestTv = (TextView) findViewById(R.id.common_suggest);
        ivUploadImage = (ImageView) findViewById(R.id.iv_upload_image);
        ivUploadImage.setOnClickListener(this);
        String suggest = getIntent().getStringExtra("suggest");
        headSuggestTv.setText(suggest == null ? "" : suggest);
        RecyclerView view = (RecyclerView) findViewById(R.id.recycle_view);
        view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Screen width is passed to the adapter for sizing its rows.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The list request reports its total calories and food names to onParseSuccess under
        // MealFoodListReq.ID.
        adapter = new MealFoodAdapter(this, new MealFoodListReq(date, type, this), screenWidth);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnDeleteMealFoodListener(this);
        view.setAdapter(adapter);
        adapter.startRefresh();

        // Start fully transparent with white icons, matching scroll position 0.
        titleBgView.setBackgroundColor(0);
        onScrollChangeInGap(0);
        // With a fullscreen layout the title bar would sit under the status bar, so it is pushed
        // down by the status bar height.
        if (isStatusBarSupported()) {
            applyStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) titleBgView.getLayoutParams();
            titleLp.setMargins(0, AppUtil.getStatusBarHeight(this), 0, 0);
            titleBgView.setLayoutParams(titleLp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, gallery or crop results leave the current image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera result: takePhoto stored the photo path in the tag. A missing or empty file
            // stops the flow; otherwise a new crop output path replaces the tag and cropping
            // starts with request 1010.
            case 100:
                Object obj = imageView.getTag(R.id.avatar);
                if (obj == null) {
                    return;
                }
                File toCrop = new File(obj.toString());
                if (!toCrop.exists() || toCrop.length() < 1) {
                    return;
                }
                String filePath = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                imageView.setTag(R.id.avatar, filePath);
                AppUtil.fetchCropImage(this, toCrop, new File(filePath), 1010);
                break;
            case 101:
                // Gallery result: the picked URI is resolved to a file path, checked, and cropped
                // into a fresh cache file named the same way as the camera branch.
                if (data == null) {
                    return;
                }
                Uri resUri = data.getData();
                if (resUri == null) {
                    return;
                }
                String imagePath = AppUtil.getImagePath(this, resUri);
                File image = new File(imagePath);
                if (!image.exists() || image.length() < 1) {
                    return;
                }
                String name = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                imageView.setTag(R.id.avatar, name);
                AppUtil.fetchCropImage(this, image, new File(name), 1010);
                break;
            case 1010:
                // Crop result: uploads the file whose path the earlier branch put in the tag; with
                // no tag an empty path is sent.
                String path = imageView.getTag(R.id.avatar) == null ? "" : imageView.getTag(R.id.avatar).toString();
                UploadImgReq req = new UploadImgReq(path, this, this, this);
                req.startRequest();
                break;
        }
    }

    @Override
    protected void onRightIconClick(View v) {
        // the food list name ends with a separator that is cut off for sharing
        String shareName = TextUtils.isEmpty(foodListName) ? "" : foodListName.substring(0, foodListName.length() - 1);
        // totalCal and foodListName stay null until the list request succeeds; in that case the
        // share name is empty.
        startActivity(ShareMealActivity.newShareMealIntent(this, date, type, totalCal, shareName, imagePath));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:
                startActivity(PrePickListActivity.newPickIntent(this, date, type));
                break;
            case R.id.iv_upload_image:
                // The fragment reports its button presses back through onclick.
                UploadAvatarFragment fragment = new UploadAvatarFragment();
                fragment.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both receivers live exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_REFRESH_MEAL));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(TAG_FINISH));
        // The title needs both values; if they are not set at this point the title is left
        // unchanged.
        if (date == null || type == null) {
            return;
        }
        // For example, March 7 gives "3月7日" followed by the meal name.
        setTitleText(String.format(Locale.CHINA, "%1$d月%2$d日 %3$s", date.getMonthValue(), date.getDayOfMonth(), JSQUtil.getMealName(type)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The fade runs over the header image height minus the title bar height, clamped to at
        // least 1 to avoid dividing by zero. With an image of 800 and a bar of 200 the distance is
        // 600. A scrollY of 300 then gives percent 0.5, so the colour is halfway from transparent
        // to white. That colour goes to both the title bar and the status bar.
        int absY = Math.abs(imageView.getHeight() - titleBgView.getHeight());
        absY = absY <= 0 ? 1 : absY;
        float percent = scrollY > absY ? 1.f : scrollY / (float) absY;
        int end = ContextCompat.getColor(this, android.R.color.white);
        int start = ContextCompat.getColor(this, android.R.color.transparent);
        int alpha = (Integer) (new ArgbEvaluator().evaluate(percent, start, end));
        titleBgView.setBackgroundColor(alpha);
        applyStatusBarColor(alpha);
        onScrollChangeInGap(percent);
    }

    /**
     * Set in onParseSuccess from the list request and read when sharing.
     */
    private String totalCal, foodListName;
    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the header image is fetched again each time.
        super.onResume();
        MealFoodListNewReq request = new MealFoodListNewReq(date, type, this);
        request.startRequest();
    }

    @Override
    public void onclick(int button) {
        try {
            switch (button) {
                case R.id.btn_id_0:
                    takePhoto();
                    break;
                case R.id.btn_id_2:
                    pickPhoto();
                    break;
            }
        } catch (PermissionMissingException e) {
            showShortToast(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * If checkAndRequestPermission throws, the picker is not launched and onclick reports the
     * exception; the annotation's code matches the one passed in.
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        // The output path is stored in the tag before launching the camera, so the result for
        // request 100 can find the file; nanoTime keeps each name distinct.
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String filePath = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "detect_%d.jpg", System.nanoTime()));
        imageView.setTag(R.id.avatar, filePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, new File(filePath)));
        startActivityForResult(intent, 100);
    }
}

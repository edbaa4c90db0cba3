/*
 * Shows one meal's detail for a given date and meal type: a header photo, a nutrition chart
 * fragment, a list of foods and a list of other materials. initView reads the date and type from
 * the intent, builds the views and starts MealFoodListNewReq, and onParseSuccess fills the photo,
 * the CircleListFragment and both lists from the result. A new photo goes through
 * onActivityResult: camera (100) or gallery (101), then crop (1010), then UploadImgReq; that
 * upload's result shows the image and sends UploadMealImageReq. Two tags on ivPic carry shared
 * state: R.id.avatar holds the pending file path between steps, and R.id.common_data holds the
 * current image URL used for sharing. Local broadcasts reload the data or close the screen, and a
 * gesture listener restyles the app bar as the scroll view moves.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.meal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.Material;
import com.fenbevia.jsq.concrete.base.bean.MealFood;
import com.fenbevia.jsq.concrete.base.bean.MealFoodImage;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.concrete.base.request.MealFoodListNewReq;
import com.fenbevia.jsq.concrete.base.request.UploadMealImageReq;
import com.fenbevia.jsq.concrete.jsq.detail.MealDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.jsq.pack.MealPackFoodActivity;
import com.fenbevia.jsq.concrete.main.common.detail.CircleListFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.ShareUtil;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

@InitTitle
public class MealDetailActivityV3 extends ShareActivity implements OnParseObserver2<Object>, BaseUploadFragment.OnBtnClickListener, View.OnClickListener {

    /**
     * Broadcast action that makes finishReceiver forward "tag_discovery" and close this screen.
     */
    public static final String TAG_FINISH = "tag_meal_detail_finish";

    /**
     * Set in initView from the intent extras; together with type it keys every load and upload
     * request.
     */
    private LocalDate date;
    private MealType type;

    private ImageView ivPic;

    /**
     * Drawable picked per meal type in onCreate; passed to the image loader and to the share
     * fragment.
     */
    private int defaultImage;

    private View appBar;

    /**
     * Action handled by Receiver, which reloads this meal and notifies other screens.
     */
    public static final String TAG_REFRESH_MEAL = "update_meal";
    private Receiver receiver;

    private TextView titleTv;
    private LinearLayout llFoods;
    private LinearLayout llOthers;
    private View line;
    /**
     * Hint popup, built anew each time updateImage gets no URL, and dismissed once a URL arrives.
     */
    private EasyPopup mCirclePop;
    private NestedScrollView nestedScrollView;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the screen is already closing, it neither forwards the broadcast nor calls finish
            // again.
            if (isFinishing()) {
                return;
            }
            LocalBroadcastManager.getInstance(MealDetailActivityV3.this).sendBroadcast(new Intent("tag_discovery"));
            finish();
        }
    };

    /**
     * Rebuilds the food rows from scratch: all existing children are removed, then one row is
     * inflated per food in list order.
     */
    private void initFoodsList(List<MealFood> foods) {
        if (llFoods.getChildCount() > 0) {
            llFoods.removeViews(0, llFoods.getChildCount());
        }
        for (MealFood food : foods) {
            View parent = LayoutInflater.from(this).inflate(R.layout.meal_detail_food_item_layout, null);
            TextView fName = parent.findViewById(R.id.tv_name);
            fName.setText(food.getFoodName());
            TextView fWeight = parent.findViewById(R.id.tv_weight);
            // One decimal plus a gram suffix, so a weight of 12.34 shows as "12.3g"; calories get
            // the same format with the kilocalorie suffix.
            fWeight.setText(String.format(Locale.CHINA, "%.1f%s", food.getTotalWeight(), "g"));
            TextView fEnergy = parent.findViewById(R.id.tv_calories);
            fEnergy.setText(String.format(Locale.CHINA, "%.1f%s", food.getTotalCalories(), "千卡"));
            // The separator is hidden only when there is exactly one food; with two or more, every
            // row keeps it, the last one included.
            if (foods.size() == 1) {
                parent.findViewById(R.id.line).setVisibility(View.GONE);
            }
            // onClick reads the food back from this tag, and only acts on it under its
            // R.id.rl_food case.
            parent.setOnClickListener(this);
            parent.setTag(R.id.common_data,food);
            llFoods.addView(parent);
        }
    }

    /**
     * Keeps the first two children of llOthers and replaces everything after them; with 5
     * children, 3 views are removed starting at index 2.
     */
    private void initOthersList(ArrayList<Material> materials) {
        if (llOthers.getChildCount() > 2) {
            llOthers.removeViews(2, llOthers.getChildCount() - 2);
        }
        for (Material material : materials) {
            View parent = LayoutInflater.from(this).inflate(R.layout.meal_detail_other_item_layout, null);
            TextView fName = parent.findViewById(R.id.tv_name);
            fName.setText(material.getName());
            TextView fWeight = parent.findViewById(R.id.tv_weight);
            // Two decimals followed by the material's own unit, so 1.5 shows as "1.50" plus that
            // unit.
            fWeight.setText(String.format(Locale.CHINA, "%.2f%s", material.getNum(), material.getUnit()));
            llOthers.addView(parent);
        }
    }

    /**
     * Maps each material to a PackNutrition in the same order, for the chart in
     * CircleListFragment.
     */
    private List<PackNutrition> initPackNutritions(ArrayList<Material> materials) {
        List<PackNutrition> packNutritions = new ArrayList<>();
        for (Material material : materials) {
            packNutritions.add(new PackNutrition(material.getName(), material.getPercentage(), material.getNum(), material.getUnit()));
        }
        return packNutritions;
    }

    /**
     * The "date" and "type" keys must match what initView reads; both values are required because
     * onCreate formats the date and switches on the type.
     */
    public static Intent newDetailIntent(Context context, @NonNull LocalDate date, @NonNull MealType mealType) {
        Intent intent = new Intent(context, MealDetailActivityV3.class);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }


    /**
     * An empty or null URL shows the upload hint popup anchored to the photo icon; a real URL
     * dismisses any popup already showing.
     */
    private void updateImage(String url) {
        if (TextUtils.isEmpty(url)) {
            mCirclePop = EasyPopup.create()
                    .setContentView(this, R.layout.meal_datail_pop_layout)
                    .setAnimationStyle(R.style.CustomDialogStyle)
                    .setFocusAndOutsideEnable(true)
                    .apply();
            TextView tv = (TextView) mCirclePop.findViewById(R.id.text);
            tv.setText("请上传该餐照片");
            mCirclePop.showAtAnchorView(appBar.findViewById(R.id.common_header_right_icon), 2, 0, -120,0);
        } else {
            if (mCirclePop != null) mCirclePop.dismiss();
        }
        // A null URL is passed to the loader as an empty string, together with the per-type
        // default drawable.
        ImageUtil.getInstance().loadImage(url == null ? "" : url, defaultImage, ivPic);
        // The raw URL, possibly null, is kept on the view so onRightTextClick can reuse it. That
        // method substitutes an empty string for null.
        ivPic.setTag(R.id.common_data, url);
    }

    /**
     * Reads the extras, binds the views, lays out the header icons, attaches the chart fragment
     * and starts the first data load.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        date = (LocalDate) getIntent().getSerializableExtra("date");
        type = (MealType) getIntent().getSerializableExtra("type");
        setContentView(R.layout.meal_detail_layout_v3);
        ivPic = findViewById(R.id.iv_pic);
        appBar = findViewById(R.id.appbar);
        titleTv = findViewById(R.id.common_header_title);
        line = findViewById(R.id.common_line_id);
        nestedScrollView = findViewById(R.id.scroll_view);
        findViewById(R.id.common_add).setOnClickListener(this);
        llFoods = findViewById(R.id.ll_foods);
        llOthers = findViewById(R.id.ll_other);
        appBar.setFitsSystemWindows(true);
        // Places the photo icon just before the right text view, which serves as the share button,
        // so the two sit side by side.
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.START_OF, R.id.common_header_right_text);
        findViewById(R.id.common_header_right_icon).setLayoutParams(layoutParams);
        findViewById(R.id.common_header_right_icon).setPadding(15,0,0,0);
        findViewById(R.id.common_header_right_text).setPadding(10, 15, 20, 15);
        // The tag check stops a second CircleListFragment from being added when the activity is
        // rebuilt from saved state.
        if (getSupportFragmentManager().findFragmentByTag("circleListFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_material, new CircleListFragment(), "circleListFragment").commit();
        }
        // Every touch on the scroll view is fed to the detector so OnScrollListener can restyle
        // the app bar during drags.
        final GestureDetector gestureDetector = new GestureDetector(new OnScrollListener(this));
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // The result comes back in onParseSuccess under MealFoodListNewReq.ID.
        new MealFoodListNewReq(date, type, this).startRequest();
    }

    /**
     * Runs the photo chain: capture (100) or pick (101) leads to crop (1010), and crop leads to
     * upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop step ends the chain here and leaves the stored path
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // takePhoto stored the camera's output path on this tag before launching the
                // camera.
                final Object objPath = ivPic.getTag(R.id.avatar);
                if (objPath == null) {
                    break;
                }
                File file = new File(objPath.toString());
                // A missing or zero-length file means no photo was written, so nothing is cropped.
                if (!file.exists() || file.length() < 1L) {
                    return;
                }
                // The nanoTime suffix gives each crop output its own name; storing it on the tag
                // lets case 1010 find the cropped file.
                String dstPath = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                ivPic.setTag(R.id.avatar, dstPath);
                AppUtil.fetchCropImage(this, file, new File(dstPath), 1010);
                break;

            case 1010:
                final Object objPic = ivPic.getTag(R.id.avatar);
                // A missing path becomes an empty string; onParseSuccess casts response id 7 to
                // FileTask and reads its URL.
                final String pic = objPic == null ? "" : objPic.toString();
                new UploadImgReq(pic, null, MealDetailActivityV3.this, null).startRequest();
                return;

            case 101:
                if (data == null) {
                    return;
                }
                // The picked URI is turned into a file path, checked the same way as a camera
                // file, then sent to the same crop step.
                Uri uri = data.getData();
                if (uri != null) {
                    String path = AppUtil.getImagePath(this, uri);
                    File pickFile = new File(path);
                    if (!pickFile.exists() || pickFile.length() < 1L) {
                        return;
                    }
                    String toImg = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                    ivPic.setTag(R.id.avatar, toImg);
                    AppUtil.fetchCropImage(this, pickFile, new File(toImg), 1010);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_food:
                MealFood mealFood = (MealFood) v.getTag(R.id.common_data);
                String from = "";
                // The source label follows the meal type and stays empty for any other type; it is
                // sent to tracking and as the "FROM" extra.
                switch (type) {
                    case BREAKFAST:
                        from = "breakfast_detail";
                        break;
                    case LUNCH:
                        from = "lunch_detail";
                        break;
                    case DINNER:
                        from = "dinner_detail";
                        break;
                    case SNACK:
                        from = "add_meal_detail";
                        break;
                }
                trackPageOperation(from, "goto_added_food_detail_vip");
                // Package foods open the package screen by UUID; others open the quantitative or
                // dish detail depending on isQuantitative.
                switch (mealFood.getMealPlanType()) {
                    case PACKAGE:
                        startActivity(MealPackFoodActivity.newDetailIntent(this, mealFood.getUuid()));
                        break;
                    default:
                        Intent intent = mealFood.isQuantitative() ? MealFoodDetailActivity.newDetailIntent(this, new DetectItem(mealFood.getFoodName(), mealFood.getUuid(), "")).putExtra("FROM", from)
                                : MealDishFoodDetailActivity.newDetailIntent(this, new DetectItem(mealFood.getFoodName(), mealFood.getUuid(), "")).putExtra("FROM", from);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.common_add:
                // Opens the food pick list for this date and meal type, with "isNeed" set to
                // false.
                startActivity(PrePickListActivity.newPickIntent(this, date, type).putExtra("isNeed",false));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is set before super.onCreate, and initView makes the app
        // bar fit the system windows so the header draws under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        super.onCreate(savedInstanceState);
        receiver = new Receiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_REFRESH_MEAL));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(TAG_FINISH));
        // Month 11, day 5 gives "11月5日 " followed by the meal name.
        setTitleText(String.format(Locale.CHINA, "%1$d月%2$d日 %3$s", date.getMonthValue(), date.getDayOfMonth(), JSQUtil.getMealName(type)));
        // Starts with the same header look OnScrollListener uses at the top: clear bar, white
        // title and icons, divider hidden.
        appBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setBackIconDrawable(getResources().getDrawable(R.drawable.icon_back_white));
        titleTv.setTextColor(getResources().getColor(R.color.colorWhite));
        setRightIconDrawable(getResources().getDrawable(R.drawable.ico_photo_w_detail_nav));
        setRightIcon(R.drawable.ico_share_w_detail_nav);
        setRightIconVisible(true);
        setRightTextVisible(true);
        line.setVisibility(View.INVISIBLE);
        // Types other than the four listed fall back to the breakfast picture.
        switch (type) {
            case BREAKFAST:
                defaultImage = R.drawable.pic_share_breakfast2;
                break;
            case LUNCH:
                defaultImage = R.drawable.pic_share_lunch2;
                break;
            case DINNER:
                defaultImage = R.drawable.pic_share_dinner3;
                break;
            case SNACK:
                defaultImage = R.drawable.pic_share_meal2;
                break;
            default:
                defaultImage = R.drawable.pic_share_breakfast2;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both receivers registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onParseSuccess(Object result, int responseId, MultiLoader<?> loader) {
        // Id 7 is a finished image upload; MealFoodListNewReq.ID carries the meal's image,
        // nutrition, foods and materials.
        switch (responseId) {
            case 7:
                FileTask task = (FileTask) result;
                updateImage(task.getUrl());
                // After the new image is shown, its URL is saved against this meal's date and
                // type.
                new UploadMealImageReq(date, type, task.getUrl(), this, this, this).startRequest();
                break;
            case MealFoodListNewReq.ID:
                MealFoodImage mealFoodImage = (MealFoodImage) result;
                updateImage(mealFoodImage.getImage());
                CircleListFragment fragment = (CircleListFragment) getSupportFragmentManager().findFragmentByTag("circleListFragment");
                if (fragment != null) {
                    // The chart gets the package materials as nutrition entries, the value 100 and
                    // the meal's calories; it is skipped if the fragment is not attached.
                    fragment.updateNutritionPercent(initPackNutritions(mealFoodImage.getPackMaterials()), 100, mealFoodImage.getCalories());
                }
                initFoodsList(mealFoodImage.getMealFoodList());
                initOthersList(mealFoodImage.getMaterials());
                break;
            default:
                break;
        }
    }


    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        // A PermissionMissingException from here aborts the capture and is reported by onclick as
        // a toast.
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String toFile = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "detect_%d.jpg", System.nanoTime()));
        ivPic.setTag(R.id.avatar, toFile);
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(imageCaptureIntent, new File(toFile)));
        startActivityForResult(imageCaptureIntent, 100);
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);

    }

    @Override
    public void onclick(int id) {
        try {
            switch (id) {
                case R.id.btn_id_0:
                    takePhoto();
                    break;

                case R.id.btn_id_2:
                    pickPhoto();
                    break;

                default:
                    break;
            }
        } catch (PermissionMissingException e) {
            showShortToast(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onRightIconClick(View view) {
        new UploadAvatarFragment().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onRightTextClick(View view) {
        ShareMealDetailFragment.newFragment(ivPic.getTag(R.id.common_data) != null ? (String) ivPic.getTag(R.id.common_data) : "", defaultImage, ShareUtil.createSharePic(findViewById(R.id.common_material)), ShareUtil.createSharePic(findViewById(R.id.ll_foods)),
                ((TextView) findViewById(R.id.common_header_title)).getText().toString()).show(getSupportFragmentManager(), null);
    }

    /**
     * Sets the drawable on the right side of the header's right text view, which is the share
     * button.
     */
    protected void setRightIcon(int resourceId) {
        TextView findViewById = (TextView) findViewById(R.id.common_header_right_text);
        findViewById.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resourceId), null);
    }

    /**
     * On a refresh broadcast, reloads this meal and sends the date to other listeners so their
     * views can update.
     */
    private class Receiver extends BroadcastReceiver {
        private WeakReference<MealDetailActivityV3> weakReference;

        Receiver(MealDetailActivityV3 context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MealDetailActivityV3 activity = weakReference.get();
            new MealFoodListNewReq(activity.date, activity.type, activity).startRequest();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", activity.date));
            LocalBroadcastManager.getInstance(MealDetailActivityV3.this).sendBroadcast(new Intent("date_change").putExtra("date", activity.date));
            LocalBroadcastManager.getInstance(MealDetailActivityV3.this).sendBroadcast(new Intent("update_weekly_data").putExtra("date", activity.date));
        }
    }

    /**
     * Restyles the header as the scroll view moves: clear at the top, a fading white bar while the
     * photo scrolls away, and the divider once it is past.
     */
    private class OnScrollListener extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<MealDetailActivityV3> weakReference;

        OnScrollListener(MealDetailActivityV3 activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            MealDetailActivityV3 activity = weakReference.get();
            // The fade distance is the photo height minus the bar height, so the bar reaches full
            // opacity just as the photo slides under it.
            float count = activity.ivPic.getHeight() - activity.appBar.getHeight();
            int scrollY = activity.nestedScrollView.getScrollY();
            // A purely horizontal movement changes nothing.
            if (distanceY == 0) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            /* 判断是否滑动到最顶部和设置渐变 */
            if (!activity.nestedScrollView.canScrollVertically(-1)) {
                activity.appBar.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                activity.setBackIconDrawable(getResources().getDrawable(R.drawable.icon_back_white));
                activity.titleTv.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                activity.setRightIconDrawable(activity.getResources().getDrawable(R.drawable.ico_photo_w_detail_nav));
                activity.setRightIcon(R.drawable.ico_share_w_detail_nav);
                activity.line.setVisibility(View.INVISIBLE);
            } else if (scrollY < count) {
                // scrollY is divided by a float, giving a fractional result: a 600 px photo under
                // a 150 px bar gives count 450, and scrollY 225 gives 127.5, used as alpha 127.
                Float alpha = scrollY / count * 255;
                activity.appBar.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
                activity.appBar.getBackground().setAlpha(Math.max(alpha.intValue(), 0));
                activity.titleTv.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                activity.setRightIconDrawable(activity.getResources().getDrawable(R.drawable.ico_photo_etail_nav));
                activity.setRightIcon(R.drawable.ico_share_b_detail_nav);
                activity.line.setVisibility(View.INVISIBLE);
                activity.setBackIconDrawable(getResources().getDrawable(R.drawable.back_icon));
            } else {
                // Past the fade distance only the divider is shown; the bar keeps the colors and
                // alpha of the last fading step.
                activity.line.setVisibility(View.VISIBLE);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }
}

/*
 * Shows one food's detail, lets the user set meal type, unit, amount and photo, and saves it as a
 * meal entry. initView builds a MealPostParam from the intent's DetectParam and starts the detail
 * request; its success stores the DetectedFoodDetail on nextView's tag and fills the screen. Later
 * clicks and text edits read that tag, the unit on unitTv's tag and the image path on imageView's
 * tag, and write into the shared postParam. Photo capture or pick leads to a crop and an upload,
 * and saving sends several local refresh broadcasts before finishing with RESULT_OK.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.adapter.MaterialAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.NutritionPercent;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.NoDetectIdFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.SaveMealRequest;
import com.fenbevia.jsq.concrete.jsq.buy.ReckonHelpActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.FoodUnitFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.JSQUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

/**
 * 普通食物详情页
 */
@Deprecated
@InitTitle
public class CommonFoodDetailActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>,
        MealTypeFragment.OnSelectMealTypeListener, BaseUploadFragment.OnBtnClickListener, TextWatcher,
        FoodUnitFragment.OnSelectUnitListener {
    private TextView headTitleTv;
    private ImageView imageView;
    private TextView levelTv;
    private TextView nameTv;
    private TextView calorieTv;
    private TextView weightContentTv;
    private EditText weightEdt;
    private TextView unitTv;
    private TextView nextView;
    private LinearLayout nutritionLayout;
    private MaterialAdapter adapter;
    private MealPostParam postParam;
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    @Override
    protected void initView(Bundle saveBundle) {
        super.initView(saveBundle);
        setContentView(R.layout.common_food_detail_layout);
        // postParam is the one object saveMeal sends; the unit, count, calories and uploaded image
        // URL are all written into it later.
        postParam = new MealPostParam(getDetectParam());

        headTitleTv = findViewById(R.id.common_header_title);
        headTitleTv.setOnClickListener(this);
        headTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_down, 0);
        // onSelect writes the "type" intent extra, so this call makes the meal type for the
        // current hour the value getMealType and showMealTypePicker read back.
        onSelect(JSQUtil.getMealType(LocalDateTime.now().getHour()));

        imageView = findViewById(R.id.common_image_view);
        imageView.setOnClickListener(this);
        levelTv = findViewById(R.id.common_level);
        nameTv = findViewById(R.id.food_name);
        calorieTv = findViewById(R.id.common_calories);
        weightContentTv = findViewById(R.id.weight_content);
        nutritionLayout = findViewById(R.id.nutrition_layout);
        weightEdt = findViewById(R.id.weight_num);
        // The watcher is live from here, but afterTextChanged returns early until the detail and a
        // unit are both set.
        weightEdt.addTextChangedListener(this);
        unitTv = findViewById(R.id.common_unit);

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new MaterialAdapter());

        nextView = findViewById(R.id.common_next);
        nextView.setOnClickListener(this);
        findViewById(R.id.weight_reckon).setOnClickListener(this);
        // Started only after every view is found, because its success handler writes into them.
        createDetailRequest(getDetectParam().getItem().getUuid()).startRequest();
    }

    /**
     * Preselects the picker with the current type; onSelect receives the choice.
     */
    protected void showMealTypePicker() {
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = JSQUtil.getMealType(LocalDateTime.now().getHour());
        }
        MealTypeFragment.newUnitInstance(type).show(getSupportFragmentManager(), null);
    }

    protected void showAvatarPicker() {
        new UploadAvatarFragment().show(getSupportFragmentManager(), null);
    }

    /**
     * Empty hook run by the common_change click case; subclasses can override it.
     */
    protected void onChangeFood() {

    }

    /**
     * Subclasses can return another request type; this activity is passed three times as its
     * callbacks, and its result arrives in onParseSuccess under DetectedFoodDetailReq.ID.
     */
    protected DetectedFoodDetailReq createDetailRequest(String id) {
        return new NoDetectIdFoodDetailReq(id, this, this, this);
    }

    /**
     * The "id" extra holds the whole DetectParam, whose item UUID keys the detail request.
     */
    protected DetectParam getDetectParam() {
        return (DetectParam) getIntent().getSerializableExtra("id");
    }

    protected MealType getMealType() {
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = MealType.BREAKFAST;
        }
        return type;
    }

    protected LocalDate getDate() {
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        if (date == null) {
            date = LocalDate.now();
        }
        return date;
    }

    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends the date, meal type and postParam; success is handled in the SaveMealRequest.ID case
     * of onParseSuccess.
     */
    protected void saveMeal() {
        SaveMealRequest request = new SaveMealRequest(getDate(), getMealType(), postParam, this, this, this);
        request.startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, gallery or crop results leave postParam and the image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // takePhoto put the capture path on the tag; an empty or missing file stops here. The
            // tag is then replaced by a new crop destination, so the crop result case uploads the
            // cropped file, not the raw photo.
            case 100: {
                Object object = imageView.getTag(R.id.avatar);
                if (object == null) {
                    return;
                }
                File imgFile = new File(object.toString());
                if (!imgFile.exists() || imgFile.length() < 1) {
                    return;
                }
                // System.nanoTime keeps each crop file name distinct, so repeated picks don't
                // reuse a file.
                String imagePath = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                imageView.setTag(R.id.avatar, imagePath);
                AppUtil.fetchCropImage(this, imgFile, new File(imagePath), 1010);
                break;
            }
            // A gallery pick arrives as a content Uri, which is turned into a file path before the
            // same size check and crop as the camera case.
            case 101:
                if (data == null) {
                    return;
                }
                Uri selectUri = data.getData();
                if (selectUri != null) {
                    String picturePath = AppUtil.getImagePath(this, selectUri);
                    File imgFile = new File(picturePath);
                    if (!imgFile.exists() || imgFile.length() < 1) {
                        return;
                    }
                    String imagePath = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                    imageView.setTag(R.id.avatar, imagePath);
                    AppUtil.fetchCropImage(this, imgFile, new File(imagePath), 1010);
                }
                break;
            // Uploads whatever path the tag holds after cropping; with no tag an empty path is
            // sent.
            case 1010:
                Object imgObj = imageView.getTag(R.id.avatar);
                if (imgObj == null) {
                    imgObj = "";
                }
                UploadImgReq uploadImgReq = new UploadImgReq(imgObj.toString(), this, this, this);
                uploadImgReq.startRequest();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_image_view:
                showAvatarPicker();
                break;
            case R.id.common_header_title:
                showMealTypePicker();
                break;
            case R.id.common_next:
                saveMeal();
                break;
            case R.id.common_unit: {
                // The unit list comes from the loaded detail, so the picker can't open before the
                // detail request has succeeded.
                final DetectedFoodDetail item = (DetectedFoodDetail) nextView.getTag(R.id.common_data);
                if (item == null) {
                    return;
                }
                Unit unit;
                // The unit chosen earlier, stored on the tag by onSelectUnit, is preselected;
                // otherwise a blank Unit is passed.
                if (v.getTag(R.id.common_unit) instanceof Unit) {
                    unit = (Unit) v.getTag(R.id.common_unit);
                } else {
                    unit = new Unit();
                }
                FoodUnitFragment.newUnitInstance(item.getUnitList(), unit).show(getSupportFragmentManager(), null);
                break;
            }
            case R.id.weight_reckon:
                startActivity(new Intent(this, ReckonHelpActivity.class));
                break;
            case R.id.common_change:
                onChangeFood();
                break;
        }
    }

    @Override
    public void onParseSuccess(Object item, int requestCode, MultiLoader<?> request) {
        switch (requestCode) {
            // This result carries a FileTask; its URL becomes both the shown image and the crop
            // path saved with the meal.
            case 7:
                FileTask task = (FileTask) item;
                ImageUtil.getInstance().loadImage(task.getUrl(), R.drawable.pic_food_nor, imageView);
                postParam.getDetectParam().setCropPath(task.getUrl());
                break;
            case DetectedFoodDetailReq.ID:
                DetectedFoodDetail detailItem = (DetectedFoodDetail) item;
                // Storing the detail here is what enables the unit picker and amount edits.
                nextView.setTag(R.id.common_data, detailItem);
                nameTv.setText(detailItem.getName() == null ? "" : detailItem.getName());
                // Only G, R and Y set an icon; any other level leaves levelTv's icon as it was.
                switch (detailItem.getLevel()) {
                    case G:
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ico_green_word, 0);
                        break;
                    case R:
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ico_red_word, 0);
                        break;
                    case Y:
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ico_yellow_word, 0);
                        break;
                }
                showFoodDetail(detailItem);
                break;
            case SaveMealRequest.ID: {
                SaveMealRequest request1 = (SaveMealRequest) request;

                // Five local broadcasts let other screens refresh or close, three of them carrying
                // the saved date; the result is set before finishing.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", request1.getDate()));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("close_detecting"));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("update_meal"));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("date_change").putExtra("date", request1.getDate()));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("update_weekly_data").putExtra("date", request1.getDate()));
                finishWithResult();
                break;
            }
        }
    }

    @Override
    public void onSelect(MealType type) {
        // Writing the extra is what later calls to getMealType, saveMeal and showMealTypePicker
        // see.
        getIntent().putExtra("type", type);
        headTitleTv.setTag(R.id.common_data, type);
        headTitleTv.setText(JSQUtil.getMealName(type));
    }

    @Override
    public void onSelectUnit(Unit unit) {
        // The unit on unitTv's tag supplies the calories per count in afterTextChanged.
        postParam.setUnitId(unit.getId());
        unitTv.setTag(R.id.common_unit, unit);
        unitTv.setText(unit.getName());
    }

    protected void showFoodDetail(DetectedFoodDetail item) {
        // Unit choice falls back from the default unit to the first listed unit to an empty Unit,
        // so later code never gets null.
        Unit defUnt = item.getDefaultUnit();
        if (defUnt == null && item.getUnitList().size() > 0) {
            defUnt = item.getUnitList().get(0);
        }
        if (defUnt == null) {
            defUnt = new Unit();
        }
        // Example: quantity 2 times unit weight 50 gives 100. That value becomes the count and the
        // field text, whose afterTextChanged then sets the total calories from the unit. The int
        // cast truncates, so 100.8 becomes 100.
        double addCalorie = item.getDefaultQuantity() * defUnt.getWeight();
        postParam.setUnitId(defUnt.getId());
        postParam.setTotalCalories(new BigDecimal(addCalorie));
        postParam.setCount((int) addCalorie);

        // This must run before setText: the setText call fires afterTextChanged, which returns
        // early if unitTv holds no unit.
        onSelectUnit(defUnt);
        weightEdt.setText(String.valueOf((int) addCalorie));

        // Clearing first keeps rows from piling up when the detail is shown again.
        nutritionLayout.removeAllViews();
        for (NutritionPercent percent : item.getPercents()) {
            View itemView = getLayoutInflater().inflate(R.layout.preview_sub_item_layout, null);
            initSubItemLayout(itemView,
                    percent.getName(),
                    String.format(Locale.CHINA, "%s克", decimalFormat.format(percent.getWeight())));
            nutritionLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        adapter.replace(item.getMaterialList());
    }

    @Override
    public void onclick(int id) {
        // Called from the upload sheet; a missing permission aborts the capture or pick and shows
        // the exception's message.
        switch (id) {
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

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        // If the check throws, no picker is started and onclick shows the message; 101 is the code
        // onActivityResult expects for a gallery pick.
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);
    }

    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 拿到路径
        String imgPath = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "detect_%d.jpg", System.nanoTime()));
        imageView.setTag(R.id.avatar, imgPath);
        // 启动拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to imgPath; the Uri comes from
        // AppUtil.getAndroidN_Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, new File(imgPath)));
        startActivityForResult(intent, 100);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits before the detail and unit exist are ignored.
        DetectedFoodDetail item = (DetectedFoodDetail) nextView.getTag(R.id.common_data);
        if (item == null) {
            return;
        }
        Unit unit = (Unit) unitTv.getTag(R.id.common_unit);
        if (unit == null) {
            return;
        }
        int countInt;
        try {
            // Empty or non-integer text such as "12.5" leaves postParam as it was.
            countInt = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Example: count 150 with unit calories 1.2 gives 180.0; calorieTv shows 180 and the
        // weight line shows 150克.
        double addCalorie = countInt * unit.getCalories();
        postParam.setCount(countInt);
        postParam.setTotalCalories(new BigDecimal(addCalorie));

        calorieTv.setText(String.valueOf((int) addCalorie));
        weightContentTv.setText(String.format(Locale.CHINA, "千卡 | %s克", decimalFormat.format(countInt)));

        // The rows are rebuilt from the same percents as showFoodDetail; their weights don't
        // depend on countInt.
        nutritionLayout.removeAllViews();
        for (NutritionPercent percent : item.getPercents()) {
            View itemView = getLayoutInflater().inflate(R.layout.preview_sub_item_layout, null);
            initSubItemLayout(itemView,
                    percent.getName(),
                    String.format(Locale.CHINA, "%s克", decimalFormat.format(percent.getWeight())));
            nutritionLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The extras set here are read back by getDetectParam, getDate and getMealType; date and type
     * may be null, which those getters replace with defaults.
     */
    public static Intent newDetailIntent(Context context, LocalDate date, MealType type, DetectParam param) {
        Intent intent = new Intent(context, CommonFoodDetailActivity.class);
        intent.putExtra("id", param);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Fills one nutrient row: the name on the left, the formatted weight on the right.
     */
    private void initSubItemLayout(View itemView, String left, String right) {
        TextView leftTv = itemView.findViewById(R.id.common_left);
        TextView rightTv = itemView.findViewById(R.id.common_right);
        leftTv.setText(left);
        rightTv.setText(right);
    }
}

/*
 * Detail screen for one recognized food item: it reads a DetectParam from its launch intent, adds
 * the nutrition, interaction and material fragments, and requests the item's detail. When the
 * detail arrives in onParseSuccess, it fills the name, level icon, image, buy button and cookbook
 * state. It then lets the subclass react and pushes materials and nutrition into the fragments.
 * Picking an alternate or searched item swaps param's item and repeats the request. With no detect
 * id the picture can be replaced by camera or gallery, then crop, then upload, with the pending
 * file path kept in the image view's tag.
 */
package com.fenbevia.jsq.concrete.main.common.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.Material;
import com.fenbevia.jsq.concrete.base.bean.NutritionPercent;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.jsq.detail.AlternateItemsWindow;
import com.fenbevia.jsq.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantInteractFragment;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Desc: 识别结果详情页
 */
public abstract class BaseFoodDetailActivity extends ShareActivity implements OnParseObserver2<Object>
        , View.OnClickListener, BaseUploadFragment.OnBtnClickListener, AlternateItemsWindow.OnClickDetectItemListener, SearchFoodFragment.OnClickSearchItemListener
        , QuantInteractFragment.OnCountUnitChangeListener2 {
    /**
     * Fragment tags: initView checks TAG_DATA so fragments are not added twice after recreation,
     * and all three are used to find the fragments again when results arrive.
     */
    public final static String TAG_DATA = "data";
    public final static String TAG_INTERACT = "interact";
    public final static String TAG_MATERIAL = "material";

    /**
     * Launch parameters from the "detail" extra; pickItem replaces its item, and uploads and
     * detail loads update its crop path.
     */
    private DetectParam param;
    private ImageView imageView;
    private View uploadPicV;
    private View changePicV;
    private TextView nameTv;

    private AlternateItemsWindow alternateWindow;
    /**
     * Latest loaded detail, kept so onCountUnitChange2 can rescale calories; null until the first
     * detail request succeeds.
     */
    private DetectedFoodDetail foodDetail1;


    /**
     * The intent carries only the extra and no target class, so the caller must set the concrete
     * subclass before starting it.
     */
    public static Intent getDetailIntent(DetectParam param) {
        Intent intent = new Intent();
        intent.putExtra("detail", param);
        return intent;
    }

    /**
     * Called once in initView to build the fragment under TAG_INTERACT; onParseSuccess casts that
     * fragment to InteractFragment, so the result must be one.
     */
    protected abstract Fragment createFragment(String tag);

    /**
     * Invoked from onParseSuccess after the shared views are filled and before materials and
     * nutrition are shown.
     */
    protected abstract void onDetailLoaded(DetectedFoodDetail detail);

    /**
     * Repeats the detail request for the new item; the response is handled by onParseSuccess
     * exactly like the first load.
     */
    private void pickItem(DetectItem item) {
        param.setItem(item);
        createDetailRequest(param).startRequest();
    }

    /**
     * Passes the activity itself for all three listener parameters, so results come back to this
     * class's callbacks.
     */
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        return new DetectedFoodDetailReq(param.getDetectId(), param.getItem().getUuid(), this, this, this);
    }

    /**
     * Pictures can be changed only while the detect id is empty; onClick and updateImage both
     * depend on this check.
     */
    protected boolean isDetectIdEmpty() {
        return TextUtils.isEmpty(getParam().getDetectId());
    }

    protected void setNameText(String txt) {
        // A null text shows as empty, and nothing happens before nameTv is bound.
        if (nameTv != null) nameTv.setText(txt == null ? "" : txt);
    }

    public DetectParam getParam() {
        return param;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.food_detail_layout);

        param = (DetectParam) getIntent().getSerializableExtra("detail");
        // A missing param or item closes the screen at once, before any view is wired or request
        // started.
        if (param == null || param.getItem() == null) {
            finish();
            return;
        }

        View changeV = findViewById(R.id.common_change);
        changeV.setOnClickListener(this);
        // The change button is shown only when there is at least one alternate item to choose
        // from.
        changeV.setVisibility(param.getAlternateItems() == null || param.getAlternateItems().isEmpty() ? View.GONE : View.VISIBLE);

        imageView = findViewById(R.id.common_image_view);
        int width = Graphic.getScreenWH(this, 0);
        ViewUtil.setWidthHeightWithRatio(imageView, width, 5, 4); //set imageView size

        uploadPicV = findViewById(R.id.up_img);
        changePicV = findViewById(R.id.change_img);
        uploadPicV.setVisibility(View.GONE);
        uploadPicV.setOnClickListener(this);
        changePicV.setVisibility(View.GONE);
        changePicV.setOnClickListener(this);
        String imgUrl = "";
        if (!TextUtils.isEmpty(param.getCropPath())) imgUrl = param.getCropPath().startsWith("http") ? param.getCropPath() : "file://" + param.getCropPath();
        updateImage(imgUrl);

        nameTv = findViewById(R.id.name);
        setNameText(param.getItem().getName() != null ? param.getItem().getName() : "");

        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager restores these fragments itself, so they are added
        // only on first creation.
        if (manager.findFragmentByTag(TAG_DATA) == null) {
            manager.beginTransaction()
                    .add(R.id.common_data, new CircleListFragment(), TAG_DATA)
                    .add(R.id.common_interact, createFragment(TAG_INTERACT), TAG_INTERACT)
                    .add(R.id.common_material, new MaterialFragment(), TAG_MATERIAL)
                    .commit();
        }

        View goToBuy = findViewById(R.id.tv_go_to_buy);
        goToBuy.setOnClickListener(this);

        //load detect food detail
        DetectedFoodDetailReq detailReq = createDetailRequest(param);
        detailReq.startRequest();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo or crop path across recreation while the camera, gallery or crop
        // screen is in front.
        outState.putString("avatar", (String) imageView.getTag(R.id.avatar));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageView.setTag(R.id.avatar, savedInstanceState.getString("avatar"));
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        // Cancelled results are ignored, leaving the path in the tag unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (reqCode) {
            // Camera result: takePhoto stored the output path in the tag. If that file exists and
            // is not empty, a fresh crop path replaces it in the tag and cropping starts with
            // request code 1010.
            case 100:
                Object path = imageView.getTag(R.id.avatar);
                if (path == null) return;
                File tmp = new File(path.toString());
                if (tmp.exists() && tmp.length() >= 1) {
                    path = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                    imageView.setTag(R.id.avatar, path);
                    File avatarFile = new File(path.toString());
                    //裁剪
                    AppUtil.fetchCropImage(this, tmp, avatarFile, 1010);
                }
                break;
            // Gallery result: the picked URI is resolved to a file path, and a non-empty file is
            // cropped into a fresh cache path, as in the camera branch.
            case 101:
                if (intent == null) return;
                Uri imageUri = intent.getData();
                if (imageUri == null) return;
                String imagePath = AppUtil.getImagePath(this, imageUri);
                File file = new File(imagePath);
                if (!file.exists() || file.length() < 1) return;

                path = AppUtil.getSdImgCache().concat("detect_crop_" + System.nanoTime());
                imageView.setTag(R.id.avatar, path);
                File avatarFile = new File(path.toString());
                //裁剪
                AppUtil.fetchCropImage(this, file, avatarFile, 1010);
                break;
            // Crop result: the tag now holds the crop output path, which is uploaded, with this
            // activity receiving the request's callbacks.
            case 1010:
                String imgPath = imageView.getTag(R.id.avatar) == null ? "" : imageView.getTag(R.id.avatar).toString();
                UploadImgReq imgReq = new UploadImgReq(imgPath, this, this, this);
                imgReq.startRequest();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_change:
                // The popup is built once from the alternate items present at that moment and is
                // then reused.
                if (alternateWindow == null) alternateWindow = new AlternateItemsWindow(this, param.getAlternateItems(), this);
                if (!alternateWindow.isShowing()) alternateWindow.showAsDropDown(nameTv, false);
                break;
            case R.id.up_img:
            case R.id.change_img:
                // The photo source dialog opens only when the detect id is empty; this activity
                // implements its button listener in onclick.
                if (isDetectIdEmpty()) new UploadAvatarFragment().show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_go_to_buy:
                // onParseSuccess attaches the detail to this button only when it has a goods id,
                // so a null tag means there is nothing to open.
                DetectedFoodDetail detectedFoodDetail = (DetectedFoodDetail) v.getTag(R.id.common_data);
                if (detectedFoodDetail != null) {
                    // WX_MINI goods open the shop page in the in-app web view; any other type
                    // opens through AliBaiChuanUtil with the goods id and pid.
                    if (detectedFoodDetail.getGoodsIdType().equals(DetectedFoodDetail.GoodsType.WX_MINI.name())) {
                        String url = String.format(Locale.CHINA, "/h5-shop/index.html#/goods-detail?id=%s", detectedFoodDetail.getGoodsId());
                        startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(url)));
                    } else {
                        AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(this, detectedFoodDetail.getGoodsId(), "taobao", detectedFoodDetail.getPid(), "", "", "");
                    }
                }
                break;
        }
    }

    @Override
    public void onClickAlternateItem(DetectItem item) {
        String uuid = item.getUuid();
        // The search_manually entry opens the search dialog instead of loading a detail; the pick
        // made there returns through onClickSearchItem.
        switch (uuid) {
            case "search_manually":
                new SearchFoodFragment().show(getSupportFragmentManager(), null);
                break;
            default:
                pickItem(item);
                break;
        }
    }

    @Override
    public void onClickSearchItem(DetectItem item, List<DetectItem> items, SearchFoodFragment fragment) {
        fragment.dismiss();
        pickItem(item);
        // The alternate popup can still be open when search was reached through it, so it is
        // closed after the pick.
        if (alternateWindow != null && alternateWindow.isShowing()) alternateWindow.dismiss();
    }

    @Override
    public void onCountUnitChange2(int count, Unit unit) {
        if (foodDetail1 != null) {
            // Calories scale from the per-100-gram value: 2 units of 150 g with sCalories 80 give
            // a total of 300 g and 2*150/100*80 = 240.
            double calories = count * unit.getWeight() / 100d * foodDetail1.getsCalories();
            double total = count * unit.getWeight();
            showMaterials(foodDetail1.getMaterialList(), foodDetail1.getPercents(), total, calories);
        }
    }

    @Override
    public void onParseSuccess(Object result, int type, MultiLoader<?> loader) {
        // Results that arrive once the screen is finishing are dropped, so views of a closing
        // screen are not touched.
        if (isFinishing()) return;
        switch (type) {
            case 7:
                FileTask ft = (FileTask) result;
                // Both the stored crop path and the shown image switch to the uploaded file's URL.
                param.setCropPath(ft.getUrl());
                updateImage(ft.getUrl());
                break;
            case DetectedFoodDetailReq.ID:
                DetectedFoodDetail detail = (DetectedFoodDetail) result;
                foodDetail1 = detail;
                // The buy button keeps the detail in its tag for onClick and is hidden when there
                // is no goods id.
                if (!TextUtils.isEmpty(detail.getGoodsId())) {
                    findViewById(R.id.tv_go_to_buy).setTag(R.id.common_data, detail);
                    findViewById(R.id.tv_go_to_buy).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_go_to_buy).setTag(R.id.common_data, null);
                    findViewById(R.id.tv_go_to_buy).setVisibility(View.GONE);
                }
                setNameText(detail.getName());
                // The level puts a green, yellow or red icon at the end of the name; other levels
                // leave the current icon.
                switch (detail.getLevel()) {
                    case G:
                        nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green2, 0);
                        break;
                    case Y:
                        nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow2, 0);
                        break;
                    case R:
                        nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red2, 0);
                        break;
                }
                if (detail.getImg() != null && !detail.getImg().isEmpty()) {
                    ImageUtil.getInstance().loadImage(detail.getImg(), R.drawable.pic_food_nor, imageView);
                    // A server image replaces the crop path, so later updateImage calls use it.
                    param.setCropPath(detail.getImg());
                }
                InteractFragment interactFragment = (InteractFragment) getSupportFragmentManager().findFragmentByTag(TAG_INTERACT);
                // Without a cookbook id the cookbook entry is hidden; otherwise the id goes to the
                // interaction fragment as its arguments.
                if (TextUtils.isEmpty(detail.getCookBookId())) {
                    if (interactFragment != null) interactFragment.setCookBookVisibility(View.INVISIBLE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("cookBookId", detail.getCookBookId());
                    if (interactFragment != null) {
                        interactFragment.setArguments(bundle);
                        interactFragment.setCookBookVisibility(View.VISIBLE);
                    }
                }

                onDetailLoaded(detail);

                // A "count" extra overrides the detail's default quantity as the gram total, e.g.
                // no extra and a default of 200 give 200.
                int mealGram = getIntent().getIntExtra("count", detail.getDefaultQuantity());
                showMaterials(detail.getMaterialList(), detail.getPercents(), mealGram, detail.getCalories());
        }
    }

    @Override
    public void onclick(int btnId) {
        // If a permission check throws, the camera or picker launch after it is skipped and the
        // message is shown as a toast.
        try {
            switch (btnId) {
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
     * Request code 101 matches the gallery branch of onActivityResult.
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent picItt = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picItt, 101);
    }

    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The output path is stored in the tag before launch so that the code-100 branch of
        // onActivityResult can find the photo.
        String path = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "detect_%d.jpg", System.nanoTime()));
        imageView.setTag(R.id.avatar, path);
        Intent tmpIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tmpFile = new File(path);
        tmpIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(tmpIntent, tmpFile));
        startActivityForResult(tmpIntent, 100);
    }

    protected void updateImage(String imgPath) {
        if (imageView != null)
            ImageUtil.getInstance().loadImage(imgPath == null ? "" : imgPath, R.drawable.pic_empty3, imageView);

        // The change-picture button appears only when the detect id is empty and the image path is
        // not.
        changePicV.setVisibility(isDetectIdEmpty() && !TextUtils.isEmpty(imgPath) ? View.VISIBLE : View.GONE);
    }

    protected void showMaterials(List<Material> materials, List<NutritionPercent> nutritions, double totalMealGram, double calories) {
        MaterialFragment frg = (MaterialFragment) getSupportFragmentManager().findFragmentByTag(TAG_MATERIAL);
        // Skipped when the fragment is not found or not yet added.
        if (frg == null || !frg.isAdded()) return;

        frg.updateMaterialDetail(materials == null ? new ArrayList<Material>(0) : materials);
        frg.getView().findViewById(R.id.common_data).setVisibility(View.GONE);
        // Total grams are truncated to int, e.g. 250.7 becomes 250.
        updateNutrition(nutritions, (int) totalMealGram, calories);
    }

    protected void updateNutrition(List<NutritionPercent> nutritionPercents, int totalCount, double totalCal) {
        CircleListFragment fragment = (CircleListFragment) getSupportFragmentManager().findFragmentByTag(TAG_DATA);
        if (fragment == null || !fragment.isAdded()) return;

        List<PackNutrition> nutritions = new ArrayList<>();
        for (NutritionPercent nutrition : nutritionPercents) {
            // Each weight is truncated to int and labelled with the gram unit string.
            nutritions.add(new PackNutrition(nutrition.getName(), nutrition.getPercent(), (int) nutrition.getWeight(), getResources().getString(R.string.common_gram)));
        }
        fragment.updateNutritionPercent(nutritions, totalCount, totalCal);
    }

}

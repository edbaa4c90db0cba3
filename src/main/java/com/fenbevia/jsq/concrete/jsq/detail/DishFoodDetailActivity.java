/*
 * Base screen for one detected dish: it reads a DetectParam from the launching intent and requests
 * its detail, and a subclass submits the meal. initView wraps the parameter in a MealPostParam,
 * adds a DishInteractFragment and starts the detail request. onParseSuccess stores the result,
 * loads the photo and feeds the fragment. The fragment reports portion changes through
 * onDishConfig, which writes them into mealPostParam and the header text. It also reports
 * change-food clicks, which open AlternateItemsWindow. Choosing an alternate or searched item
 * rewrites the shared DetectParam and repeats the request.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.jsq.detect.MealTypeFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.dish.OnDishConfigListener;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.JSQUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDateTime;

public abstract class DishFoodDetailActivity extends ShareActivity implements OnParseObserver2<Object> , OnDishConfigListener, View.OnClickListener, DishInteractFragment.OnClickChangeListener, AlternateItemsWindow.OnClickDetectItemListener, SearchFoodFragment.OnClickSearchItemListener , MealTypeFragment.OnSelectMealTypeListener {
    public static final String TAG_MATERIAL = "material";
    public static final String TAG_INTERACT = "interact";
    protected ImageView foodImageView;
    protected TextView calorieTv;
    protected TextView titleTv;
    protected TextView addTv;
    protected MealPostParam mealPostParam;
    private AlternateItemsWindow alternateWindow;
    private FrameLayout interactLayout;
    private View titleBgView;
    protected DetectedFoodDetail detectedFoodDetail;
    /**
     * Carries only the "detail" extra that initView requires; the caller sets the target activity
     * class.
     */
    public static Intent getDetailIntent(DetectParam detectParam){
        Intent intent = new Intent();
        intent.putExtra("detail" , detectParam);
        return intent;
    }
    /**
     * Mutates the DetectParam held by mealPostParam, so later requests and the submitted meal use
     * the new item; the response comes back through onParseSuccess, which refreshes the image and
     * the fragment.
     */
    private void pickItem(DetectItem item){
        mealPostParam.getDetectParam().setItem(item);
        createDetailRequest(mealPostParam.getDetectParam()).startRequest();
    }

    protected DetectedFoodDetailReq createDetailRequest(DetectParam detectParam){
        // The request is keyed by the detect id and the uuid of the item currently set on the
        // parameter, so getItem() must be non-null.
        return new DetectedFoodDetailReq(detectParam.getDetectId(),detectParam.getItem().getUuid(),this,this,this);
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, android.R.color.transparent);
    }

    @Override
    @RequiresApi(api = 23)
    protected int getStatusBarFlags() {
        // Dark status bar icons over a layout drawn behind the status bar; onCreate offsets the
        // title bar to compensate.
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    protected void showMealTypeDialog() {
        // An explicit "type" extra wins; otherwise the meal type is derived from the current hour.
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        MealTypeFragment.newUnitInstance((null == type )?JSQUtil.getMealType(LocalDateTime.now().getHour()) : type).show(getSupportFragmentManager() , null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        DetectParam detectParam = (DetectParam) getIntent().getSerializableExtra("detail");
        // Without a parameter or a chosen item nothing can be requested, so the screen closes
        // before any view is set up, leaving titleBgView null.
        if(null == detectParam || null == detectParam.getItem() ){
            finish();
            return;
        }
        mealPostParam = new MealPostParam(detectParam , 100 , 100 , 0 , 100 );
        setContentView(R.layout.new_dish_food_detail_layout);
        titleTv = findViewById(R.id.common_header_title);
        titleTv.setOnClickListener(this);
        // The title is taken from the current hour, even when a "type" extra was passed.
        titleTv.setText(JSQUtil.getMealName(JSQUtil.getMealType(LocalDateTime.now().getHour())));
        setClickListeners(findViewById(R.id.common_back) , findViewById(R.id.common_share) , findViewById(R.id.common_more));
        titleBgView = findViewById(R.id.common_title_bar);
        addTv = findViewById(R.id.common_add);
        addTv.setOnClickListener(this);
        foodImageView = findViewById(R.id.common_image_view);
        calorieTv = findViewById(R.id.calorie_img_tv);
        interactLayout = findViewById(R.id.container_id);
        // After recreation the fragment manager restores the fragment under its tag, so it is
        // added only when absent to avoid a duplicate.
        if (getSupportFragmentManager().findFragmentByTag(TAG_INTERACT) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_id , new DishInteractFragment() , TAG_INTERACT).commit();
        }
        createDetailRequest(detectParam).startRequest();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the material panel when it is open; only otherwise does it leave
        // the screen.
        DishInteractFragment interactFragment = (DishInteractFragment) getSupportFragmentManager().findFragmentByTag(TAG_INTERACT);
        if(null == interactFragment || !interactFragment.isAdded()){
            super.onBackPressed();
        }else if(interactFragment.isMaterialLayoutVisible()){
            interactFragment.touchChangeMaterialLayout();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
            case R.id.common_share:
                onShareClick(v);
                break;
            case R.id.common_more:
                onMoreClick(v);
                break;
            case R.id.common_add:
                // The subclass receives mealPostParam as last updated by onDishConfig and
                // pickItem.
                submitMeal(mealPostParam);
                break;
            case R.id.common_header_title:
                showMealTypeDialog();
                break;
        }
    }

    @Override
    public void onClickAlternateItem(DetectItem detectItem) {
        // The "search_manually" entry opens a search dialog instead of being requested; the chosen
        // result arrives in onClickSearchItem.
        switch (detectItem.getUuid()){
            case "search_manually":
                SearchFoodFragment fragment = new SearchFoodFragment();
                fragment.show(getSupportFragmentManager() , null);
                break;
            default:
                pickItem(detectItem);
                break;
        }
    }

    @Override
    public void onClickChange(View view, boolean isMoreOpen) {
        // The window is created once, with the alternate list at that moment, and reused; a second
        // click while it is showing does nothing.
        if(null == alternateWindow)
            alternateWindow = new AlternateItemsWindow(this , mealPostParam.getDetectParam().getAlternateItems() , this);
        if(!alternateWindow.isShowing())
            alternateWindow.showAsDropDown(view , isMoreOpen);
    }

    @Override
    public void onClickSearchItem(DetectItem detectItem, List<DetectItem> recommendItems, SearchFoodFragment searchFoodFragment) {
        // Closes the search dialog and loads the picked item, then also closes the alternate popup
        // if it is still open.
        searchFoodFragment.dismiss();
        pickItem(detectItem);
        if(null != alternateWindow && alternateWindow.isShowing())
            alternateWindow.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBgView stays null when initView returned early, so the margin is only applied after
        // a full setup; it pushes the title bar below the status bar because the layout is drawn
        // full screen.
        if(isStatusBarSupported() && null != titleBgView){
            applyStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBgView.getLayoutParams();
            layoutParams.setMargins(0 , AppUtil.getStatusBarHeight(this) , 0 ,0);
            titleBgView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDishConfig(int percent, Unit unit, double weight, double calorie) {
        // Ignored until the first detail response arrives.
        if(null == detectedFoodDetail)
            return ;
        // The cast truncates the weight, e.g. 150.9 becomes 150.
        mealPostParam.setWeight((int) weight);
        mealPostParam.setPercent(percent);
        mealPostParam.setUnitId(unit.getId());
        mealPostParam.setTotalCalories(new BigDecimal(calorie));
        String weightText = String.format(Locale.CHINA , "%.2f" , weight);
        String calorieText = String.format(Locale.CHINA , "%.2f" , calorie) ;
        // The regex drops trailing zeros and a bare dot from the two-decimal text: 12.50 becomes
        // 12.5 and 100.00 becomes 100, while the zeros of 100 stay because they come before the
        // dot. Locale.CHINA keeps the dot as separator.
        String headText = String.format(Locale.CHINA , "%s \n%s  |  %s" , null == detectedFoodDetail.getName() ? "" : detectedFoodDetail.getName() , calorieText.replaceAll("^(.+?)\\.?0+$" , "$1") + "千卡" , weightText.replaceAll("^(.+?)\\.?0+$" , "$1") + "克" );
        calorieTv.setText(headText);
    }

    @Override
    public void onParseSuccess(Object o, int requestCode, MultiLoader<?> loader) {
        // Only the detail request is handled; the fragment is filled only if already added,
        // otherwise the result just stays in detectedFoodDetail.
        if(requestCode == DetectedFoodDetailReq.ID){
            detectedFoodDetail = (DetectedFoodDetail) o;
            loadFoodImage(detectedFoodDetail , foodImageView);
            DishInteractFragment interactFragment =(DishInteractFragment) getSupportFragmentManager().findFragmentByTag(TAG_INTERACT);
            if(null != interactFragment && interactFragment.isAdded()){
                initInteractFragment(interactFragment , detectedFoodDetail , mealPostParam);
            }
        }
    }

    protected void setClickListeners(View leftBtn , View share , View more){
        leftBtn.setOnClickListener(this);
        share.setOnClickListener(this);
        more.setOnClickListener(this);
    }
    /**
     * Empty hooks that subclasses override for the more and share buttons.
     */
    protected void onMoreClick(View more){}
    protected void onShareClick(View sharev){}
    protected void initInteractFragment(DishInteractFragment interactFragment, DetectedFoodDetail detectedFoodDetail, MealPostParam mealPostParam){
        interactFragment.initFoodData(detectedFoodDetail , mealPostParam);
    }
    protected void loadFoodImage(DetectedFoodDetail detailBean , ImageView imageView){
        // Loads the locally stored original photo by file path, with pic_empty3 as the
        // placeholder.
        ImageUtil.getInstance().loadImage("file://" + mealPostParam.getDetectParam().getOriginPath(), R.drawable.pic_empty3 , imageView);
    }

    /**
     * Called when the add button is tapped.
     */
    protected abstract void submitMeal(MealPostParam mealPostParam);
}

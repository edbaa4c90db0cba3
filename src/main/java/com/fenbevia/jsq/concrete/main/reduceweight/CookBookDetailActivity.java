/*
 * Shows one recipe's detail: a header image, synopsis, per-serving weight, ingredient and step
 * rows, nutrition in a child CircleListFragment, a collect toggle, and buttons to add the recipe
 * to a diet or buy ingredients. Each onResume requests the detail by id. onParseSuccess then fills
 * the views and caches the name, uuid, image, id, weight and share text in fields that the click
 * handlers and the share icon read afterwards. The recipe id comes from a URL-scheme query
 * parameter when handleUri set one, else from the "id" intent extra. A gesture listener restyles
 * the app bar, which starts transparent, as the page scrolls past the header image.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.UrlSchemeActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.bean.CookBookDetail;
import com.fenbevia.jsq.concrete.base.bean.CookBookFood;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.JsqDetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.AddCookBookCollectReq;
import com.fenbevia.jsq.concrete.base.request.GetCookBookDetailReq;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.main.common.detail.CircleListFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.SharePlanFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * The right title icon opens the share sheet in onRightIconClick; its drawable is switched between
 * a white and a dark variant as the page scrolls.
 */
@InitTitle(getRightIcon = R.drawable.ico_share_detail_nav)
public class CookBookDetailActivity extends UrlSchemeActivity implements View.OnClickListener, OnParseObserver2<Object> {

    public static final String TAG_CIRCLE_LIST_FRAGMENT = "circleListFragment";
    /**
     * Recipe id taken from a URL-scheme link in handleUri; when it is empty, getId falls back to
     * the intent extra.
     */
    private String id;
    private String name;
    /**
     * cookBookId is used for the collect request, and uuid for adding the recipe to a diet and in
     * the join-guide link; both stay null until the first detail response, so the collect button
     * and the plain add path ignore clicks before then.
     */
    private String cookBookId,uuid;
    /**
     * Per-serving weight from the last detail response, passed on as the "count" extra when the
     * recipe is added to a diet.
     */
    private int weight;
    /**
     * Share text built from both ingredient lists at the end of onParseSuccess and passed to the
     * share sheet.
     */
    private String content;
    private NestedScrollView nestedScrollView;
    private ImageView ivPic;
    /**
     * Collected state currently shown on the label; collectTarget holds the state asked for by the
     * pending collect request until its success callback applies it.
     */
    private boolean ifCollect;
    private boolean collectTarget;
    private View appBar;
    private TextView titleTv;
    private View line;
    /**
     * Image URL of the recipe, reused for the diet entry and the share sheet.
     */
    private String img;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.cook_book_detail_layout);
        appBar = findViewById(R.id.appbar);
        // Adds 24 dp of top padding, converted with dip2px, so the bar content sits below the
        // status bar area that the translucent-status flag from onCreate lets the page draw under.
        appBar.setPadding(0, dip2px(CookBookDetailActivity.this, 24), 0, 0);
        titleTv = findViewById(R.id.common_header_title);
        line = findViewById(R.id.common_line_id);

        nestedScrollView = findViewById(R.id.scroll_view);
        ivPic = findViewById(R.id.iv_image);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.ll_up_collect).setOnClickListener(this);

        // The detector is used only for scroll gestures that restyle the app bar; its listener
        // holds the activity weakly.
        GestureDetector gestureDetector = new GestureDetector(new OnScrollListener(this));

        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The detector's result is returned, so the scroll view's own scrolling still runs
                // when the detector does not consume the event.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        }
        );

        // Callers can pass isNeed false through the three-argument newIntent to hide the bottom
        // action bar; without the extra it stays shown.
        boolean isNeed = getIntent().getBooleanExtra("isNeed", true);
        if (!isNeed) {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }

        // On recreation the fragment manager restores the CircleListFragment under its tag, so
        // adding it again would leave two; onParseSuccess finds it by this tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.common_material, new CircleListFragment(), TAG_CIRCLE_LIST_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_up_collect:
                //收藏
                if (TextUtils.isEmpty(cookBookId)) {
                    return;
                }
                // Sends 1 when the recipe is not collected, otherwise 2. The label is not changed
                // here; it is set to the requested state only in the success callback.
                collectTarget = !ifCollect;
                new AddCookBookCollectReq(cookBookId, collectTarget ? 1 : 2, this).startRequest();
                break;
            case R.id.tv_add:
                //加入饮食
                int vip = new VipCfg(getAppManager(), getAppManager().getUid()).getVip();
                // When getVip returns 0 or 4 and the loaded recipe is flagged VIP, the user is
                // sent to the join-guide page instead. The tag is null before the first response,
                // so Boolean.TRUE.equals treats that case as not VIP.
                if ((vip == 0 || vip == 4) && Boolean.TRUE.equals(v.getTag(R.id.common_data))) {
                    startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                            UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.COOK_BOOK,uuid))));
                }else {
                    // Without a uuid from the detail response there is nothing to add, so the
                    // click is ignored.
                    if (TextUtils.isEmpty(uuid)) {
                        return;
                    }
                    DetectItem d = new DetectItem(name, uuid, img);
                    // Opens the food detail for today with the meal type from the "type" extra and
                    // the per-serving weight as the count.
                    startActivity(QuantFoodDetailActivity2.newDetailIntent(this, new JsqDetectParam(d), getMealType(), LocalDate.now())
                            .putExtra("count", weight));
                }
                break;
            case R.id.image:
            case R.id.tv_go_to_buy:
                //去购买
                CookBookFood cookBookFood = (CookBookFood) v.getTag(R.id.common_data);
                // The tapped view carries its CookBookFood as a tag, set in initCookBookFoods only
                // on the control that matches the goods type. WX_MINI goods open the in-app shop
                // page by goods id, TAO_BAO goods go through AliBaiChuanUtil with the "taobao" biz
                // code and the item's pid, and other types do nothing.
                if ( cookBookFood.getGoodsIdType().equals(CookBookFood.GoodsType.WX_MINI.name())){
                    //微信商品
                    startActivity(BaseWebActivity.getWebIntent(CookBookDetailActivity.this,
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                            "/h5-shop/index.html#/goods-detail?id=%s", cookBookFood.getGoodsId()))));
                }else if (cookBookFood.getGoodsIdType().equals(CookBookFood.GoodsType.TAO_BAO.name())){
                    AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode(this,cookBookFood.getGoodsId(),"taobao",cookBookFood.getPid(),"","","");
                }
                break;
            // The blur overlay is clickable only after onParseSuccess has locked the recipe, and
            // it leads to the same join-guide page as the add button.
            case R.id.blurView:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.COOK_BOOK,uuid))));
                break;
        }
    }

    /**
     * Restyles the app bar by scroll position; holding the activity through a WeakReference keeps
     * this listener from keeping the activity alive.
     */
    private static class OnScrollListener extends GestureDetector.SimpleOnGestureListener {

        private final WeakReference<CookBookDetailActivity> weakReference;

        OnScrollListener(CookBookDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            CookBookDetailActivity target = weakReference.get();
            // Scroll distance over which the bar fades in: the header image height minus the app
            // bar height, e.g. a 600 px image and a 150 px bar give 450.
            float mHeaderHeight = target.ivPic.getHeight() - target.appBar.getHeight();

            int offY = target.nestedScrollView.getScrollY();

            // Only vertical movement restyles the bar; purely horizontal scroll events leave it
            // unchanged.
            if (distanceY != 0) {
                // canScrollVertically(-1) is false when the content is at the very top, so the bar
                // returns to the transparent look with white title and icons that onCreate sets.
                if (!target.nestedScrollView.canScrollVertically(-1)) {
                    target.appBar.setBackgroundColor(target.getResources().getColor(R.color.transparent));
                    target.setBackIconDrawable(target.getResources().getDrawable(R.drawable.icon_back_white));
                    target.titleTv.setTextColor(target.getResources().getColor(R.color.colorWhite));
                    target.setRightIconDrawable(target.getResources().getDrawable(R.drawable.ico_share_w_detail_nav));
                    target.line.setVisibility(View.INVISIBLE);
                } else {
                    // Inside the header, a white background fades in with the offset: offY 225
                    // over a 450 px header gives 225 / 450 * 255 = 127.5, truncated to alpha 127.
                    // Math.max keeps a negative offset from giving a negative alpha.
                    if (offY < mHeaderHeight) {
                        int alpha = Float.valueOf((float) offY / mHeaderHeight * 255).intValue();
                        target.appBar.setBackgroundColor(target.getResources().getColor(R.color.colorWhite));
                        target.appBar.getBackground().setAlpha(Math.max(alpha, 0));
                        target.titleTv.setTextColor(target.getResources().getColor(R.color.colorBlack));
                        target.setRightIconDrawable(target.getResources().getDrawable(R.drawable.ico_share_b_detail_nav));
                        target.line.setVisibility(View.INVISIBLE);
                        target.setBackIconDrawable(target.getResources().getDrawable(R.drawable.back_icon));
                    } else {
                        // Past the header only the divider is shown; the bar keeps the colors and
                        // alpha set by the last in-header event.
                        target.line.setVisibility(View.VISIBLE);
                    }
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Converts dp to pixels with rounding: 24 dp at density 2.75 gives 24 * 2.75 + 0.5 = 66.5,
     * cast to 66.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, and it is written into the window attributes
        // before super.onCreate.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }
        super.onCreate(savedInstanceState);
        // These views are assigned only in initView; the starting look matches the at-top branch
        // of OnScrollListener.
        appBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setBackIconDrawable(getResources().getDrawable(R.drawable.icon_back_white));
        titleTv.setTextColor(getResources().getColor(R.color.colorWhite));
        setRightIconDrawable(getResources().getDrawable(R.drawable.ico_share_w_detail_nav));
        line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onParseSuccess(Object result, int what, MultiLoader<?> loader) {
        // Detail response: every section is refilled, so repeated loads from onResume replace the
        // earlier content rather than adding to it.
        if (what == GetCookBookDetailReq.ID) {
            CookBookDetail cookBookDetail = (CookBookDetail) result;
            // An empty description hides both the synopsis heading and the synopsis text.
            if (!TextUtils.isEmpty(cookBookDetail.getDesc())) {
                findViewById(R.id.tv_title_synopsis).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_synopsis).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_synopsis)).setText(cookBookDetail.getDesc());
            } else {
                findViewById(R.id.tv_title_synopsis).setVisibility(View.GONE);
                findViewById(R.id.tv_synopsis).setVisibility(View.GONE);
            }

            ImageUtil.getInstance().loadImage(cookBookDetail.getImg(), (ImageView) findViewById(R.id.iv_image));
            CircleListFragment circleListFragment = (CircleListFragment) getSupportFragmentManager()
                    .findFragmentByTag(TAG_CIRCLE_LIST_FRAGMENT);

            // If the fragment is not found, the nutrition figures are simply not updated.
            if (circleListFragment != null) {
                circleListFragment.updateNutritionPercent(initPackNutritions(cookBookDetail), cookBookDetail.getWeight(), cookBookDetail.getCalories().doubleValue());
            }
            setTitleText(cookBookDetail.getName());

            // The buffer is reused below: initCookBookFoods clears it for each ingredient weight,
            // and it is cleared again before the share text is built.
            StringBuffer buffer = new StringBuffer();
            buffer.append("每份重量：");
            buffer.append(cookBookDetail.getWeight());
            buffer.append(getResources().getString(R.string.g));
            ((TextView) findViewById(R.id.tv_weight)).setText(buffer);

            // Longest ingredient name across both lists, starting from 0; e.g. names of 3 and 5
            // characters in the food list and one of 4 in the other list give 5.
            int maxTextCount = getMaxTextCount(cookBookDetail.getNoCalFoodList(), getMaxTextCount(cookBookDetail.getFoodList(), 0));
            LinearLayout llFoods = (LinearLayout) findViewById(R.id.ll_foods);
            // Rows from a previous load are removed first, since this runs after every resume.
            if (llFoods.getChildCount() > 0) {
                llFoods.removeViews(0, llFoods.getChildCount());
            }
            // Calorie-counted ingredients come first, then the no-calorie list, in the same
            // container.
            initCookBookFoods(cookBookDetail.getFoodList(), buffer, maxTextCount);
            initCookBookFoods(cookBookDetail.getNoCalFoodList(), buffer, maxTextCount);

            LinearLayout llstep = (LinearLayout) findViewById(R.id.ll_steps);
            if (llstep.getChildCount() > 0) {
                llstep.removeViews(0, llstep.getChildCount());
            }
            initCookBookStep(cookBookDetail.getStep());

            setTvCollectSelect(cookBookDetail.isIfCollect());

            View blurView = findViewById(R.id.blurView);
            View mask = findViewById(R.id.rl_lock);
            int vip = new VipCfg(getAppManager(), getAppManager().getUid()).getVip();
            // When getVip returns 0 or 4 and the recipe is flagged VIP, the blur view and lock
            // mask cover the content and the blur view becomes clickable; otherwise both are
            // hidden.
            if ((vip == 0 || vip == 4) && cookBookDetail.isIfVip()) {
                blurView.setVisibility(View.VISIBLE);
                blurView.setOnClickListener(this);
                blurView.setFocusable(true);
                blurView.setClickable(true);
                mask.setVisibility(View.VISIBLE);
            }else{
                blurView.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
            }
            // The VIP flag is stored on the add button so onClick can choose between the join
            // guide and adding the recipe.
            findViewById(R.id.tv_add).setTag(R.id.common_data, cookBookDetail.isIfVip());
            // These fields, read later by the click handlers and the share sheet, are set only
            // here.
            img = cookBookDetail.getImg();
            name = cookBookDetail.getName();
            uuid = cookBookDetail.getUuid();
            cookBookId = cookBookDetail.getId();
            weight = cookBookDetail.getWeight();
            buffer.delete(0, buffer.length());
            // Each item becomes name + weight + unit followed by "，", and the last no-calorie item
            // ends in "。" instead; e.g. Egg 50 g then Salt 2 g gives "Egg50g，Salt2g。". An empty
            // no-calorie list leaves a trailing "，".
            buffer = getStringBufferContent(cookBookDetail.getFoodList(), buffer, false);
            buffer = getStringBufferContent(cookBookDetail.getNoCalFoodList(), buffer, true);
            content = buffer.toString();
        } else if (what == AddCookBookCollectReq.ID) {
            // A result with what 156 sets the collected state and its label to the requested one.
            setTvCollectSelect(collectTarget);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new GetCookBookDetailReq(getId(), this).startRequest();
    }

    /**
     * The selected state and the label follow isSelect, and ifCollect is updated too, so the next
     * collect click asks for the opposite state.
     */
    private void setTvCollectSelect(boolean isSelect) {
        TextView tvCollect = findViewById(R.id.tv_collect);
        tvCollect.setSelected(isSelect);
        tvCollect.setText(isSelect ? getResources().getString(R.string.reduce_weight_6) : getResources().getString(R.string.reduce_weight_7));
        ifCollect = isSelect;
    }

    /**
     * Each step reuses the ingredient row layout with the weight and divider hidden, and its text
     * is trimmed of surrounding whitespace.
     */
    private void initCookBookStep(List<String> steps) {
        LinearLayout llstep = (LinearLayout) findViewById(R.id.ll_steps);
        for (String l : steps) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.cook_book_food_item_layout, null);
            itemView.findViewById(R.id.tv_weight).setVisibility(View.GONE);
            itemView.findViewById(R.id.line).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(l.trim());
            llstep.addView(itemView);
        }
    }

    /**
     * Adds one row per ingredient; buffer serves as scratch space for the weight text and ends up
     * holding the last weight shown.
     */
    private void initCookBookFoods(List<CookBookFood> foodList, StringBuffer buffer, int maxTextCount) {
        LinearLayout llFoods = (LinearLayout) findViewById(R.id.ll_foods);
        for (CookBookFood cookBookFood : foodList) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.cook_book_food_item_layout, null);
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(cookBookFood.getName());

            // A buy control is shown only for WX_MINI goods (the image) or TAO_BAO goods (the
            // go-to-buy text), each tagged with the food for onClick; other types get no control.
            if (cookBookFood.getGoodsIdType().equals(CookBookFood.GoodsType.WX_MINI.name())){
                //微信商品
                itemView.findViewById(R.id.image).setOnClickListener(this);
                itemView.findViewById(R.id.image).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.image).setTag(R.id.common_data, cookBookFood);
            }else if (cookBookFood.getGoodsIdType().equals(CookBookFood.GoodsType.TAO_BAO.name())){
                //去购买
                itemView.findViewById(R.id.tv_go_to_buy).setOnClickListener(this);
                itemView.findViewById(R.id.tv_go_to_buy).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.tv_go_to_buy).setTag(R.id.common_data, cookBookFood);
            }

            // An empty weight string hides the weight view; otherwise it shows the weight followed
            // by the unit, e.g. "50" and "g" give "50g".
            if (cookBookFood.getWeight().equals("")) {
                itemView.findViewById(R.id.tv_weight).setVisibility(View.GONE);
            } else {
                buffer.delete(0, buffer.length());
                buffer.append(cookBookFood.getWeight());
                buffer.append(cookBookFood.getUnit());
                ((TextView) itemView.findViewById(R.id.tv_weight)).setText(buffer);
            }

            llFoods.addView(itemView);
        }
    }

    /**
     * Builds carbohydrate, fat and protein entries, each with its percentage and the amount scaled
     * to 100 units of weight as amount / (weight / 100); e.g. 30 of carbohydrate in a serving of
     * weight 250 gives 30 / 2.5 = 12.
     */
    private List<PackNutrition> initPackNutritions(CookBookDetail cookBookDetail) {
        List<PackNutrition> list = new ArrayList<>();

        list.add(new PackNutrition(getResources().getString(R.string.text_carbohydrates),
                cookBookDetail.getCarbPercentage().doubleValue(),
                cookBookDetail.getCarb().doubleValue() / ((double) cookBookDetail.getWeight() / 100),
                getResources().getString(R.string.common_gram)));

        list.add(new PackNutrition(getResources().getString(R.string.text_fat),
                cookBookDetail.getFatPercentage().doubleValue(),
                cookBookDetail.getFat().doubleValue() / ((double) cookBookDetail.getWeight() / 100),
                getResources().getString(R.string.common_gram)));

        list.add(new PackNutrition(getResources().getString(R.string.text_protein),
                cookBookDetail.getProteinPercentage().doubleValue(),
                cookBookDetail.getProtein().doubleValue() / ((double) cookBookDetail.getWeight() / 100),
                getResources().getString(R.string.common_gram)));
        return list;
    }

    /**
     * @param foodList         食物列表
     * @param buffer           分享内容StringBuffer
     * @param isMaoJiHuZhiShao 是否拼接毛及忽略不计
     */
    private StringBuffer getStringBufferContent(List<CookBookFood> foodList, StringBuffer buffer, boolean isMaoJiHuZhiShao) {
        // Only the last entry of a list passed with isMaoJiHuZhiShao true ends in a full stop;
        // every other entry ends in a comma.
        for (int i = 0; i < foodList.size(); i++) {
            CookBookFood cookBookFood = foodList.get(i);
            if (i == foodList.size() - 1 && isMaoJiHuZhiShao) {
                buffer.append(cookBookFood.getName());
                buffer.append(cookBookFood.getWeight());
                buffer.append(cookBookFood.getUnit());
                buffer.append("。");
            } else {
                buffer.append(cookBookFood.getName());
                buffer.append(cookBookFood.getWeight());
                buffer.append(cookBookFood.getUnit());
                buffer.append("，");
            }
        }
        return buffer;
    }


    /**
     * Returns the larger of the passed value and the longest name length, so calls can be chained
     * across lists.
     */
    private int getMaxTextCount(List<CookBookFood> cookBookFoods, int maxTextCount) {
        for (int i = 0; i < cookBookFoods.size(); i++) {
            if (cookBookFoods.get(i).getName().length() > maxTextCount) {
                maxTextCount = cookBookFoods.get(i).getName().length();
            }
        }
        return maxTextCount;
    }


    /**
     * Intent with only the id; isNeed then defaults to true and the meal type to breakfast.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, CookBookDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Prefers the id from a URL-scheme link and falls back to the "id" extra; used for the detail
     * request and the share link.
     */
    private String getId() {
        String _id = id;
        if (TextUtils.isEmpty(_id)) {
            _id = getIntent().getStringExtra("id");
        }

        return _id;
    }

    public static Intent newIntent(Context context, String id, boolean isNeed) {
        Intent intent = new Intent(context, CookBookDetailActivity.class);
        intent.putExtra("isNeed", isNeed);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * getMealType turns the type string into a MealType when the recipe is added to a diet.
     */
    public static Intent newIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, CookBookDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Stores the "id" query parameter of the opening link, which getId then prefers over the
     * intent extra.
     */
    @Override
    protected void handleUri(Uri uri) {
        id = uri.getQueryParameter("id");
    }

    /**
     * Without a "type" extra the meal defaults to breakfast.
     */
    private MealType getMealType() {
        String type = getIntent().getStringExtra("type");
        return type == null ? MealType.BREAKFAST : MealType.getMealType(type);
    }

    /**
     * Opens the share sheet with the recipe name as title, the ingredient share text, a share-page
     * link for the current id and the recipe image; name, content and img are null until the first
     * detail response.
     */
    @Override
    protected void onRightIconClick(View v) {
        SharePlanFragment.newIntent("减脂菜谱：" + name, content, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                "/cookbook/h5-share.html?id=%s",getId())), "", img).show(getSupportFragmentManager(), "");
    }
}

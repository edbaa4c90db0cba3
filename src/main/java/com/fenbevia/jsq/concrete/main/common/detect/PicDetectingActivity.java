/*
 * Single-image detection screen with five stacked fragment containers: result, empty, fail, dish
 * and loading. Their visibility changes as the DetectReq moves along. initView shows the image and
 * the loading container, adds the fragments once and starts the request. onPreLoadObserver and
 * onLoadFinishObserver start and stop the scan animation. onParseSuccess or onFailSession then
 * reveal the matching container. The parsed result is kept as a tag on resultLayout so later picks
 * can reuse it. Item picks from the child fragments all end in the abstract openDetectItem. A
 * local broadcast with TAG_CLOSE_DETECTING closes the screen; its receiver is registered from
 * onCreate until onDestroy.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.concrete.base.request.DetectReq;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.ScanAnimationView;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class PicDetectingActivity extends LoadingActivity implements OnParseObserver2<Object>,
        OnPhotoAgainListener, OnSearchListener, DetectDoneFragment.OnClickDetectItemListener,
        SearchFoodFragment.OnClickSearchItemListener, OnClickBuyListener {

    /**
     * Action of the local broadcast that closes this screen.
     */
    public static final String TAG_CLOSE_DETECTING = "close_detecting";

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips finish when the activity is already finishing.
            if (!isFinishing()) finish();
        }
    };

    public static Intent newDetectIntent(String cropPath) {
        Intent intent = new Intent();
        intent.putExtra("path", cropPath);
        return intent;
    }

    private static final String TAG_RESULT = "result";
    private static final String TAG_EMPTY = "empty";
    private static final String TAG_FAIL = "fail";
    private static final String TAG_DISH = "dish";
    private static final String TAG_LOADING = "loading";

    private String path;

    private View resultLayout;
    private View nonDishLayout;
    private View failLayout;
    private View dishLayout;
    private View loadingLayout;
    private ScanAnimationView scanView;

    protected abstract Fragment createEmptyFragment();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.pic_detect_layout);
        // A recreated instance finishes at once instead of restoring its state, after its layout
        // has been set.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        ImageView imageView = findViewById(R.id.common_image_view);
        scanView = findViewById(R.id.common_scan);
        path = getIntent().getStringExtra("path");
        // With an empty path the screen only shows a toast. Containers, fragments and the request
        // are never set up.
        if (TextUtils.isEmpty(path)) {
            showShortToast("图片路径不能为空");
            return;
        }
        ViewUtil.setWidthHeightWithRatio(imageView, Graphic.getScreenWH(this, 0), 5, 4);
        String url = "file://" + path;
        ImageUtil.getInstance().loadImage(url, R.drawable.place_holder, imageView);

        // Every outcome container starts hidden, so only the loading container is visible until
        // the request reports.
        resultLayout = findViewById(R.id.common_result);
        resultLayout.setVisibility(View.GONE);
        nonDishLayout = findViewById(R.id.common_empty);
        nonDishLayout.setVisibility(View.GONE);
        failLayout = findViewById(R.id.common_fail);
        failLayout.setVisibility(View.GONE);
        dishLayout = findViewById(R.id.common_dish);
        dishLayout.setVisibility(View.GONE);

        loadingLayout = findViewById(R.id.common_loading);
        loadingLayout.setVisibility(View.VISIBLE);

        FragmentManager manager = getSupportFragmentManager();
        // The result tag marks that the fragments were already added, which prevents a second set.
        // The tags also let onParseSuccess find DetectDoneFragment.
        if (manager.findFragmentByTag(TAG_RESULT) == null) {
            manager.beginTransaction().add(resultLayout.getId(), new DetectDoneFragment(), TAG_RESULT)
                    .add(nonDishLayout.getId(), createEmptyFragment(), TAG_EMPTY)
                    .add(failLayout.getId(), new DetectFailFragment(), TAG_FAIL)
                    .add(dishLayout.getId(), new DishFragment(), TAG_DISH)
                    .add(loadingLayout.getId(), new DetectLoadingFragment(), TAG_LOADING)
                    .commit();
        }
        // The same path is passed for both image arguments.
        DetectReq harClassifyReq = new DetectReq(path, path, this, this, this);
        harClassifyReq.startRequest();
    }

    @Override
    public void onClickBuy() {
        startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/buy-plate/buy-plate.html")));
    }

    @Override
    public void onClickDetectItem(DetectResult result, DetectItem item) {
        openDetectItem(result, path, item);
    }

    protected abstract void openDetectItem(DetectResult result, String path, DetectItem item);

    @Override
    public void onClickSearchItem(DetectItem item, List<DetectItem> items, SearchFoodFragment fragment) {
        // Null until onParseSuccess stores a result, so a pick made before then is ignored.
        DetectResult result = (DetectResult) resultLayout.getTag(R.id.common_data);
        if (result == null) return;
        openDetectItem(result, path, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_CLOSE_DETECTING));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onFailSession(String tips, int type, int errorNo, MultiLoader<?> loader) {
        // Only errorNo 7 shows the fail container; any other failure goes to the base class.
        if (errorNo != 7) {
            super.onFailSession(tips, type, errorNo, loader);
            return;
        }
        failLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinishObserver(int type, MultiLoader<?> loader) {
        // Only type 7 controls the scan animation and loading container; other types go to the
        // base class.
        if (type != 7) {
            super.onLoadFinishObserver(type, loader);
            return;
        }
        scanView.stopScan();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onParseSuccess(Object data, int type, MultiLoader<?> loader) {
        if (type != 7) {
            return;
        }
        DetectResult result = (DetectResult) data;
        resultLayout.setTag(R.id.common_data, result);
        List<DetectItem> items = result.getResults() == null ? new ArrayList<DetectItem>(0) : result.getResults();
        if (items.isEmpty()) {
            // With no items, exactly one of the two containers is shown: the dish container when
            // isYateDish is true, otherwise the empty container.
            dishLayout.setVisibility(result.isYateDish() ? View.VISIBLE : View.GONE);
            nonDishLayout.setVisibility(dishLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        resultLayout.setVisibility(View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        DetectDoneFragment fragment = (DetectDoneFragment) manager.findFragmentByTag(TAG_RESULT);
        // commit in initView is asynchronous, so the fragment is refreshed only once it is
        // attached.
        if (fragment != null && fragment.isAdded()) {
            fragment.refreshDetectResult(result, result.isYateDish());
        }
    }

    @Override
    public void onPreLoadObserver(int type) {
        if (type != 7) {
            super.onPreLoadObserver(type);
            return;
        }
        scanView.startScan();
    }

    @Override
    public void onSearch() {
        // Opens the search dialog with no tag. This activity implements its
        // OnClickSearchItemListener.
        new SearchFoodFragment().show(getSupportFragmentManager(), null);
    }
}

/*
 * Full-screen viewer for BigImgEntity items, started with an Intent from getImageIntent carrying a
 * start position, the items and a maximum selection count (default 4). The header icon shows
 * whether the current page is selected and toggles that selection. A new selection is refused once
 * maxCount items are selected, and an overflow window is shown instead. When the screen closes,
 * finish returns every item with its selection state.
 */
package com.fenbevia.jsq.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.BigImgEntity;
import com.fenbevia.jsq.widget.HackyViewPager;
import com.fenbevia.jsq.widget.window.ImageOverFlowWindow;

import java.util.ArrayList;

@InitTitle(getRightIcon = R.drawable.photo_upper_right_selector)
public class ImageViewer extends BaseToolbarActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String TAG_POSITION = "position";

    public static final String TAG_PATHS = "paths";

    public static final String TAG_MAX_COUNT = "max_image_can_be_selected";

    private HackyViewPager pager;

    private View selectIv;

    private ImageViewAdapter2<BigImgEntity> adapter;

    private ImageOverFlowWindow window;

    private ArrayList<BigImgEntity> paths;

    private int maxCount;

    public static Intent getImageIntent(Activity activity, int defaultPosition, ArrayList<BigImgEntity> convertPaths) {
        // This overload caps selections at 4.
        return getImageIntent(activity, defaultPosition, convertPaths, 4);
    }

    @Override
    protected void onRightIconClick(View view) {
        // This toggles the current page, with the same maxCount check that onClick applies.
        if (refusedOverMax(selectIv)) {
            return;
        }
        // Flips the icon first, then copies its new state onto the item at the current page.
        selectIv.setSelected(!selectIv.isSelected());
        adapter.setSelectPosition(pager.getCurrentItem(), selectIv.isSelected());
    }


    @Override
    public void finish() {
        // Every close, including back and a photo tap, returns CALLBACK_RESULT_CODE with all items
        // and their selection state.
        setResult(PickPhotoActivity.CALLBACK_RESULT_CODE, new Intent().putParcelableArrayListExtra("view_detail_callback_tag", adapter.getPaths()));
        super.finish();
    }

    public static Intent getImageIntent(Activity activity, int defaultPosition, ArrayList<BigImgEntity> convertPaths, int max) {
        Intent intent = new Intent(activity, ImageViewer.class);
        intent.putExtra(TAG_POSITION, defaultPosition);
        intent.putParcelableArrayListExtra(TAG_PATHS, convertPaths);
        intent.putExtra(TAG_MAX_COUNT, max);
        return intent;
    }

    private boolean refusedOverMax(View selectView) {
        // Deselecting is always allowed; with maxCount 4 and 4 items already selected, selecting a
        // fifth is refused.
        if (selectView.isSelected() || adapter.getSelectedCount() < maxCount) {
            return false;
        }
        if (window == null) {
            // The window is created on first refusal and reused after that.
            window = new ImageOverFlowWindow(this, getMaxCount());
        }
        window.showAtTop(this);
        return true;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.image_view_layout);
        findViewById(R.id.right_text_view_id).setOnClickListener(this);
        // The done button gets a listener but is hidden, so the complete branch in onClick is
        // reached only if it is shown again.
        findViewById(R.id.right_text_view_id).setVisibility(View.GONE);

        selectIv = findViewById(R.id.common_header_right_icon);

        pager = (HackyViewPager) findViewById(R.id.image_view_pager);
        int defaultSelection = this.getIntent().getIntExtra(TAG_POSITION, 0);
        // The fallback of 4 matches the default used by getImageIntent.
        maxCount = this.getIntent().getIntExtra(TAG_MAX_COUNT, 4);
        paths = this.getIntent().getParcelableArrayListExtra(TAG_PATHS);

        if (paths != null) {
            adapter = new ImageViewAdapter2<>(this, pager, paths);
        } else {
            // Without paths, no adapter is built and no page listener is added.
            return;
        }
        pager.setCurrentItem(defaultSelection, false);
        pager.addOnPageChangeListener(this);
        if (paths.size() > 0 && defaultSelection > -1) {
            // Seeds the icon from the item at the start position.
            selectIv.setSelected(paths.get(defaultSelection).isSelected());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_right:
                if (refusedOverMax(v)) {
                    return;
                }
                v.setSelected(!v.isSelected());
                if (pager != null && adapter != null) {
                    // changeCurrentState flips the item's flag and notifies the adapter.
                    adapter.changeCurrentState(pager.getCurrentItem());
                }

                break;
            case R.id.right_text_view_id:
                setResult(PickPhotoActivity.COMPLETE_RESULT_CODE, new Intent().putParcelableArrayListExtra("view_detail_callback_tag", adapter.getPaths()));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the header icon in step with the selection state of the newly shown page.
        selectIv.setSelected(adapter.getCurSelectState(arg0));
    }
}

/*
 * Previews a list of image path strings, all marked selected at first, and lets the user deselect
 * pages. The header icon mirrors the current page's state and is toggled by the right text button.
 * finish returns RESULT_OK with only the paths still selected, under "view_image_tag". On KitKat
 * and later, onCreate moves the app bar down by the status bar height.
 */
package com.fenbevia.jsq.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.SelectImage;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getRightIcon = R.drawable.photo_upper_right_selector)
public class ImageViewer2 extends BaseToolbarActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String TAG_POSITION = "position";

    public static final String TAG_PATHS = "paths";

    private HackyViewPager pager;

    private View selectIv;

    private ImageViewAdapter2<SelectImage> adapter;

    public static Intent getImageIntent(Activity activity, String path, ArrayList<String> paths) {
        // indexOf gives -1 when the path is absent; initView then leaves the pager at its first
        // page.
        return getImageIntent(activity, paths.indexOf(path), paths);
    }

    @Override
    protected void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // Flips the icon, then writes its new state to the item at the current page without
        // notifying the adapter.
        selectIv.setSelected(!selectIv.isSelected());
        adapter.setSelectPosition(pager.getCurrentItem(), selectIv.isSelected());
    }


    @Override
    public void finish() {
        // Only URLs whose items are still selected go back to the caller.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("view_image_tag", adapter.getSelectedPaths2()));
        super.finish();
    }

    public static Intent getImageIntent(Activity activity, int defaultPosition, ArrayList<String> paths) {
        Intent intent = new Intent(activity, ImageViewer2.class);
        intent.putExtra(TAG_POSITION, defaultPosition);
        intent.putStringArrayListExtra(TAG_PATHS, paths);
        return intent;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.image_view_layout2);
        selectIv = findViewById(R.id.common_header_right_icon);

        pager = (HackyViewPager) findViewById(R.id.image_view_pager);
        // A default of -1 marks that no start page was given.
        int defaultSelection = this.getIntent().getIntExtra(TAG_POSITION, -1);
        ArrayList<String> paths = this.getIntent().getStringArrayListExtra(TAG_PATHS);
        List<SelectImage> pathTemp;
        if (paths != null) {
            pathTemp = new ArrayList<>(paths.size());
            for (String path : paths) {
                // Every entry starts selected, which is why the icon is set to selected below.
                pathTemp.add(new SelectImage(true, path));
            }
            // Uses the adapter's default offscreen limit of 9.
            adapter = new ImageViewAdapter2<>(this, pager, pathTemp);
        } else {
            return;
        }

        if (defaultSelection >= 0) {
            pager.setCurrentItem(defaultSelection, false);
        }
        selectIv.setSelected(true);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_right:
                v.setSelected(!v.isSelected());
                adapter.changeCurrentState(pager.getCurrentItem());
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
        selectIv.setSelected(adapter.getCurSelectState(arg0));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View appBar = findViewById(R.id.appbar);
            if (appBar == null) {
                return;
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) appBar.getLayoutParams();
            // The top margin equals the status bar height, moving the app bar below it; the cast
            // needs the app bar's parent to be a FrameLayout.
            params.setMargins(0, AppUtil.getStatusBarHeight(), 0, 0);
            appBar.setLayoutParams(params);
        }
    }
}

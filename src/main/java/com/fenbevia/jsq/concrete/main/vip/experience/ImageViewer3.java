package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.SelectImage2;
import com.fenbevia.jsq.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * Full-screen pager over the shared CommonUtil.images list that shows a "current/total" title,
 * mirrors each page's selection state on the header icon and lets the user delete the shown image.
 */
public class ImageViewer3 extends BaseToolbarActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    /**
     * Extra keys written by getImageIntent and read back in initView.
     */
    public static final String TAG_POSITION = "position";
    public static final String TAG_PATHS = "paths";
    public static final String TAG_HIGHT = "hight";
    public static final String TAG_SIZE = "size";

    public static Intent getImageIntent(Activity context, String curUrl, ArrayList<String> urls, float hight, float size){
        // indexOf finds the first equal entry, so with duplicate urls the viewer opens at the
        // earliest copy.
        return getImageIntent(context, urls.indexOf(curUrl), urls, hight, size);
    }

    public static Intent getImageIntent(Activity context, int curIndex, ArrayList<String> urls, float hight, float size){
        Intent intent = new Intent(context, ImageViewer3.class);
        intent.putExtra(TAG_POSITION, curIndex);
        intent.putExtra(TAG_HIGHT, hight);
        intent.putExtra(TAG_SIZE, size);
        intent.putStringArrayListExtra(TAG_PATHS, urls);
        return intent;
    }

    private ProgressDialog progressDialog;
    private HackyViewPager pager;
    private ImageViewAdapter3<SelectImage2> adapter;
    private View selectIv;
    private TextView tvTitle;
    /**
     * Kept as fields so the delete branch in onClick can rebuild the adapter with the same height
     * and size values.
     */
    private float hight, size;
    private ArrayList<String> paths;

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, android.R.color.black);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.image_view_layout4);

        findViewById(R.id.right_text_view_id).setOnClickListener(this);

        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_header_right_icon).setOnClickListener(this);

        tvTitle = findViewById(R.id.common_header_title);
        selectIv = findViewById(R.id.common_header_right_icon);

        pager = findViewById(R.id.image_view_pager);
        // Math.max only raises the lower bound.
        int position = Math.max(0, getIntent().getIntExtra(TAG_POSITION, 0));
        // Missing extras fall back to 200 for height and 1 for size.
        hight = getIntent().getFloatExtra(TAG_HIGHT, 200);
        size = getIntent().getFloatExtra(TAG_SIZE, 1f);
        paths = getIntent().getStringArrayListExtra(TAG_PATHS);
        // Returning here, before the page listener is added, means onPageSelected never runs while
        // adapter is still null.
        if(CommonUtil.images.size() < 1) return;
        adapter = new ImageViewAdapter3<>(this, pager, CommonUtil.images, hight, size);
        // Passing false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(this);
        // The -1 index that getImageIntent(String...) can pass is mapped to 0 above.
        if(CommonUtil.images.size() > 0 && position > -1){
            selectIv.setSelected(CommonUtil.images.get(position).isSelected());
        }
        // The title is 1-based, e.g. position 0 of four images shows "1/4".
        tvTitle.setText((position + 1) + "/" + CommonUtil.images.size());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.common_back:
                // Back reports RESULT_OK before closing, the same result the delete branch sets.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.common_right:
                v.setSelected(!v.isSelected());
                if(pager != null && adapter != null) adapter.changeCurrentState(pager.getCurrentItem());
                break;
            case R.id.common_header_right_icon:
                // The guard keeps at least one image in the list; otherwise a toast asks the user
                // to keep at least one picture.
                if(CommonUtil.images.size() > 1){
                    // Removes the shown image from the static list itself, so the change is
                    // visible to any other code reading CommonUtil.images.
                    CommonUtil.images.remove(pager.getCurrentItem());
                    // The adapter is rebuilt over the shortened list, and the view returns to the
                    // first page. Example: deleting page 2 of 3 leaves two images and the title
                    // "1/2".
                    adapter = new ImageViewAdapter3<>(this, pager, CommonUtil.images, hight, size);
                    pager.setCurrentItem(0, true);
                    tvTitle.setText("1/" + CommonUtil.images.size());
                    setResult(RESULT_OK);
                } else showShortToast("至少保留一张图片");
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // The header icon follows the adapter's stored selection state for the newly shown page.
        selectIv.setSelected(adapter.getCurSelectState(position));
        tvTitle.setText((position + 1) + "/" + CommonUtil.images.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}

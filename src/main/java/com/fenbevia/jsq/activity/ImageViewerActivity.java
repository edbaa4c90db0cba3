/*
 * Full-screen image pager for a list of image paths. Callers build the intent with a start
 * position and the path list. initView hands the paths to ImageViewAdapter2 together with the
 * HackyViewPager, then jumps to the requested page. onCreate clears the title and, from KitKat on,
 * pushes the app bar down by the status bar height so it sits below the status bar.
 */
package com.fenbevia.jsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.ImageViewAdapter2;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.widget.HackyViewPager;

import java.util.ArrayList;

@InitTitle(showBottomLine = false, getTitleBgColor = android.R.color.transparent)
public class ImageViewerActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {
	public static final String TAG_POSITION = "position";
	public static final String TAG_PATHS = "paths";
	private ImageViewAdapter2 adapter;
	private HackyViewPager pager;
	private ArrayList<String> paths;


	/**
	 * Converts a path into its index in the list. A path not in the list gives indexOf -1, which
	 * initView later clamps to page 0. Example: path "b" in [a, b, c] opens page 1.
	 */
	public static Intent getIntent(Context context, String path, ArrayList<String> paths) {
		return getIntent(context, paths.indexOf(path), paths);
	}


	@Override
	public void initView(Bundle saveInstance) {
		super.initView(saveInstance);
		setContentView(R.layout.image_view_layout3);
		pager = (HackyViewPager) findViewById(R.id.image_view_pager);
		// Position defaults to 0 when absent. Without a non-empty path list, neither the adapter
		// nor the page listener is set up.
		int position = getIntent().getIntExtra(TAG_POSITION, 0);
		paths = getIntent().getStringArrayListExtra(TAG_PATHS);
		if (paths != null && !paths.isEmpty()) {
			adapter = new ImageViewAdapter2(this, pager, paths);
			// Passing false jumps straight to the page without a scroll animation.
			pager.setCurrentItem(position < 0 ? 0 : position, false);
			pager.addOnPageChangeListener(this);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View actionbar = findViewById(R.id.appbar);
			// Layouts without an appbar view are left unchanged.
			if (actionbar == null) return;
			// The cast requires the app bar's layout parameters to be FrameLayout parameters.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actionbar.getLayoutParams();
			params.setMargins(0, AppUtil.getStatusBarHeight(), 0, 0);
			actionbar.setLayoutParams(params);
		}
	}

	public static Intent getIntent(Context context, int position, ArrayList<String> paths) {
		Intent intent = new Intent(context, ImageViewerActivity.class);
		intent.putExtra(TAG_POSITION, position);
		intent.putStringArrayListExtra(TAG_PATHS, paths);
		return intent;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}

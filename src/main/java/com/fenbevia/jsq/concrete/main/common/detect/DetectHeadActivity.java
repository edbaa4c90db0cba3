/*
 * Abstract base for detection screens whose title bar sits over a header image and fills in as the
 * page scrolls. initView starts the bar transparent with a white back icon. Each NestedScrollView
 * scroll computes a fraction from 0 to 1 that blends the bar and status bar colour from
 * transparent to white, and swaps the icon to black near the end. onCreate reads titleBgView, so
 * initView must already have assigned it by the time super.onCreate returns.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.AppUtil;

/**
 * 头部可收缩的相机识别基类
 */
@Deprecated
public abstract class DetectHeadActivity extends PicDetectingActivity implements NestedScrollView.OnScrollChangeListener {

    private View titleBgView;
    private ImageView imageView;
    private ImageView backIcon;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.common_line_id).setVisibility(View.GONE);
        titleBgView = findViewById(R.id.appbar);
        imageView = (ImageView) findViewById(R.id.common_image_view);
        backIcon = (ImageView) findViewById(R.id.common_back);
        backIcon.setOnClickListener(onClickListener);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(this);
        titleBgView.setBackgroundColor(Color.TRANSPARENT);
        updateBackIcon(0, backIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarSupported()) {
            applyStatusBarColor(ContextCompat.getColor(DetectHeadActivity.this, android.R.color.transparent));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBgView.getLayoutParams();
            // The layout is drawn under the status bar, so the bar is pushed down by the status
            // bar height.
            params.setMargins(0, AppUtil.getStatusBarHeight(DetectHeadActivity.this), 0, 0);
            titleBgView.setLayoutParams(params);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The fade spans the part of the image the bar does not cover, at least 1 to avoid
        // dividing by zero. With a 600 image and a 150 bar, scrollY 225 gives 0.5, 400 gives about
        // 0.89, and anything past 450 stays at 1.
        int height = Math.abs(imageView.getHeight() - titleBgView.getHeight());
        int distance = height > 0 ? height : 1;
        float alpha = 1;
        if (scrollY <= distance) {
            alpha = (float) scrollY / (distance);
        }

        ArgbEvaluator evaluator = new ArgbEvaluator();
        int color = (int) evaluator.evaluate(alpha, ContextCompat.getColor(DetectHeadActivity.this, android.R.color.transparent), ContextCompat.getColor(DetectHeadActivity.this, android.R.color.white));
        titleBgView.setBackgroundColor(color);
        applyStatusBarColor(color);
        updateBackIcon(alpha, backIcon);
    }

    @Override
    @RequiresApi(23)
    protected int getStatusBarFlags() {
        // LIGHT_STATUS_BAR, which needs API 23, gives dark status icons for the white bar.
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }


    protected void updateBackIcon(float alpha, ImageView imageView) {
        // Below 0.85 the bar is still mostly clear over the image, so the white icon is used;
        // subclasses can override this.
        imageView.setImageResource(alpha < 0.85F ? R.drawable.ico_return_white : R.drawable.ico_return_black);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_back:
                    onBackClick(v);
                    break;
            }
        }
    };

}

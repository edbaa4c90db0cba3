/*
 * Adds a fading header to the food detail screen. The app bar starts transparent over the image,
 * and as the nested scroll view moves it blends toward white and recolors the status bar to match.
 * A divider line appears near full opacity. Clicks on the title reach onTitleClick through the
 * onClick override, the header icons go to their hooks, and every other click goes to the parent.
 */
package com.fenbevia.jsq.concrete.main.common.detail;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.JSQUtil;

import org.threeten.bp.LocalDateTime;

public abstract class BaseFoodHeadActivity extends BaseFoodDetailActivity implements NestedScrollView.OnScrollChangeListener {

    private View titleBgView;
    protected TextView titleTv;
    protected View lineView;
    private ImageView imageView;
    private ImageView backIcon;  //返回
    private ImageView rightIcon;
    private ImageView rightEndIcon;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_title:
                onTitleClick();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBgView = findViewById(R.id.appbar);
        titleTv = findViewById(R.id.common_header_title);
        titleTv.setOnClickListener(this);
        // The title starts as the meal name for the current hour of day.
        titleTv.setText(JSQUtil.getMealName(JSQUtil.getMealType(LocalDateTime.now().getHour())));
        lineView = findViewById(R.id.common_line_id);
        lineView.setVisibility(View.GONE);

        imageView = findViewById(R.id.common_image_view);

        //set nest scroll listener
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(this);

        backIcon = findViewById(R.id.common_back);
        backIcon.setOnClickListener(onClickListener);
        rightIcon = findViewById(R.id.common_header_right_icon);
        rightIcon.setOnClickListener(onClickListener);
        rightEndIcon = findViewById(R.id.common_header_right_icon_end);
        rightEndIcon.setOnClickListener(onClickListener);

        // Starts fully transparent to match a scroll position of zero.
        titleBgView.setBackgroundColor(Color.TRANSPARENT);
        updateIconsAlpha(0, backIcon, rightIcon, rightEndIcon);

        //support status bar
        if (isStatusBarSupported()) {
            applyStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBgView.getLayoutParams();
            // Pushes the app bar below the status bar, since getStatusBarFlags lays the content
            // out behind it.
            params.setMargins(0, AppUtil.getStatusBarHeight(this), 0, 0);
            titleBgView.setLayoutParams(params);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected int getStatusBarFlags() {
        // Dark status bar icons, with content laid out behind the status bar.
        return (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onParseSuccess(Object result, int type, MultiLoader<?> loader) {
        super.onParseSuccess(result, type, loader);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The fade distance is the image height minus the app bar height, kept at least 1 so the
        // division never divides by zero. For example, an image of 864 and a bar of 144 give 720,
        // scrollY 360 gives alpha 0.5, and anything past 720 gives 1.
        int imgHeight = Math.abs(imageView.getHeight() - titleBgView.getHeight());
        imgHeight = imgHeight > 0 ? imgHeight : 1;
        float alpha = scrollY > imgHeight ? 1 : (float) scrollY / imgHeight;

        @ColorInt
        int evaluate = (int) new ArgbEvaluator().evaluate(alpha, ContextCompat.getColor(this, android.R.color.transparent), ContextCompat.getColor(this, android.R.color.white));
        titleBgView.setBackgroundColor(evaluate);
        applyStatusBarColor(evaluate);

        updateIconsAlpha(alpha, backIcon, rightIcon, rightEndIcon);
    }

    /**
     * The base version ignores the icons and only toggles the divider; subclasses may override it.
     */
    protected void updateIconsAlpha(float alpha, ImageView backIcon, ImageView rightIcon, ImageView rightEndIcon) {
        updateLineVisibility(alpha);
    }

    protected void updateLineVisibility(float alpha) {
        // The divider shows once the header is more than 85% opaque, e.g. scrollY 620 of 720 gives
        // about 0.86.
        lineView.setVisibility(alpha > 0.85f ? View.VISIBLE : View.INVISIBLE);
    }

    protected void onTitleClick() {
    }

    protected void onRightEndIconClick(View view) {
    }

    /**
     * Routes the back, right and right-end header icons to their hooks.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_back:
                    onBackClick(v);
                    break;
                case R.id.common_header_right_icon:
                    onRightIconClick(v);
                    break;
                case R.id.common_header_right_icon_end:
                    onRightEndIconClick(v);
                    break;
            }
        }
    };
}

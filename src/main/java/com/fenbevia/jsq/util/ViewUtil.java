/*
 * Three independent view helpers: sizing a view to an aspect ratio, closing the soft keyboard, and
 * giving a list a staggered entry animation.
 */
package com.fenbevia.jsq.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * View 相关的工具
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * 宽为 width，高按 ratioWidth:ratioHeight 算出，例如 5:4 时宽 1000 高 800
     */
    public static void setWidthHeightWithRatio(View view, int width, int ratioWidth, int ratioHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer math truncates: width 1001 at 5:4 gives 800, since 1001*4 = 4004 and 4004/5 =
        // 800. A ratioWidth of 0 throws ArithmeticException.
        int height = width * ratioHeight / ratioWidth;
        // A view that has no layout params yet gets new plain ViewGroup params.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service is null nothing happens. HIDE_NOT_ALWAYS leaves a keyboard shown with
        // SHOW_FORCED open.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 列表项依次自下而上淡入
     */
    public static void setListAnim(AbsListView listView) {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        set.addAnimation(alpha);
        // Each item starts one full item height below its place (1f relative to itself) and slides
        // up while fading in, both over 300 ms.
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translate.setDuration(300);
        set.addAnimation(translate);
        // A delay of 0.2 starts each item 20% of the 300 ms animation, 60 ms, after the one before
        // it.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
        listView.setLayoutAnimation(controller);
    }
}

/*
 * Gives the status bar a light style with a white background at creation on API 23 and above, and
 * does nothing on older versions. Subclasses change the look by overriding getStatusBarColor or
 * getStatusBarFlags, or by calling applyStatusBarColor later to change only the color.
 */
package com.fenbevia.jsq.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

@SuppressLint("NewApi")
public abstract class BaseStatusBarActivity extends BaseFragmentActivity {

    protected void applyStatusBar(int flags, int color) {
        if (isStatusBarSupported()) {
            // setSystemUiVisibility replaces all system UI flags with the given ones rather than
            // adding to them.
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(color);
        }
    }

    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, android.R.color.white);
    }

    protected void applyStatusBarColor(int color) {
        if (isStatusBarSupported()) {
            applyStatusBar(getStatusBarFlags(), color);
        }
    }

    protected boolean isStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarSupported()) {
            applyStatusBar(getStatusBarFlags(),getStatusBarColor());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected int getStatusBarFlags() {
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

}

// Stand-in for the Aliyun player view (com.aliyun.vodplayerview), which can't be had here.
package com.aliyun.vodplayerview.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

public class BrightnessDialog {
    /** The window's brightness on a 0-255 scale; the system setting when the window sets none. */
    public static int getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0f) return (int) (brightness * 255f);
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}

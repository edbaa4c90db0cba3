// A stand-in for WheelPicker (cn.qqtheme.framework), which can't be had here.
package cn.qqtheme.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class CompatUtils {
    public static Drawable getDrawable(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}

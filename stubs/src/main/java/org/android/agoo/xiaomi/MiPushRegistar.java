// Stand-in for the Umeng vendor push registrar for Xiaomi (org.android.agoo), which can't be had here.
package org.android.agoo.xiaomi;

import android.content.Context;

/** The Xiaomi push channel isn't on this device, so there is nothing to register with. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}

// Stand-in for the Umeng vendor push registrar for Meizu (org.android.agoo), which can't be had here.
package org.android.agoo.mezu;

import android.content.Context;

/** The Meizu push channel isn't on this device, so there is nothing to register with. */
public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}

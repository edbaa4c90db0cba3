// Stand-in for the Umeng vendor push registrar for Oppo (org.android.agoo), which can't be had here.
package org.android.agoo.oppo;

import android.content.Context;

/** The Oppo push channel isn't on this device, so there is nothing to register with. */
public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}

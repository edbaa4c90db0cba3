// Stand-in for the Umeng vendor push registrar for Vivo (org.android.agoo), which can't be had here.
package org.android.agoo.vivo;

import android.content.Context;

/** The Vivo push channel isn't on this device, so there is nothing to register with. */
public class VivoRegister {
    public static void register(Context context) {
    }
}

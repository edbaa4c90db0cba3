// Stand-in for the Umeng vendor push registrar for Huawei (org.android.agoo), which can't be had here.
package org.android.agoo.huawei;

import android.content.Context;

/** The Huawei push channel isn't on this device, so there is nothing to register with. */
public class HuaWeiRegister {
    public static void register(Context context) {
    }
}

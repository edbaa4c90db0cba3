// Stand-in for the Umeng vendor push receiver for Meizu (org.android.agoo), which can't be had here.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The Meizu push channel isn't on this device; nothing is delivered through this receiver. */
public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Entry that share platforms return to; with no platform behind it there is nothing to hand on, so it closes. */
public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

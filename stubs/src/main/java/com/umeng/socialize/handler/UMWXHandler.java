// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.handler;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

/** Gives the WeChat SDK's own API object, registered with the app id from PlatformConfig. */
public class UMWXHandler {
    private final Context context;
    private IWXAPI api;

    public UMWXHandler(Context context) {
        this.context = context;
    }

    public synchronized IWXAPI getWXApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, PlatformConfig.getWeixinId(), true);
            api.registerApp(PlatformConfig.getWeixinId());
        }
        return api;
    }
}

/*
 * Registers the device with the Umeng push service and binds a user alias to it. After a
 * successful registration the device token is saved in UserCfg. When an alias is given, the old
 * binding of that alias is deleted first, and setAlias runs from the deletion callback, after
 * which a ComParamsReq carrying the device token is started. A failed registration is logged and
 * shown in a toast.
 */
package com.fenbevia.jsq.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.fenbevia.jsq.concrete.base.request.ComParamsReq;
import com.fenbevia.jsq.preference.UserCfg;

import java.util.Locale;

/**
 * 友盟推送工具类
 */
public class PushUtil {

    public static void registerUmeng(final Context context) {
        registerUmeng(context, null);
    }

    public static void registerUmeng(final Context context, @Nullable final String alias) {
        final PushAgent instance = PushAgent.getInstance(context);
        instance.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.d("umeng deviceToken : ", deviceToken);
                new UserCfg(context).setUmengDeviceToken(deviceToken);
                // A null or empty alias ends the flow here, after the token has been saved.
                if (TextUtils.isEmpty(alias))
                    return;
                instance.deleteAlias(alias, "UUID", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String s) {
                        // setAlias is called whatever the deletion result was.
                        PushUtil.setAlias(context, alias, deviceToken);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                final String message = "umeng register fail : \n" + s + "\n" + s1;
                LogUtil.e(message);
                // The toast is posted through a Handler on the context's main looper so that it
                // shows on the UI thread whichever thread runs this callback.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    public static void setAlias(Context context, String uid, final String token){
        PushAgent.getInstance(context).setAlias(uid, "UUID", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String s) {
                LogUtil.d(String.format(Locale.CHINA, "友盟设置别名结果： 成功 ? %b, %s", success, s));
                // The request is started whatever the alias result was, with the token passed in
                // unchanged.
                ComParamsReq req = new ComParamsReq(token);
                req.startRequest();
            }
        });
    }
}

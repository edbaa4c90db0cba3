/*
 * Application singleton that lazily caches device and app facts (channel, IMEI, MAC address, OS
 * string, version name and code, and the pixel size of 1dp), computing each on first request and
 * reusing it afterwards. A helper that returns null, or a version code of 0 or less, is simply
 * asked again on the next call. getInstance returns the object stored in onCreate. Token and uid
 * are read through one shared UserInfoAgent built from the uid in UserCfg, and resetUserInfoAgent
 * drops it so the next call rebuilds it.
 */
package com.fenbevia.jsq.app;

import android.os.Build;
import android.os.Looper;
import android.util.TypedValue;

import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoAgent;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.MetaUtil;

import java.util.Locale;

public final class AppManager extends ConfigApp {

    private static AppManager instance;

    private String channel;
    private Thread mainThread;
    private UserInfoAgent userInfoAgent;
    private String imei;
    private String macAddress;
    private String os;
    private String versionName;
    private int versionCode;

    /**
     * Zero means not yet measured; getFloatPadding fills it with the pixel size of 1dp.
     */
    private float padding = 0f;

    public static AppManager getInstance() {
        return instance;
    }

    public String getChannel() {
        if (channel == null) {
            channel = MetaUtil.getString(this, "UMENG_CHANNEL");
        }
        return channel;
    }

    public float getFloatPadding() {
        if (padding <= 0) {
            padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        }
        return padding;
    }


    public String getImei() {
        if (imei == null) {
            imei = AppUtil.getImei(this);
        }
        return imei;
    }

    public String getMacAddress() {
        if (macAddress == null) {
            macAddress = AppUtil.getMacAddress(this);
        }
        return macAddress;
    }

    public String getOs() {
        if (os == null) {
            os = String.format(Locale.US,"%1$d|%2$s", Build.VERSION.SDK_INT, Build.MODEL);
        }
        return os;
    }

    /**
     * Scales the cached 1dp size by a dp count and truncates: at density 2.75, getPadding(3) gives
     * (int) 8.25 = 8, while any count below 1 gives 0.
     */
    public int getPadding(int padding) {
        if (padding < 1) {
            return 0;
        }
        return (int) (getFloatPadding() * padding);
    }

    public String getToken() {
        return getUserInfoAgent().getToken();
    }

    public String getUid() {
        return getUserInfoAgent().getUid();
    }

    /**
     * Synchronized together with resetUserInfoAgent, so concurrent callers share one agent and a
     * reset cannot interleave with its creation.
     */
    public synchronized UserInfoAgent getUserInfoAgent() {
        if (userInfoAgent == null) {
            userInfoAgent = new UserInfoAgent(new UserCfg(this).getUid());
        }
        return userInfoAgent;
    }

    public int getVersionCode() {
        if (versionCode <= 0) {
            versionCode = AppUtil.getVersionCode(this);
        }
        return versionCode;
    }

    public String getVersionName() {
        if (versionName == null) {
            versionName = AppUtil.getVersion(this);
        }

        return versionName;
    }

    /**
     * Falls back to the main looper's thread if onCreate has not stored it yet, and compares
     * threads by identity.
     */
    public boolean isMainThread(Thread thread) {
        if (mainThread == null) {
            mainThread = Looper.getMainLooper().getThread();
        }
        return thread == mainThread;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after ConfigApp.onCreate has finished, so code run synchronously inside
        // that setup still sees getInstance() return null.
        instance = this;
        mainThread = Looper.getMainLooper().getThread();
    }

    public synchronized void resetUserInfoAgent() {
        userInfoAgent = null;
    }
}

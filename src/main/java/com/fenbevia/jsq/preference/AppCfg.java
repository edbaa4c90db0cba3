/*
 * Stores app-wide flags and values in a private SharedPreferences file named "app":
 * privacy-consent and first-launch flags, the length and MD5 of the APK downloaded for each
 * version, a counter, a month string and splash-screen settings. Reads and writes go through the
 * BasePreference helpers, which use the file opened in the constructor. Each getter falls back to
 * a fixed default when its key is absent.
 */
package com.fenbevia.jsq.preference;

import android.content.Context;

import java.util.Locale;

public final class AppCfg extends BasePreference {

    private final String CHECK_USER_PRIVACY_PROTOCOL = "check_user_privacy_protocol";
    private final String FIRST_ACCESS_TAG = "first_access";
    private final String TIME_GO_TO_MARKET = "time_go_to_market";
    private final String MONTH_TAG = "tag_month";
    private final String SHOW_NEW_SPLASH = "show_new_splash";
    private final String SPLASH_PATH = "splash_img_path";

    public AppCfg(Context context) {
        super(context);
        // BasePreference leaves sharedPreferences unset, so it must be assigned here before any
        // getter or setter runs.
        sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * 是否同意了用户协议和隐私协议
     */
    public boolean isCheckedUserPrivacyProtocol() {
        return getBoolean(CHECK_USER_PRIVACY_PROTOCOL, false);
    }

    /**
     * 标记已经打开app的标记，为了区分第一次打开app做操作
     */
    public boolean isFirstAccess() {
        // Defaults to true, so a fresh install reads as a first access until setNotFirstAccessTag
        // stores false.
        return getBoolean(FIRST_ACCESS_TAG, true);
    }

    /**
     * 是否同意了用户协议和隐私协议
     */
    public void checkedUserPrivacyProtocol() {
        checkedUserPrivacyProtocol(true);
    }

    public void checkedUserPrivacyProtocol(boolean protocol) {
        editBoolean(CHECK_USER_PRIVACY_PROTOCOL, protocol);
    }

    /**
     * 设置已经使用过app的标记
     */
    public void setNotFirstAccessTag() {
        editBoolean(FIRST_ACCESS_TAG, false);
    }

    public void setDownloadedApkTotalLength(int versionCode, long length) {
        // Keys are per version: versionCode 35 gives "version_35_length". The fixed locale keeps
        // the key independent of the device's locale.
        editLong(String.format(Locale.CHINA, "version_%d_length", versionCode), length);
    }

    public long getDownloadedApkTotalLength(int versionCode) {
        // Returns 0 when nothing was stored for this version.
        return getLong(String.format(Locale.CHINA, "version_%d_length", versionCode), 0);
    }

    public void setDownloadedApkMD5(int versionCode, String md5) {
        editString(String.format(Locale.CHINA, "version_%d_md5", versionCode), md5);
    }

    public String getDownloadedApkMD5(int versionCode) {
        // Returns an empty string when no MD5 was stored for this version.
        return getString(String.format(Locale.CHINA, "version_%d_md5", versionCode), "");
    }

    /**
     * 打开应用市场次数
     */
    public int getLoginTimes() {
        // Reads the same key that setLoginTimes writes, and defaults to 0 when it is unset.
        return getInt(TIME_GO_TO_MARKET);
    }

    /**
     * 设置打开应用市场次数
     *
     * @param count 次数
     */
    public void setLoginTimes(int count) {
        editInt(TIME_GO_TO_MARKET, count);
    }

    /**
     * 保存月份
     *
     * @param str 月份
     */
    public void setMonth(String str) {
        editString(MONTH_TAG, str);
    }

    /**
     * 获取保存的月份
     */
    public String getMonth() {
        return getString(MONTH_TAG, "");
    }

    /**
     * 是否显示新启动页
     */
    public void setShowNewSplash(boolean show) {
        editBoolean(SHOW_NEW_SPLASH, show);
    }

    /**
     * 是否显示新启动页
     */
    public boolean showNewSplash() {
        return getBoolean(SHOW_NEW_SPLASH, false);
    }

    /**
     * 设置启动页信息
     */
    public void setSplashPath(String imgUrl) {
        editString(SPLASH_PATH, imgUrl);
    }

    /**
     * 获取启动页信息
     */
    public String getSplashPath() {
        return getString(SPLASH_PATH, "");
    }
}

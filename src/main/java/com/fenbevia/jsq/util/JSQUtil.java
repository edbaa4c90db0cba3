/*
 * Static helpers that map plan, meal, target and tableware codes to Chinese labels and number
 * lists, compute calorie and budget values, hash a login password with MD5, create the app's
 * storage folders, set up a WebView with a script bridge and request headers, check which activity
 * is on top, and tear down user state on logout. Most mappers switch on an int or enum and return
 * an empty string or zero for an unknown code. logout and logoutToLogin are both synchronized on
 * the class, and logoutToLogin runs logout before it opens the login screen.
 */
package com.fenbevia.jsq.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.Tableware;
import com.fenbevia.jsq.concrete.base.bean.Unit;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class JSQUtil {

    /**
     * 自定义计划
     */
    public static final int ID_CUSTOM_PLAN = 0;
    /**
     * gi 计划
     */
    public static final int ID_GI_PLAN = 1;
    /**
     * kd 计划
     */
    public static final int ID_KD_PLAN = 2;
    /**
     * 5:2轻断食 计划
     */
    public static final int ID_5_AND_2_JEJUNITAS_PLAN = 3;
    /**
     * 哥本哈根 计划
     */
    public static final int ID_COPENHAGEN_PLAN = 4;

    /**
     * Makes sure dir is a directory. A missing path is created along with its parents. A plain
     * file at that path is deleted and replaced by a directory. An existing directory or a null
     * argument leaves everything as it is.
     */
    private static void createDir(File dir) {
        if (dir == null)
            return;
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (dir.isFile()) {
            dir.delete();
            dir.mkdirs();
        }
    }

    /**
     * Builds JSON-shaped text by formatting, e.g. (500, "timeout") gives {"code":500,
     * "msg":"timeout"}; message is inserted between the quotes exactly as given.
     */
    public static String getInternalErrorInfo(int resultCode, String message) {
        return String.format(Locale.CHINA, "{\"code\":%1$d, \"msg\":\"%2$s\"}", resultCode, message);
    }

    @Deprecated
    public static ArrayList<Integer> getJinList(int planId) {
        // Plan id 3 yields [3, 5, 8], plan id 4 yields [5, 8, 12], and every other id, unknown
        // ones included, yields [2, 4, 6]; each call returns a new list.
        ArrayList<Integer> jinList = new ArrayList<>();
        switch (planId) {
            default:
                jinList.add(2);
                jinList.add(4);
                jinList.add(6);
                break;
            case ID_5_AND_2_JEJUNITAS_PLAN:
                jinList.add(3);
                jinList.add(5);
                jinList.add(8);
                break;
            case ID_COPENHAGEN_PLAN:
                jinList.add(5);
                jinList.add(8);
                jinList.add(12);
                break;
        }
        return jinList;
    }

    /**
     * 获取餐次名字
     */
    public static String getMealName(MealType type) {
        String mealName = "";
        // Any other constant leaves the empty string, and a null type throws NullPointerException
        // from the enum switch.
        switch (type) {
            case BREAKFAST:
                mealName = "早餐";
                break;
            case LUNCH:
                mealName = "午餐";
                break;
            case DINNER:
                mealName = "晚餐";
                break;
            case SNACK:
                mealName = "加餐";
                break;
        }
        return mealName;
    }

    /**
     * 获取默认时间段
     */
    public static String getMealTimeRange(MealType type) {
        String timeRange = "";
        // Only the three main meals have a default window; SNACK returns the empty string.
        switch (type) {
            case BREAKFAST:
                timeRange = "7:00-9:00";
                break;
            case LUNCH:
                timeRange = "11:00-13:00";
                break;
            case DINNER:
                timeRange = "17:00-19:00";
                break;
        }
        return timeRange;
    }

    /**
     * 根据传入的小时返回 餐次类型
     *
     * @param hourOfDay 0-23
     * @return 餐次类型 BREAKFAST | LUNCH | DINNER | SNACK
     * MealType 结构：BREAKFAST, LUNCH, DINNER, SNACK
     */
    public static MealType getMealType(int hourOfDay) {
        // The bounds are exclusive, so hours 5-9 are breakfast, 11-13 lunch and 17-19 dinner;
        // hours 10, 14-16 and 20-4, and any value outside 0-23, fall through to SNACK.
        if (hourOfDay > 4 && hourOfDay < 10)
            return MealType.BREAKFAST;
        if (hourOfDay > 10 && hourOfDay < 14)
            return MealType.LUNCH;
        else if (hourOfDay > 16 && hourOfDay < 20)
            return MealType.DINNER;
        return MealType.SNACK;
    }

    /**
     * 返回区间
     */
    public static double getQHBudgetNum(int target, int index, double baseNum) {
        double result = 0;
        // Target 1 subtracts the gap for index, 2 keeps baseNum and 3 adds the gap; any other
        // target returns 0, not baseNum. Example: target 3, index 2 and baseNum 1500 give 1500 +
        // 500 = 2000.
        switch (target) {
            case 1:
                result = baseNum - getQHGapNum(index);
                break;
            case 2:
                result = baseNum;
                break;
            case 3:
                result = baseNum + getQHGapNum(index);
                break;
        }
        return result;
    }

    /**
     * 获得餐具 - 比如说 盘子 还是 碗等等
     *
     * @return 餐具文字
     */
    public static String getTableWaleName(Tableware tableWare) {
        String result = "";
        // DISH maps to the plate label and BOWL to the bowl label; any other constant recurses
        // once with DISH, so a non-null value never yields an empty string.
        switch (tableWare) {
            case DISH:
                result = "盘";
                break;
            case BOWL:
                result = "碗";
                break;
            default:
                result = getTableWaleName(Tableware.DISH);
                break;
        }
        return result;
    }

    /**
     * 获取转换后的密码
     * @param mobile 用户手机号码, 用于生成密码
     * @param psw 密码, 用户输入的
     * @return 转换后的密码
     */
    public static String getTranslatePassword(String mobile, String psw) {
        // Only the last four characters of mobile go into the hash, so a shorter number throws
        // instead of being hashed.
        if (mobile.length() < 4) {
            throw new RuntimeException(String.format(Locale.CHINA,
                    "电话号码长度过短，length : %d", mobile.length()));
        }
        // The hash input is the last four characters of mobile, then psw, then the salt from
        // EncryptTool, concatenated in that order. The MD5 digest comes back as 32 upper-case hex
        // characters, so changing the order, the case or the salt changes the result for every
        // user.
        return MD5.getDigest2Up(mobile.substring(mobile.length() - 4).concat(psw).concat(EncryptTool.getPswSaltKey()));
    }

    /**
     * 获取目标位置
     * @param target    1: LOSS | 2: KEEP | 3: INCREASE
     * @param targetNum 体重目标
     */
    public static String getWeekTarget(int target, int targetNum) {
        String result = "";
        // Example: target 1 with targetNum 2 gives "轻1斤", and target 3 with targetNum 1 gives
        // "增重0.5斤"; an unknown target returns the empty string.
        switch (target) {
            case 1: // lOSS
                result = String.format(Locale.CHINA, "轻%s斤", getWeekTargetNumText(targetNum));
                break;
            case 2: //KEEP
                result = "保持";
                break;
            case 3: //INCREASE
                result = String.format(Locale.CHINA, "增重%s斤", getWeekTargetNumText(targetNum));
                break;
        }
        return result;
    }

    /**
     * 获取目标位置
     */
    public static String getWeekTarget2(int target, int targetNum) {
        String result = "";
        // Uses the same codes as getWeekTarget but adds a per-week prefix, and KEEP shows the
        // custom label instead of the keep label.
        switch (target) {
            case 1: // lOSS
                result = String.format(Locale.CHINA,"每周轻%s斤", getWeekTargetNumText(targetNum));
                break;
            case 2: //KEEP
                result = "自定义";
                break;
            case 3: //INCREASE
                result = String.format(Locale.CHINA,"每周增%s斤", getWeekTargetNumText(targetNum));
                break;
        }
        return result;
    }

    public static String getWeekTargetNumText(int targetNum) {
        String targetNumStr = "0";
        // targetNum is a level, not an amount: 1, 2 and 3 map to "0.5", "1" and "2", and any other
        // value yields "0".
        switch (targetNum) {
            case 1:
                targetNumStr = "0.5";
                break;
            case 2:
                targetNumStr = "1";
                break;
            case 3:
                targetNumStr = "2";
                break;
        }
        return targetNumStr;
    }

    /**
     * 获得营养方案
     *
     * @param target [0:自定义 | 1:低等碳水 | 2:中等碳水 | 3:高等碳水 | 4:生酮饮食]
     */
    public static String getNutritionScheme(int target) {
        String result = "";
        // A code outside 0-4 returns the empty string.
        switch (target) {
            case 1:
                result = "低等碳水";
                break;
            case 2:
                result = "中等碳水";
                break;
            case 3:
                result = "高等碳水";
                break;
            case 4:
                result = "生酮饮食";
                break;
            case 0:
                result = "自定义";
                break;
        }
        return result;
    }

    /**
     * 获得区间级别
     */
    public static int getQHGapNum(int index) {
        int result = 0;
        // Indexes 1, 2 and 3 give gaps of 200, 500 and 800. Any other index gives 0, so
        // getQHBudgetNum then returns baseNum unchanged for targets 1 and 3.
        switch (index) {
            case 1:
                result = 200;
                break;
            case 2:
                result = 500;
                break;
            case 3:
                result = 800;
                break;
        }
        return result;
    }

    public static double getTotalCalories(double unitWeight, double unitCalCount) {
        // unitCalCount is per 100 weight units, so a weight of 250 at 120 per 100 gives 250 * 120
        // / 100 = 300.
        return unitWeight * unitCalCount / 100;
    }

    public static double getYateTotalCalories(Unit unit, double per100Calorie) {
        // Uses the unit's own weight as the amount, so the result is the calories of a single
        // unit.
        return getTotalCalories(unit.getWeight(), per100Calorie);
    }

    public static double getYateTotalWeight(int unitCount, Unit unit) {
        // Multiplies the unit weight by the count before dividing by 100; e.g. weight 50 and count
        // 4 give 2.
        return unit.getWeight() * unitCount / 100;
    }

    public static void initFolder() {
        // Each path from AppUtil goes through createDir, so a path that exists as a file is turned
        // into a directory.
        createDir(new File(AppUtil.getSdApkPath()));
        createDir(new File(AppUtil.getSdHeadPicPath()));
        createDir(new File(AppUtil.getSdImgCache()));
        createDir(new File(AppUtil.getSdDownPath()));
        createDir(new File(AppUtil.getSdAudioPath()));
        createDir(new File(AppUtil.getSdObjectPath()));
        createDir(new File(AppUtil.getSdDetectCachePath()));
        createDir(new File(AppUtil.getSdShareCachePath()));
        createDir(new File(AppUtil.getLogPath()));
    }

    public static void initFolderInThread() {
        // Runs initFolder on a new thread and returns at once, so callers can't assume the folders
        // exist right after this call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initFolder();
            }
        }).start();
    }

    /**
     * Configures the WebView for the app's web pages and returns the headers to send with its
     * requests. nativeBridge is exposed to page scripts under the name "nativeBridge".
     */
    @SuppressLint("JavascriptInterface")
    public static Map<String, String> initJsqWebViewAndFetchHeader(WebView webView, Object nativeBridge) {
        WebSettings webSettings = webView.getSettings();
        // 开启 Application Cache 功能
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE skips the HTTP cache, so pages are always fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //适应屏幕
        webSettings.setUseWideViewPort(true);
        // 开启 DOM 持久化存储，主要针对 H5 的 Web Storage 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 Web SQL Database 存储
        webSettings.setDatabaseEnabled(true);
        //设置浏览器支持使用javaScript语言
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //android 5.0以上默认不支持Mixed Content
        webView.addJavascriptInterface(nativeBridge, "nativeBridge");
        // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Example: a system agent string S and version code 120 give "S/jsq/120". The suffix is
        // added to whatever agent string is already set, so a second call on the same WebView adds
        // it a second time.
        String ua = String.format("%1$s%2$s%3$s", webView.getSettings().getUserAgentString(),
                "/jsq/", AppManager.getInstance().getVersionCode());
        webView.getSettings().setUserAgentString(ua);
        LogUtil.d("jsq_web_view_ua", ua);
        // The capacity of 8 matches the eight headers put below, and each call builds a new map.
        Map<String, String> headers = new ArrayMap<>(8);
        headers.put("caller", "app");
        //os=25|Meitu M1V1_ardr-user/hi6210sft/ p13/MSFS,
        headers.put("os", String.format(Locale.CHINA, "%1$d|%2$s",
                Build.VERSION.SDK_INT, // os version
                Build.MODEL // phone model
                ));
        headers.put("ver", String.valueOf(AppUtil.getVersionCode(AppManager.getInstance())));
        headers.put("platform", "android");
        headers.put("imei", AppUtil.getImei());
        headers.put("mac", AppUtil.getMacAddress());
        // The ch value is read from the manifest meta-data key UMENG_CHANNEL through MetaUtil.
        headers.put("ch", MetaUtil.getString(AppManager.getInstance(), "UMENG_CHANNEL"));
        // The token is read at call time, so headers fetched before login or after logout carry
        // the token that is current then.
        headers.put("token", AppManager.getInstance().getToken());
        return headers;
    }

    /**
     * Compares the class name of the top activity in the first running task with each given name
     * by exact equality. It returns false when there is no task, no top activity or no names.
     */
    public static boolean isTopActivity(Context context, String... name) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String firstActivityName = null;
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName component = runningTaskInfos.get(0).topActivity;
            if (component != null)
                firstActivityName = component.getClassName();
        }
        if (firstActivityName == null)
            return false;
        for (String activitySimpleName : name) {
            if (firstActivityName.equals(activitySimpleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the top activity of the first running task belongs to this context's
     * package.
     */
    public static boolean isTopApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String packageName = null;
        if (tasks != null && tasks.size() > 0) {
            ComponentName componentName = tasks.get(0).topActivity;
            if (componentName != null)
                packageName = componentName.getPackageName();
        }
        if (packageName == null)
            return false;
        return packageName.equals(context.getPackageName());
    }

    /**
     * 注销的时候清除用户相关数据
     */
    public static synchronized void logout() {
        // Cancels all of this app's notifications, then clears the token in the in-memory agent,
        // in the per-uid preferences and in the global preferences. It then closes the database
        // helper, resets the agent and removes WebView cookies.
        AppManager appManager = AppManager.getInstance();
        NotificationManager nm = (NotificationManager) appManager.getSystemService(Context.NOTIFICATION_SERVICE);
        if(null != nm){
            nm.cancelAll();
        }
        appManager.getUserInfoAgent().setToken("");
        // This per-uid config is built from getUid() before resetUserInfoAgent runs below.
        new UserInfoCfg(appManager, appManager.getUid()).setToken("");
        new UserCfg(appManager).setToken("");
        ClientDbHelper.getInstance().close();
        appManager.resetUserInfoAgent();

        removeWebViewCookies();
    }

    /**
     * 切换到登录界面
     */
    public static synchronized void logoutToLogin() {
        // logout runs first, so the login screen opens with the token already cleared.
        logout();
        Application app = AppManager.getInstance();
        Intent intent = new Intent(app, LoginActivityNew.class);
        // NEW_TASK is required to start an activity from the Application context, and CLEAR_TASK
        // removes the existing activities so pressing back cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    private static void removeWebViewCookies() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // From API 21 the asynchronous removal calls take null callbacks and flush writes the
            // change to storage; older versions use the sync-manager calls instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            // An exception is only printed, so cookie removal cannot make logout fail.
            e.printStackTrace();
        }
    }
}

/*
 * Static helpers in four groups: storage paths under the app's files directory, version and device
 * info, file Uris and image handling, and intents that open native pages, other apps, the store or
 * the dialer. Many overloads take no Context and fall back on the AppManager instance. Every
 * directory getter creates its folder on each call and returns a path ending in the separator, so
 * callers append a file name directly. Starting other apps goes through startSafely, which adds
 * NEW_TASK for non-activity contexts and returns false instead of throwing when nothing handles
 * the intent.
 */
package com.fenbevia.jsq.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.app.AppManager;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * 应用相关的工具：缓存目录、版本、设备信息、跳转其他应用等
 */
public final class AppUtil {

    private AppUtil() {
    }

    // ---------------------------------------------------------------- 目录

    /**
     * 应用的存储根目录，以 "/" 结尾，调用方直接拼接文件名
     */
    public static String getStorageDir() {
        Context context = AppManager.getInstance();
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used then, so the root can differ between calls.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath().concat(File.separator);
    }

    private static String getSubDir(String name) {
        File dir = new File(getStorageDir().concat(name));
        // mkdirs does nothing when the folder already exists, so repeated calls leave it as it is.
        dir.mkdirs();
        return dir.getAbsolutePath().concat(File.separator);
    }

    public static String getSdApkPath() {
        return getSubDir("apk");
    }

    public static String getSaveApkPath(int versionCode) {
        // Example: versionCode 120 gives the apk folder path followed by "jsq_120.apk".
        return getSdApkPath().concat("jsq_").concat(String.valueOf(versionCode)).concat(".apk");
    }

    public static String getSdHeadPicPath() {
        return getSubDir("head");
    }

    public static String getSdImgCache() {
        return getSubDir("img_cache");
    }

    public static String getSdDownPath() {
        return getSubDir("download");
    }

    public static String getSdAudioPath() {
        return getSubDir("audio");
    }

    public static String getSdObjectPath() {
        return getSubDir("object");
    }

    public static String getSdDetectCachePath() {
        return getSubDir("detect");
    }

    public static String getSdShareCachePath() {
        return getSubDir("share");
    }

    public static String getLogPath() {
        return getSubDir("log");
    }

    public static String getVideoCachePath() {
        return getSubDir("video");
    }

    // ---------------------------------------------------------------- 版本与设备

    public static int getVersionCode() {
        return AppManager.getInstance().getVersionCode();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 0 when the package info can't be found.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // "" when the package info can't be found.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getImei() {
        return AppManager.getInstance().getImei();
    }

    /**
     * 设备标识；系统不再向应用提供 IMEI，取 ANDROID_ID
     */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so callers never receive null.
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        return AppManager.getInstance().getMacAddress();
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each step can yield null (no wifi service, no connection info, no address), and any of
        // them ends in "".
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppManager.getInstance());
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension "status_bar_height" by name; an id of 0 means not found,
        // and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Display getScreen(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * FragmentPagerAdapter 给每页 fragment 的 tag
     */
    public static String getFragmentTag(int viewId, int position) {
        // Example: viewId 100 and position 2 give "android:switcher:100:2", which
        // findFragmentByTag can use to fetch that page.
        return "android:switcher:" + viewId + ":" + position;
    }

    // ---------------------------------------------------------------- 文件与图片

    private static String getAuthority(Context context) {
        // Must equal the authority under which the app declares its FileProvider, or getUriForFile
        // throws.
        return context.getPackageName().concat(".provider");
    }

    /**
     * Android N 起文件要经 FileProvider 交给其他应用，并授予读写权限
     */
    public static Uri getAndroidN_Uri(Intent intent, File file) {
        // Below N a plain file Uri is returned and no grant flags are added to the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = AppManager.getInstance();
            // The flags go on the caller's intent so the receiving app may read and write the
            // content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 由相册返回的 uri 取图片的文件路径
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path; only content Uris need the query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks for the DATA column only; the result stays null when the cursor is null or has no
        // row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the column throws.
                cursor.close();
            }
        }
        return path;
    }

    private static Intent getCropIntent(File src, File out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // getAndroidN_Uri is called for both src and out on this same intent, so the grant flags
        // cover both files.
        intent.setDataAndType(getAndroidN_Uri(intent, src), "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300 by 300 output gives a square crop; return-data false sends the
        // result to the output Uri instead of back in the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        Uri outUri = getAndroidN_Uri(intent, out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The output Uri is also put in ClipData because grant flags apply to Uris in the intent's
        // data and clip data, not to extras.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }

    /**
     * 裁剪图片 src，结果写入 out，在 onActivityResult 中以 requestCode 返回
     */
    public static void fetchCropImage(Activity activity, File src, File out, int requestCode) {
        activity.startActivityForResult(getCropIntent(src, out), requestCode);
    }

    public static void fetchCropImage(Fragment fragment, File src, File out, int requestCode) {
        fragment.startActivityForResult(getCropIntent(src, out), requestCode);
    }

    /**
     * 把保存好的图片加入系统相册
     */
    public static void notifyGalleryUpdateFile(String path, String fileName) {
        Context context = AppManager.getInstance();
        try {
            // A failed insert is only logged; the scan broadcast below still runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        // Asks the media scanner to index the file at path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static Intent getInstallIntent(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getAndroidN_Uri(intent, new File(apkPath)), "application/vnd.android.package-archive");
        return intent;
    }

    // ---------------------------------------------------------------- 跳转

    /**
     * 按页面名（activity 类名或其简名）生成跳转原生页面的 intent，pageParams 逐项放入 extra；
     * 没有该页面时返回 null
     */
    public static Intent getJsonIntent(Context context, String pageName, JSONObject pageParams) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        String className = null;
        try {
            // Reads every activity this package declares; the first whose full name equals
            // pageName or ends with "." plus pageName is used, e.g. "SettingActivity" matches the
            // settings screen's full class name.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activityInfo : info.activities) {
                    // The "." stops partial names matching: "Activity" does not match a class
                    // ending in "SettingActivity"; when two activities share a simple name, the
                    // first in the returned list wins.
                    if (activityInfo.name.equals(pageName) || activityInfo.name.endsWith("." + pageName)) {
                        className = activityInfo.name;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (className == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (pageParams != null) {
            Iterator<String> keys = pageParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = pageParams.opt(key);
                // JSON numbers arrive as Integer, Long or Double and are put with those types;
                // strings, nested objects and arrays go in as their toString text, and JSON null
                // values are skipped.
                if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (Double) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value != null && value != JSONObject.NULL) {
                    intent.putExtra(key, value.toString());
                }
            }
        }
        return intent;
    }

    private static boolean startSafely(Context context, Intent intent) {
        // A non-activity context has no task to start into, so NEW_TASK is required or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void gotoAppStore(Context context, String packageName) {
        // The market scheme is handled by an installed store app; with none, startSafely returns
        // false and nothing happens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        startSafely(context, intent);
    }

    private static void launchApp(Context context, String packageName) {
        // Null when the package isn't installed or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startSafely(context, intent);
        }
    }

    public static void gotoWechat(Context context) {
        launchApp(context, "com.tencent.mm");
    }

    public static void gotoWeibo(Context context) {
        launchApp(context, "com.sina.weibo");
    }

    public static void makeDial(Context context, String phone) {
        // ACTION_DIAL only fills the dialer with the number and does not place the call.
        startSafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}

/*
 * Wraps the WeChat Open SDK to open a mini program or share a mini-program card to a chat. A
 * lazily created singleton builds one IWXAPI from the app id that MetaUtil returns for
 * WE_CHAT_APP_ID, plus one launch request that every launch call refills. The launch overloads
 * fill in the stored default mini program id and type 0, then all funnel into the four-argument
 * sendReq, which checks the client and id before sending. The two share overloads differ only in
 * how thumbnail bytes are produced, from a Bitmap or Base64 text, and send to a single chat
 * without those checks. In debug builds both paths replace the requested type with 2.
 */
package com.fenbevia.jsq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.db.ClientDbHelper;

public class WXMiniProgramUtil {
    public static final String OFFICIAL_ACCOUNT_PATH = "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FCL-p4kuoC55jv82g7q8TvA";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile WXMiniProgramUtil instance;
    /**
     * Static, but assigned only in the private constructor, so it is usable only after getInstance
     * has run once.
     */
    private static IWXAPI api;
    /**
     * One launch request shared by every launch call; initReq overwrites all three of its fields
     * each time.
     */
    private static volatile WXLaunchMiniProgram.Req req;

    private WXMiniProgramUtil() {
        api = WXAPIFactory
                .createWXAPI(AppManager.getInstance()
                        , MetaUtil.getString(AppManager.getInstance(), "WE_CHAT_APP_ID")
                        , false);
        req = new WXLaunchMiniProgram.Req();
    }

    /**
     * Appends the current milliseconds to tag the request, so at 12345 ms "miniProgram" gives
     * "miniProgram12345" and null gives "12345".
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Ignores context, which is why the share methods can pass null; the id comes from the stored
     * "appId" value and may be empty, which isOk rejects.
     */
    private String getDefaultMiniAppId(Context context) {
        return ClientDbHelper.getInstance().getValue("appId");
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each constructing one.
     */
    public static WXMiniProgramUtil getInstance() {
        if (instance == null) {
            synchronized (WXMiniProgramUtil.class) {
                if (instance == null) {
                    instance = new WXMiniProgramUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Decodes with Base64.DEFAULT; text that is not valid Base64 makes decode throw
     * IllegalArgumentException.
     */
    private byte[] getThumb(String thumb) {
        return Base64.decode(thumb, Base64.DEFAULT);
    }

    private byte[] getThumb(Bitmap thumbBitmap) {
        return BitmapUtil.bitmap2Bytes(thumbBitmap);
    }

    /**
     * Returns the shared request after mutating it rather than building a new one.
     */
    private WXLaunchMiniProgram.Req initReq(String userName, String path, int miniprogramType) {
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        return req;
    }

    /**
     * The install check runs first, so without the client only that toast appears even when appId
     * is also empty.
     */
    private boolean isOk(Context context, @NonNull String appId) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您没有安装微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context, "无效的小程序ID", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns false without sending when isOk fails, otherwise whatever the SDK's sendReq reports.
     */
    public boolean sendReq(@NonNull Context context, @NonNull String appId, String path, int miniProgramType) {
        if (!isOk(context, appId)) {
            return false;
        }
        // 调试包固定打开体验版（类型 2）
        return api.sendReq(initReq(appId, path, LogUtil.DEBUG ? 2 : miniProgramType));
    }

    public boolean sendReq(@NonNull Context context, String path, int miniProgramType) {
        return sendReq(context, getDefaultMiniAppId(context), path, miniProgramType);
    }

    public boolean sendReq(@NonNull Context context, @NonNull String appId, String path) {
        return sendReq(context, appId, path, getDefMiniProgramType());
    }

    public boolean sendReq(@NonNull Context context, String path) {
        return sendReq(context, getDefaultMiniAppId(context), path, getDefMiniProgramType());
    }

    /**
     * Opens the default mini program with an empty path and the default type.
     */
    public boolean sendReq(@NonNull Context context) {
        return sendReq(context, getDefaultMiniAppId(context), "", getDefMiniProgramType());
    }

    /**
     * Type 0 is used by every launch overload that takes no type argument.
     */
    private int getDefMiniProgramType() {
        return 0;
    }

    /**
     * An empty userName falls back to the stored default id, but nothing checks that the client is
     * installed or that the id is non-empty.
     */
    public boolean sendReq(String webpageUrl, String userName, String path, @NonNull Bitmap bitmap, boolean withShareTicket,
                           int miniProgramType, String title, String description) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        miniProgramObj.miniprogramType = LogUtil.DEBUG ? 2 : miniProgramType;
        miniProgramObj.userName = TextUtils.isEmpty(userName) ? getDefaultMiniAppId(null) : userName; //小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        miniProgramObj.withShareTicket = withShareTicket;                    //跳转小程序后是否显示分享回小程序的提示框
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        msg.title = title;                    //小程序消息title
        msg.description = description;                //小程序消息desc
        msg.thumbData = getThumb(bitmap);                      //小程序消息封面图片

        // A new local request per share, shadowing the static launch field of the same name.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
        return api.sendReq(req);
    }

    /**
     * Same as the Bitmap overload, except the thumbnail arrives as Base64 text.
     */
    public boolean sendReq(String webpageUrl, String userName, String path, String thumb, boolean withShareTicket, int miniProgramType,
                           String title, String description) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        miniProgramObj.miniprogramType = LogUtil.DEBUG ? 2 : miniProgramType;
        miniProgramObj.userName = TextUtils.isEmpty(userName) ? getDefaultMiniAppId(null) : userName; //小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        miniProgramObj.withShareTicket = withShareTicket;                    //跳转小程序后是否显示分享回小程序的提示框
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        msg.title = title;                    //小程序消息title
        msg.description = description;                //小程序消息desc
        msg.thumbData = getThumb(thumb);                      //小程序消息封面图片（Base64）

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
        return api.sendReq(req);
    }
}

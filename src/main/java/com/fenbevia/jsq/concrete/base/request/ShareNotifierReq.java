/*
 * Posts a share notification to /share carrying the channel code ch, a timestamp t and a sign
 * derived from both. The timestamp is fixed when the request is built, either from the caller or
 * from System.currentTimeMillis(). getTimeInMillis returns it, so the same value used in the body
 * can be read back.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ShareNotifierReq extends Post<Void> {
    public static final int ID = 131;
    public static final int SCENE_SHARE_APP = 10;
    public static final int SCENE_SHARE_FOOD = 11;
    public static final int SHARE_CH_FOOD_FRIEND = 0;
    public static final int SHARE_CH_FOOD_TIMELINE = 1;
    public static final int SHARE_CH_APP_FRIEND = 2;
    public static final int SHARE_CH_APP_TIMELINE = 3;
    private long timeInMillis;
    private int ch;

    public ShareNotifierReq(int ch) {
        // Shortcut with no observers; the timestamp is still taken at this moment.
        this(ch, null, null, null);
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ch", ch);
        // The token concatenates ch and the timestamp as plain decimals, so ch 3 with time 1700
        // gives "31700". The fixed locale keeps the digits ASCII whatever the device locale. The
        // sign is then the lowercase MD5 of the uppercase MD5 of that token joined with the salt
        // key.
        String token = String.format(Locale.CHINA, "%d%d", this.ch, timeInMillis);
        json.put("sign", MD5.getDigest2Low(MD5.getDigest2Up(token) + EncryptTool.getApkSaltKey()));
        json.put("t", timeInMillis);
        return json.toString();
    }

    public ShareNotifierReq(int ch, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parserObserver) {
        this(System.currentTimeMillis(), ch, failObserver, loadObserver, parserObserver);
    }

    public ShareNotifierReq(long timeInMillis, int ch, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parserObserver) {
        super(ID, failObserver, loadObserver, parserObserver);
        this.timeInMillis = timeInMillis;
        this.ch = ch;
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/share";
    }
}

/*
 * Single access point to the per-user SQLite file and its two tables: request caching and system
 * parameters. getInstance creates the helper lazily. The constructor opens the writable database
 * at once, so onCreate runs before the table wrappers are built. Every public data method is
 * synchronized and catches RuntimeException. It logs the error and returns a default such as "" or
 * true instead of throwing. close clears the singleton, so the next getInstance builds a fresh
 * helper for the current uid.
 */
package com.fenbevia.jsq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.DefSysParams;
import com.fenbevia.jsq.bean.KeyValue;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.LogUtil;

import java.util.List;
import java.util.Locale;

/**
 * sqlite helper : manage sqlite init / update
 */
public final class ClientDbHelper extends SQLiteOpenHelper {

    /**
     * Both wrappers hold the same SQLiteDatabase taken in the constructor.
     */
    private SysParamTBL sysParamTBL;
    private RequestTBL requestTBL;

    /**
     * volatile makes the unlocked null check in getInstance see a fully built helper.
     */
    private static volatile ClientDbHelper instance = null;

    private void printError(Exception e) {
        e.printStackTrace();
        LogUtil.e(String.format("db error : %s", e.getMessage()));
    }

    /**
     * Double-checked locking: only the first caller, or the first after close, pays for the lock
     * and constructs the helper.
     */
    public static ClientDbHelper getInstance() {
        if (instance == null) {
            synchronized (ClientDbHelper.class) {
                if (instance == null) {
                    instance = new ClientDbHelper(AppManager.getInstance());
                }
            }
        }
        return instance;
    }

    private ClientDbHelper(Context context) {
        this(context, null);
    }

    private ClientDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // The file name embeds the current uid, e.g. uid 42 gives jsq_42.db, so each user gets a
        // separate database. The version is the app version code, so a higher code triggers
        // onUpgrade.
        super(context, String.format(Locale.CHINA,"jsq_%s.db", AppManager.getInstance().getUid()), factory, AppUtil.getVersionCode());
        // Opening the database here runs onCreate for a new file, so both tables exist before the
        // wrappers use them.
        SQLiteDatabase database = getWritableDatabase();
        requestTBL = new RequestTBL(database);
        sysParamTBL = new SysParamTBL(database);
    }

    public synchronized void updateSysParam(List<? extends KeyValue> list) {
        try {
            // Uses add2, so each parameter is upserted and committed separately rather than in one
            // transaction.
            sysParamTBL.add2(list);
        } catch (RuntimeException e) {
            printError(e);
        }
    }

    public synchronized String getValue(String key) {
        String value = "";
        try {
            value = sysParamTBL.getValue(key);
        } catch (RuntimeException e) {
            printError(e);
        }
        return value;
    }

    public synchronized boolean isSystemParamEmpty() {
        // Defaults to true, so a query error is reported as an empty parameter table.
        boolean result = true;
        try {
            result = sysParamTBL.isEmpty();
        } catch (RuntimeException e) {
            printError(e);
        }
        return result;
    }

    public synchronized void updateETag(String url, String ETag) {
        try {
            requestTBL.updateETag(url, ETag);
        } catch (RuntimeException e) {
            printError(e);
        }
    }

    public synchronized void addRequestCache(String url, String data, String eTag, int rspCode) {
        try {
            // The arguments are reordered to match RequestTBL.update(url, statusCode, data, ETag),
            // which upserts the cached response.
            requestTBL.update(url, rspCode, data, eTag);
        } catch (RuntimeException e) {
            printError(e);
        }
    }

    public synchronized void initParams(List<DefSysParams> list) {
        try {
            sysParamTBL.init(list);
        } catch (RuntimeException e) {
            printError(e);
        }
    }

    public synchronized String getETag(String url) {
        String ETag = "";
        try {
            ETag = requestTBL.getETag(url);
        } catch (RuntimeException e) {
            printError(e);
        }
        return ETag;
    }

    public synchronized String getRequestCache(String url) {
        String data = "";
        try {
            data = requestTBL.getCache(url);
        } catch (RuntimeException e) {
            printError(e);
        }
        return data;
    }

    /**
     * delete specified url offline data
     * @param url deleted
     */
    public synchronized void deleteOfflineData(String url) {
        try {
            requestTBL.deleteOfflineData(url);
        } catch (RuntimeException e) {
            printError(e);
        }
    }

    @Override
    public synchronized void close() {
        try{
            // The singleton is cleared before closing, so even if super.close throws, the next
            // getInstance creates a new helper.
            instance = null;
            super.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogUtil.d("database closed fail");
        }
        LogUtil.d("database closed");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the file is first created; it creates both tables.
        db.execSQL(RequestTBL.getDDL());
        db.execSQL(SysParamTBL.getDDL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

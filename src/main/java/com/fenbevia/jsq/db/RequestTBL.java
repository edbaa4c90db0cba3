/*
 * Caches HTTP responses per URL in the request table, keyed by url_hash_code. Lookups and deletes
 * trim the URL and format its String.hashCode into the SQL. Writes take the key from
 * RemoteData.getHashCode. update is an upsert that inserts when no row matched. updateETag touches
 * only the tag of an existing row. Read misses, null columns and empty URLs all come back as "".
 */
package com.fenbevia.jsq.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenbevia.jsq.bean.RemoteData;
import com.fenbevia.jsq.util.LogUtil;

import java.util.Locale;

/**
 * table : request
 * operations : add/update/get/delete
 */
final class RequestTBL extends BaseTBL<RemoteData> {

    /**
     * Column names must match the literal DDL in getDDL, which does not reuse these constants.
     */
    private static final String TABLE_NAME_REQUEST = "request";
    private static final String colUrl = "url";
    private static final String colData = "data";
    private static final String colETag = "e_tag";
    private static final String colResponseCode = "response_code";
    private static final String colHashCode = "url_hash_code";

    /**
     * url_hash_code is an INTEGER PRIMARY KEY, so at most one row exists per hash. Inserting a
     * hash that is already present fails rather than adding a second row.
     */
    public static String getDDL() {
        return "CREATE TABLE IF NOT EXISTS request(url_hash_code INTEGER PRIMARY KEY , url TEXT, e_tag TEXT, response_code INTEGER, data TEXT)";
    }

    RequestTBL(SQLiteDatabase db) {
        super(db);
    }

    /**
     * delete specified url request offline data
     * @param url offline data
     */
    public void deleteOfflineData(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Trimming before hashing makes " a" and "a" address the same row. A negative hash formats
        // as e.g. "= -123", which is still a valid comparison.
        url = url.trim();
        String sql = String.format(Locale.CHINA, "DELETE FROM %1$s WHERE %2$s = %3$d;", TABLE_NAME_REQUEST, colHashCode, url.hashCode());
        database.execSQL(sql);
    }

    public String getCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();

        // Only the data column is read from the matched row, even though every column is selected.
        String sql = String.format(Locale.CHINA, "select * from %1$s where %2$s = %3$d limit 1;", TABLE_NAME_REQUEST, colHashCode, url.hashCode());
        LogUtil.d("SQL", sql);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor == null) {
            return "";
        }
        String data = null;
        // At most one row can match. If there is none, data stays null and becomes "".
        if (cursor.moveToNext()) {
            data = cursor.getString(cursor.getColumnIndex(colData));
        }
        cursor.close();

        return data == null ? "" : data;
    }

    public String getETag(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url = url.trim();

        // Same lookup as getCache but selects only e_tag.
        String sql = String.format(Locale.CHINA, "select %1$s from %2$s where %3$s = %4$d limit 1;", colETag, TABLE_NAME_REQUEST, colHashCode, url.hashCode());
        LogUtil.d("SQL", sql);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor == null) {
            return "";
        }

        String etag = null;
        if (cursor.moveToNext()) {
            etag = cursor.getString(cursor.getColumnIndex(colETag));
        }

        cursor.close();
        // A missing row and a stored null tag both give "", which callers cannot tell apart.
        return etag == null ? "" : etag;
    }

    /**
     * Changes e_tag on an existing row only; with no matching row nothing is written. The url is
     * hashed as given, without trimming.
     */
    public void updateETag(String url, String eTag){
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(RequestTBL.colETag, eTag);

        database.update(TABLE_NAME_REQUEST, contentValues,
                String.format(Locale.CHINA, " %1$s = %2$d ", colHashCode, url.hashCode()),
                null);
    }

    @Override
    public void delete(RemoteData remoteData) {

    }

    @Override
    public String getTableName() {
        return TABLE_NAME_REQUEST;
    }

    @Override
    public ContentValues getContentValue(RemoteData remoteData) {
        ContentValues contentValues = new ContentValues(4);
        String url = remoteData.getUrl() == null ? "" : remoteData.getUrl();
        contentValues.put(colUrl, url);
        String data = remoteData.getData() == null ? "" : remoteData.getData();
        contentValues.put(colData, data);
        String etag = remoteData.getETag() == null ? "" : remoteData.getETag();
        contentValues.put(colETag, etag);
        contentValues.put(colResponseCode, remoteData.getResponseCode());
        contentValues.put(colHashCode, remoteData.getHashCode());
        return contentValues;
    }

    @Override
    public void insert(RemoteData remoteData) {
        database.insert(getTableName(), null, getContentValue(remoteData));
    }

    @Override
    public int update(RemoteData remoteData) {
        int update = database.update(getTableName(), getContentValue(remoteData), "url_hash_code = ?", new String[]{String.valueOf(remoteData.getHashCode())});
        if (update < 1) {
            insert(remoteData);
        }
        return update;
    }

    /**
     * Wraps the fields in a RemoteData. Its constructor takes url, status code, data and tag in
     * that order.
     */
    public void update(String url, int statusCode, String data, String ETag) {
        update(new RemoteData(url, statusCode, data, ETag));
    }

}

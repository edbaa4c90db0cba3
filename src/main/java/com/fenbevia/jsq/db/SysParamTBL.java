/*
 * Stores system parameters as key, key hash, value and default value in sys_param. init seeds rows
 * from defaults, writing only key, hash and default. Upserts from KeyValue write key, hash and
 * value, so a stored default survives later value updates. getValue matches rows by the key's
 * String.hashCode and returns the value, or the default when the value is empty. isEmpty reports
 * whether any parameter rows exist.
 */
package com.fenbevia.jsq.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenbevia.jsq.bean.DefSysParams;
import com.fenbevia.jsq.bean.KeyValue;
import com.fenbevia.jsq.util.LogUtil;

import java.util.List;
import java.util.Locale;

/**
 * 表:sys_param
 * 操作:get/put/del
 */
final class SysParamTBL extends BaseTBL<KeyValue> {

    private static final String KEY_HASH_CODE = "key_hash_code";
    public static final String KEY = "key_text";
    private static final String VALUE = "value";
    private static final String DEFAULT_VALUE = "def_value";
    private static final String TB_NAME = "sys_param";

    /**
     * The table has no key constraint, so inserting the same key twice adds a second row. getValue
     * reads only the first match.
     */
    public static String getDDL(){
        String sql = "CREATE TABLE sys_param \n" +
                "(  key_text               TEXT      NOT NULL,\n" +
                "   key_hash_code          INTEGER   DEFAULT NULL ,\n" +
                "   value                  TEXT      DEFAULT NULL ,\n" +
                "   def_value              TEXT      DEFAULT NULL);";
        LogUtil.d("SQL", sql);
        return sql;
    }

    SysParamTBL(SQLiteDatabase db) {
        super(db);
    }

    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The key is not trimmed before hashing, unlike the URLs in RequestTBL.
        String sql = String.format(Locale.CHINA, "SELECT value, def_value FROM sys_param WHERE key_hash_code = %d limit 1;", key.hashCode());
        LogUtil.d("SQL", sql);

        Cursor cursor = database.rawQuery(sql, null);
        String value;
        // No matching row gives "". The cursor is closed before returning.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return "";
        }

        if (cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex(VALUE));
            // An empty or null value falls back to the default. For example, value null and
            // default "10" gives "10".
            if (TextUtils.isEmpty(value)) {
                value = cursor.getString(cursor.getColumnIndex(DEFAULT_VALUE));
            }
        } else {
            cursor.close();
            return "";
        }

        cursor.close();
        return value == null ? "" : value;
    }

    /**
     * A null list throws NullPointerException, which ClientDbHelper.initParams catches and logs.
     * Inserts run one by one without a transaction.
     */
    public void init(List<DefSysParams> defaultSysParams) {
        for (DefSysParams params : defaultSysParams) {
            String key = params.getKey();
            if (TextUtils.isEmpty(key)) {
                // An empty key ends the loop, so entries after it are not inserted at all.
                break;
            }
            ContentValues contentValues = new ContentValues(4);
            contentValues.put(KEY, key);
            contentValues.put(KEY_HASH_CODE, key.hashCode());
            contentValues.put(DEFAULT_VALUE, params.getDefValue());
            // The value column is left out, so it stays NULL and getValue returns def_value until
            // an update writes a value.
            database.insert(TB_NAME, null, contentValues);
        }
    }

    public boolean isEmpty() {
        // Counts rows with a key; key_text is NOT NULL, so this equals the row count.
        String sql = "SELECT count(key_text) FROM sys_param;";
        LogUtil.d("SQL", sql);
        Cursor cursor = database.rawQuery(sql, null);
        long keyCount = 0L;
        if (cursor == null || cursor.getCount() <= 0) {
           return true;
        }

        if (cursor.moveToNext()) {
            keyCount = cursor.getInt(0);
        }

        cursor.close();

        boolean result = keyCount < 1;
        LogUtil.d("SQL", String.format("system param table is empty : %b", result));

        return result;
    }

    @Override
    public String getTableName() {
        return TB_NAME;
    }

    @Override
    public void delete(KeyValue keyValue) {
        // Rows are matched by the key's hash, so every row sharing that key is deleted.
        database.delete(getTableName(),
                String.format(Locale.CHINA, " key_hash_code = %d ", keyValue.getKey().hashCode()),
                null);
    }

    @Override
    public ContentValues getContentValue(KeyValue value) {
        // def_value is not included, so an update through these values leaves the seeded default
        // intact.
        ContentValues contentValues = new ContentValues(4);
        contentValues.put(KEY, value.getKey());
        contentValues.put(KEY_HASH_CODE, value.getKey().hashCode());
        contentValues.put(VALUE, value.getValue());
        return contentValues;
    }

    @Override
    public void insert(KeyValue keyValue) {
        database.insert(getTableName(), null, getContentValue(keyValue));
    }

    @Override
    public int update(KeyValue keyValue) {
        // Returns the number of rows changed. BaseTBL.add inserts when it is 0.
        return database.update(getTableName(), getContentValue(keyValue),
                String.format(Locale.CHINA, " key_hash_code = %d ", keyValue.getKey().hashCode()),
                null);
    }

}

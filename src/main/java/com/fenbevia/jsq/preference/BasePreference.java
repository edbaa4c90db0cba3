/*
 * Base for preference stores that wraps typed get and put calls on a SharedPreferences object.
 * Each subclass must assign that object after construction; until then every helper throws a
 * NullPointerException.
 */
package com.fenbevia.jsq.preference;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreference {
    protected Context context;
    protected SharedPreferences sharedPreferences;

    public BasePreference(Context context) {
        this.context = context;
    }

    public void editBoolean(String key, boolean value) {
        // Each write opens its own editor and calls apply(), which updates memory at once and
        // writes to disk asynchronously; separate calls are not batched together.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void editInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void editString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key in this subclass's file, not only the keys the subclass defines.
        sharedPreferences.edit().clear().apply();
    }

    public void editLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        // Unlike the other single-argument getters, this one defaults to -1 rather than to 0 or an
        // empty string.
        return sharedPreferences.getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }
}

/*
 * Stores strings in the private "juyouhui" preferences file.
 */
package com.bradevan.juyouhui.exception;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储，文件名 "juyouhui"
 */
public class SharedPreferencesHelper {
    private static final String NAME = "juyouhui";
    private SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the value is saved by the time putString returns.
        sp.edit().putString(key, value).commit();
    }

    // 没有存过时返回 null
    public String getString(String key) {
        return sp.getString(key, null);
    }
}

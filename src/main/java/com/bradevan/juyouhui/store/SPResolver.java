/*
 * Thin wrapper over one named SharedPreferences file. Reads go straight to the preferences, while
 * writes need an editor opened first.
 */
package com.bradevan.juyouhui.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写封装：OpenEditor -> getValue/putValue -> commitEditor -> closeEditor
 */
public class SPResolver {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SPResolver(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    public void OpenEditor() {
        editor = sp.edit();
    }

    public void commitEditor() {
        // commit writes synchronously; puts made before it are not visible through getValue.
        editor.commit();
    }

    public void closeEditor() {
        // After this, putValue and commitEditor fail with a NullPointerException until OpenEditor
        // runs again.
        editor = null;
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putValue(String key, String value) {
        // Needs OpenEditor first, because editor is null before that.
        editor.putString(key, value);
    }

    public void putValue(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putValue(String key, long value) {
        editor.putLong(key, value);
    }
}

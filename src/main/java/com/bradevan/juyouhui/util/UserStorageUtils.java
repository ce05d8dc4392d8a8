/*
 * Persists Serializable objects as Base64 text in one private preferences file; putObject,
 * getObject and removeObject reach the same entry only when they are given the same key. putObject
 * serialises with Java object streams and commits synchronously. getObject reverses this and turns
 * any stream or class failure into null, so a null result means the entry is either absent or
 * unreadable.
 */
package com.bradevan.juyouhui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 用户数据存储：对象序列化后以 Base64 文本存进 SharedPreferences，键为账号
 */
public class UserStorageUtils {
    private static final String SPACE_NAME_OBJECTS = "userObjects";

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit blocks until the write finishes; a serialisation failure, such as a field that cannot
     * be serialised, surfaces as RuntimeException.
     */
    public static void putObject(Context context, String key, Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // NO_WRAP emits the Base64 text without line breaks.
            String text = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            // String.valueOf turns a null key into the text "null", so every null-key call shares
            // one entry.
            getSharedPreferences(context, SPACE_NAME_OBJECTS).edit()
                    .putString(String.valueOf(key), text).commit();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 没有存过或读不出来时返回 null
     */
    public static Object getObject(Context context, String key) {
        String text = getSharedPreferences(context, SPACE_NAME_OBJECTS)
                .getString(String.valueOf(key), null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return ois.readObject();
            } finally {
                // Closed in finally so the stream is released whether readObject returns or
                // throws.
                ois.close();
            }
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static void removeObject(Context context, String key) {
        getSharedPreferences(context, SPACE_NAME_OBJECTS).edit()
                .remove(String.valueOf(key)).commit();
    }
}

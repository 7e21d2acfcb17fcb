/*
 * Stores and reads values in one private SharedPreferences file named by CommonConstants.SP_NAME.
 * The typed setter or getter is chosen from the runtime class of the value. A key must be read
 * with the same type it was written with, or SharedPreferences throws ClassCastException.
 */
package com.veltavex.shanghutong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltavex.shanghutong.constants.CommonConstants;

/**
 * SharedPreferences工具类：数据存于sp_config，按默认值的类型存取
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(CommonConstants.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型（String、Integer、Boolean、Float、Long）存入
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, for example a Double, is stored as its string form, so reading it
            // back needs a String default.
            editor.putString(key, object == null ? null : String.valueOf(object));
        }
        // apply updates the in-memory copy at once and writes to disk later, so a get right
        // afterwards already sees the value.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型取出
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or String default reads a string. Any other default type, such as Double, fails
        // this cast with ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        // Removing a key that is absent changes nothing.
        sp(context).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}

/*
 * Static helpers that read, write and remove single values in a named private SharedPreferences
 * file, taken from the application context. getPreference chooses a typed getter from the STRING,
 * INT, BOOLEAN and LONG constants and returns a default for a missing key. putPreference chooses
 * the editor method from the runtime class of the value. Writes and removals use commit, so they
 * finish before the method returns.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldelix.retail.application.MyApplication;

/**
 * 功能描述: <SharedPreferences工具类>
 **/
public class ComSharedPreferences {

    /**
     * String类型
     */
    public final static int STRING = 0;
    /**
     * int类型
     */
    public final static int INT = 1;
    /**
     * Boolean类型
     */
    public final static int BOOLEAN = 2;
    /**
     * long类型
     */
    public final static int LONG = 3;

    /**
     * 功能描述:移除SharedPreferences
     *
     * @param key 键
     */
    public static void removePreference(final String name, final String key) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 功能描述:从本地获取保存的值
     *
     * @param name        SharedPreferences名称
     * @param key         键
     * @param typeId 数据类型(int、long、string、boolean)
     */
    public static <T> T getPreference(final String name, final String key, int typeId) {

        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // A missing key gives the default passed here. The cast to T is unchecked, so asking for
        // the wrong type fails later, at the caller's assignment.
        switch (typeId) {
            case INT: {
                return (T) Integer.valueOf(sp.getInt(key, 0));
            }
            case STRING:
                return (T) sp.getString(key, "");
            case BOOLEAN:
                return (T) Boolean.valueOf(sp.getBoolean(key, false));
            case LONG:
                return (T) Long.valueOf(sp.getLong(key, 0));
        }
        // Reached only when typeId is none of the four constants.
        return null;

    }

    /**
     * 功能描述:保存数据到本地
     *
     * @param name       SharedPreferences名称
     * @param key        键
     * @param base       Object
     */
    public static void putPreference(final String name, final String key, final Object base) {
        // A null key or null value means nothing is written.
        if (key == null || base == null) {
            return;
        }
        SharedPreferences.Editor editor = MyApplication.getApplication()
                .getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit();
        // A value of any type not listed here, such as Double, matches no branch, and commit then
        // runs with no change.
        if (base instanceof Integer) {
            editor.putInt(key, Integer.parseInt(base.toString()));
        } else if (base instanceof Long) {
            editor.putLong(key, Long.parseLong(base.toString()));
        } else if (base instanceof Boolean) {
            editor.putBoolean(key, Boolean.parseBoolean(base.toString()));
        } else if (base instanceof String) {
            editor.putString(key, base.toString());
        } else if (base instanceof Float) {
            editor.putFloat(key, Float.parseFloat(base.toString()));
        }
        editor.commit();
    }
}

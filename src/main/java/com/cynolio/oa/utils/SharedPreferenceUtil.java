package com.cynolio.oa.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，支持 String 与 long
 */
public class SharedPreferenceUtil {

    private static final String DEFAULT_FILE = "oa_config";

    public static void save(Context context, String key, String value) {
        saveData(context, DEFAULT_FILE, key, value);
    }

    public static void saveData(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getData(Context context, String fileName, String key, T defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
        }
        return (T) sp.getString(key, (String) defValue);
    }
}

/*
 * Thin wrappers over android.util.Log at debug, info, warning and error levels. The one-argument w
 * and e forward to the two-argument forms with the class's fixed default tag.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.util.Log;

/**
 * 插件日志，写到 android.util.Log；不带 tag 的用默认 tag
 */
public class LogUtil {

    private static final String TAG = "RongXin";

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null" instead of passing null on.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}

/*
 * Small replacement for the LogUtils logging library (com.apkfuns.logutils) over android.util.Log.
 */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

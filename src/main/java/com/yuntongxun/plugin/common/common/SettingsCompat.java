/*
 * Answers whether the app may draw overlay windows, treating API levels below 23 as always allowed
 * and asking the platform otherwise.
 */
package com.yuntongxun.plugin.common.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SettingsCompat {

    /**
     * 能否显示悬浮窗：6.0 起需用户在设置里允许，之前安装即有
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}

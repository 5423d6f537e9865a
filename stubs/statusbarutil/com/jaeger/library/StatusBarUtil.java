/*
 * Small replacement for the StatusBarUtil library (com.jaeger.library): sets the window's
 * status bar colour.
 */
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

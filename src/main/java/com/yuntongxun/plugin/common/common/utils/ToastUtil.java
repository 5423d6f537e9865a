/*
 * Shows toast messages from any thread by posting the work to a Handler on the main looper. A
 * single Toast is kept in a static field and created lazily from the SDK context. Later calls
 * reuse it, setting its text and duration and showing it again, so a new message replaces the
 * visible one rather than queuing behind it.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yuntongxun.plugin.common.SDKCoreHelper;

public class ToastUtil {


    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Here the int is a string resource id, which setText and makeText resolve to text.
     */
    public static void showMessage(final int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final CharSequence msg, final int len) {

        // A null message, or one equal to the empty string, is logged and dropped; the resource-id
        // overload has no such check.
        if (msg == null || msg.equals("")) {
            LogUtil.w("[ToastUtil] response message is null.");
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                // Guards creation and reuse of the shared toast field.
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(SDKCoreHelper.getContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(SDKCoreHelper.getContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }
}

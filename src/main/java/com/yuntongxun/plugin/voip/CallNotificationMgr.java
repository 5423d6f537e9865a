/*
 * Posts and removes call notifications through the system NotificationManager, using the context
 * returned by SDKCoreHelper or passed in. Each method returns without effect when no context is
 * available. Posting with an id that is already shown replaces that notification, and cancelling
 * must use the same id the notification was posted with.
 */
package com.yuntongxun.plugin.voip;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.yuntongxun.plugin.common.SDKCoreHelper;

public class CallNotificationMgr {

    /**
     * 显示或更新Notification
     *
     * @param id
     * @param notification
     */
    public static void showCallingNotification(int id, Notification notification) {
        Context context = SDKCoreHelper.getContext();
        if (context == null) {
            return;
        }
        // Only posting is wrapped: any exception is printed and swallowed, so a failed notify does
        // not break the calling code. The cancel paths let exceptions propagate.
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 移除Notification
     *
     * @param id
     */
    public static void cancelNotification(int id) {
        Context context = SDKCoreHelper.getContext();
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * 移除id为1的Notification
     */
    public static void cancelNotification(Context context) {
        // This overload never consults SDKCoreHelper and always cancels id 1, so it only removes a
        // notification that was posted with id 1.
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
}

package com.yuntongxun.plugin.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.voip.Voip;

/**
 * 通话 SDK 的入口：应用的 context（init），SDK 初始化并用手机号登录（login），登出（logout）。
 * 初始化时向 SDK 登记来电用的 PendingIntent（本应用内的广播），来电交给 Voip 的 CallService；
 * 连上服务器、被挤下线、登出时分别发 ACTION_SDK_INITIAL、ACTION_KICK_OFF、ACTION_LOGOUT 广播。
 */
public class SDKCoreHelper {

    public static final String ACTION_SDK_INITIAL = "com.yuntongxun.rx.ACTION_SDK_Initial";
    public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";
    public static final String ACTION_LOGOUT = "com.yuntongxun.RongXin_logout";
    private static final String ACTION_INCOMING_CALL = "com.yuntongxun.rx.ACTION_INCOMING_CALL";

    private static Context sContext;

    private static final BroadcastReceiver sIncomingCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Voip.getCallService().startCall(intent);
        }
    };

    private static final ECDevice.ConnectionListener sConnectionListener = new ECDevice.ConnectionListener() {
        @Override
        public void onConnected() {
            sendBroadcast(new Intent(ACTION_SDK_INITIAL).putExtra("ytx_packageName", sContext.getPackageName()));
        }

        @Override
        public void onKickedOff(String message) {
            AppMgr.setClientUser(null);
            sendBroadcast(new Intent(ACTION_KICK_OFF).putExtra("kickoffText", message));
        }
    };

    /**
     * 应用启动时调用一次：保存 context，登记接收来电的广播
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_INCOMING_CALL);
        if (Build.VERSION.SDK_INT >= 33) {
            sContext.registerReceiver(sIncomingCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sContext.registerReceiver(sIncomingCallReceiver, filter);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 初始化 SDK 并以手机号登录；userName 是通话时给对方看的名字
     */
    public static void login(String phone, String userName) {
        AppMgr.setClientUser(new ClientUser(phone, userName, phone));
        Intent intent = new Intent(ACTION_INCOMING_CALL).setPackage(sContext.getPackageName());
        // SDK 要往里填来电的号码、通话 id 等，须可改写
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        ECDevice.initial(sContext, PendingIntent.getBroadcast(sContext, 0, intent, flags));
        ECDevice.login(phone, sConnectionListener);
    }

    /**
     * 登出并关闭 SDK，然后发 ACTION_LOGOUT 广播
     */
    public static void logout() {
        ECDevice.logout();
        ECDevice.unInitial();
        AppMgr.setClientUser(null);
        sendBroadcast(new Intent(ACTION_LOGOUT));
    }

    private static void sendBroadcast(Intent intent) {
        sContext.sendBroadcast(intent.setPackage(sContext.getPackageName()));
    }
}

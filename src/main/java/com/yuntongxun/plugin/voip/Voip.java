/*
 * Static holder for the call plugin. One CallService, the app's IVoipCallBack and one
 * VoiceMiniWindow are shared by every caller. startCallAction packs the target into an Intent
 * under fixed extra keys and hands it to that service. The service and window are reached through
 * synchronized lazy getters.
 */
package com.yuntongxun.plugin.voip;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 通话插件的入口：发起通话，持有通话服务、应用登记的回调和语音悬浮小窗
 */
public class Voip {

    private static CallService sCallService;
    /**
     * Null until setVoIPCallback is called, so readers such as VoipCallFragment check it before
     * use.
     */
    private static IVoipCallBack sVoIPCallback;
    private static VoiceMiniWindow sMiniWindow;
    private static boolean sOpenRecordMicrophone;

    /**
     * 发起通话：通话中拨给别人会被拒绝（有提示），拨给同一人则回到通话界面；否则按
     * CallService.startCall 读取的格式发出呼叫。callback 为 true 时走回拨。
     *
     * @param name     对方的显示名
     * @param number   对方的通话账号
     * @param phone    对方的手机号
     */
    public static void startCallAction(Context context, ECVoIPCallManager.CallType type, String name,
                                       String number, String phone, boolean callback) {
        CallService callService = getCallService();
        // When the service refuses, no Intent is built and nothing is sent.
        if (!callService.checkCallOperation(number, phone, type)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.yuntongxun.rongxin.CALL_USERNAME", name);
        intent.putExtra("com.yuntongxun.rongxin.CALL_NUMBER", number);
        intent.putExtra("com.yuntongxun.rongxin.CALL_PHONE_NUMBER", phone);
        intent.putExtra("com.yuntongxun.rongxin.CALL_BACK", callback);
        intent.putExtra("com.yuntongxun.rongxin.CALL_OUT", true);
        intent.putExtra("com.ccp.phone.call_type", type);
        // The Intent is handed straight to the service, not started as an activity.
        callService.startCall(intent);
    }

    /**
     * Synchronized so concurrent first calls share one CallService.
     */
    public static synchronized CallService getCallService() {
        if (sCallService == null) {
            sCallService = new CallService();
        }
        return sCallService;
    }

    public static IVoipCallBack getVoIPCallback() {
        return sVoIPCallback;
    }

    /**
     * 应用登记的回调：绑定头像、通话结束、通话事件
     */
    public static void setVoIPCallback(IVoipCallBack callback) {
        sVoIPCallback = callback;
    }

    public static synchronized VoiceMiniWindow getMiniWindow() {
        if (sMiniWindow == null) {
            sMiniWindow = new VoiceMiniWindow();
        }
        return sMiniWindow;
    }

    /**
     * 接通后是否把麦克风、对方声音和发出的声音录到文件
     */
    public static boolean isOpenRecordMicrophone() {
        return sOpenRecordMicrophone;
    }
}

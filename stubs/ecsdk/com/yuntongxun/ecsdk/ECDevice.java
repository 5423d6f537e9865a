// Stand-in for the cloud VoIP SDK: the device. Initialisation, login and the managers are kept
// in memory; listeners hear back on the main thread; incoming calls (RemoteParty) are sent
// through the PendingIntent given to setPendingIntent.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class ECDevice {

    /** Extras of the incoming-call intent. */
    public static final String CALLER = "com.ccp.phone.caller";
    public static final String CALLID = "com.ccp.phone.callId";
    public static final String REMOTE = "com.ccp.phone.remote";
    public static final String CALLTYPE = "com.ccp.phone.call_type";

    public enum ECConnectState { CONNECT_SUCCESS, CONNECTING, CONNECT_FAILED }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    static Context sContext;
    static String sUserId;
    static PendingIntent sPendingIntent;
    private static boolean sInitialized;
    private static OnECDeviceConnectListener sConnectListener;
    private static ECVoIPCallManager sCallMgr;
    private static ECVoIPSetupManager sSetupMgr;
    private static ECChatManager sChatMgr;

    static void post(Runnable r) {
        ECHandlerHelper.postDelayedRunnOnUI(r, 0);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** Reports onInitialized (onError without a context) on the main thread. */
    public static void initial(Context context, final InitListener listener) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        if (context != null && !sInitialized) {
            sCallMgr = new ECVoIPCallManager();
            sSetupMgr = new ECVoIPSetupManager();
            sChatMgr = new ECChatManager();
            sInitialized = true;
        }
        if (listener != null) {
            post(() -> {
                if (context == null) {
                    listener.onError(new IllegalArgumentException("context is null"));
                } else {
                    listener.onInitialized();
                }
            });
        }
    }

    /** Receives incoming calls, with the CALLER, CALLID, REMOTE and CALLTYPE extras filled in. */
    public static void setPendingIntent(PendingIntent intent) {
        sPendingIntent = intent;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        sConnectListener = listener;
    }

    /** Reports CONNECTING, then CONNECT_SUCCESS or CONNECT_FAILED, to onConnectState. */
    public static void login(ECInitParams params) {
        final boolean ok = sInitialized && params != null && params.validate();
        sUserId = ok ? params.getUserid() : null;
        final OnECDeviceConnectListener l = sConnectListener;
        if (l == null) {
            return;
        }
        post(() -> {
            l.onConnectState(ECConnectState.CONNECTING, new ECError(ECError.SUCCESS, null));
            if (ok) {
                l.onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(ECError.SUCCESS, null));
            } else {
                l.onConnectState(ECConnectState.CONNECT_FAILED,
                        new ECError(sInitialized ? ECError.ERROR_PARAMS : ECError.ERROR_NOT_INIT, "login failed"));
            }
        });
    }

    /** Ends all calls, forgets the user and reports onLogout on the main thread. */
    public static void logout(final OnLogoutListener listener) {
        sUserId = null;
        if (sCallMgr != null) {
            sCallMgr.clear();
        }
        if (listener != null) {
            post(listener::onLogout);
        }
    }

    public static void unInitial() {
        logout(null);
        sInitialized = false;
        sCallMgr = null;
        sSetupMgr = null;
        sChatMgr = null;
        sPendingIntent = null;
        sConnectListener = null;
    }

    /** The server drops this login (RemoteParty.kickOff): CONNECT_FAILED with ERROR_KICKED_OFF. */
    static boolean kickedOff() {
        if (!isLogined()) {
            return false;
        }
        sUserId = null;
        sCallMgr.clear();
        final OnECDeviceConnectListener l = sConnectListener;
        if (l != null) {
            post(() -> l.onConnectState(ECConnectState.CONNECT_FAILED,
                    new ECError(ECError.ERROR_KICKED_OFF, "账号已在其他设备登录")));
        }
        return true;
    }

    static boolean isLogined() {
        return sInitialized && !TextUtils.isEmpty(sUserId);
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return sCallMgr;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return sSetupMgr;
    }

    public static ECChatManager getECChatManager() {
        return sChatMgr;
    }
}

// Stand-in for the cloud VoIP SDK: the device. Initialisation, login and the managers are kept
// in memory; listeners hear back on the main thread; incoming calls (RemoteParty) are sent
// through the PendingIntent given to initial.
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

    /** Hears whether the login reached the call server, and when the server drops it. */
    public interface ConnectionListener {
        void onConnected();

        void onKickedOff(String message);
    }

    static Context sContext;
    static String sUserId;
    static PendingIntent sPendingIntent;
    private static boolean sInitialized;
    private static ConnectionListener sConnectionListener;
    private static ECVoIPCallManager sCallMgr;
    private static ECVoIPSetupManager sSetupMgr;
    private static ECChatManager sChatMgr;

    static void post(Runnable r) {
        ECHandlerHelper.postDelayedRunnOnUI(r, 0);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Creates the managers; incomingCall is sent for each call to this user, with the CALLER,
     * CALLID, REMOTE and CALLTYPE extras filled in.
     */
    public static void initial(Context context, PendingIntent incomingCall) {
        sContext = context.getApplicationContext();
        sPendingIntent = incomingCall;
        if (!sInitialized) {
            sCallMgr = new ECVoIPCallManager();
            sSetupMgr = new ECVoIPSetupManager();
            sChatMgr = new ECChatManager();
            sInitialized = true;
        }
    }

    /** Logs userId in to the call server; onConnected follows on the main thread. */
    public static void login(String userId, final ConnectionListener listener) {
        if (!sInitialized || TextUtils.isEmpty(userId)) {
            return;
        }
        sUserId = userId;
        sConnectionListener = listener;
        post(listener::onConnected);
    }

    /** Ends all calls, each reported ECCALL_RELEASED as a device ends them, and forgets the user. */
    public static void logout() {
        sUserId = null;
        if (sCallMgr != null) {
            sCallMgr.releaseAll();
        }
    }

    public static void unInitial() {
        logout();
        sInitialized = false;
        sCallMgr = null;
        sSetupMgr = null;
        sChatMgr = null;
        sPendingIntent = null;
        sConnectionListener = null;
    }

    /** The server drops this login (RemoteParty.kickOff). */
    static boolean kickedOff() {
        if (!isLogined()) {
            return false;
        }
        sUserId = null;
        sCallMgr.clear();
        final ConnectionListener l = sConnectionListener;
        if (l != null) {
            post(() -> l.onKickedOff("账号已在其他设备登录"));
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

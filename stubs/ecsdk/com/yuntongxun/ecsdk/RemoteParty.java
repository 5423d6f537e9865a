// Stand-in for the cloud VoIP SDK: the other party and the server, played by tests. An incoming
// call fires the PendingIntent given to ECDevice.initial; answers, hang-ups and
// refusals reach the app's OnVoIPListener, a kick-off the connection listener, on the main thread.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class RemoteParty {

    private RemoteParty() {
    }

    /**
     * Calls the logged-in user. remoteInfo entries are "key=value" strings (such as
     * "nickname=张三", "tel=138...") sent as the REMOTE extra. Returns the call id, or null when
     * no user is logged in, no PendingIntent is registered or it was cancelled, or when the user
     * is in a call: the server answers the caller busy (175486) and the app hears nothing.
     */
    public static String incomingCall(String caller, ECVoIPCallManager.CallType type, String... remoteInfo) {
        ECVoIPCallManager mgr = ECDevice.getECVoIPCallManager();
        PendingIntent pi = ECDevice.sPendingIntent;
        if (!ECDevice.isLogined() || mgr == null || pi == null || mgr.lastCallId() != null) {
            return null;
        }
        String callId = mgr.incoming(caller, type);
        Intent fillIn = new Intent();
        fillIn.putExtra(ECDevice.CALLER, caller);
        fillIn.putExtra(ECDevice.CALLID, callId);
        fillIn.putExtra(ECDevice.REMOTE, remoteInfo);
        fillIn.putExtra(ECDevice.CALLTYPE, type);
        try {
            pi.send(ECDevice.sContext, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            mgr.end(callId, null, 0);
            return null;
        }
        return callId;
    }

    /** The called party answers an outgoing call: ECCALL_ANSWERED. */
    public static boolean remoteAnswer(String callId) {
        ECVoIPCallManager mgr = ECDevice.getECVoIPCallManager();
        return mgr != null && mgr.remoteAnswer(callId);
    }

    /** The other party hangs up (or the caller cancels an incoming call): ECCALL_RELEASED. */
    public static boolean remoteHangUp(String callId) {
        ECVoIPCallManager mgr = ECDevice.getECVoIPCallManager();
        return mgr != null && mgr.end(callId, ECVoIPCallManager.ECCallState.ECCALL_RELEASED, 0);
    }

    /** The call fails with reason (e.g. 175486 busy, 175603 rejected): ECCALL_FAILED. */
    public static boolean remoteRefuse(String callId, int reason) {
        ECVoIPCallManager mgr = ECDevice.getECVoIPCallManager();
        return mgr != null && mgr.end(callId, ECVoIPCallManager.ECCallState.ECCALL_FAILED, reason);
    }

    /** The same account logs in elsewhere and the server drops this login. */
    public static boolean kickOff() {
        return ECDevice.kickedOff();
    }

    /** Id of the newest call still going, or null. */
    public static String currentCallId() {
        ECVoIPCallManager mgr = ECDevice.getECVoIPCallManager();
        return mgr == null ? null : mgr.lastCallId();
    }

    /** Chat messages delivered to other parties since the SDK was initialised. */
    public static List<ECMessage> receivedMessages() {
        ECChatManager chat = ECDevice.getECChatManager();
        return chat == null ? new ArrayList<>() : new ArrayList<>(chat.mDelivered);
    }
}

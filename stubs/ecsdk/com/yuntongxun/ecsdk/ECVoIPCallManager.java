// Stand-in for the cloud VoIP SDK: the call manager. Calls are connected on this machine, kept
// in memory and reported to the OnVoIPListener on the main thread; RemoteParty plays the peer.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ECVoIPCallManager {

    public enum CallType { VOICE, VIDEO, DIRECT }

    public enum ECCallState { ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED }

    /** One call event; reason is the failure or release reason (0 when none). */
    public static class VoIPCall {
        public ECCallState callState;
        public int reason;
        public String callId;
        public String caller;
        public String called;
        public CallType callType;
        public boolean direct;
    }

    public interface OnVoIPListener {
        void onCallEvents(VoIPCall voipCall);

        void onSwitchCallMediaTypeRequest(String callId, CallType type);

        void onSwitchCallMediaTypeResponse(String callId, CallType type);

        void onVideoRatioChanged(VideoRatio videoRatio);

        void onDtmfReceived(String callId, char dtmf);

        void onMediaDestinationChanged(VoipMediaChangedInfo mediainfo);
    }

    public interface OnMakeCallBackListener {
        void onMakeCallback(ECError ecError, String caller, String called);
    }

    /** A callback call: the server rings both numbers. */
    public static class CallBackEntity {
        public String caller;
        public String callerSerNum;
        public String called;
        public String calledSerNum;
    }

    private static class Call {
        String callId, caller, called;
        CallType type;
        boolean incoming, answered;
    }

    private final Map<String, Call> mCalls = new LinkedHashMap<>();
    private OnVoIPListener mListener;
    private static int sSeq;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        mListener = listener;
    }

    /** Returns the new call id, or null when no user is logged in or nothing is called. */
    public String makeCall(CallType type, String called) {
        if (!ECDevice.isLogined() || type == null || TextUtils.isEmpty(called)) {
            return null;
        }
        Call call = newCall(ECDevice.sUserId, called, type, false);
        report(call, ECCallState.ECCALL_PROCEEDING, 0);
        report(call, ECCallState.ECCALL_ALERTING, 0);
        return call.callId;
    }

    public void acceptCall(String callId) {
        Call call = mCalls.get(callId);
        if (call != null && call.incoming && !call.answered) {
            call.answered = true;
            report(call, ECCallState.ECCALL_ANSWERED, 0);
        }
    }

    public void rejectCall(String callId, int reason) {
        end(callId, ECCallState.ECCALL_RELEASED, reason);
    }

    public void releaseCall(String callId) {
        end(callId, ECCallState.ECCALL_RELEASED, 0);
    }

    /** The switch is granted at once and reported to onSwitchCallMediaTypeResponse. */
    public void requestSwitchCallMediaType(final String callId, final CallType type) {
        Call call = mCalls.get(callId);
        if (call == null || type == null) {
            return;
        }
        call.type = type;
        ECDevice.post(() -> {
            if (mListener != null) {
                mListener.onSwitchCallMediaTypeResponse(callId, type);
            }
        });
    }

    /** Reports the result to the listener: SUCCESS when logged in and both numbers are given. */
    public void makeCallBack(CallBackEntity entity, OnMakeCallBackListener listener) {
        final ECError error = new ECError(!ECDevice.isLogined() ? ECError.ERROR_NOT_LOGIN
                : TextUtils.isEmpty(entity.caller) || TextUtils.isEmpty(entity.called)
                ? ECError.ERROR_PARAMS : ECError.SUCCESS, null);
        if (listener != null) {
            ECDevice.post(() -> listener.onMakeCallback(error, entity.caller, entity.called));
        }
    }

    // ---- the other party and the server (used by RemoteParty) ----

    String incoming(String caller, CallType type) {
        return newCall(caller, ECDevice.sUserId, type, true).callId;
    }

    boolean remoteAnswer(String callId) {
        Call call = mCalls.get(callId);
        if (call == null || call.incoming || call.answered) {
            return false;
        }
        call.answered = true;
        report(call, ECCallState.ECCALL_ANSWERED, 0);
        return true;
    }

    /** Ends the call with the given event; a null state drops it unreported. */
    boolean end(String callId, ECCallState state, int reason) {
        Call call = mCalls.remove(callId);
        if (call != null && state != null) {
            report(call, state, reason);
        }
        return call != null;
    }

    String lastCallId() {
        String id = null;
        for (String key : mCalls.keySet()) {
            id = key;
        }
        return id;
    }

    void clear() {
        mCalls.clear();
    }

    /** Ends every call with ECCALL_RELEASED (logout). */
    void releaseAll() {
        for (String callId; (callId = lastCallId()) != null; ) {
            end(callId, ECCallState.ECCALL_RELEASED, 0);
        }
    }

    private Call newCall(String caller, String called, CallType type, boolean incoming) {
        Call call = new Call();
        call.callId = "call-" + (++sSeq) + "-" + System.currentTimeMillis();
        call.caller = caller;
        call.called = called;
        call.type = type;
        call.incoming = incoming;
        mCalls.put(call.callId, call);
        return call;
    }

    private void report(Call call, ECCallState state, int reason) {
        final VoIPCall event = new VoIPCall();
        event.callState = state;
        event.reason = reason;
        event.callId = call.callId;
        event.caller = call.caller;
        event.called = call.called;
        event.callType = call.type;
        event.direct = call.type == CallType.DIRECT;
        ECDevice.post(() -> {
            if (mListener != null) {
                mListener.onCallEvents(event);
            }
        });
    }
}

/*
 * Runs one VoIP call at a time through the SDK's call and setup managers and keeps the call screen
 * in step with it. startCall fills a CallEntry from the launch Intent and then places an outgoing
 * or callback call, or readies an incoming one, before opening VoipVideoActivity. The SDK then
 * reports each state change to SubVoIPCallback.onCallEvents. That handler updates the shared
 * CallEntry, the holding flag and the answer time, and passes the state to the registered
 * AbstractVoip view, which is either the activity or a floating small window. initCall runs again
 * before most manager use, so the managers are looked up again and the listener is set again.
 * onCallFinish sends the result to the external callback at most once, until callEnd clears the
 * guard for the next call.
 */
package com.yuntongxun.plugin.voip;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.ClientUser;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the callback listener so that makeCallBack can pass this object to the SDK and
 * receive the result in onMakeCallback.
 */
public class CallService implements ECVoIPCallManager.OnMakeCallBackListener {

    Point mPoint;

    private static final String TAG = "RongXin.VoipService";
    /**
     * Wall-clock millis at which the call was answered, or -1 when no answered call is running;
     * getDuration, onCallFinish and the views' timers all read it.
     */
    private long mDuration = -1;

    /**
     * One capture view, created lazily for video calls and handed to both the current view and the
     * setup manager; releaseCaptureView drops it when a call fails or ends.
     */
    private ECCaptureView mCaptureView;
    // 其它页面启动语音时用的Action
    private static final String ACTION_IM_CALL_LOG_INIT = "com.yuntongxun.rongxin.intent.ACTION_IM_CALL_LOG_INIT";

    // 其它页面启动视频时用的Action
    private static final String ACTION_IM_VIDEO_CALL_LOG_INIT = "com.yuntongxun.rongxin.intent.ACTION_IM_VIDEO_CALL_LOG_INIT";

    private ECVoIPCallManager mCallMgr;
    private ECVoIPSetupManager mSetupMgr;

    /**
     * Set true by releaseCall and false by startCall, so a direct-call redial that is still
     * pending when the user hangs up knows to do nothing.
     */
    private boolean mSetUp = false;

    /**
     * Prefixes of the "key=value" entries in the incoming call's remote info array; startCall
     * compares each entry with startsWith.
     */
    private static final String KEY_CONFIG_TYPE = "conftype";
    private static final String KEY_CONFIG = "confid";
    private static final String KEY_NAME = "nickname";
    private static final String KEY_TEL = "tel";
    private static final String KEY_DPNAME = "dpname";

    private static final String MEETING_NUMBER = "0000000000";

    /**
     * True once makeCall gets a non-empty call id or the call is answered; set false on failure
     * and on release, and read by checkCallOperation to block a second call.
     */
    private boolean isHoldingCall = false;
    /**
     * Guard that makes onCallFinish report only once; only callEnd sets it back to false.
     */
    private boolean isCallFinish = false;

    public boolean isHoldingCall() {
        return isHoldingCall;
    }

    boolean isCallAnswered() {
        return mCallEntry != null && mCallEntry.isCallAnswered();
    }

    boolean isLandingCall(){
        return mCallEntry != null && mCallEntry.mCallType == ECVoIPCallManager.CallType.DIRECT;
    }

    boolean isVideoCall() {
        return mCallEntry != null && mCallEntry.isVideo();
    }

    boolean isMeetingInvite() {
        return mCallEntry != null && mCallEntry.isMeetingInvite();
    }

    boolean isMiniWindowsing() {
        // True when the last view registered through onVoipUICreated gave the state VoipServiceUI
        // (2).
        return mUIType == VoipServiceUI;
    }

    public CallService() {
        // Looks up the managers and registers the call listener straight away, so events can
        // arrive before any call is started.
        initCall();
    }

    public void startCall(Intent intent) {
        // Clears the user-release mark so a delayed direct-call redial may run for this new call.
        mSetUp = false;
        // Each call gets a fresh CallEntry that replaces the previous one; views and callbacks
        // that still hold the old object do not see the new one.
        CallEntry entry = new CallEntry();

        entry.mUserName = intent.getStringExtra("com.yuntongxun.rongxin.CALL_USERNAME");
        entry.mCallNumber = intent.getStringExtra("com.yuntongxun.rongxin.CALL_NUMBER");
        entry.mPhoneNumber = intent.getStringExtra("com.yuntongxun.rongxin.CALL_PHONE_NUMBER");
        entry.mCallback = intent.getBooleanExtra("com.yuntongxun.rongxin.CALL_BACK", false);
        boolean mOutCall = intent.getBooleanExtra("com.yuntongxun.rongxin.CALL_OUT", false);

        // The call type comes from a serializable extra and stays null if the extra is absent,
        // which every CallType comparison below treats as "not VIDEO/DIRECT".
        entry.mCallType = (ECVoIPCallManager.CallType) intent.getSerializableExtra("com.ccp.phone.call_type");

        mCallEntry = entry;

        // A call counts as incoming unless the CALL_OUT extra is true, so an Intent without that
        // extra is treated as incoming.
        mCallEntry.mIncomingCall = !mOutCall;
        if (mCallEntry.mIncomingCall) {
            // For incoming calls, the caller and call id from the SDK's extras overwrite the
            // values read above.
            entry.mCallNumber = intent.getStringExtra("com.ccp.phone.caller");
            entry.mCallid = intent.getStringExtra("com.ccp.phone.callId");
            String[] infos = null;
            try {
                infos = intent.getExtras().getStringArray("com.ccp.phone.remote");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each entry is matched by its key prefix, and its value is taken with getLastWords
            // using "=" as the separator; keys that are not recognised are ignored.
            if (infos != null && infos.length > 0) {
                for (String str : infos) {
                    if (str.startsWith(KEY_TEL)) {
                        entry.mPhoneNumber = BackwardSupportUtil.getLastWords(str, "=");
                    } else if (str.startsWith(KEY_NAME)) {
                        entry.mUserName = BackwardSupportUtil.getLastWords(str, "=");
                    } else if (str.startsWith(KEY_CONFIG)) {
                        entry.mMeetingNo = BackwardSupportUtil.getLastWords(str, "=");
                    } else if (str.startsWith(KEY_CONFIG_TYPE)) {
                        String type = BackwardSupportUtil.getLastWords(str, "=");
                        // mMeetingType stays -1 unless this key is present, and isMeetingInvite
                        // needs both this and a non-empty meeting number.
                        entry.mMeetingType = Integer.parseInt(type);
                    } else if (str.startsWith(KEY_DPNAME)) {
                        String DPName = BackwardSupportUtil.getLastWords(str, "=");
                        // The display name replaces the call number only when it is non-empty, so
                        // a blank value keeps the SDK's caller id.
                        if (!BackwardSupportUtil.isNullOrNil(DPName)) {
                            entry.mCallNumber = DPName;
                        }
                    }
                }

            }
            // An incoming video call attaches the capture view now; this does nothing unless a
            // view is already registered.
            setCaptureView();
        } else {
            // A normal outgoing call is dialled at once and its call id stored; a callback request
            // goes through makeCallBack, stores no call id and reports back through
            // onMakeCallback.
            if (!entry.mCallback) {
                entry.mCallSource = intent.getStringExtra("com.yuntongxun.rongxin.CALL_SOURCE");
                entry.mCallid = makeCall();
            } else {
                makeCallBack(mCallEntry.mPhoneNumber);
            }
        }
        // Display-name fallback: a direct call shows the dialled number, and other calls show the
        // phone number or the fixed unknown-contact text.
        if (BackwardSupportUtil.isNullOrNil(mCallEntry.mUserName)) {
            if (mCallEntry.mCallType == ECVoIPCallManager.CallType.DIRECT) {
                mCallEntry.mUserName = mCallEntry.mCallNumber;
            } else {
                mCallEntry.mUserName = BackwardSupportUtil.isNullOrNil(mCallEntry.mPhoneNumber) ? "未知联系人" : mCallEntry.mPhoneNumber;
            }
        }

        Intent action = new Intent();
        action.setClass(SDKCoreHelper.getContext(), VoipVideoActivity.class);
        // The activity is started from the SDK context rather than from an activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK.
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        action.putExtra("Voip_User", mCallEntry.mUserName);
        action.putExtra("Voip_Outcall", mOutCall);
        action.putExtra("Voip_VideoCall", entry.mCallType == ECVoIPCallManager.CallType.VIDEO);
        SDKCoreHelper.getContext().startActivity(action);
        LogUtil.d(TAG, "[startCall] CallEntery:" + entry.toString());
    }

    boolean checkCallOperation(String called, String number,
                               ECVoIPCallManager.CallType type) {

        // Returns true when a new call to the given target may go ahead. With no current entry, or
        // when no call is being held, the answer is yes.
        if (mCallEntry == null) {
            return true;
        }

        // Null arguments become empty strings, so they can only match a call number that is itself
        // empty.
        called = BackwardSupportUtil.nullAsNil(called);
        number = BackwardSupportUtil.nullAsNil(number);
        if (isHoldingCall()) {
            if (mCallEntry.mCallNumber == null) {
                return true;
            }
            // A held call with a different target blocks the new call with a toast chosen by media
            // type. A held call with the same target, matched by account or phone number, brings
            // its screen to the front instead, and still returns false.
            if (!mCallEntry.mCallNumber.equals(called)
                    && !mCallEntry.mCallNumber.equals(number)) {
                if (mCallEntry.isVideo()) {
                    ToastUtil.showMessage(R.string.cannot_use_voip_bcz_video_talking);
                } else {
                    ToastUtil.showMessage(R.string.cannot_use_voip_bcz_voice_talking);
                }
                return false;
            }
            {
                Intent action = new Intent();
                action.setClass(SDKCoreHelper.getContext(),
                        VoipVideoActivity.class);
                action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                action.putExtra("Voip_User",
                        mCallEntry.mUserName);
                action.putExtra("Voip_Outcall",
                        !mCallEntry.mIncomingCall);
                action.putExtra("Voip_VideoCall",
                        mCallEntry.mCallType == ECVoIPCallManager.CallType.VIDEO);
                SDKCoreHelper.getContext().startActivity(action);
            }
            return false;

        }
        return true;

    }

    void trySwitchToSpeaker() {
        // Forces the loudspeaker on rather than toggling it, and does nothing if the setup manager
        // cannot be obtained.
        LogUtil.d(TAG, "trySwitchToSpeaker");
        initCall();
        if (mSetupMgr == null) {
            LogUtil.e(TAG, "set mute error : CallSetInterface null");
            return;
        }
        mSetupMgr.enableLoudSpeaker(true);
    }


    public CallEntry getCallEntry() {
        return mCallEntry;
    }

    /**
     * 设置呼叫时带给对端的昵称和号码
     *
     * @param type 呼叫类型
     */
    private void setNumber(ECVoIPCallManager.CallType type) {
        // Fills the shared mUserInfo that startMakeCall passes to the setup manager before
        // dialling. VOICE and VIDEO calls send the user id as the number; other types, such as
        // DIRECT, prefer the phone number. With no client user, mUserInfo keeps whatever it held
        // from an earlier call.
        ClientUser clientUser = AppMgr.getClientUser();
        if (clientUser != null) {
            LogUtil.d(TAG, "clientUser is " + clientUser);
            mUserInfo.setNickName(clientUser.getUserName());

            if (type == ECVoIPCallManager.CallType.VOICE || type == ECVoIPCallManager.CallType.VIDEO) {
                mUserInfo.setPhoneNumber(clientUser.getUserId());
            } else {
                // 优先使用手机号码，没有时使用用户ID
                if (!TextUtils.isEmpty(clientUser.getUserPhone())) {
                    mUserInfo.setPhoneNumber(clientUser.getUserPhone());
                } else {
                    mUserInfo.setPhoneNumber(clientUser.getUserId());
                }
            }
        }
    }

    void switchMute() {
        initCall();
        if (mSetupMgr == null) {
            LogUtil.e(TAG, "set mute error : CallSetInterface null");
            return;
        }
        // Toggles mute by reading the current state and writing the opposite.
        mSetupMgr.setMute(mSetupMgr.getMuteStatus() ? false : true);
    }


    void switchSpeaker(boolean mSpeaker) {
        initCall();
        if (mCallMgr == null) {
            LogUtil.e(TAG, "set hand free error : CallSetInterface null");
            return;
        }
        // The SDK's result code is only logged; a failure does not reach the caller.
        int ret = mSetupMgr.enableLoudSpeaker(mSpeaker);
        LogUtil.d(TAG, "switchSpeaker : result " + ret);
    }

    void switchSpeaker() {
        initCall();
        if (mCallMgr == null) {
            LogUtil.e("RongXin.VoipService", "set hand free error : CallSetInterface null");
            return;
        }

        // Toggles rather than sets: a loudspeaker that is on is turned off, and one that is off is
        // turned on.
        boolean isOpenSpeaker = mSetupMgr.getLoudSpeakerStatus() ? false : true;
        int ret = mSetupMgr.enableLoudSpeaker(isOpenSpeaker);
        LogUtil.d(TAG, "switchSpeaker : result " + ret);
    }

    private String makeCall() {
        // Direct calls dial the phone number and all other types dial the account number.
        // isHoldingCall then follows whether the SDK returned an id; an empty id leaves it false,
        // so checkCallOperation will allow a new call.
        String callId;
        if (mCallEntry.mCallType == ECVoIPCallManager.CallType.DIRECT) {
            callId = startMakeCall(mCallEntry.mCallType, mCallEntry.mPhoneNumber);
        } else {
            callId = startMakeCall(mCallEntry.mCallType, mCallEntry.mCallNumber);
        }
        isHoldingCall = BackwardSupportUtil.isNullOrNil(callId) ? false : true;

        LogUtil.d(TAG, "make call mCallType " + mCallEntry.mCallType + " , mCallNumber " + mCallEntry.mCallNumber + " ,callId " + callId);
        return callId;
    }

    void releaseCall() {
        // Marks the release as the user's own before anything else, so a pending mDirectCallAction
        // sees it and does not redial.
        mSetUp = true;
        initCall();
        if (mCallMgr == null || mCallEntry == null) {
            LogUtil.e(TAG, "release call error : ECVoIPCallManager null or mCallEntry null");
            return;
        }
        mCallMgr.releaseCall(mCallEntry.mCallid);

        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        if (setupManager != null) {
            // Silences the incoming ring, which may still be playing for an unanswered incoming
            // call.
            setupManager.setIncomingCallRingSilent();
        }

        // An answered call is reported as ReleaseMine (100) and an unanswered one as CallCancel
        // (101). The later SDK released event calls onCallFinish again but is ignored by the
        // isCallFinish guard.
        onCallFinish(isCallAnswered() ? ReleaseMine : CallCancel);

        if (mAbstractVoip != null) {
            mAbstractVoip.unInit();
            mAbstractVoip = null;
        }
    }

    /**
     * 发起回拨
     *
     * @param number 主叫号码
     */
    private void makeCallBack(String number) {
        // Requests a callback from the given number to the logged-in user's phone. The result
        // arrives asynchronously in onMakeCallback because this object is passed as the listener.
        initCall();
        if (mCallMgr == null) {
            LogUtil.e(TAG, "make call error : ECVoIPCallManager null");
            return;
        }

        ECVoIPCallManager.CallBackEntity callBackEntity = new ECVoIPCallManager.CallBackEntity();
        callBackEntity.caller = number;
        callBackEntity.callerSerNum = number;
        callBackEntity.called = AppMgr.getClientUser().getUserPhone();
        callBackEntity.calledSerNum = AppMgr.getClientUser().getUserPhone();
        mCallMgr.makeCallBack(callBackEntity, this);
    }

    public int getDuration() {
        // Whole seconds since the call was answered, cut down by integer division. For example, an
        // answer 65,900 ms ago gives 65; before an answer it gives 0.
        if (mDuration == -1) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - mDuration) / 1000l);
    }

    void callEnd() {
        // Resets the timer and the finish guard and clears the current entry's fields in place. It
        // must run between calls, or the next call's onCallFinish stays blocked by isCallFinish.
        LogUtil.d(TAG, "callEnd begin ,isCallFinish:" + isCallFinish + ",mCallEntry:" + mCallEntry);
        mDuration = -1;
        isCallFinish = false;
        if (mCallEntry != null) {
            mCallEntry.reset();
        }
        LogUtil.d(TAG, "callEnd end ,isCallFinish:" + isCallFinish + ",mCallEntry:" + mCallEntry);
    }

    void onCallFinish(int state) {
        LogUtil.d(TAG, "onCallFinish state:" + state + ",isCallFinish:" + isCallFinish + ",CallEntry:" + mCallEntry);
        // Skipped when the result was already reported, when there is no entry, or when the call
        // number is empty. startTime is mDuration, so it is -1 for a call that was never answered.
        if (isCallFinish || mCallEntry == null || TextUtils.isEmpty(getCallNumber())) {
            LogUtil.e(TAG, "onCallFinish interface error,because isCallFinish:" + isCallFinish + ",mCallEntry:" + mCallEntry);
            return;
        }

        isCallFinish = true;
        IVoipCallBack callBack = Voip.getVoIPCallback();
        LogUtil.d(TAG, "set isCalLFinish:" + isCallFinish + ",getCallBack:" + callBack);
        if (callBack != null) {
            boolean isComingCall = mCallEntry != null && mCallEntry.mIncomingCall;
            CallFinishEntry callFinishEntry = new CallFinishEntry();
            callFinishEntry.self = AppMgr.getUserId();
            callFinishEntry.remote = getCallNumber();
            callFinishEntry.isComingCall = isComingCall;
            callFinishEntry.status = state;
            callFinishEntry.callType = mCallEntry.mCallType;
            callFinishEntry.startTime = mDuration;
            callFinishEntry.endTime = System.currentTimeMillis();
            LogUtil.d(TAG, "starting calling interface,callFinishEntry:" + callFinishEntry);
            callBack.onCallFinish(callFinishEntry);
        }
        LogUtil.d(TAG, "onCallFinish Method End.");

    }

    private UserData.messagType getCallCellType() {
        // VIDEO maps to VIDEO_CALL; every other type, including DIRECT and null, maps to
        // VOICE_CALL.
        return mCallEntry.mCallType == CallType.VIDEO ? UserData.messagType.VIDEO_CALL : UserData.messagType.VOICE_CALL;
    }

    /**
     * The view that currently receives call events and status pushes: the activity, the floating
     * small window, or null.
     */
    private AbstractVoip mAbstractVoip;

    void onVoipUIDestroy(AbstractVoip ui) {
        LogUtil.d(TAG, "onVoipUIDestroy");
        // Always forgets the cached small window, but clears the current view only if it is the
        // one being destroyed, so a view registered in the meantime stays.
        mVoipSmallWindow = null;
        if (mAbstractVoip == ui) {
            LogUtil.d(TAG, "same VoipUI, clear it");
            mAbstractVoip = null;
        }
    }

    void onVoipUICreated(AbstractVoip ui, int state) {
        LogUtil.d(TAG, "onVoipUICreated");

        // When the activity registers (state 1), the view it replaces, such as the floating
        // window, is torn down first; a small-window registration (state 2) does not do this.
        if (VoipActivityUI == state && mAbstractVoip != null) {
            mAbstractVoip.unInit();
        }

        mAbstractVoip = ui;
        mUIType = state;
        // The new view is then given the capture view (for video), the mute status and the speaker
        // mode.
        setCaptureView();

        try {
            mAbstractVoip.setVoipMicEnabled(getMuteStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Video calls always get speaker mode 0. Voice calls get 0 when the loudspeaker is on and
        // 1 when it is off.
        if (mCallEntry != null && mCallEntry.isVideo()) {
            mAbstractVoip.setVoipSpeakerMode(0);
        } else {
            mAbstractVoip.setVoipSpeakerMode((getSpeakerStatus() ? 0 : 1));
        }

    }

    boolean getMuteStatus() {
        initCall();
        // Returns false when the setup manager cannot be obtained, so callers cannot tell "not
        // muted" from "no manager".
        if (mSetupMgr == null) {
            LogUtil.e(TAG, "get mute error : CallSetInterface null");
            return false;
        }
        return mSetupMgr.getMuteStatus();
    }

    boolean getSpeakerStatus() {
        initCall();
        if (mSetupMgr == null) {
            LogUtil.e(TAG, "get hand free error : CallSetInterface null");
            return false;
        }
        return mSetupMgr.getLoudSpeakerStatus();
    }

    private boolean isHuaweiMate89() {
        // Matches the device by upper-cased brand and board names; when it matches, call answering
        // turns on the SDK's echo cancellation mode.
        return "HUAWEI".equals(Build.BRAND.toUpperCase())
                && ("MHA".equals(Build.BOARD.toUpperCase()) || "NXT".equals(Build.BOARD.toUpperCase()));
    }

    private boolean isSamSunSM() {
        return "SAMSUNG".equals(Build.MANUFACTURER.toUpperCase()) && Build.MODEL.toUpperCase().toUpperCase().startsWith("SM");
    }

    private AbstractVoip getAbstractVoip() {
        return mAbstractVoip;
    }

    /**
     * Set by onMinimizeVoip from its userPressHome argument. When true, showMiniCallWindow shows
     * the talking layout even before the call is answered.
     */
    private boolean mOnlyHidenVoip;

    //最小化语音
    void onMinimizeVoip(boolean userPressHome) {
        // Tears down the current view before showing the floating window, which becomes the new
        // current view unless showMiniCallWindow returns early.
        LogUtil.d(TAG, "showMiniCallWindow miniOnlyHidenVoip " + userPressHome);
        LogUtil.i(TAG, "onMinimizeVoip, async to minimize");
        mOnlyHidenVoip = userPressHome;
        if (mAbstractVoip != null) {
            mAbstractVoip.unInit();
            mAbstractVoip = null;
        }
        showMiniCallWindow();
    }

    String getCallId() {
        if (mCallEntry == null) {
            return null;
        }
        return mCallEntry.mCallid;
    }

    String getCallNumber() {
        if (mCallEntry == null) {
            return null;
        }
        return mCallEntry.mCallNumber;
    }

    void acceptCall() {
        // Without a call manager the view is told the call was released, so the screen can close
        // instead of waiting.
        initCall();
        if (mCallMgr == null) {
            LogUtil.e(TAG, "accept call error : ECVoIPCallManager null");
            if (mAbstractVoip != null) {
                mAbstractVoip.onVoipEvent(EmErrInvalidOperation, CallEntry.STATE_RELEASED);
            }
            return;
        }

        // A null call id, for example after STATE_RELEASED cleared it, replays the last error code
        // and state to the view instead of accepting.
        if (mCallEntry != null && mCallEntry.mCallid == null) {
            getAbstractVoip().onVoipEvent(mCallEntry.errCode, mCallEntry.mState);
            return;
        }

        mCallMgr.acceptCall(mCallEntry.mCallid);

        // After a meeting invite is accepted, the meeting screen is opened by class name with the
        // meeting number and call id, and the call activity is finished.
        if (mCallEntry != null && mCallEntry.isMeetingInvite()) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(SDKCoreHelper.getContext(),
                    "com.yuntongxun.rongxin.ui.meeting.VoiceMeetingActivity");
            ECMeeting meeting = new ECMeeting();
            meeting.setMeetingNo(mCallEntry.mMeetingNo);
            intent.putExtra("isMeetingCall", true);
            intent.putExtra("com.yuntongxun.rongxin.Meeting", meeting);
            intent.putExtra("callId", mCallEntry.mCallid);
            SDKCoreHelper.getContext().startActivity(intent);

            if (mAbstractVoip != null && mAbstractVoip instanceof VoipVideoActivity) {
                ((VoipVideoActivity) mAbstractVoip).startFinish(false, false);
            }
        }

    }

    void rejectCall() {
        // Declines the call with release reason 3, then reports CallReject (202) through
        // onCallFinish and tears down the view.
        initCall();
        if (mCallMgr == null) {
            LogUtil.e(TAG, "reject call error : ECVoIPCallManager null");
            return;
        }

        mCallMgr.rejectCall(mCallEntry.mCallid, ECReleaseReason_Decline);
        onCallFinish(CallReject);

        if (mAbstractVoip != null) {
            mAbstractVoip.unInit();
            mAbstractVoip = null;
        }
    }

    public void onSwitchToVoice(boolean byRemote, String sender) {
        LogUtil.d(TAG, "onSwitchToVoice byRemote " + byRemote + " , from " + sender);
        if (mAbstractVoip == null) {
            return;
        }

        // A switch started by this user sends a notice message to the remote party and asks the
        // SDK to change media. A switch from the current remote party only asks the SDK. A sender
        // matching neither still has the entry set to voice below.
        if (AppMgr.getUserId().equals(sender)) {
            switchMediaCall(mCallEntry.mCallNumber, CallType.VOICE);
        } else if (byRemote && mCallEntry.mCallNumber.equals(sender)) {
            switchMediaCall(CallType.VOICE);
        }

        mCallEntry.mCallType = CallType.VOICE;

        // This toggles the loudspeaker instead of setting a fixed mode, and the view is then
        // refreshed with the resulting state.
        switchSpeaker();
        mAbstractVoip.setVoipTime(mDuration);
        mAbstractVoip.setVoipMicEnabled(getMuteStatus());
        mAbstractVoip.setVoipSpeakerMode((getSpeakerStatus() ? 0 : 1));
        // The view gets EmErrSuccess for a remote-started switch and EmErrCancelled for a local
        // one, together with the SWITCH_TO_VOICE state.
        mAbstractVoip.onVoipEvent(byRemote ? EmErrSuccess : EmErrCancelled, CallEntry.SWITCH_TO_VOICE);
    }

    private void startRecordMicrophone() {
        // Silences the ring first, even when recording is turned off, because this runs when the
        // call is answered.
        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        if (setupManager != null) {
            setupManager.setIncomingCallRingSilent();
        }

        boolean isOpenRecordMicrophone = Voip.isOpenRecordMicrophone();
        LogUtil.d(TAG, "startRecordMicrophone isOpenRecordMicrophone:" + isOpenRecordMicrophone);
        if (!isOpenRecordMicrophone) {
            LogUtil.w(TAG, "isOpenRecordMicrophone is false...");
            return;
        }

        if (mSetupMgr == null) {
            LogUtil.e(TAG, "mSetupMgr is null ");
            return;
        }

        // The three PCM files share one timestamp prefix in the export directory, for example
        // "<yyyy_MM_dd_HH_mm_ss>_microphone.pcm". Playout is recorded per call id, so it is
        // skipped when no id is known.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String fileTime = sdf.format(new Date(System.currentTimeMillis()));
        String microphoneFileName = FileAccessor.EXPORT_DIR + File.separator + fileTime + "_microphone.pcm";
        String playoutFileName = FileAccessor.EXPORT_DIR + File.separator + fileTime + "_playout.pcm";
        String sendVoiceFileName = FileAccessor.EXPORT_DIR + File.separator + fileTime + "_sendvoice.pcm";

        LogUtil.d(TAG, "startRecordMicrophone fileTime:" + fileTime + ",callId:" + getCallId());
        mSetupMgr.startRecordMicrophone(microphoneFileName);
        if (!TextUtils.isEmpty(getCallId())) {
            mSetupMgr.startRecordPlayout(getCallId(), playoutFileName);
        }
        mSetupMgr.startRecordSendVoice(sendVoiceFileName);
    }

    private void stopRecordMicrophone() {
        boolean isOpenRecordMicrophone = Voip.isOpenRecordMicrophone();
        LogUtil.d(TAG, "stopRecordMicrophone isOpenRecordMicrophone:" + isOpenRecordMicrophone);
        if (!isOpenRecordMicrophone) {
            LogUtil.w(TAG, "isOpenRecordMicrophone is false...");
            return;
        }

        if (mSetupMgr == null) {
            LogUtil.e(TAG, "mSetupMgr is null ");
            return;
        }

        LogUtil.d(TAG, "stopRecordMicrophone callId:" + getCallId());
        // Stops the same three recordings that startRecordMicrophone began; the playout one is
        // stopped by call id.
        mSetupMgr.stopRecordMicrophone();
        if (!TextUtils.isEmpty(getCallId())) {
            mSetupMgr.stopRecordPlayout(getCallId());
        }
        mSetupMgr.stopRecordSendVoice();
    }

    private void showMiniCallWindow() {
        // 通话界面为Activity时不显示悬浮窗
        if (mAbstractVoip != null && mAbstractVoip instanceof VoipVideoActivity) {
            return;
        }
        if (mCallEntry != null && mCallEntry.mCallback) {
            return;
        }
        if (mCallEntry.isMeetingInvite()) {
            return;
        }

        LogUtil.d(TAG, "[showMiniCallWindow] mCallEntry:" + mCallEntry.toString());
        // From here the small window becomes the current view and receives events.
        mAbstractVoip = getVoipSmallWindow();
        // An answered or user-hidden call shows the talking layout, with code 260 for video and
        // 261 for voice, and starts the timer. A call still proceeding or alerting that was not
        // hidden gets code 259.
        if ((mCallEntry != null && mCallEntry.mState == CallEntry.STATE_ANSWERED) || mOnlyHidenVoip) {
            boolean isVideo = (mCallEntry != null && mCallEntry.isVideo());
            if (mAbstractVoip != null) {
                mAbstractVoip.setVoipTime(mDuration);
                mAbstractVoip.onVoipEvent(EmErrSuccess, isVideo ? CallTalkingUI : VOICE_UI);
            }
            setCaptureView();
        } else if (mCallEntry != null && mCallEntry.isCallProcess() && !mOnlyHidenVoip) {
            mAbstractVoip.onVoipEvent(EmErrSuccess, CallTalkingPlusPressedHome);
        }
    }

    /**
     * Cached small window, built from the entry's values on first use and forgotten in
     * onVoipUIDestroy so the next one reflects the current call.
     */
    private VoipSmallWindow mVoipSmallWindow;


    private VoipSmallWindow getVoipSmallWindow() {
        if (mCallEntry == null) {
            return null;
        }
        if (mVoipSmallWindow == null) {
            mVoipSmallWindow = new VoipSmallWindow(mCallEntry.mUserName, !mCallEntry.mIncomingCall, mCallEntry.isVideo());
        }
        return mVoipSmallWindow;
    }

    /**
     * Mutable record of the current call. setState assigns states 0 to 5 in this file; states 6 to
     * 8 are only sent to views as event codes.
     */
    static class CallEntry {
        final static int STATE_IDLE = 0;
        final static int STATE_PROCEEDING = 1;
        final static int STATE_ALERTING = 2;
        final static int STATE_ANSWERED = 3;
        final static int STATE_RELEASED = 4;
        final static int STATE_FAILED = 5;
        final static int STATE_CALL_TO_DIRECT = 6;
        final static int SWITCH_TO_VOICE = 7;
        final static int STATE_CALL_BACK = 8;

        String mUserName;
        String mCallNumber;
        String mPhoneNumber;
        String mMeetingNo;
        /**
         * -1 means "no meeting type", which isMeetingInvite treats as not an invite.
         */
        int mMeetingType = -1;
        CallType mCallType;
        String mCallSource;
        int mState = STATE_IDLE;
        int errCode = EmErrSuccess;
        String mCallid;
        boolean mIncomingCall;
        boolean mCallback;

        boolean isCallProcess() {
            return mState == STATE_PROCEEDING
                    || mState == STATE_ALERTING;
        }

        boolean isCallAnswered() {
            return mState == STATE_ANSWERED;
        }

        public void setState(int state) {
            // Every state change resets errCode to success; the failure branch sets errCode after
            // calling this for that reason. Release also clears the call id, which stops later
            // accept and media-switch calls from using it.
            errCode = EmErrSuccess;
            mState = state;
            if (mState == STATE_RELEASED) {
                mCallid = null;
            }
        }

        boolean isMeetingInvite() {
            return !BackwardSupportUtil.isNullOrNil(mMeetingNo)
                    && mMeetingType != -1;
        }

        boolean isVideo() {
            return mCallType == CallType.VIDEO;
        }

        /**
         * Clears the entry in place; errCode becomes -1, while a new entry starts with
         * EmErrSuccess.
         */
        void reset() {
            mUserName = null;
            mCallNumber = null;
            mPhoneNumber = null;
            mMeetingNo = null;
            mMeetingType = -1;

            mCallType = null;
            mCallSource = null;
            mState = STATE_IDLE;
            errCode = -1;
            mCallid = null;
            mIncomingCall = false;
            mCallback = false;
            mCallid = null;
            LogUtil.e(TAG, "CallEntry  reset");
        }

        @Override
        public String toString() {
            return "CallEntry{" +
                    "errCode=" + errCode +
                    ", mUserName='" + mUserName + '\'' +
                    ", mCallNumber='" + mCallNumber + '\'' +
                    ", mPhoneNumber='" + mPhoneNumber + '\'' +
                    ", mMeetingNo='" + mMeetingNo + '\'' +
                    ", mMeetingType=" + mMeetingType +
                    ", mCallType=" + mCallType +
                    ", mCallSource='" + mCallSource + '\'' +
                    ", mState=" + mState +
                    ", mCallid='" + mCallid + '\'' +
                    ", mIncomingCall=" + mIncomingCall +
                    ", mCallback=" + mCallback +
                    '}';
        }
    }

    private CallEntry mCallEntry;

    private void initCall() {
        // Looks up both managers on every call, so a manager that was unavailable earlier is found
        // once it exists, and registers the same listener again each time.
        mCallMgr = ECDevice.getECVoIPCallManager();
        mSetupMgr = ECDevice.getECVoIPSetupManager();
        if (mCallMgr != null) {
            mCallMgr.setOnVoIPCallListener(mVoIPCallback);
        }
    }

    private void setCaptureView() {
        // Only acts for a video call with a registered view, creating the capture view on first
        // use and giving the same object to the view and the setup manager.
        if (mAbstractVoip != null && mCallEntry != null && mCallEntry.isVideo()) {
            if (mCaptureView == null) {
                mCaptureView = new ECCaptureView(SDKCoreHelper.getContext());
            }
            mAbstractVoip.setCaptureView(mCaptureView);
            ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
            if (setupManager != null) {
                setupManager.setCaptureView(mCaptureView);
            }
        }
    }

    private void releaseCaptureView() {
        // Drops the view and passes null to the setup manager, so the next video call creates a
        // new capture view.
        if (mCaptureView != null) {
            mCaptureView = null;
        }
        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        if (setupManager != null) {
            setupManager.setCaptureView(mCaptureView);
        }
    }

    final private Runnable mDirectCallAction = new Runnable() {

        public void run() {
            // Posted 1200 ms after a direct-call transfer; a user release in the meantime makes it
            // return without redialling.
            if (mSetUp) {
                LogUtil.e(TAG, "release by self , then ignore.");
                return;
            }

            if (mCallEntry != null) {
                // makeCall now dials the phone number, because doDirectCallTransfer has already
                // changed the entry to DIRECT. An empty id sends the view the event (-1, -1).
                mCallEntry.mCallid = makeCall();
                if (mAbstractVoip != null) {
                    if (TextUtils.isEmpty(mCallEntry.mCallid)) {
                        LogUtil.d(TAG, "Call fail, callId " + mCallEntry.mCallid);
                        mAbstractVoip.onVoipEvent(-1, -1);
                        return;
                    }

                    mAbstractVoip.onVoipEvent(EmErrSuccess, CallEntry.STATE_CALL_TO_DIRECT);
                }
            }
        }
    };

    /**
     * Listener registered through initCall; only onCallEvents does any work, and the other
     * callbacks are left empty.
     */
    private class SubVoIPCallback implements ECVoIPCallManager.OnVoIPListener {

        @Override
        public void onSwitchCallMediaTypeResponse(String s, CallType callType) {

        }

        @Override
        public void onSwitchCallMediaTypeRequest(String s, CallType callType) {

        }

        @Override
        public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
            if (voipCall == null) {
                LogUtil.e(TAG, "handle call event error , voipCall null");
                return;
            }

            String eventsLog = String.format("[onCallEvents] callState:%s,reason:%s,callId:%s,caller:%s,called:%s,callType:%s,direct:%s", voipCall.callState, voipCall.reason, voipCall.callId, voipCall.called, voipCall.called, voipCall.callType, voipCall.direct);
            LogUtil.e(TAG, eventsLog);

            // The external callback receives every non-null event before the local state changes
            // below.
            IVoipCallBack callBack = Voip.getVoIPCallback();
            if (callBack != null) {
                callBack.onCallEvents(voipCall);
            }

            switch (voipCall.callState) {
                case ECCALL_PROCEEDING:
                    mCallEntry.setState(CallEntry.STATE_PROCEEDING);
                    break;
                case ECCALL_ALERTING:
                    mCallEntry.setState(CallEntry.STATE_ALERTING);
                    break;
                case ECCALL_ANSWERED: {
                    // On answer, the start time is recorded, the call counts as held, and gain 1.5
                    // is applied to playout and microphone for this call id.
                    isHoldingCall = true;
                    mDuration = System.currentTimeMillis();
                    mCallEntry.setState(CallEntry.STATE_ANSWERED);

                    ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
                    if (setupManager != null && voipCall.callId != null) {
                        setupManager.setPlayoutGain(voipCall.callId, gain);
                        setupManager.setAudioMicrophoneGain(voipCall.callId, gain);
                        // 对特殊机型做处理
                        if (isHuaweiMate89() || isSamSunSM()) {
                            setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_EC, true, ECVoIPSetupManager.AudioMode.EC_Aec);
                        }
                    }

                    // 电话接通后开始开启录音
                    startRecordMicrophone();

                    showMiniCallWindow();
                    if (getAbstractVoip() != null) {
                        getAbstractVoip().setVoipTime(mDuration);
                        getAbstractVoip().setVoipMicEnabled(getMuteStatus());
                        getAbstractVoip().setVoipSpeakerMode((getSpeakerStatus() ? 0 : 1));
                    }
                }
                break;
                // Only the "not supported" reason (175603) is reported through onCallFinish here.
                // errCode is written after setState because setState resets it to success.
                case ECCALL_FAILED: {
                    if (voipCall.reason == CallType_NotSupport) {
                        onCallFinish(CallNotSupport);
                    }
                    mCallEntry.setState(CallEntry.STATE_FAILED);
                    isHoldingCall = false;
                    mCallEntry.errCode = voipCall.reason;
                    releaseCaptureView();
                }
                break;
                case ECCALL_RELEASED: {
                    onCallFinish(isCallAnswered() ? ReleaseMine : VOIP_DEFAULT_ERROR);
                    // Report the finish before setState(STATE_RELEASED): isCallAnswered() reads
                    // the state, so flipping it first would report every answered call as
                    // VOIP_DEFAULT_ERROR instead of ReleaseMine.
                    // Playout recording is stopped by call id, which setState(STATE_RELEASED) clears.
                    stopRecordMicrophone();
                    mCallEntry.setState(CallEntry.STATE_RELEASED);
                    isHoldingCall = false;
                    // Removes the call notification and drops the capture view once the call is
                    // released.
                    CallNotificationMgr.cancelNotification(SDKCoreHelper.getContext());
                    releaseCaptureView();
                }
                break;
                default:
                    break;
            }
            // The view's onVoipEvent result decides whether the call moves to direct dialling.
            // After a release, the view is torn down and cleared, so later events reach no view
            // until one registers again.
            if (getAbstractVoip() != null) {
                doDirectCallTransfer(getAbstractVoip().onVoipEvent(mCallEntry.errCode, mCallEntry.mState));
                if (mCallEntry.mState == CallEntry.STATE_RELEASED) {
                    getAbstractVoip().unInit();
                    mAbstractVoip = null;
                }
            } else {
                LogUtil.e(TAG, "notify error , notifyListener null");
            }


        }

        @Override
        public void onVideoRatioChanged(VideoRatio videoRatio) {

        }

        //----------------------------------回调中带回的callID、localNumber、remoteNumber 等暂未用到----------------
        @Override
        public void onDtmfReceived(String callId, char dtmf) {

        }

        @Override
        public void onMediaDestinationChanged(VoipMediaChangedInfo mediainfo) {

        }
    }

    private void sendSwitchMsg(String sessionId, String calId) {
        // Builds a text notice with body "VIDEOTOVOICE". sessionId is used as both recipient and
        // session, and the call id goes into the user data under the meeting_id key. It is sent
        // without a result listener.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setFrom(AppMgr.getUserId());
        msg.setMsgTime(System.currentTimeMillis());
        msg.setTo(sessionId);
        msg.setSessionId(sessionId);
        msg.setDirection(ECMessage.Direction.SEND);
        ECTextMessageBody body = new ECTextMessageBody("VIDEOTOVOICE");
        msg.setBody(body);
        UserData userData = UserData.getInstance();
        userData.appendUserData("com.yuntongxun.rongxin.message_type",
                UserData.messagType.VIDEOTOVOICE.toString());
        userData.appendUserData("com.yuntongxun.rongxin.meeting_id",
                calId);
        String userString = userData.create();
        msg.setUserData(userString);
        if (ECDevice.getECChatManager() != null) {
            ECDevice.getECChatManager().sendMessage(msg, null);
        }
    }

    private void switchMediaCall(CallType type) {
        switchMediaCall(null, type);
    }

    private void switchMediaCall(String sessionId, CallType type) {
        // The notice is sent before the call-id check, so it goes out even when the media switch
        // itself is skipped for lack of an id.
        if (!TextUtils.isEmpty(sessionId)) {
            sendSwitchMsg(sessionId, mCallEntry.mCallid);
        }
        if (TextUtils.isEmpty(mCallEntry.mCallid)) {
            return;
        }
        mCallMgr.requestSwitchCallMediaType(mCallEntry.mCallid, type);
    }

    // UIState
    private int mUIType;

    private final static int CallType_NotSupport = 175603;

    private final static int ECReleaseReason_Decline = 3;

    // 需要转为直拨时，延时用手机号码重新呼叫
    private void doDirectCallTransfer(boolean ret) {
        // When the view asks for it and a phone number is known, the entry is changed to a DIRECT
        // call to that number, and mDirectCallAction is posted on the UI thread 1200 ms later.
        if (ret) {
            if (mCallEntry != null && mCallEntry.mPhoneNumber != null) {
                mCallEntry.mCallNumber = mCallEntry.mPhoneNumber;
                mCallEntry.mCallType = ECVoIPCallManager.CallType.DIRECT;
                LogUtil.d(TAG, "mUserPhone " + mCallEntry.mCallNumber);
                ECHandlerHelper.postDelayedRunnOnUI(mDirectCallAction, 1200);
            }
        } else {
            LogUtil.d(TAG, " isDirectCallTransfer false ");
        }
    }

    private String startMakeCall(ECVoIPCallManager.CallType mode, String number) {
        // mUserInfo is filled and set on the setup manager before dialling so the remote party
        // receives this user's nickname and number. The capture view is attached before makeCall,
        // and the SDK's call id is returned, or null if there is no call manager.
        setNumber(mode);
        initCall();
        if (mCallMgr == null) {
            LogUtil.e(TAG, "make call error : ECVoIPCallManager null");
            return null;
        }
        if (mSetupMgr != null) {
            mSetupMgr.setVoIPCallUserInfo(mUserInfo);
        }
        setCaptureView();
        String callId = mCallMgr.makeCall(mode, number);
        return callId;
    }

    /**
     * The single listener instance that initCall registers each time.
     */
    private CallService.SubVoIPCallback mVoIPCallback = new CallService.SubVoIPCallback();
    /**
     * Caller info reused across calls and overwritten by setNumber before each dial.
     */
    private VoIPCallUserInfo mUserInfo = new VoIPCallUserInfo();

    /**
     * Gain applied to both playout and microphone when a call is answered.
     */
    private final static float gain = 1.5f;

    /**
     * States that views pass to onVoipUICreated: 1 for the activity and 2 for the floating window.
     */
    static final int VoipActivityUI = 1;
    static final int VoipServiceUI = 2;

    /**
     * 回拨结果回调
     *
     * @param ecError 错误信息
     * @param caller  主叫
     * @param called  被叫
     */
    @Override
    public void onMakeCallback(ECError ecError, String caller, String called) {
        // The result is posted to the UI thread after 1200 ms, and only an activity view receives
        // it, as the SDK error code with STATE_CALL_BACK.
        LogUtil.d(TAG, "onMakeCallback errCode " + ecError.errorCode + ", caller " + caller + ", called " + called);

        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "onMakeCallback run=" + mAbstractVoip);
                if (mAbstractVoip == null) {
                    return;
                }

                if (mAbstractVoip instanceof VoipVideoActivity) {
                    mAbstractVoip.onVoipEvent(ecError.errorCode, CallEntry.STATE_CALL_BACK);
                }
            }
        }, 1200);
    }

    /**
     * Status values sent in CallFinishEntry.status through onCallFinish.
     */
    final static int ReleaseMine = 100;
    final static int CallCancel = 101;
    final static int CallNotSupport = 102;
    final static int VOIP_DEFAULT_ERROR = 201;
    final static int CallReject = 202;

    /**
     * Event codes that showMiniCallWindow passes to the small window to choose its layout.
     */
    final static int CallTalkingPlusPressedHome = 259;
    final static int CallTalkingUI = 260;
    final static int VOICE_UI = 261;

    final static int EmErrInvalidOperation = 200;
    final static int EmErrSuccess = 200;
    final static int EmErrCancelled = 100;
}

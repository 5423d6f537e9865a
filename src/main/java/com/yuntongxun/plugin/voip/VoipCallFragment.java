/*
 * initView connects every button to onAction by its outer view id, then picks the starting screen
 * from CallService. An answered call shows the talking screen, an incoming call shows answer and
 * reject, and anything else shows the outgoing calling text. onAction sends each command to
 * CallService and then redraws from the state the service reports, rather than flipping local
 * flags. Events update views only while hasView() holds, and mMicMuted and mSpeakerMode keep the
 * latest state so initView can reapply it. Subclasses supply the layout and extras and call super.
 */
package com.yuntongxun.plugin.voip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;

/**
 * 语音与视频通话 fragment 的共同部分（布局 voip_call_panel）：姓名和头像、通话状态和省略号动画、
 * 计时，静音、免提、挂断、最小化，来电时的接听和拒绝。通话状态由 IVoipBaseFragment.onVoipEvent 送来；
 * 视图还没建好时送来的状态在 initView 里补上。
 */
abstract class VoipCallFragment extends IVoipBaseFragment {

    private VoipSmallIconButton mMuteButton;
    private VoipSmallIconButton mSpeakerButton;
    private View mTalkingBar, mHangUpButton, mAnswerButton, mRejectButton;
    View mSwitchVoiceButton;
    /**
     * Last mute state received, kept for when the buttons do not exist yet.
     */
    private boolean mMicMuted;
    /**
     * 1 is earpiece and 0 is speaker, as in AbstractVoip; the default is the earpiece.
     */
    private int mSpeakerMode = 1;

    @Override
    protected void initView(View rootView) {
        ((TextView) rootView.findViewById(R.id.voip_name)).setText(mSimpleName);
        // Avatar binding is left to the app's callback, keyed by the call number with null turned
        // into an empty string.
        IVoipCallBack callBack = Voip.getVoIPCallback();
        if (callBack != null) {
            callBack.onVoipBindView(getActivity(), BackwardSupportUtil.nullAsNil(mCallNumber),
                    (ImageView) rootView.findViewById(R.id.voip_avatar));
        }
        mCallingStatusView = (TextView) rootView.findViewById(R.id.voip_call_status);
        mCallingDotView = (TextView) rootView.findViewById(R.id.voip_calling_dot);
        mTimeView = (TextView) rootView.findViewById(R.id.voip_time);
        mCallHint = (TextView) rootView.findViewById(R.id.voip_hint);
        mTalkingBar = rootView.findViewById(R.id.voip_talking_bar);
        mMuteButton = (VoipSmallIconButton) rootView.findViewById(R.id.voip_mute);
        mSpeakerButton = (VoipSmallIconButton) rootView.findViewById(R.id.voip_speaker);
        mSwitchVoiceButton = rootView.findViewById(R.id.voip_switch_voice);
        mHangUpButton = rootView.findViewById(R.id.voip_hangup);
        mAnswerButton = rootView.findViewById(R.id.voip_answer);
        mRejectButton = rootView.findViewById(R.id.voip_reject);
        // VoipSmallIconButton 把点击交给里面的图标，按钮以外层的 id 区分
        for (final View view : new View[]{mMuteButton, mSpeakerButton, mSwitchVoiceButton, mHangUpButton,
                mAnswerButton, mRejectButton, rootView.findViewById(R.id.voip_minimize)}) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the captured outer view, so its id decides the action
                    // whatever inner icon was touched.
                    onAction(view.getId());
                }
            });
        }
        // Reapplies states that may have arrived before the buttons were found.
        setVoipMicEnabled(mMicMuted);
        setVoipSpeakerMode(mSpeakerMode);

        // Answered is checked first, so a page rebuilt during a connected call goes straight to
        // the talking bar and timer.
        if (Voip.getCallService().isCallAnswered()) {
            showTalking();
        } else if (isIncomingCall()) {
            setCallStatus(CallStatus.INCOMING_CALL);
            mTalkingBar.setVisibility(View.GONE);
            mHangUpButton.setVisibility(View.GONE);
            mAnswerButton.setVisibility(View.VISIBLE);
            mRejectButton.setVisibility(View.VISIBLE);
            showCalling(Voip.getCallService().isVideoCall() ? R.string.voip_invite_video : R.string.voip_invite_voice);
        } else {
            setCallStatus(CallStatus.OUT_CALL);
            // An outgoing call already ringing on the other side shows the wait-answer text
            // instead of the calling text.
            showCalling(Voip.getCallService().getCallEntry().mState == CallService.CallEntry.STATE_ALERTING
                    ? R.string.voip_wait_answer : R.string.voip_calling);
        }
    }

    private void onAction(int id) {
        CallService callService = Voip.getCallService();
        if (id == R.id.voip_mute) {
            callService.switchMute();
            // The state is read back from the service after the switch, so the button always shows
            // what the service holds.
            setVoipMicEnabled(callService.getMuteStatus());
        } else if (id == R.id.voip_speaker) {
            callService.switchSpeaker();
            // A speaker status of true maps to mode 0 (speaker) and false maps to 1 (earpiece).
            setVoipSpeakerMode(callService.getSpeakerStatus() ? 0 : 1);
        } else if (id == R.id.voip_switch_voice) {
            callService.onSwitchToVoice(false, AppMgr.getUserId());
        } else if (id == R.id.voip_answer) {
            // Disabled first so a second tap cannot call acceptCall again.
            mAnswerButton.setEnabled(false);
            callService.acceptCall();
        } else if (id == R.id.voip_reject) {
            callService.rejectCall();
            OnCallFinish.run();
        } else if (id == R.id.voip_hangup) {
            callService.releaseCall();
            OnCallFinish.run();
        } else if (id == R.id.voip_minimize) {
            // Asks the service to minimize, then closes this page with doNotHold true and no
            // delay.
            callService.onMinimizeVoip(true);
            if (mOnCallEventCallback != null) {
                mOnCallEventCallback.startFinish(false, true);
            }
        }
    }

    private boolean hasView() {
        // Views exist only after initView set mCallRoot and while the fragment is attached;
        // earlier events skip the UI.
        return mCallRoot != null && isAdded();
    }

    /**
     * 呼叫中：状态文字后跟省略号动画
     */
    private void showCalling(int resid) {
        setCallMsg(resid);
        mDotUpdater.startDot(mCallingDotView, mCallDot);
    }

    private void stopCalling() {
        mDotUpdater.stopDot();
        mCallingDotView.setText(null);
    }

    void showTalking() {
        setCallStatus(CallStatus.CALLING);
        stopCalling();
        setCallMsg(null);
        mTalkingBar.setVisibility(View.VISIBLE);
        mHangUpButton.setVisibility(View.VISIBLE);
        mAnswerButton.setVisibility(View.GONE);
        mRejectButton.setVisibility(View.GONE);
        // The timer text starts from the service's duration, so a rebuilt page shows the elapsed
        // time, not zero.
        mTimeView.setText(formatTime(Voip.getCallService().getDuration()));
        mTimeView.setVisibility(View.VISIBLE);
        startCallTimer();
    }

    @Override
    public void onCallProceeding() {
        if (hasView()) {
            showCalling(R.string.voip_calling);
        }
    }

    @Override
    public void onCallAlerting() {
        if (hasView()) {
            showCalling(R.string.voip_wait_answer);
        }
    }

    @Override
    public void onCallAnswered() {
        // super runs even without views; only the redraw depends on hasView.
        super.onCallAnswered();
        if (hasView()) {
            showTalking();
        }
    }

    @Override
    public void onCallReleased() {
        // The timer stops even when there are no views.
        stopCallTimer();
        if (hasView()) {
            stopCalling();
            setCallMsg(R.string.voip_call_over);
        }
        // The finish step runs whether or not the views exist.
        onCallFinishByRemote();
    }

    /**
     * 呼叫失败：显示原因，2 秒后关闭页面；不转直拨
     */
    @Override
    boolean onError(int reason, String callid) {
        if (hasView()) {
            stopCalling();
            // The reason code is turned into a message by CallFailReason before being shown.
            setCallMsg(CallFailReason.getCallFailReason(reason));
        }
        onCallFinishByRemote();
        return false;
    }

    /**
     * @param enable 是否静音（CallService 传的是静音状态）
     */
    @Override
    public void setVoipMicEnabled(boolean enable) {
        mMicMuted = enable;
        if (mMuteButton != null) {
            mMuteButton.setChecked(enable);
        }
    }

    @Override
    public void setVoipSpeakerMode(int mode) {
        mSpeakerMode = mode;
        if (mSpeakerButton != null) {
            // Checked means the speaker is on, which is mode 0.
            mSpeakerButton.setChecked(mode == 0);
        }
    }

    @Override
    public void setVoipSpeakerEnabled(boolean enable) {
        if (mSpeakerButton != null) {
            // Only the enabled state changes; the checked state stays as setVoipSpeakerMode left
            // it.
            mSpeakerButton.setEnabled(enable);
        }
    }
}

// Stand-in for the cloud VoIP SDK: call audio/video settings. Mute, loudspeaker, the capture
// view and the caller info are kept as state; there is no audio device on this machine, so the
// ring, gains, echo cancelling and recordings have nothing to act on.
package com.yuntongxun.ecsdk;

import android.media.AudioManager;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

public class ECVoIPSetupManager {

    public enum AudioType { AUDIO_EC }

    public enum AudioMode { EC_Aec }

    private boolean mMute;
    private boolean mLoudSpeaker;
    ECCaptureView mCaptureView;
    VoIPCallUserInfo mUserInfo;

    ECVoIPSetupManager() {
    }

    public int setMute(boolean mute) {
        mMute = mute;
        return 0;
    }

    public boolean getMuteStatus() {
        return mMute;
    }

    public int enableLoudSpeaker(boolean enable) {
        mLoudSpeaker = enable;
        return 0;
    }

    public boolean getLoudSpeakerStatus() {
        return mLoudSpeaker;
    }

    /** Call audio uses the music stream on the loudspeaker and the voice-call stream otherwise. */
    public int getStreamType() {
        return mLoudSpeaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
    }

    public void setCaptureView(ECCaptureView view) {
        mCaptureView = view;
    }

    public void setVoIPCallUserInfo(VoIPCallUserInfo info) {
        mUserInfo = info;
    }

    public void setIncomingCallRingSilent() {
    }

    public void setPlayoutGain(String callId, float gain) {
    }

    public void setAudioMicrophoneGain(String callId, float gain) {
    }

    public void setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
    }

    public void startRecordMicrophone(String fileName) {
    }

    public void stopRecordMicrophone() {
    }

    public void startRecordPlayout(String callId, String fileName) {
    }

    public void stopRecordPlayout(String callId) {
    }

    public void startRecordSendVoice(String fileName) {
    }

    public void stopRecordSendVoice() {
    }
}

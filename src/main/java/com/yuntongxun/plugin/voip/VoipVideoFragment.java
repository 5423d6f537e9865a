/*
 * Adds the local capture view to the shared call panel. The capture view may arrive before or
 * after the layout exists, so both initView and setCaptureView try to attach it. attachCaptureView
 * does nothing until both are present.
 */
package com.yuntongxun.plugin.voip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

/**
 * 视频通话界面：本地画面铺满背景；接通后用扬声器，可切到语音
 */
public class VoipVideoFragment extends VoipCallFragment {

    private FrameLayout mCaptureLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.voip_video_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mCaptureLayout = (FrameLayout) rootView.findViewById(R.id.voip_capture);
        super.initView(rootView);
        // Attaches a capture view that came in before the layout was ready.
        attachCaptureView();
    }

    @Override
    public void setCaptureView(ECCaptureView cameraView) {
        super.setCaptureView(cameraView);
        attachCaptureView();
    }

    /**
     * 一个 View 只能有一个父视图，先从原处取下
     */
    private void attachCaptureView() {
        // If the view is already in this layout, it is left as it is instead of being removed and
        // added again.
        if (mCaptureLayout == null || mCaptureView == null || mCaptureView.getParent() == mCaptureLayout) {
            return;
        }
        if (mCaptureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCaptureView.getParent()).removeView(mCaptureView);
        }
        mCaptureLayout.addView(mCaptureView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    void showTalking() {
        super.showTalking();
        // The switch-to-voice button appears only once the call is talking.
        mSwitchVoiceButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCallAnswered() {
        // The speaker is switched and the button updated before super.onCallAnswered, so the
        // talking screen already shows the speaker on.
        Voip.getCallService().trySwitchToSpeaker();
        setVoipSpeakerMode(0);
        super.onCallAnswered();
    }
}

/*
 * Contract between CallService and whatever shows the call, whether a full page or a small window.
 * The service pushes capture views, time, speaker and mic state and call events into it, and
 * unInit releases it. The two setCaptureView overloads accept either capture view type.
 */
package com.yuntongxun.plugin.voip;

import android.content.Context;

import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

/**
 * 通话界面（通话页面或后台小窗）：CallService 把通话状态、时长、麦克风和扬声器状态交给它
 */
interface AbstractVoip {

    void setCaptureView(ECCaptureView captureView);

    void setCaptureView(ECCaptureTextureView captureTextureView);

    Context getContext();

    void tryShowNetStatusWarning();

    void dismissNetStatusWarning();

    /**
     * @param errCode 200 为成功，否则是失败原因
     * @param event   通话状态（CallService.CallEntry 的 STATE_ 值或小窗状态）
     * @return true 时 CallService 改用手机号直拨
     */
    boolean onVoipEvent(int errCode, int event);

    /**
     * @param time 接通时刻（毫秒）
     */
    void setVoipTime(long time);

    /**
     * @param mode 0 扬声器，1 听筒
     */
    void setVoipSpeakerMode(int mode);

    void setVoipMicEnabled(boolean enabled);

    void onVoipStateChange(int status);

    void unInit();
}

/*
 * Keeps an ongoing VoIP call visible while its full-screen activity is not shown: an ongoing
 * notification, a floating video window added through WindowManager, or a voice mini window with a
 * running call timer. Call events reach onVoipEvent, which passes statuses to showSmallWindow; a
 * status equal to the last one is ignored, and each show method first calls removeSmallView so
 * that only one of these presentations is active at a time. The instance shares the call start
 * time mTime, two repeating timers, the floating view and the capture view across these methods,
 * and stores the floating window's position in CallService.mPoint so it reopens in the same place.
 * A bright-screen wake lock is acquired in the constructor and held until unInit releases it, so
 * unInit must be called when the call UI goes away.
 */
package com.yuntongxun.plugin.voip;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.SettingsCompat;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECTimerHandler;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.AudioManagerTools;

import java.util.Locale;

class VoipSmallWindow implements AbstractVoip {

    /**
     * 状态 : 通话后台 ， 通知通话界面
     */
    static final int STATE_SHOW_NOTIFY  = 259 ;
    /**
     * 状态 : 显示视频通话悬浮窗
     */
    static final int STATE_SHOW_VIDEO_WINDOW  = 260 ;
    /**
     * 状态 ： 显示语音通话悬浮窗
     */
    static final int STATE_SHOW_VOICE_WINDOW = 261;

    /**
     * 状态 ： 移除window
     */
    private static final int STATE_REMOVE_WINDOW = 262;

    public static final String TAG = "RongXin.VoipSmallWindow" ;

    private String mUserName ;
    private boolean mOutCall = false ;
    private boolean mVideoCall = false ;

    /**
     * Last status handled by showSmallWindow; -1 means none yet, and unInit resets it to 0 so a
     * later status is not taken as a repeat.
     */
    private int mStatus = -1 ;
    private ECTimerHandler mTimerUpdate;
    private ECTimerHandler mTimerUpdateNotify ;
    private BaseSmallView mBaseSmallView ;
    private ECCaptureView mCaptureView;

    /**
     * Call start time in epoch seconds, read by both timer formatters; -1 means not started, in
     * which case they show 0:00.
     */
    private long mTime = -1 ;
    private PowerManager.WakeLock mWakeLock ;

    VoipSmallWindow(String user, boolean outcall , boolean videocall) {

        LogUtil.d(TAG , String.format("VoipSmallWindow userName:%s,outCall:%s,videoCall:%s"
                , user , outcall , videocall));
        mUserName = user ;
        mOutCall = outcall ;
        mVideoCall = videocall ;

        Context ctx = SDKCoreHelper.getContext() ;
        PowerManager mPowerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness; ON_AFTER_RELEASE makes
        // the screen stay on a little longer after unInit releases the lock.
        mWakeLock = mPowerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        mWakeLock.acquire();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is detached before the window is removed, and the activity is started
            // with FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting context is not
            // an Activity.
            if(mBaseSmallView != null) {
                mBaseSmallView.setOnClickListener(null);
            }
            removeSmallView();
            Context ctx = SDKCoreHelper.getContext();
            Intent intent = new Intent(ctx , VoipVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    };

    /**
     * Because repeated statuses return early, the same event arriving twice does not rebuild the
     * window or restart the notification timer.
     */
    private void showSmallWindow(int reason , int status) {
        if(mStatus == status) {
            LogUtil.d(TAG , "state unchange");
            return ;
        }

        mStatus = status;
        switch (mStatus) {
            case CallService.CallEntry.STATE_PROCEEDING:
            case CallService.CallEntry.STATE_ALERTING:
            case CallService.CallEntry.STATE_CALL_TO_DIRECT:
            case STATE_SHOW_NOTIFY:
                // 后台显示通知
                if(mTimerUpdateNotify != null) {
                    mTimerUpdateNotify.stopTimer();
                }
                String ticker = getTicker();
                breathEffectNotify(ticker , ticker, "", true);
                Voip.getCallService().onVoipUICreated(VoipSmallWindow.this, CallService.VoipServiceUI);
                break;
            case CallService.CallEntry.STATE_RELEASED:
            case CallService.CallEntry.STATE_FAILED:
                // Released and failed calls both end the call in the service, show a toast, and
                // tear down every window, timer and notification through removeSmallView.
                Voip.getCallService().callEnd();
                // 5 : 呼叫失败 , 4 : 通话结束
                if (status == CallService.CallEntry.STATE_FAILED) {
                    showMsg(CallFailReason.getCallFailReason(reason));
                } else {
                    showMsg(R.string.voip_shutdown_tip);
                    AudioManagerTools audioManager = AudioManagerTools.getInstance();
                    int audioResult = audioManager.getAudioManager().abandonAudioFocus(null);
                    LogUtil.e(TAG, "STATE_RELEASED AudioManager abandonAudioFocus : " + audioResult);
                }

                removeSmallView();
                break;
            case STATE_SHOW_VIDEO_WINDOW:
                showVideoTalking();
                LogUtil.d(TAG , "showVideoTalking");
                break ;
            case STATE_SHOW_VOICE_WINDOW:
                showVoiceTalking();
                LogUtil.d(TAG , "showVoiceTalking");
                break ;
            case STATE_REMOVE_WINDOW:
                removeSmallView();
                break ;
            default:break ;
        }
    }

    private String getTicker() {
         if (!Voip.getCallService().isVideoCall()) {
            return SDKCoreHelper.getContext().getString(R.string.voip_voice_is_talking_tip);
        } else {
             return SDKCoreHelper.getContext().getString(R.string.voip_video_is_talking_tip);
        }
    }

    @TargetApi(11)
    private void breathEffectNotify(final String ticker , final String title, final String text , boolean first ) {
        LogUtil.d(TAG, "breathEffect " + first);
        if(first) {
            mTimerUpdateNotify = new ECTimerHandler(new ECTimerHandler.CallBack() {
                private int mCount = 0 ;
                @Override
                public boolean onTimerExpired() {
                    mCount ++ ;
                    StringBuilder sbText = new StringBuilder(ticker);
                    if(mCount % 2 == 1) {
                        sbText.append(" ");
                    } else {
                        sbText.append("");
                    }
                    breathEffectNotify(sbText.toString() , title , text , false);
                    return true;
                }
            }, true);
            mTimerUpdateNotify.startTimer(5 * 1000);
        }

        Intent intent = new Intent();
        intent.setClass(SDKCoreHelper.getContext(), VoipVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Voip_User", mUserName);
        intent.putExtra("Voip_Outcall", mOutCall);
        intent.putExtra("Voip_VideoCall", mVideoCall);

        // Request code 40 and FLAG_UPDATE_CURRENT reuse one PendingIntent whose extras are
        // replaced on each post, so a tap opens the call activity with the current user, direction
        // and call-type flags.
        PendingIntent contentIntent = PendingIntent.getActivity(SDKCoreHelper.getContext(),
                40,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(SDKCoreHelper.getContext());
        builder.setTicker(ticker).setWhen(System.currentTimeMillis()).setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(DemoUtils.getLauncherIcon());
        builder.setContentIntent(contentIntent).setOngoing(true);
        Notification notification = builder.getNotification();
        // Every post uses notification id 40, so each one replaces the previous notification;
        // removeSmallView, showVideoTalking and unInit cancel that same id.
        CallNotificationMgr.showCallingNotification(40 , notification);
    }

    /**
     * Saves the floating window's x/y into CallService.mPoint before removing it, so
     * showVideoTalking can reopen it there. removeView's IllegalArgumentException, thrown when the
     * view is not attached, is only logged. The method then stops both timers, shows "call over"
     * in the mini window and dismisses it, and cancels the notification.
     */
    private void removeSmallView() {
        LogUtil.d(TAG, "removeSmallView");
        if (mBaseSmallView != null) {
            WindowManager.LayoutParams mLayoutParams = (WindowManager.LayoutParams) mBaseSmallView.getLayoutParams();
            Voip.getCallService().mPoint = new Point(mLayoutParams.x , mLayoutParams.y);
            WindowManager mWindowManager = (WindowManager) SDKCoreHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
            mBaseSmallView.uninit();
            try {
                mWindowManager.removeView(mBaseSmallView);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG , "remove failed" + e.getMessage());
            }
            mBaseSmallView = null;
        }

        if(mTimerUpdate != null) {
            mTimerUpdate.stopTimer();
        }
        Voip.getMiniWindow().setText(SDKCoreHelper.getContext().getString(R.string.voip_call_over));
        if(mTimerUpdateNotify != null) {
            mTimerUpdateNotify.stopTimer();
        }
        CallNotificationMgr.cancelNotification(40);
        Voip.getMiniWindow().dismiss();
    }

    private void showVideoTalking() {
        Context context = SDKCoreHelper.getContext();
        if (context == null) {
            return;
        }

        // A missing overlay permission only shows a warning dialog; the method carries on, and an
        // addView failure is caught and logged below.
        if (!SettingsCompat.canDrawOverlays(context)) {
            VoipWarningDialog.showWarningDialog(context);
            LogUtil.e(TAG, "showVideoTalking, permission denied");
        }

        removeSmallView();
        mBaseSmallView = new RongXinSmallView(context, 0.7476636f);
        mBaseSmallView.setCaptureView(mCaptureView);
        Display mWm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The height is a fifth of the display height plus px2dip(7), and the width is that height
        // times the same ratio plus px2dip(7). For example, a 1920-pixel-high display gives a
        // height of 384 plus the padding.
        int height = mWm.getHeight() / 5 + BackwardSupportUtil.px2dip(context, 7.0f) ;
        int width = (int) (height * 0.7476636f + BackwardSupportUtil.px2dip(context , 7.0f)) ;
        mBaseSmallView.setWindowSize(width, height);
        mBaseSmallView.setOnClickListener(mOnClickListener);

        // The local point holds the window size here and is then reused for the saved position
        // read from the service.
        Point  mPoint = new Point(width, height);
        LogUtil.d(TAG, "addViewToWindowManager");

        if(mTimerUpdateNotify != null) {
            mTimerUpdateNotify.stopTimer();
        }

        if(mTimerUpdate != null) {
            mTimerUpdate.stopTimer();
        }

        CallNotificationMgr.cancelNotification(40);
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the window behind it, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the small window through to other windows.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL ;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics mMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mMetrics);
        mLayoutParams.width = mPoint.x;
        mLayoutParams.height = mPoint.y;

        CallService service = Voip.getCallService();
        mPoint = service.mPoint ;
        // With no saved position, the window is placed in the top-right corner, inset px2dip(5)
        // from the right and top edges.
        if(mPoint == null) {
            int offset = BackwardSupportUtil.px2dip(context, 5.0f);
            mLayoutParams.x = mMetrics.widthPixels - mLayoutParams.width - offset;
            mLayoutParams.y = offset ;
        } else {
            mLayoutParams.x = mPoint.x ;
            mLayoutParams.y = mPoint.y ;
        }

        try {
            mWindowManager.addView(mBaseSmallView, mLayoutParams);
        } catch (Exception e) {
            LogUtil.e(TAG , "addViewToWindowManager failed: " + e.getMessage());
        }
        final String ticker = SDKCoreHelper.getContext().getString(R.string.voip_video_is_talking_tip);
        // first = false posts a single static notification; video mode starts no breathing timer,
        // and both timers were stopped above.
        breathEffectNotify(ticker , mUserName , ticker , false);
        service.onVoipUICreated(VoipSmallWindow.this, CallService.VoipServiceUI);
    }

    private void showVoiceTalking() {
        Context context = SDKCoreHelper.getContext();
        if (context == null) {
            return;
        }

        // The start time is set only the first time through, so switching between video and voice,
        // or re-showing the voice window, keeps the elapsed time running.
        if (mTime == -1) {
            // mTime 以秒为单位
            mTime = System.currentTimeMillis() / 1000L;
        }

        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        // The hint toast appears only when the loudspeaker is off.
        if (setupManager != null && !setupManager.getLoudSpeakerStatus()) {
            showMsg(R.string.voip_audio_talking_hint);
        }

        // removeSmallView stops both timers and dismisses the mini window, so it must run before
        // the new timers are created and the mini window is re-added below.
        removeSmallView();
        // The notification refreshes every 5 seconds and the mini window's text every second, both
        // from mTime.
        mTimerUpdateNotify = new ECTimerHandler(new ECTimerHandler.CallBack() {
            @Override
            public boolean onTimerExpired() {
                String ticker = formatNotifyTimer();
                breathEffectNotify(ticker , mUserName , ticker , false);
                return true;
            }
        }, true);
        mTimerUpdateNotify.startTimer(5 * 1000);
        String ticker = formatNotifyTimer();
        breathEffectNotify(ticker, mUserName, ticker , false);

        LogUtil.d(TAG, "showMini");
        mTimerUpdate = new ECTimerHandler(new ECTimerHandler.CallBack() {
            @Override
            public boolean onTimerExpired() {
                Voip.getMiniWindow().setText(formatTimer());
                return true;
            }
        }, true);
        mTimerUpdate.startTimer(1000);
        Intent intent = new Intent();
        intent.setClass(context, VoipVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Voip_User", mUserName);
        intent.putExtra("Voip_Outcall", mOutCall);
        intent.putExtra("Voip_VideoCall", mVideoCall);
        Voip.getMiniWindow().addVoiceMiniWindow(intent);
        Voip.getMiniWindow().setText(formatTimer());
        Voip.getCallService().onVoipUICreated(VoipSmallWindow.this, CallService.VoipServiceUI);
    }


    private static void showMsg(int msg) {
        Context context = SDKCoreHelper.getContext();
        Toast.makeText(context, context.getString(msg), Toast.LENGTH_LONG).show();

    }

    private String formatNotifyTimer() {
        // Elapsed time below an hour shows as m:ss, and from an hour on as h:mm:ss: 75 seconds
        // gives "1:15" and 3725 gives "1:02:05". Here it is prefixed by the voice-talking tip and
        // four spaces.
        int time = (int) ((System.currentTimeMillis() / 1000L) - mTime);
        if (mTime == -1) {
            time = 0;
        }
        String ticker = SDKCoreHelper.getContext().getString(R.string.voip_voice_is_talking_tip);
        if(time >= 3600) {
            ticker += String.format(Locale.US, "    %d:%02d:%02d", time / 3600,(time % 3600) / 60,time % 60);
        } else {
            ticker += String.format(Locale.US, "    %d:%02d", time / 60,time % 60);
        }
        return ticker ;
    }

    /**
     * Same elapsed-time rule as formatNotifyTimer without the prefix; this feeds the mini window
     * text every second.
     */
    private String formatTimer() {
        int time = (int) ((System.currentTimeMillis() / 1000L) - mTime);
        if (mTime == -1) {
            time = 0;
        }
        if(time >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", time / 3600,(time % 3600) / 60,time % 60);
        } else {
            return  String.format(Locale.US, "%d:%02d", time / 60,time % 60);
        }
    }

    @Override
    public void setCaptureView(ECCaptureView captureView) {
        // The view is always stored for a later showVideoTalking. When a floating view already
        // exists, it is first detached from any current parent, because a view can have only one
        // parent, and then handed over.
        mCaptureView = captureView;
        if(mBaseSmallView == null || mCaptureView == null) {
            return;
        }
        if(mCaptureView.getParent() != null && mCaptureView.getParent() instanceof ViewGroup) {
            ((ViewGroup)mCaptureView.getParent()).removeView(mCaptureView);
        }
        mBaseSmallView.setCaptureView(captureView);
    }

    @Override
    public void setCaptureView(ECCaptureTextureView captureTextureView) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void tryShowNetStatusWarning() {

    }

    @Override
    public void dismissNetStatusWarning() {

    }

    @Override
    public boolean onVoipEvent(int reason, int status) {
        // 7 : 切换为语音通话
        if (status == CallService.CallEntry.SWITCH_TO_VOICE) {
            LogUtil.d(TAG , "onVoipEvent SWITCH_TO_VOICE ");
            boolean byRemote = reason == CallService.EmErrSuccess ;
            onSwitchToVoice(byRemote) ;
            return false ;
        }

        showSmallWindow(reason, status);
        return false;
    }

    @Override
    public void setVoipTime(long duration) {
        // formatTimer subtracts mTime from the current epoch seconds, so the argument is divided
        // by 1000 and must be a start timestamp in milliseconds for the shown elapsed time to be
        // right.
        mTime = duration / 1000;
        Voip.getMiniWindow().setText(formatTimer());
    }

    @Override
    public void setVoipSpeakerMode(int speaker) {

    }

    @Override
    public void setVoipMicEnabled(boolean enable) {

    }

    @Override
    public void onVoipStateChange(int status) {

    }

    private void onSwitchToVoice(boolean byRemote) {
        showVoiceTalking();
    }

    @Override
    public final void unInit() {
        LogUtil.d(TAG , "unInit");
        // The lock is released only while held, because releasing a reference-counted wake lock
        // that is not held throws.
        if(mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        removeSmallView();
        if (mTimerUpdate != null) {
            mTimerUpdate.stopTimer();
        }

        if(mTimerUpdateNotify != null) {
            mTimerUpdateNotify.stopTimer();
        }

        mStatus = 0;
        CallNotificationMgr.cancelNotification(40);
        // Dropping the capture view reference means a later video window starts without a camera
        // preview until setCaptureView is called again.
        mCaptureView = null ;
    }
}

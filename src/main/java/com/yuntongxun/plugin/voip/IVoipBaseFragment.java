/*
 * Shared base for call-screen fragments. It reads the call's parameters from the fragment
 * arguments, inflates the subclass's layout, and turns each state change passed to onVoipEvent
 * into a call to an abstract hook or to onError. It drives three kinds of timed UI: a cycling dot
 * animation, a per-second elapsed-time label read from the call service, and hint text that hides
 * itself. A background task can paint a blurred placeholder as the root background.
 * onCallFinishByRemote ends the call and closes the activity after two seconds, and unInit stops
 * the timers and resets the remembered state.
 */
package com.yuntongxun.plugin.voip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ECTimerHandler;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

abstract class IVoipBaseFragment extends Fragment {

    public static final String TAG = "RongXin.IVoipBaseFragment";

    TextView mTimeView;
    RelativeLayout mCallRoot;
    TextView mCallHint;
    TextView mCallingStatusView;
    ImageView mBurlView;
    String mSimpleName;
    String mCallNumber;
    String mCallSource;
    String mUserName;
    /**
     * Only setVoipTime writes this field; the call timer reads the duration from the call service
     * instead.
     */
    long mDuration;

    /**
     * 是否来电
     */
    private boolean mIncomingCall;

    /**
     * 当前是否正在通话的状态
     */
    private CallStatus mCallStatus;
    TextView mCallingDotView;
    /**
     * Animation frames: -1 shows blank text, so the cycle runs empty, one dot, two dots, three
     * dots, and then repeats.
     */
    protected final static int[] mCallDot = {-1, R.string.voip_one_dot, R.string.voip_two_dot, R.string.voip_three_dot};
    DynamicTextWrap mDotUpdater = new DynamicTextWrap();
    /**
     * Set in onCreate to true whenever the arguments carry a key_call_MeetingNo value.
     */
    boolean sMeetingInviter = false;
    ECVoIPCallManager.CallType mCallType;
    protected OnCallEventCallback mOnCallEventCallback;
    protected String mOrganization;
    ECCaptureView mCaptureView;
    /**
     * The screen size is cached statically and shared by all instances; only the first onAttach
     * that sees zero measures it.
     */
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    ECHandlerHelper mHandlerHelper;

    /**
     * Cycles a TextView through a list of string resources every 500 ms using a repeating
     * ECTimerHandler. startDot always restarts from the first entry, and stopDot halts the timer
     * and lets go of the view.
     */
    public static class DynamicTextWrap {
        public static final String TAG = "LaiDian.DynamicTextWrap";
        private int delayMillis;
        TextView mView;
        int[] mDots;
        int index = 0;
        ECTimerHandler mTimerHandler = new ECTimerHandler(new ECTimerHandler.CallBack() {
            @Override
            public boolean onTimerExpired() {
                // The modulo wraps the cycle. With the four-entry mCallDot, index 5 shows entry 1
                // (one dot).
                int id = mDots[index % mDots.length];
                if (mView != null) {
                    if (id != -1) {
                        mView.setText(id);
                    } else {
                        mView.setText(null);
                    }
                }
                index++;
                return true;
            }
        }, true);

        void startDot(final TextView textView, int[] textList) {
            if (textView == null || textList == null) {
                LogUtil.e(TAG, "textList or tv is null");
                return;
            }
            // Stops any running cycle and releases the previous view before switching to the new
            // view and list.
            stopDot();
            index = 0;
            mDots = textList;
            mView = textView;
            delayMillis = 500;
            // After unInit nulls mTimerHandler, this check means startDot no longer animates
            // anything.
            if (mTimerHandler != null) {
                mTimerHandler.startTimer(delayMillis);
            }
            LogUtil.d(TAG, "start textview:" + textView);
        }

        protected void stopDot() {
            if (mTimerHandler != null) {
                mTimerHandler.stopTimer();
            }
            LogUtil.i(TAG, "stop textview: " + mView);
            if (mView != null) {
                mView = null;
            }
        }
    }

    OnBlurBitmapLoader mBlurBitmapLoader;

    /**
     * Treats duration as seconds. For example, 125 gives tmp 2 and "2:05", while 3725 gives tmp
     * 62, which is at least 60, so the result is "1:02:05".
     */
    static String formatTime(long duration) {
        final long tmp = duration / 60;
        return (tmp >= 60)
                ? String.format(Locale.US, "%d:%02d:%02d", tmp / 60, tmp % 60, duration % 60)
                : String.format(Locale.US, "%d:%02d", tmp, duration % 60);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCallEventCallback) {
            mOnCallEventCallback = (OnCallEventCallback) activity;
        }

        if (mScreenWidth == 0) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            mScreenWidth = display.getWidth();
            mScreenHeight = display.getHeight();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A layout id of -1 means no custom layout: initView is then skipped and mCallRoot stays
        // null.
        if (getLayoutId() != -1) {
            mCallRoot = (RelativeLayout) inflater.inflate(getLayoutId(), container, false);
            initView(mCallRoot);
            return mCallRoot;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private Timer mTimer;

    /**
     * Schedules a repeating task that first runs after 1 s and then every 1 s. The task runs on
     * the Timer thread and posts the label update to the UI thread. Each call adds another task to
     * the same timer, so each start should be paired with stopCallTimer.
     */
    void startCallTimer() {
        if (mTimer == null) {
            mTimer = new Timer("VoIP_video_talking_count");
        }
        LogUtil.d(TAG, "CallTimer start");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mTimeView == null) {
                    return;
                }
                mTimeView.post(new Runnable() {
                    @Override
                    public void run() {
                        final String formatTime = formatTime(Voip.getCallService().getDuration());
                        LogUtil.d(TAG, "CallTimer " + formatTime);
                        // Checked again on the UI thread because the posted Runnable runs later
                        // than the check made on the Timer thread.
                        if (mTimeView != null) {
                            mTimeView.setVisibility(View.VISIBLE);
                            mTimeView.setText(formatTime);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    void stopCallTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot schedule new tasks, so the field is cleared and the next
            // startCallTimer creates a fresh Timer.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the hosting activity is finished and none of the call fields are set.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        mUserName = bundle.getString("key_username");
        mSimpleName = mUserName;
        // The display name and organization change only when parsing yields a non-empty orgPath;
        // otherwise mSimpleName keeps the raw user name.
        if (!TextUtil.isEmpty(mUserName)) {
            // 转为人类可以阅读的名称
            NameSplit result = NameSplit.setResult(mUserName);
            if (!TextUtil.isEmpty(result.orgPath)) {
                mSimpleName = result.name;
                mOrganization = result.orgPath;
            }
        }
        mCallNumber = Voip.getCallService().getCallNumber();
        // getBoolean returns false for a missing key, so arguments without key_isoutcall are
        // treated as an incoming call.
        setIncomingCall(!bundle.getBoolean("key_isoutcall"));
        if (!isIncomingCall()) {
            mCallSource = bundle.getString("key_source");
        }
        sMeetingInviter = bundle.getString("key_call_MeetingNo") != null;
        mCallType = (ECVoIPCallManager.CallType) bundle.getSerializable("key_call_type");
    }

    /**
     * 设置提示内容,默认显示10秒
     *
     * @param resid 要显示的资源id
     */
    void setCallHint(int resid) {
        setCallHint(resid, 10000);
    }


    /**
     * 设置提示内容
     *
     * @param resid    要显示的资源ID
     * @param duration 显示的的时长
     */
    void setCallHint(int resid, long duration) {
        String content = getString(resid);
        setCallHint(content, duration);
    }

    /**
     * 设置hint提示
     *
     * @param content  要显示的字段内容
     * @param duration 显示的时长
     */
    void setCallHint(String content, final long duration) {
        if (mCallHint == null) {
            return;
        }
        mCallHint.setText(BackwardSupportUtil.nullAsNil(content));
        mCallHint.setVisibility(View.VISIBLE);

        mCallHint.setShadowLayer(0, 0, 0, 0);
        mCallHint.setBackgroundResource(R.drawable.voip_toast_bg);
        // 如果传对应的时长为-1，则一直显示
        if (duration == -1) {
            return;
        }
        // Any duration other than -1 hides the hint after that many milliseconds, unless the
        // activity has gone by then. For example, onVoipEvent passes 0, which posts the hide with
        // no delay.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || mCallHint == null) {
                    return;
                }
                mCallHint.setVisibility(View.GONE);
            }
        }, duration);
    }

    void setCallMsg(int resid) {
        String content = getString(resid);
        setCallMsg(content);
    }

    /**
     * 设置通话中的Msg，内容为空时隐藏
     *
     * @param content 要显示的字段内容
     */
    void setCallMsg(String content) {
        if (mCallingStatusView != null) {
            // Null or empty content hides the status view instead of showing blank text.
            if (!BackwardSupportUtil.isNullOrNil(content)) {
                mCallingStatusView.setText(content);
                mCallingStatusView.setVisibility(View.VISIBLE);
                return;
            }
            mCallingStatusView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public View getRootView() {
        return mCallRoot;
    }

    protected ECVoIPSetupManager getCallSetupManager() {
        return ECDevice.getECVoIPSetupManager();
    }

    protected ECVoIPCallManager getCallManager() {
        return ECDevice.getECVoIPCallManager();
    }

    protected void setIncomingCall(boolean incomingCall) {
        this.mIncomingCall = incomingCall;
    }

    boolean isIncomingCall() {
        return mIncomingCall;
    }

    public void setCallStatus(CallStatus callStatus) {
        this.mCallStatus = callStatus;
    }

    boolean isCalling() {
        return this.mCallStatus == CallStatus.CALLING;
    }

    public void setCaptureView(ECCaptureTextureView cameraView) {

    }

    public void setCaptureView(ECCaptureView cameraView) {
        this.mCaptureView = cameraView;
    }

    /**
     * 设置TextView展示的text，并按内容固定其宽度
     *
     * @param dotView 要展示text的TextView
     * @param content 要展示的内容
     */
    final void setCallingStatusDot(TextView dotView, String content) {
        if (dotView == null || BackwardSupportUtil.isNullOrNil(content)) {
            LogUtil.e(TAG, "TextView is null or text is null");
            return;
        }
        dotView.setText(content);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Measuring with the screen size as an AT_MOST bound and then setting that width pins the
        // view to the width of this content, so later text set on it keeps the same width.
        dotView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        int textWidth = dotView.getMeasuredWidth();
        dotView.setWidth(textWidth);
    }

    public void setVoipSpeakerEnabled(boolean enable) {
    }

    public boolean isRingPlay() {
        // The ring counts as playing only for an incoming call that has not reached CALLING. For
        // example, with status INCOMING_CALL this returns true, and once status becomes CALLING it
        // returns false.
        return isIncomingCall() && !isCalling();
    }

    /**
     * 适用于外呼接口回调
     *
     * @param state
     */
    public void onMakeCallback(int state) {
    }

    /**
     * 网络连接成功
     */
    public void onNetWorkConnected() {

    }

    /**
     * 外呼接通：震动提示并关闭来电铃声
     */
    public void onCallAnswered() {
        // Vibrates for 300 ms and then silences the incoming ring. If vibrating throws a
        // SecurityException, the ring is not silenced and the exception is only logged.
        try {
            if (getActivity() == null) {
                return;
            }
            ((Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE)).vibrate(300);
            if (ECDevice.getECVoIPSetupManager() != null) {
                ECDevice.getECVoIPSetupManager().setIncomingCallRingSilent();
            }
        } catch (SecurityException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 设置扬声器
     *
     * @param mode 扬声器模式
     */
    public abstract void setVoipSpeakerMode(int mode);

    /**
     * 设置麦克风
     *
     * @param enable
     */
    public abstract void setVoipMicEnabled(boolean enable);

    /**
     * 对方响铃
     */
    public abstract void onCallAlerting();

    /**
     * 对方正在连接
     */
    public abstract void onCallProceeding();

    /**
     * 释放通话
     */
    public abstract void onCallReleased();

    /**
     * 设置xml布局文件id
     *
     * @return R.layout.xxx
     */
    protected abstract int getLayoutId();

    /**
     * 初始化其他view
     *
     * @param rootView parent view
     */
    protected abstract void initView(View rootView);

    void blurBitmap() {
        // Making the blur view visible before queuing the loader means repeated calls return
        // early, so the loader is queued once until the view is hidden again.
        if (mBurlView == null || mBurlView.getVisibility() == View.VISIBLE) {
            return;
        }
        mBurlView.setVisibility(View.VISIBLE);
        mBlurBitmapLoader = new OnBlurBitmapLoader();
        if (mHandlerHelper == null) {
            mHandlerHelper = new ECHandlerHelper();
        }
        mHandlerHelper.postRunnOnThead(mBlurBitmapLoader);
        LogUtil.d(TAG, "blurbitmap");
    }

    public class OnBlurBitmapLoader implements Runnable {

        public static final String TAG = "LaiDian.OnBlurBitmapLoader";

        /**
         * Decodes the gray avatar placeholder and polls every 300 ms, up to 10 tries (about 3 s),
         * until the root view has a non-zero size. It then blurs the bitmap with radius 20 and
         * posts it to the UI thread as the root background. Running out of tries still goes on to
         * blur; only an interruption aborts.
         */
        @Override
        public void run() {
            LogUtil.d(TAG, "try load blur bitmap");
            Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.icon_touxiang_persion_gray);
            if (source == null) {
                return;
            }

            if (mCallRoot != null) {
                final Bitmap blurBitmap;
                int wait = 0;
                // 等待根布局完成测量，最多等待10次
                while (true) {
                    if (mCallRoot.getHeight() != 0 && mCallRoot.getWidth() != 0) {
                        break;
                    }
                    try {
                        if (wait >= 10) {
                            break;
                        }
                        Thread.sleep(300);
                        wait++;
                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, "wait voip initialize interrupted");
                        return;
                    }
                }

                blurBitmap = BackwardSupportUtil.fastBlurBitmap(source, 20);

                if (blurBitmap != null) {
                    mCallRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallRoot.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                        }
                    });
                    return;
                }
            }
        }
    }

    void setVoipTime(long time) {
        mDuration = time;
    }

    boolean onVoipEvent(int reason, int state) {
        // The state is remembered before any other check, so a repeated state is ignored even when
        // its reason differs. Every path returns false unless onError returns otherwise.
        if (newState == state) {
            return false;
        }
        newState = state;

        // For the callback state, the reason goes straight to onMakeCallback, ahead of the error
        // check.
        if (state == CallService.CallEntry.STATE_CALL_BACK) {
            onMakeCallback(reason);
            return false;
        }

        // Any non-success reason goes to onError with an empty call id, and no hook runs. For
        // example, ALERTING with a failure reason never reaches onCallAlerting.
        if (reason != CallService.EmErrSuccess) {
            return onError(reason, "");
        }

        switch (newState) {
            case CallService.CallEntry.STATE_PROCEEDING:
                onCallProceeding();
                break;
            case CallService.CallEntry.STATE_ALERTING:
                onCallAlerting();
                break;
            case CallService.CallEntry.STATE_ANSWERED:
                onCallAnswered();
                setCallHint(null, 0);
                break;
            case CallService.CallEntry.STATE_RELEASED:
                onCallReleased();
                break;
            case CallService.CallEntry.STATE_CALL_TO_DIRECT:
                setCallMsg(R.string.voip_transfer_direct);
                break;
        }
        return false;
    }

    /**
     * The default handles nothing and returns false; subclasses can override it.
     */
    boolean onError(int reason, String callid) {
        return false;
    }

    public void unInit() {
        LogUtil.d(TAG, "unInit");
        // Nulling the handler after stopping it makes the dot animation unusable for this fragment
        // from now on.
        mDotUpdater.stopDot();
        mDotUpdater.mTimerHandler = null;
        stopCallTimer();
        LogUtil.d(DynamicTextWrap.TAG, "unInit");
        // Resetting to 0 lets the next event with any non-zero state pass the duplicate check.
        newState = 0;
    }

    int newState;

    /**
     * When the activity is still alive, this turns the speaker off if it reports on, ends the call
     * through the call service, and finishes the activity.
     */
    final Runnable OnCallFinish = new Runnable() {

        @Override
        public void run() {
            FragmentActivity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            LogUtil.i(TAG, "OnCallFinish ");
            if (Voip.getCallService().getSpeakerStatus()) {
                Voip.getCallService().switchSpeaker();
            }
            Voip.getCallService().callEnd();
            activity.finish();
        }
    };

    void onCallFinishByRemote() {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogUtil.d(TAG, "activity isFinishing ");
            return;
        }
        // Waits 2000 ms before OnCallFinish runs, and re-checks the activity at that time.
        ECHandlerHelper.postDelayedRunnOnUI(OnCallFinish, 2000);
    }

    public String getUserName() {
        // Parses mUserName again on each call and returns the parsed name even when there is no
        // orgPath, unlike mSimpleName.
        NameSplit result = NameSplit.setResult(mUserName);
        return result.name;
    }

    enum CallStatus {
        OUT_CALL, INCOMING_CALL, CALLING;
    }
}

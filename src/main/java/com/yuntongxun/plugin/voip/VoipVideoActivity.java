/*
 * Hosts the screen for one VoIP call. It picks a video or voice fragment from the call service's
 * current entry, or from the intent extras if there is no entry, and places it in the voip
 * container. Callbacks from the call service (elapsed time, mic, speaker, capture view, call
 * events) are passed on to that fragment. Mic, speaker and capture view are also cached here, so a
 * fragment built later starts with the same values. Around the call it handles the proximity
 * sensor wake lock, volume and back keys, headset plugging, cellular calls and ring silencing when
 * the screen goes off. Teardown runs in finish and then onDestroy, and the startFinish flag keeps
 * finish from running twice.
 */
package com.yuntongxun.plugin.voip;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.AudioManagerTools;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;

public class VoipVideoActivity extends RongXinFragmentActivity implements SensorController.OnSensorCallbackListener, OnCallEventCallback, AbstractVoip {

    public static final String TAG = "RongXin.VoipVideoActivity";
    private RelativeLayout mRootView;
    private SensorController mSensorController;
    private IVoipBaseFragment mVoipMgr;
    private String mUserName;
    private boolean mOutCall;
    private boolean mVideoCall;
    /**
     * The values written here are 2 in onStop, 3 in finish and unInit, and 4 in onDestroy. The
     * value is passed to new fragments as key_status, and onSensorEvent reads it.
     */
    private int mStatus;
    private long mVoipTime;

    /**
     * Set from PowerManager in each onPause. The screen-off receiver and onStop read it, so it
     * reflects the screen state at the last pause.
     */
    private boolean isScreenOn;
    /**
     * Passed as the level argument to newWakeLock in setScreenEnable.
     */
    private int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32;
    private PowerManager.WakeLock wakeLock = null;
    private boolean isWakeLockHolde = false;
    /**
     * Reset only in onResume, so the 500-tick guard in onSensorEvent is measured from the last
     * resume, not from the previous sensor event.
     */
    private long mOnSensorEventTime = 0;
    /**
     * Becomes true once finish has run. onStop then stops minimizing, and onDestroy does not call
     * finish again.
     */
    private boolean startFinish = false;
    private Intent mVoipCallServiceIntent;
    /**
     * Stored by startFinish and only written to the log in finish.
     */
    private boolean finishBczMinimize;
    /**
     * Last values pushed by the call service. initVoipFragment and onSwitchToVoice copy them into
     * each new fragment.
     */
    private boolean mMicEnabled = false;
    private int mSpeakerMode;
    AudioManager mAudioManager;
    private TelephonyManager telMgr;
    private ECCaptureView mCaptureView;
    /**
     * When the phone goes off-hook for a cellular call, the VoIP call is released and the screen
     * closes 2000 ms later through finishDelayed.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingnumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                LogUtil.e("[onCallStateChanged] IDLE", incomingnumber);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                LogUtil.e("[onCallStateChanged] OFFHOOK", incomingnumber);
                Voip.getCallService().releaseCall();
                startFinish(true, false);
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                LogUtil.e("[onCallStateChanged] RINGING", incomingnumber);
            }
            super.onCallStateChanged(state, incomingnumber);
        }
    };
    /**
     * On screen off, the incoming ring is silenced, but only if the screen was already off at the
     * last onPause and the fragment reports the ring as playing.
     */
    BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                ECVoIPSetupManager voIPSetupManager = ECDevice
                        .getECVoIPSetupManager();
                if (!isScreenOn && mVoipMgr != null
                        && mVoipMgr.isRingPlay() && voIPSetupManager != null) {
                    voIPSetupManager.setIncomingCallRingSilent();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        setContentView(R.layout.voip_main);
        LogUtil.d(TAG, "VideoActivity onCreate start");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keeps the screen on and lets the call screen show and wake the device over the lock
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        mVoipCallServiceIntent = new Intent(this, VoipCallService.class);
        // The service runs for as long as this activity lives, and onDestroy stops it with the
        // same intent.
        ComponentName cName=startService(mVoipCallServiceIntent);
        LogUtil.e(TAG,"[onCreate] startService:"+cName);

        mAudioManager = AudioManagerTools.getInstance().getAudioManager();
        // Audio focus is requested only when the call is not shown as a mini window. onDestroy
        // makes the same check before abandoning focus, so requests and releases stay paired.
        if (!Voip.getCallService().isMiniWindowsing()){
            int result=mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            LogUtil.e(TAG,"[onCreate] requestAudioFocus:"+result);
        }

        // This call may end the activity with super.finish and return early, but onCreate still
        // goes on to set up the sensor and listeners.
        initCallIntent(true);

        mSensorController = new SensorController(this);

        LogUtil.i(TAG, "VoipVideoActivity onCreate end isOutCall: " + mOutCall
                + " isVideoCall: " + mVideoCall+ " username: " + mUserName + " state: " + mStatus+",mAudioManager:"+mAudioManager);

        // The results of these permission checks are only logged, and the call setup does not
        // depend on them.
        if (mVideoCall) {
            boolean checkCamera = PermissionUtil.checkPermission(this, Manifest.permission.CAMERA, 259, "","");
            LogUtil.d(TAG,"checkPermission checkCamera "+checkCamera+ ", stack["+ DebuggerTrace.printStackTrace()+"]"+", activity["+this+"]");
            boolean checkMicrophone = PermissionUtil.checkPermission(
                    this, Manifest.permission.RECORD_AUDIO,
                    259, "","");
            LogUtil.d(TAG,"checkPermission checkmicrophone "+checkMicrophone+ ", stack["+ DebuggerTrace.printStackTrace()+"]"+", activity["+this+"]");
        } else {
            boolean hasPermission = PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO, 1282, "","");
            LogUtil.d(TAG,"checkPermission checkmicrophone "+hasPermission+ ", stack["+ DebuggerTrace.printStackTrace()+"]"+", activity["+this+"]");
        }
        telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Paired with the LISTEN_NONE call in onDestroy.
        telMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Decides who is calling and whether the call is video, then builds the matching fragment and
     * puts it in the container. Intent extras give the first values, and an existing call entry
     * overrides them.
     */
    private void initCallIntent(boolean replace) {
        mUserName = getIntent().getStringExtra("Voip_User");
        // If the extras are absent, the call defaults to an outgoing video call.
        mOutCall = getIntent().getBooleanExtra("Voip_Outcall", true);
        mVideoCall = getIntent().getBooleanExtra("Voip_VideoCall", true);
        LogUtil.e(TAG, "CallEntry is "+Voip.getCallService().getCallEntry());

        final CallService voipMgr = Voip.getCallService();
        // The service's call entry wins over the intent. An incoming entry becomes mOutCall false,
        // and isVideoCall decides the fragment type.
        if (voipMgr != null && voipMgr.getCallEntry() != null) {
            LogUtil.d(TAG, "voipMgr is not null");
            voipMgr.onVoipUICreated(this , CallService.VoipActivityUI);
            mUserName = voipMgr.getCallEntry().mUserName;
            mOutCall = !voipMgr.getCallEntry().mIncomingCall;
            mVideoCall = voipMgr.isVideoCall();
        }

        if(mUserName != null) {
            mVoipMgr = initVoipFragment();
        } else {
            LogUtil.e(TAG, "username is null, can't start voip");
        }

        // When called from onNewIntent with no user name, mVoipMgr still holds the earlier
        // fragment. That fragment is not null here, so it is put back into the container.
        if (mVoipMgr == null) {
            LogUtil.e(TAG, "unable to init VoipMgr");
            super.finish();
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // onCreate and onNewIntent pass true and replace the container, so a new intent's fragment
        // takes the old one's place.
        if(!replace) {
            // commitAllowingStateLoss lets the commit go through after the instance state was
            // saved.
            fragmentTransaction.add(R.id.voip_container, mVoipMgr).commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(R.id.voip_container, mVoipMgr).commitAllowingStateLoss();
        }

    }

    /**
     * Builds a new fragment whose arguments carry the user name, direction and current mStatus.
     * The cached mic and speaker settings are pushed in before the fragment is attached.
     */
    private IVoipBaseFragment initVoipFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("key_username", mUserName);
        bundle.putBoolean("key_isoutcall", mOutCall);
        bundle.putInt("key_status", mStatus);
        mRootView = (RelativeLayout) findViewById(R.id.voip_container);
        IVoipBaseFragment baseFragment;

        if (mVideoCall) {
            baseFragment = new VoipVideoFragment();
            // mCaptureView may still be null here. setCaptureView forwards any view that arrives
            // later to mVoipMgr.
            baseFragment.setCaptureView(mCaptureView);
        } else {
            baseFragment = new VoipVoiceFragment();
        }

        baseFragment.setArguments(bundle);
        baseFragment.setVoipMicEnabled(mMicEnabled);
        baseFragment.setVoipSpeakerMode(mSpeakerMode);
        return baseFragment;
    }

    @Override
    protected void onResume() {
        // Clears the call notification posted with id 40 when this screen comes back.
        CallNotificationMgr.cancelNotification(40);
        super.onResume();
        // Releases any proximity wake lock left from before the pause, so the screen starts on.
        setScreenEnable(true);
        // onPause drops the controller, so it is made again here.
        if (mSensorController == null) {
            mSensorController = new SensorController(this);
        }
        if (mSensorController != null) {
            LogUtil.d(TAG, "onResume setSensorCallBack");
            mSensorController.registerSensorCallback(this);
        }
        // Opens a fresh 500-tick window in which sensor events are ignored after each resume.
        mOnSensorEventTime = BackwardSupportUtil.currentTicks();
    }

    @Override
    public void finish() {
        // Runs teardown in order: release the wake lock, drop the sensor, uninit and drop the
        // fragment, clear the capture view, then mark startFinish. Every later null check relies
        // on these fields being cleared.
        mStatus = 3;
        LogUtil.d(TAG, "finish, finishBczMinimize: " + finishBczMinimize
                + ", status: " + mStatus);

        if (mSensorController != null) {
            LogUtil.d(TAG, "removeSensorCallBack");
            // The wake lock is released before the sensor callback goes away, so the screen cannot
            // stay off with no sensor left to turn it back on.
            setScreenEnable(true);
            mSensorController.removeSensorCallback();
            mSensorController = null;
        }

        if(mVoipMgr != null) {
            mVoipMgr.unInit();
            mVoipMgr = null;
        }

        mCaptureView = null;

        // Keeps onStop from minimizing again and keeps onDestroy from repeating this teardown.
        startFinish = true;

        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Recorded here so that onStop and the screen-off receiver know whether the pause came
        // from the screen turning off.
        isScreenOn = powerManager.isScreenOn();
        LogUtil.d(TAG, "onPause, status: " + mStatus
                + ", screenOn: " + isScreenOn);
        // Releases the wake lock and drops the controller while the screen is hidden. onResume
        // builds a new one.
        if (mSensorController != null) {
            LogUtil.d(TAG, "onPause removeSensorCallBack");
            setScreenEnable(true);
            mSensorController.removeSensorCallback();
            mSensorController = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        mStatus = 2;
        LogUtil.d(TAG, "onStop, status: %s" + mStatus);
        super.onStop();
        // The call is minimized and the screen closed only when all of these hold: a call is held,
        // finish has not started, a fragment exists, the screen was on at the last pause and the
        // fragment reports it is calling. Leaving while the screen was off does not minimize.
        if (Voip.getCallService().isHoldingCall() && !startFinish && mVoipMgr != null && isScreenOn && mVoipMgr.isCalling()) {
            Voip.getCallService().onMinimizeVoip(false);
            startFinish(true, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ECVoIPSetupManager voIPSetupManager = ECDevice.getECVoIPSetupManager();
        // Without the SDK setup manager, every key goes to the default handling.
        if (voIPSetupManager == null) {
            return super.onKeyDown(keyCode, event);
        }
        // While the incoming ring plays, a volume key silences the ring and does not change the
        // volume.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && mVoipMgr != null && mVoipMgr.isRingPlay()) {
            voIPSetupManager.setIncomingCallRingSilent();
            return true;
        }
        // The first back press is swallowed so the call screen cannot be left with back. Repeated
        // back events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            return true;
        }
        // Volume keys change the SDK's call stream type rather than the default stream chosen by
        // the key.
        int streamType = voIPSetupManager.getStreamType();

        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            adjustStreamVolumeDown(streamType);
            return true ;
        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            adjustStreamVolumeUp(streamType);
            return true ;
        }else {
            return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * Raises the given stream by one step, showing the system volume UI and playing the feedback
     * sound. Does nothing if the audio manager is null.
     */
    public final void adjustStreamVolumeUp(int streamType) {
        if(null == mAudioManager){
            return ;
        }
        mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Same as adjustStreamVolumeUp but lowers the stream by one step.
     */
    public final void adjustStreamVolumeDown(int streamType) {
        if(null == mAudioManager){
            return ;
        }
        mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Passing false acquires the proximity wake lock, at most one at a time. Passing true releases
     * it and clears the field, so the next false creates a new lock.
     */
    public void setScreenEnable(boolean isScreenEnable) {
        LogUtil.d(TAG, "setScreenEnable isScreenEnable " + isScreenEnable);
        if (!isScreenEnable) {
            if (wakeLock == null) {
                isWakeLockHolde = true;
                // 获取一个Wake Lock
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, "screen Lock");
                wakeLock.acquire();
            }
        } else {
            // Only a lock that is still held is released and cleared.
            if (wakeLock != null && wakeLock.isHeld()) {
                isWakeLockHolde = false;
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if(mVoipMgr != null) {
            // Drops any OnCallFinish runnable the current fragment has queued on the UI thread, so
            // it does not run against the incoming intent.
            ECHandlerHelper.removeCallbacksRunnOnUI(mVoipMgr.OnCallFinish);
        }
        // While a call is held, the new intent is not applied and the current fragment stays.
        if (!Voip.getCallService().isHoldingCall()) {
            setIntent(intent);
            initCallIntent(true);
        }
        LogUtil.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onSensorEvent(boolean event) {
        LogUtil.d(TAG, "[onSensorEvent] event " + event);
        // Example: resumed at tick 10000, an event at 10300 gives 300, which is under 500, so it
        // is ignored. An event at 10600 is handled.
        if (BackwardSupportUtil.currentTicks() - mOnSensorEventTime < 500) {
            LogUtil.e(TAG, "onSensorEvent time interval too small");
            return;
        }

        // For video calls in status 0, 4 or 5, the sensor never turns the screen off.
        if (mVideoCall && (mStatus == 4
                || mStatus == 5 || mStatus == 0)) {
            return;
        }
        LogUtil.d(TAG, "onSensorEvent, isOn: " + event);
        // True from the sensor releases the lock and false acquires it, as setScreenEnable
        // describes.
        setScreenEnable(event);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected String[] getReceiverAction() {
        // The actions handled in handleReceiver: headset plug and the SDK initial broadcast.
        return new String[]{
                Intent.ACTION_HEADSET_PLUG,
                "com.yuntongxun.rx.ACTION_SDK_Initial"
        };
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        LogUtil.e(TAG, "handleReceiver action is "+intent.getAction());
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // 如果有才处理
            boolean mHasState = intent.hasExtra("state");
            LogUtil.i(TAG, "hasState:" + mHasState);

            if (mHasState) {
                // Read only after hasExtra has confirmed the extra exists, so the default 0 is
                // never mistaken for an unplug.
                int state = intent.getIntExtra("state", 0);
                LogUtil.e(TAG, "action state is "+state);
                if (state == 1) {
                    // 有耳机
                    Voip.getCallService().switchSpeaker(false);
                    // Voice calls also update the fragment's speaker state so its UI matches.
                    // Video calls only switch the route.
                    if(!Voip.getCallService().isVideoCall() && mVoipMgr != null){
                        mVoipMgr.setVoipSpeakerMode(1);
                        mVoipMgr.setVoipSpeakerEnabled(false);
                    }


                } else if (state == 0) {
                    // On unplug, a video call goes back to the loudspeaker. A voice call only
                    // updates the fragment, with speaker mode 1 and the speaker enabled.
                    if (Voip.getCallService().isVideoCall()) {
                        Voip.getCallService().switchSpeaker(true);
                    } else if(mVoipMgr != null){
                        mVoipMgr.setVoipSpeakerMode(1);
                        mVoipMgr.setVoipSpeakerEnabled(true);
                    }

                }
            }
        } else if ("com.yuntongxun.rx.ACTION_SDK_Initial".equals(intent.getAction())) { // 网络重连
            if (isFinishing()) {
                LogUtil.d(TAG, "activity isFinishing ");
                return ;
            }

            String packageName = intent.getStringExtra("ytx_packageName");
            // Only broadcasts whose ytx_packageName is this app's package notify the fragment that
            // the network is connected.
            if (getPackageName().equals(packageName) && mVoipMgr!=null) {
                mVoipMgr.onNetWorkConnected();
            }
        }
    }

    @Override
    public void startFinish(boolean delay ,boolean doNotHold) {
        // With delay true, finish runs 2000 ms later on the UI thread. Otherwise it runs at once.
        finishBczMinimize = doNotHold;
        if (delay) {
            finishDelayed();
        } else {
            finish();
        }
    }

    private void finishDelayed() {
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }


    @Override
    protected void onDestroy() {

        mStatus = 4;
        // The service started in onCreate is stopped before anything else is released.
        stopService(mVoipCallServiceIntent);
        LogUtil.e(TAG, "onDestroy, status: " + mStatus+",mAudioManager:"+mAudioManager+",mVoipCallServiceIntent stopService...");
        // If the activity was destroyed without going through finish, the fragment and sensor
        // teardown still runs here.
        if (!startFinish) {
            finish();
        }
        if (!Voip.getCallService().isMiniWindowsing()){
            int result=mAudioManager.abandonAudioFocus(null);
            LogUtil.e(TAG,"onDestroy AudioManager abandonAudioFocus : "+result);
        }
        Voip.getCallService().onVoipUIDestroy(this);
        telMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

        // The receiver unregister is wrapped in a try block, so any exception it throws is logged
        // and super.onDestroy still runs.
        try {
            if (mScreenOffReceiver != null) {
                unregisterReceiver(mScreenOffReceiver);
            }
        } catch (Exception e) {
            LogUtil.printErrStackTrace(TAG, e, "get Exception ");
        }

        super.onDestroy();
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void setCaptureView(ECCaptureView view) {
        // Cached so that a video fragment built later in initVoipFragment receives the same view.
        mCaptureView = view;
        if (null != mVoipMgr) {
            mVoipMgr.setCaptureView(view);
        }
    }

    @Override
    public void setCaptureView(ECCaptureTextureView captureView) {
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void tryShowNetStatusWarning() {

    }

    @Override
    public boolean onVoipEvent(int errCode, int event) {
        // A switch to voice is handled here and returns false. Any other event is passed to the
        // fragment, and that fragment's result decides the return value.
        if (event == CallService.CallEntry.SWITCH_TO_VOICE) {
            LogUtil.d(TAG, "onVoipEvent SWITCH_TO_VOICE ");

            onSwitchToVoice(errCode == CallService.EmErrSuccess);
            return false;
        }

        if (mVoipMgr != null && mVoipMgr.onVoipEvent(errCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public void dismissNetStatusWarning() {

    }

    @Override
    public void setVoipTime(long time) {
        // time is a start timestamp in milliseconds, and the result is whole elapsed seconds.
        // Example: now 1000065400, start 1000000000 gives 65400 / 1000 = 65.
        mVoipTime = (System.currentTimeMillis() - time) / 1000;
        if(mVoipMgr != null) {
            mVoipMgr.setVoipTime(mVoipTime);
        }
    }

    @Override
    public void onVoipStateChange(int status) {
    }

    @Override
    public void setVoipSpeakerMode(int mode) {
        // Kept so that a fragment created later starts in the same mode.
        mSpeakerMode = mode;
        if (mVoipMgr != null){
            mVoipMgr.setVoipSpeakerMode(mode);
        }
    }

    @Override
    public void setVoipMicEnabled(boolean enabled) {
        // Kept so that a fragment created later starts with the same mic state.
        mMicEnabled = enabled;
        if (null != mVoipMgr) {
            mVoipMgr.setVoipMicEnabled(enabled);
        }
    }

    private void onSwitchToVoice(boolean remote) {
        // Does nothing if the current fragment is already a voice fragment. Otherwise the video
        // fragment is uninitialized and removed, and a voice fragment takes its place.
        if (null == mVoipMgr || !(mVoipMgr instanceof VoipVoiceFragment)) {
            if(mVoipMgr != null) {
                mVoipMgr.unInit();
                getSupportFragmentManager().beginTransaction().remove(mVoipMgr).commit();
                mVoipMgr = null;
            }
            LogUtil.d(TAG, "switch to voice fragment");
            mVideoCall = false;
            Bundle bundle = new Bundle();
            bundle.putString("key_username", mUserName);
            bundle.putBoolean("key_isoutcall", mOutCall);
            bundle.putInt("key_status", mStatus);
            VoipVoiceFragment fragment = new VoipVoiceFragment();
            mVoipMgr = fragment;
            fragment.setArguments(bundle);
            // The new fragment gets the elapsed time and the mic and speaker state, so the call
            // continues without resetting them.
            fragment.setVoipTime(mVoipTime);
            fragment.setVoipMicEnabled(mMicEnabled);
            fragment.setVoipSpeakerMode(mSpeakerMode);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.voip_container, fragment).commit();
        }
    }

    @Override
    public void unInit() {
        // Marks the status and uninitializes the fragment but keeps the reference, unlike finish,
        // which also sets mVoipMgr to null.
        mStatus = 3;
        if(mVoipMgr != null) {
            mVoipMgr.unInit();
        }
    }
}

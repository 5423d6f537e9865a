/*
 * Runs the app's video and voice call flows under Robolectric. These include calling from contact
 * details, the call screen's controls, refusals, incoming calls, minimising to a floating window,
 * switching to voice, and logout. setUp clears Voip's static call service and mini window by
 * reflection, resets the SDK, wraps the VoipImpl callback to record each CallFinishEntry, and logs
 * in both the SDK and a local OaServer so that app requests carry a session. RemoteParty plays the
 * far end: it answers, refuses, places incoming calls or kicks the device off. The helpers run
 * queued main-looper work after each action, since call events and screen updates are posted
 * there.
 */
package com.yuntongxun.plugin.voip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.oa.TestSupport;
import com.cynolio.oa.activity.PersonalInformationActivity;
import com.cynolio.oa.activity.SettingActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.controller.LoginController;
import com.cynolio.oa.model.UserListModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.voipdemo.VoipImpl;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.RemoteParty;
import com.yuntongxun.plugin.common.SDKCoreHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oaserver.OaServer;

@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

    /**
     * The wrapped callback appends each finished call here in order, so tests read the first and
     * second ended calls by index.
     */
    private final List<CallFinishEntry> finished = new ArrayList<>();
    private Application app;
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Camera and record-audio are granted up front; CALL_PHONE is granted only in the test
        // that dials a number.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // 每个用例从空的通话服务和 SDK 开始
        for (String name : new String[]{"sCallService", "sMiniWindow"}) {
            // field makes each static accessible before it is set to null, whatever its declared
            // visibility.
            field(Voip.class, name).set(null, null);
        }
        ECDevice.unInitial();
        // The default callback must be the VoipImpl singleton; the replacement records the entry
        // first and then calls super, so the app's own finish handling still runs.
        assertSame(VoipImpl.getInstance(), Voip.getVoIPCallback());
        Voip.setVoIPCallback(new VoipImpl() {
            @Override
            public void onCallFinish(CallFinishEntry entry) {
                finished.add(entry);
                super.onCallFinish(entry);
            }
        });
        // idle lets the work posted by the SDK login run before the test goes on.
        SDKCoreHelper.login("13800000001", "张三");
        idle();
        // Port 8089 is the base that OANetConnection builds its URLs from, so the app's own
        // requests during these tests reach this server.
        server = new OaServer(8089);
        server.start();
        String cookie = new URL(server.base() + "/upms/upms/login?username=zhangsan&password=123456")
                .openConnection().getHeaderField("Set-Cookie");
        // The regex keeps only the value between JSESSIONID= and the first ";"; for example
        // "JSESSIONID=abc; Path=/" gives abc.
        OA.getInstance().getOaUser().setSessionId(cookie.replaceAll("JSESSIONID=([^;]+).*", "$1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VoipVideoActivity open() {
        return screen().get();
    }

    private ActivityController<VoipVideoActivity> screen() {
        // Takes the next started-activity intent off the app's queue, so each call consumes one
        // start; the assert fails if that start isn't the call screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipVideoActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked.
        return Robolectric.buildActivity(VoipVideoActivity.class, intent).setup();
    }

    private VoipVideoActivity call(String number) {
        Voip.startCallAction(app, CallType.VIDEO, "李四", number, number, false);
        idle(); // 如在设备上，呼叫事件先于通话界面处理
        return open();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A VoipSmallIconButton wraps its control, so the click goes to the inner
        // small_icon_button view.
        if (view instanceof VoipSmallIconButton) {
            view = view.findViewById(R.id.small_icon_button);
        }
        // isShown stops a hidden control from being tapped, and performClick must report that a
        // listener handled the click.
        assertTrue(view.isShown() && view.performClick());
        idle();
    }

    private PersonalInformationActivity details(Intent intent) {
        PersonalInformationActivity details = Robolectric.buildActivity(PersonalInformationActivity.class,
                intent.setClass(app, PersonalInformationActivity.class)).setup().get();
        // The details screen fills its fields from the server asynchronously; waiting for the
        // avatar text means the loaded user is on screen before anything is asserted.
        assertTrue(TestSupport.await(() -> text(details, com.cynolio.oa.R.id.text_activity_personalInformation_avatar).length() > 0));
        return details;
    }

    @Test
    public void videoCallFromContactDetails() throws Exception {
        // A real drawable is served as the contact's picture, so the call screen has an image to
        // decode into its round avatar.
        server.files().put("files/9/a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon_touxiang_persion_gray.png")));
        server.user("lisi").picture = server.base() + "/files/9/a.png";
        PersonalInformationActivity details = details(new Intent().putExtra(PersonalInformationActivity.ID, "1002"));
        assertEquals("13800000002", text(details, com.cynolio.oa.R.id.text_activity_personalInformation_contact));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(details, com.cynolio.oa.R.id.layout_activity_personal_information_phone);
        // With CALL_PHONE granted, the phone row starts a dial intent for the contact's number.
        assertEquals("tel:13800000002", shadowOf(app).getNextStartedActivity().getDataString());
        tap(details, com.cynolio.oa.R.id.bt_sendMsg);
        String url = shadowOf(app).getNextStartedActivity().getStringExtra(GeneralUtil.EXTRA_URL);
        // bt_sendMsg opens a page whose URL ends with the contact as encoded JSON: id, name, org
        // and picture URL.
        assertTrue(URLDecoder.decode(url, "UTF-8").endsWith("?one={\"id\":\"1002\",\"h1\":\"李四\",\"h2\":\"综合办公室\",\"icon\":\"" + server.user("lisi").picture + "\"}"));
        details.findViewById(com.cynolio.oa.R.id.btn_voip_video).performClick();
        VoipVideoActivity call = open();
        assertEquals("李四", text(call, R.id.voip_name));
        assertEquals("等待对方接听", text(call, R.id.voip_call_status));
        ImageView avatar = call.findViewById(R.id.voip_avatar);
        assertTrue(TestSupport.await(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable));
        // remoteAnswer returns true when that call id was ringing; after it the screen's timer
        // must reach 0:01.
        assertTrue(RemoteParty.remoteAnswer(RemoteParty.currentCallId()));
        assertTrue(TestSupport.await(() -> text(call, R.id.voip_time).equals("0:01")));

        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        // Each control is checked against the state held by the SDK's setup manager, not against
        // how the button looks.
        tap(call, R.id.voip_mute);
        assertTrue(setup.getMuteStatus());
        // a plugged headset reaches the call screen through its receiver and turns the speaker off
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertFalse(setup.getLoudSpeakerStatus());
        tap(call, R.id.voip_speaker);
        assertTrue(setup.getLoudSpeakerStatus());

        // Hanging up finishes the screen and clears the current call id.
        tap(call, R.id.voip_hangup);
        assertTrue(call.isFinishing());
        assertNull(RemoteParty.currentCallId());

        // 被挤下线：SDK 广播后详情页关闭
        assertTrue(RemoteParty.kickOff());
        idle();
        assertTrue(details.isFinishing());
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ECDevice.isInitialized());
    }

    @Test
    public void emptyPhoneCannotBeCalled() {
        // With the mobile cleared on the server, the details screen shows its placeholder and must
        // refuse a video call.
        server.user("lisi").mobile = "";
        UserListModel model = new UserListModel();
        model.setUserid(1002);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        // Here the contact arrives as a serialized UserListModel in a bundle under "model",
        // instead of the ID extra used above.
        PersonalInformationActivity details = details(new Intent().putExtra("model", bundle));
        assertEquals("无", text(details, com.cynolio.oa.R.id.text_activity_personalInformation_contact));
        tap(details, com.cynolio.oa.R.id.btn_voip_video);
        assertEquals("不存在的手机号", ShadowToast.getTextOfLatestToast());
        // No activity is started, so no call screen opens for an empty number.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondCallIsRefusedAndUnansweredHangUpIsCancel() {
        VoipVideoActivity call = call("13800000002");
        // A second call started while one is active is refused with a toast and opens no screen.
        Voip.startCallAction(app, CallType.VIDEO, "王五", "13800000003", "13800000003", false);
        idle();
        assertEquals(app.getString(R.string.cannot_use_voip_bcz_video_talking), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(call, R.id.voip_hangup);
        // Hanging up before the far end answers ends the call as CallCancel.
        assertEquals(CallService.CallCancel, finished.get(0).status);
    }

    @Test
    public void busyRefusalShowsReasonAndCloses() {
        VoipVideoActivity call = call("13800000002");
        assertEquals("等待对方接听", text(call, R.id.voip_call_status));
        // A refusal carrying 175486 must put the busy string in the status line.
        assertTrue(RemoteParty.remoteRefuse(RemoteParty.currentCallId(), 175486));
        idle();
        assertEquals(app.getString(R.string.voip_calling_busy), text(call, R.id.voip_call_status));
        // The screen stays open with that text and must be finishing once two seconds of looper
        // time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(call.isFinishing());
    }

    @Test
    public void incomingCallDuringRefusalTakesTheScreen() {
        Voip.startCallAction(app, CallType.VIDEO, "李四", "13800000002", "13800000002", false);
        idle();
        // The controller is kept so that the incoming call's intent can be delivered to this same
        // activity through newIntent.
        ActivityController<VoipVideoActivity> screen = screen();
        assertTrue(RemoteParty.remoteRefuse(RemoteParty.currentCallId(), 175486));
        idle();
        RemoteParty.incomingCall("13800000004", CallType.VOICE, "nickname=赵六");
        idle();
        // Delivering the new intent to the existing screen must switch it to the incoming caller
        // instead of the refused call.
        VoipVideoActivity call = screen.newIntent(shadowOf(app).getNextStartedActivity()).get();
        idle();
        assertEquals("赵六", text(call, R.id.voip_name));
        tap(call, R.id.voip_answer);
        assertEquals(View.VISIBLE, call.findViewById(R.id.voip_time).getVisibility());
    }

    @Test
    public void proximityWorksAfterResumeAndPhoneListenerEndsWithScreen() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // A proximity sensor with range 5 is registered for the screen to listen to; the reading
        // of 0 sent below lies inside that range.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        RemoteParty.incomingCall("13800000004", CallType.VOICE, "nickname=赵六");
        idle();
        ActivityController<VoipVideoActivity> screen = screen();
        VoipVideoActivity call = screen.get();
        tap(call, R.id.voip_answer);
        // Pausing and resuming checks that the sensor listener is registered again after resume,
        // and the one-second idle lets the posted work run.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 贴近耳朵：关屏
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        // A near reading must show up as a held wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());

        tap(call, R.id.voip_hangup);
        screen.pause().stop().destroy();
        // After destroy the phone-state listener must be gone, which reads back as LISTEN_NONE.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(call.getSystemService(TelephonyManager.class)).getEventFlags());
    }

    @Test
    public void minimizeThenBackThenSwitchToVoice() {
        // Overlay drawing is allowed so that minimising can add a floating window.
        ShadowSettings.setCanDrawOverlays(true);
        VoipVideoActivity call = call("13800000002");
        RemoteParty.remoteAnswer(RemoteParty.currentCallId());
        idle();
        tap(call, R.id.voip_minimize);
        assertTrue(call.isFinishing());

        // While the minimised call goes on, notification 40 is posted.
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(40));
        // Clicking the floating RongXinSmallView reopens the call screen, and the call timer must
        // still be visible there.
        window(RongXinSmallView.class).performClick();

        VoipVideoActivity back = open();
        assertEquals(View.VISIBLE, back.findViewById(R.id.voip_time).getVisibility());
        tap(back, R.id.voip_switch_voice);
        assertTrue(back.getSupportFragmentManager().findFragmentById(R.id.voip_container) instanceof VoipVoiceFragment);
        // Switching to voice swaps the fragment in voip_container and sends VIDEOTOVOICE to the
        // far end as a message.
        assertEquals("VIDEOTOVOICE", RemoteParty.receivedMessages().get(0).getBody().getMessage());

        // 语音通话最小化为计时小窗
        tap(back, R.id.voip_minimize);
        // For a voice call the floating window is a plain TextView, and clicking it returns to the
        // voice fragment.
        window(TextView.class).performClick();
        assertTrue(open().getSupportFragmentManager().findFragmentById(R.id.voip_container) instanceof VoipVoiceFragment);
    }

    @Test
    public void logoutEndsMinimizedCallAndNextLoginCalls() {
        ShadowSettings.setCanDrawOverlays(true);
        VoipVideoActivity call = call("13800000002");
        RemoteParty.remoteAnswer(RemoteParty.currentCallId());
        idle();
        tap(call, R.id.voip_minimize);
        LoginController.setPhone("13800000001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout is confirmed through the dialog's positive button; it must end the minimised call
        // as ReleaseMine and remove both the floating window and notification 40.
        tap(settings, com.cynolio.oa.R.id.btExit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CallService.ReleaseMine, finished.get(0).status);
        // window throws AssertionError when no view of that type is attached, which is how the
        // removal of the floating window is shown.
        assertThrows(AssertionError.class, () -> window(RongXinSmallView.class));
        assertNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(40));
        // Taking the login screen's intent off the queue lets call() find the call screen as the
        // next start.
        shadowOf(app).getNextStartedActivity(); // 登录页
        // After logging the SDK in again, a fresh outgoing call must reach the waiting state.
        SDKCoreHelper.login("13800000001", "张三");
        idle();
        assertEquals("等待对方接听", text(call("13800000002"), R.id.voip_call_status));
    }

    private View window(Class<? extends View> type) {
        // Views added through WindowManager, such as the floating call window, are listed by the
        // shadow window manager.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void incomingCallsAnsweredAndRejected() {
        // incomingCall returns non-null when the call is delivered to the app.
        assertNotNull(RemoteParty.incomingCall("13800000004", CallType.VOICE, "nickname=赵六"));
        idle();
        VoipVideoActivity first = open();
        assertEquals("赵六", text(first, R.id.voip_name));
        tap(first, R.id.voip_answer);
        assertEquals(View.VISIBLE, first.findViewById(R.id.voip_time).getVisibility());
        // 通话中再来电：服务器回对方忙，插件收不到，第一通照常
        assertNull(RemoteParty.incomingCall("13800000003", CallType.VIDEO, "nickname=王五"));
        idle();
        // No second call screen starts, and the first call's timer keeps counting.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(TestSupport.await(() -> text(first, R.id.voip_time).equals("0:01")));
        tap(first, R.id.voip_hangup);
        // Hanging up an answered call ends it as ReleaseMine.
        assertEquals(CallService.ReleaseMine, finished.get(0).status);

        RemoteParty.incomingCall("13800000003", CallType.VIDEO, "nickname=王五");
        idle();
        VoipVideoActivity second = open();
        tap(second, R.id.voip_reject);
        assertTrue(second.isFinishing());
        // Rejecting an incoming call is recorded as CallReject, with isComingCall set.
        assertEquals(CallService.CallReject, finished.get(1).status);
        assertTrue(finished.get(1).isComingCall);
    }
}

/*
 * Covers the login screen, the launcher (GuideActivity), logout from settings and the
 * change-password screen, using a test server on the port named in base_url. Each test drives the
 * screen's fields and buttons, then waits for the next started activity through the shared next
 * helper. It then checks what the app stored: the user model, the saved account and password in
 * the "user_profile" preferences, the push alias, tags and account, and the server's user record.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cynolio.oa.R;
import com.cynolio.oa.TestSupport;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.utils.SharedPreferenceUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.common.AppMgr;

import cn.jpush.android.api.JPushInterface;
import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launcher, login, settings logout and change password against the OA stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port is read from the app's base_url string, so the server listens exactly where the
        // app sends its requests.
        server = new OaServer(Uri.parse(app.getString(R.string.base_url)).getPort());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static LoginActivity login(String ac, String pw) {
        // Builds a fresh login screen, types both fields and taps login; the answer arrives later,
        // so callers must wait for its effects.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_login_account, ac);
        type(a, R.id.et_login_password, pw);
        a.findViewById(R.id.bt_login).performClick();
        return a;
    }

    /** The next activity a starts, once the server has answered. */
    static Intent next(Activity a, Class<?> expected) {
        // peekNextStartedActivity waits without consuming the intent; only after it appears is the
        // intent popped and its target checked.
        assertTrue(TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private String saved(String key) {
        // Reads a value from the "user_profile" preferences, defaulting to "" when it was never
        // saved or has been blanked.
        return SharedPreferenceUtil.getData(app, "user_profile", key, "");
    }

    @Test
    public void loginReachesMainWithUserCredentialsAliasAndPushBind() {
        // The alias and the push account are blanked first, so the values checked below can only
        // come from this login.
        JPushInterface.setAliasAndTags(app, "", null, null);
        PushServiceFactory.getCloudPushService().bindAccount("", null);
        LoginActivity a = login("lisi", "123456");
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("李四", OA.getInstance().getOaUser().getUserModel().getFullname());
        assertEquals("lisi", saved("account"));
        assertEquals("123456", saved("password"));
        // The push alias is user 1002's id, and the tags include the user's org name, 综合办公室.
        assertEquals("1002", JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().contains("综合办公室"));
        assertEquals("1002", PushServiceFactory.getCloudPushService().getAccount());
    }

    @Test
    public void wrongPasswordToastsAndStaysThenNetworkErrorToasts() {
        login("", "123456");
        // An empty account is rejected on the device with a toast, and the null below shows no
        // login request reached the server.
        assertEquals(app.getString(R.string.login_account_null), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("upms/upms/login"));
        LoginActivity a = login("zhangsan", "bad");
        // The server refuses the bad password, and its message is shown as a toast.
        assertTrue(TestSupport.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        // With the server stopped, the retry fails in the network layer; that toast starts with
        // json_error_notice followed by a comma.
        server.stop();
        a.findViewById(R.id.bt_login).performClick();
        assertTrue(TestSupport.await(() -> ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.json_error_notice) + ",")));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Neither failed attempt saved the account.
        assertEquals("", saved("account"));
    }

    @Test
    public void guideLogsInWithSavedAccount() {
        // With an account and password saved, the launcher logs in by itself and goes to the main
        // screen.
        SharedPreferenceUtil.saveData(app, "user_profile", "account", "zhangsan");
        SharedPreferenceUtil.saveData(app, "user_profile", "password", "123456");
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        next(g, MainActivity.class);
        assertEquals("张三", OA.getInstance().getOaUser().getUserModel().getFullname());
    }

    @Test
    public void guideOpensLoginWithoutOrWithRefusedAccount() {
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Without a saved account the launcher starts the login screen at once, so no wait is
        // needed.
        assertEquals(LoginActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
        SharedPreferenceUtil.saveData(app, "user_profile", "account", "zhangsan");
        // A wrong saved password is refused by the server, and the launcher then falls back to the
        // login screen.
        SharedPreferenceUtil.saveData(app, "user_profile", "password", "old");
        GuideActivity refused = Robolectric.buildActivity(GuideActivity.class).setup().get();
        next(refused, LoginActivity.class);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void settingsLogoutBlanksAccountStopsPushAndOpensLogin() {
        // Logs in, then builds the main screen from the intent the login screen started.
        Robolectric.buildActivity(MainActivity.class, next(login("zhangsan", "123456"), MainActivity.class)).setup();
        // The calling SDK starts up asynchronously after the main screen opens; its user id is the
        // account's phone number.
        assertTrue(TestSupport.await(() -> ECDevice.isInitialized()));
        assertEquals("13800000001", AppMgr.getUserId());
        assertEquals("张三", AppMgr.getClientUser().getUserName());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.btExit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent i = next(s, LoginActivity.class);
        // The login screen is started with exactly NEW_TASK and CLEAR_TASK, so no other flag may
        // be added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertEquals("", saved("account"));
        assertEquals("", saved("password"));
        assertTrue(JPushInterface.isPushStopped(app));
        assertNull(OA.getInstance().getOaUser().getUserModel());
        // The SDK's client user is cleared asynchronously, so it is awaited, while the initialized
        // flag is expected to be false once that is done.
        assertTrue(TestSupport.await(() -> AppMgr.getClientUser() == null));
        assertFalse(ECDevice.isInitialized());
    }

    @Test
    public void changePasswordChecksRefusalAndSuccess() {
        next(login("zhangsan", "123456"), MainActivity.class);
        ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each case fills one more field than the one before it, and toasts[i] is the message
        // expected for cases[i]. The last case differs because its new password 2 does not match
        // its confirmation 3.
        String[][] cases = {{"", "", ""}, {"1", "", ""}, {"1", "2", ""}, {"1", "2", "3"}};
        int[] toasts = {R.string.activity_currentPwd_null, R.string.activity_newPwd_null, R.string.activity_ensurePwd_null,
                R.string.activity_differ_pwd};
        for (int i = 0; i < cases.length; i++) {
            fill(c, cases[i]);
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // All four cases were rejected on the device, so no password request reached the server.
        assertNull(server.lastParams("upms/upms/Bkccuser/updatePwdByAccountAndPwd"));
        // The server refuses a wrong current password, and the screen then empties its fields,
        // which is awaited on the current-password field.
        fill(c, new String[]{"bad", "654321", "654321"});
        EditText current = c.findViewById(R.id.edit_activity_change_pwd_current);
        assertTrue(TestSupport.await(() -> current.getText().length() == 0));
        assertEquals("", ((EditText) c.findViewById(R.id.edit_activity_change_pwd_ensure)).getText().toString());
        // A correct change logs the user out to a new task, blanks the saved account and stores
        // the new password on the server.
        fill(c, new String[]{"123456", "654321", "654321"});
        Intent i = next(c, LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertEquals("", saved("account"));
        assertEquals("654321", server.user("zhangsan").password);
    }

    /**
     * Types the current, new and confirmation passwords in that order and submits them; values
     * must hold at least three entries.
     */
    private static void fill(Activity c, String[] values) {
        type(c, R.id.edit_activity_change_pwd_current, values[0]);
        type(c, R.id.edit_activity_change_pwd_new, values[1]);
        type(c, R.id.edit_activity_change_pwd_ensure, values[2]);
        c.findViewById(R.id.bt_activity_change_pwd_submit).performClick();
    }
}

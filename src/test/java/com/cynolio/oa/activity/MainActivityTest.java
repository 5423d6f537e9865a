/*
 * Exercises the main screen's four tabs and the screens they open, logged in as zhangsan against a
 * test server on base_url's port. The tests check theme icons, pushed messages stored in the local
 * database, and the work grid's links together with its periodic location reports. They also cover
 * the contacts tab, invitations by share and by SMS, scanned login codes, and profile edits and
 * avatar uploads. Each test logs in through the login screen first and builds MainActivity from
 * the intent that screen starts. Requests still queued are cancelled after each test before the
 * server stops.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.TestSupport;
import com.cynolio.oa.adapter.GridListAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.db.DBManager;
import com.cynolio.oa.factroy.theme.SpringFestivalFactory;
import com.cynolio.oa.model.GridModel;
import com.cynolio.oa.model.UserModel;
import com.cynolio.oa.utils.Constants;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.sun.net.httpserver.HttpServer;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cn.jpush.android.api.JPushInterface;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

/** The main screen's tabs, their fragments and the profile screen, logged in as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tab icon views in screen order: notice, work, contacts, mine; assertIcons expects its
     * resource ids in the same order.
     */
    private static final int[] ICONS = {R.id.iv_main_notice, R.id.iv_main_work, R.id.iv_main_contact, R.id.iv_main_mine};
    private OaServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new OaServer(Uri.parse(app.getString(R.string.base_url)).getPort());
        server.start();
    }

    @After
    public void tearDown() {
        // answers still on their way would reach the next test, where no one is logged in
        VolleyRequestUtil.getRequestQueue(app).cancelAll(request -> true);
        server.stop();
    }

    /**
     * Performs a real login as zhangsan and returns the intent the login screen starts, for
     * building MainActivity with.
     */
    private Intent login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_account)).setText("zhangsan");
        ((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
        a.findViewById(R.id.bt_login).performClick();
        return LoginTest.next(a, MainActivity.class);
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, login()).setup().get();
    }

    private static String nextUrl(Activity a) {
        return LoginTest.next(a, UrlImageActivity.class).getStringExtra(GeneralUtil.EXTRA_URL);
    }

    /**
     * Compares each tab icon's drawable to the resource it was created from; res must hold one id
     * per entry of ICONS.
     */
    private static void assertIcons(Activity a, int... res) {
        for (int i = 0; i < ICONS.length; i++) {
            assertEquals(res[i], shadowOf(((ImageView) a.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId());
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText dialogEdit() {
        // The dialog's custom panel holds the input field as its first child.
        return (EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0);
    }

    /**
     * Idling after the click runs the work that the dialog's handler posts to the main thread.
     */
    private static void positive() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a custom message as the push service does: its broadcast to the app. */
    private void push(String type, String id, String userid, String title, String count) {
        // The message id is used as the JSON id and also appended to 内容 as the text. For example,
        // id "n1" gives the text 内容n1. The time field is the current time in milliseconds.
        String json = String.format("{\"type\":\"%s\",\"time\":\"%d\",\"count\":\"%s\",\"taskid\":\"\",\"text\":\"内容%s\",\"title\":\"%s\","
                + "\"icon\":\"\",\"url\":\"\",\"id\":\"%s\",\"groupid\":\"\",\"userid\":\"%s\",\"username\":\"李四\"}",
                type, System.currentTimeMillis(), count, id, title, id, userid);
        // The broadcast is limited to the app's own package, and idling the looper delivers it to
        // the app's receiver before returning.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourTabsWithThemeIconsNormalAndSpring() throws Exception {
        MainActivity m = main();
        // The notice tab starts selected, so only its icon is the highlighted variant.
        assertIcons(m, R.mipmap.xiaoxi1, R.mipmap.gongzuo, R.mipmap.tongxunlu, R.mipmap.wode);
        m.findViewById(R.id.layout_main_mine).performClick();
        // After the mine tab is tapped, the notice icon returns to normal and the mine icon is
        // highlighted.
        assertIcons(m, R.mipmap.xiaoxi, R.mipmap.gongzuo, R.mipmap.tongxunlu, R.mipmap.wode1);
        assertTrue(m.findViewById(R.id.layout_fragment_mine_setting).isShown());
        assertFalse(m.findViewById(R.id.fragment_notice_list).isShown());
        m.findViewById(R.id.layout_fragment_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // themeProvider is replaced by reflection; the spring icons are checked on a MainActivity
        // built after the swap.
        Field theme = OA.class.getDeclaredField("themeProvider");
        theme.setAccessible(true);
        theme.set(OA.getInstance(), new SpringFestivalFactory());
        MainActivity spring = Robolectric.buildActivity(MainActivity.class).setup().get();
        spring.findViewById(R.id.layout_main_work).performClick();
        assertIcons(spring, R.mipmap.xiaoxi_spring, R.mipmap.gongzuo1_spring, R.mipmap.tongxunlu_spring, R.mipmap.wode_spring);
        AdapterView<?> grid = spring.findViewById(R.id.gv_fragment_work);
        // The grid's four items come from the server, and item 3 is 领导通.
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 4));
        View leader = grid.getAdapter().getView(3, null, grid);
        assertEquals("领导通", ((TextView) leader.findViewById(R.id.grid_text)).getText().toString());
    }

    @Test
    public void pushedMessagesShowOnceInNoticeListOpenAndAreReadLongPressDeletes() {
        Intent logged = login();
        // Both messages are pushed before the main screen exists, so the notice list must show
        // them from storage.
        push("notice", "n1", "1001", "审批", "3");
        push("msn", "m1", "1002", "李四", "1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, logged).setup().get();
        AdapterView<?> list = m.findViewById(R.id.fragment_notice_list);
        // Two rows, one for each pushed message.
        assertEquals(2, list.getAdapter().getCount());
        String[][] shown = {{"审批", "内容n1"}, {"李四", "内容m1"}};
        for (int i = 0; i < 2; i++) {
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(shown[i][0], ((TextView) item.findViewById(R.id.text_message_title)).getText().toString());
            assertEquals(shown[i][1], ((TextView) item.findViewById(R.id.text_message_text)).getText().toString());
        }
        // None of the approval summary rows is shown for these messages.
        for (int row : new int[]{R.id.layout_shenpi, R.id.layout_wgh, R.id.layout_rw, R.id.layout_rwbl, R.id.layout_rwwc}) {
            assertEquals(View.GONE, m.findViewById(row).getVisibility());
        }

        // Opening the msn message leads to its detail page with the message JSON URL-encoded in
        // data, and marks the stored message read.
        list.performItemClick(null, 1, 0);
        assertTrue(nextUrl(m).startsWith(app.getString(R.string.base_url) + "/oa/xiaoxi/xiaoxixiangqing.html?data=%7B%22type%22"));
        assertEquals(1, new DBManager(app).query().get(0).getRead());

        // Opening the notice leads to the pending-approval page and resets the stored notice count
        // from "3" to "0".
        list.performItemClick(null, 0, 0);
        assertTrue(nextUrl(m).endsWith("/oa/shenpi/daishenpi.html"));
        assertEquals("0", new DBManager(app).query("notice").get(0).getCount());

        // Deleting row 1 after confirming leaves the no-argument query empty and one row in the
        // list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        positive();
        assertTrue(new DBManager(app).query().isEmpty());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void workGridOpensExternalAndIntranetItemsAndReportsLocation() {
        // The fine and coarse location permissions are granted and a GPS fix at 116.4, 39.9 is
        // placed first, so the location reports checked below carry these values.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity m = main();
        m.findViewById(R.id.layout_main_work).performClick();
        AdapterView<?> grid = m.findViewById(R.id.gv_fragment_work);
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 4));
        // After the grid loads, the stored intranet base URL equals the server base.
        assertEquals(server.base(), OA.getInstance().getOaUser().getWghBaseUrl());
        // each tile's circle shows its own item's colour; 领导通 has none and keeps the default
        int[] colours = {0xFF3F8EF7, 0xFFF5A623, 0xFF7ED321, app.getResources().getColor(R.color.color_sp)};
        // Colours are read from laid-out children, so all four must be laid out first.
        assertTrue(TestSupport.await(() -> grid.getChildCount() == 4));
        for (int i = 0; i < 4; i++) {
            GradientDrawable circle = (GradientDrawable) grid.getChildAt(i).findViewById(R.id.layout_grid_image).getBackground();
            assertEquals(colours[i], circle.getColor().getDefaultColor());
        }

        View external = grid.getAdapter().getView(0, null, grid);
        assertEquals("日志", ((TextView) external.findViewById(R.id.grid_text)).getText().toString());
        external.findViewById(R.id.layout_grid_item).performClick();
        // The external item's URL ends with code set to the account, zhangsan.
        assertEquals(app.getString(R.string.base_url) + "/wechatwork/rizhi.html#/index?code=zhangsan", nextUrl(m));

        grid.getAdapter().getView(2, null, grid).findViewById(R.id.layout_grid_item).performClick();
        Intent intranet = LoginTest.next(m, UrlImageActivity.class);
        // The intranet item opens its page on the server base and passes a session id in its own
        // extra.
        assertEquals(server.base() + "/oa/wanggehua/wanggehua.html", intranet.getStringExtra(GeneralUtil.EXTRA_URL));
        // the intranet login's session; other tiles' logins may replace the stored one meanwhile
        assertFalse(intranet.getStringExtra(GeneralUtil.EXTRA_SESSION_ID).isEmpty());

        assertTrue(TestSupport.await(() -> !server.locations().isEmpty()));
        assertEquals("116.4", server.locations().get(0).get("longitude"));
        // "lattitude" is the parameter name exactly as the server receives it.
        assertEquals("39.9", server.locations().get(0).get("lattitude"));
        assertEquals("1001", server.locations().get(0).get("userid"));
        // however often the tiles were bound, one report follows each interval
        settle();
        int reported = server.locations().size();
        // Advancing the main looper's clock by 30 s must produce exactly one more report. For
        // example, 3 reports before the advance become 4 after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(reported + 1, server.locations().size());
        // logging out ends the reports
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.btExit).performClick();
        positive();
        // After logout, a further 60 s produces no report, so the count stays at reported + 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(reported + 1, server.locations().size());
    }

    @Test
    public void workGridItemWithItsOwnTitleShowsItAndOpensItsPage() {
        MainActivity m = main();
        m.findViewById(R.id.layout_main_work).performClick();
        AdapterView<?> grid = m.findViewById(R.id.gv_fragment_work);
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 4));
        GridListAdapter adapter = (GridListAdapter) grid.getAdapter();
        // The adapter's list is replaced with one item that has its own title and URL, to check
        // that a tile shows the title and opens that page.
        adapter.GridSetModelList(Collections.singletonList(new GridModel(R.mipmap.oa_ldt, "帮助", server.base() + "/help.html", "help")));
        View tile = adapter.getView(0, null, grid);
        assertEquals("帮助", ((TextView) tile.findViewById(R.id.grid_text)).getText().toString());
        tile.findViewById(R.id.layout_grid_item).performClick();
        assertEquals(server.base() + "/help.html", nextUrl(m));
    }

    /** Idles the main looper for half a second, so that requests in flight are answered. */
    private static void settle() {
        // Waits in real time while idling the looper, unlike idleFor, which only advances the
        // looper's clock.
        long end = System.nanoTime() + 500_000_000L;
        TestSupport.await(() -> System.nanoTime() > end);
    }

    @Test
    public void contactsTabShowsRecentAndNoLoginOpensLogin() {
        MainActivity m = main();
        m.findViewById(R.id.layout_main_contact).performClick();
        AdapterView<?> list = m.findViewById(R.id.listView_contactList_recent);
        // The recent list shows the server's two recent contacts; row 0 is 李四 from 综合办公室.
        assertTrue(TestSupport.await(() -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.text_recent_name)).getText().toString());
        assertEquals("综合办公室", ((TextView) row.findViewById(R.id.text_recent_org)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The details screen is built from the started intent, to check that it loads 李四's name
        // itself.
        PersonalInformationActivity details = Robolectric.buildActivity(PersonalInformationActivity.class,
                LoginTest.next(m, PersonalInformationActivity.class)).setup().get();
        TextView name = details.findViewById(R.id.text_activity_personalInformation_avatar);
        assertTrue(TestSupport.await(() -> "李四".equals(name.getText().toString())));

        // An invalid session id makes the contacts tab send the user to the login screen with the
        // no-login toast.
        OA.getInstance().getOaUser().setSessionId("expired");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.layout_main_contact).performClick();
        LoginTest.next(again, LoginActivity.class);
        assertEquals(app.getString(R.string.login_error_noLogin), ShadowToast.getTextOfLatestToast());
    }

    /** The phone's contacts, as the picker's provider answers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Columns are display_name, _id and data1; the app is expected to turn "+86
            // 139-0000-0007" into 13900000007, as checked below.
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "_id", "data1"});
            c.addRow(new Object[]{"王客户", "7", "+86 139-0000-0007"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void mineInvitesByShareAndBySms() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The provider is registered under the contacts authority, so the picker's result URI
        // resolves to it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        MainActivity m = main();
        // djparty is set to 1 before the mine tab opens; the share row is shown afterwards.
        OA.getInstance().getOaUser().getUserModel().setDjparty(1);
        m.findViewById(R.id.layout_main_mine).performClick();
        assertEquals("张三", ((TextView) m.findViewById(R.id.text_fragment_mine_avatar)).getText().toString());
        View share = m.findViewById(R.id.layout_fragment_mine_share);
        assertTrue(share.isShown());
        String text = "张三邀请您加入综合办公室";
        // The invite link is the base URL plus the invite page, with orgType appezw and the user
        // id 1001.
        String link = app.getString(R.string.base_url) + "/oa/invite/oa_invite.html?orgType=appezw&id=1001";

        share.performClick();
        // Share option 0 sends the invitation text and link, separated by \n, through ACTION_SEND
        // and shows 邀请成功.
        dialog().getListView().performItemClick(null, 0, 0);
        Intent send = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        share.performClick();
        // Share option 2 picks a phone contact, and the returned contact URI leads to an SMS
        // invite sent through the server.
        dialog().getListView().performItemClick(null, 2, 2);
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertTrue(TestSupport.await(() -> !server.invites().isEmpty()));
        assertEquals("13900000007", server.invites().get(0).get("mobile"));
        // The SMS content joins the text and link with \r\n instead of the \n used for sharing.
        assertEquals(text + "\r\n" + link, server.invites().get(0).get("content"));
    }

    @Test
    public void scanResultSendsCodeLogin() {
        MainActivity m = main();
        // an ordinary code, plain text or JSON with no type, is no login code
        for (String code : new String[]{"http://example.cn/a", "{\"code\":\"c0\"}", "{\"type\":\"login\",\"projectname\":\"oa\",\"code\":\"c1\"}"}) {
            m.findViewById(R.id.iv_fragment_more).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_saoyisao).performClick();
            Intent scan = shadowOf(m).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            // The scanner's answer is delivered as result_type 1 with the scanned text in
            // result_string.
            shadowOf(m).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", code));
        }
        assertTrue(TestSupport.await(() -> !server.codeLogins().isEmpty()));
        // Exactly one code login arrived, so the first two codes sent nothing.
        assertEquals(1, server.codeLogins().size());
        // the password goes in the form body, not in the address
        assertTrue(server.lastHeaders("codeLogin.ht").get("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("zhangsan", server.codeLogins().get(0).get("account"));
        assertEquals("c1", server.codeLogins().get(0).get("code"));
        assertTrue(TestSupport.await(() -> "ok".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void personalRefusesBadPhoneSavesEmailAndUploadsAvatar() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main();
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) p.findViewById(R.id.textPersonalInformationPhone)).getText().toString());

        p.findViewById(R.id.layoutPersonalInformationPhone).performClick();
        // "12345" is rejected as a phone number on the device, and no update request reaches the
        // server.
        dialogEdit().setText("12345");
        positive();
        assertEquals("手机号不合法，请检查", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("upms/upms/Bkccuser/updateNowUserData"));

        p.findViewById(R.id.layoutPersonalInformationEmail).performClick();
        // A valid email is saved on the server, shown on screen and stored in the current user
        // model.
        dialogEdit().setText("zs@oa.cn");
        positive();
        TextView email = p.findViewById(R.id.textPersonalInformationEmail);
        assertTrue(TestSupport.await(() -> "zs@oa.cn".equals(email.getText().toString())));
        assertEquals("zs@oa.cn", server.user("zhangsan").email);
        UserModel user = OA.getInstance().getOaUser().getUserModel();
        assertEquals("zs@oa.cn", user.getEmail());

        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000 × 1000 PNG is written to the cache directory and returned as the album pick
            // below.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        p.findViewById(R.id.layoutPersonalInformationAvatar).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textPopupCamera_selectFromAlbum).performClick();
        Intent album = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri picked = Uri.fromFile(photo);
        shadowOf(p).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is complete once the server holds a file and the user's picture URL points
        // under /files/ on the server base.
        assertTrue(TestSupport.await(() -> !server.files().isEmpty() && user.getPicture().startsWith(server.base() + "/files/")));
        // The picture URL is the server base followed by the stored file's key.
        assertEquals(server.base() + "/" + server.files().keySet().iterator().next(), user.getPicture());
        assertEquals(user.getPicture(), server.user("zhangsan").picture);
        ImageView avatar = p.findViewById(R.id.circleImagePersonalInformation);
        assertTrue(avatar.isShown());
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void personalKeepsItsDataOnAnAnswerWithNoRowsAndItsPhotoOverRecreation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main();
        // The controller is kept so the screen can be recreated while the camera is in front.
        ActivityController<PersonalActivity> c = Robolectric.buildActivity(PersonalActivity.class).setup();
        c.get().findViewById(R.id.layoutPersonalInformationAvatar).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textPopupCamera_camera).performClick();
        Intent shot = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera writes to the file named by EXTRA_OUTPUT inside SAVED_IMAGE_DIR_PATH, so the
        // test writes a small PNG to that same path.
        File photo = new File(Constants.SAVED_IMAGE_DIR_PATH, ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the screen is rebuilt while the camera is in front
        PersonalActivity p = c.recreate().get();
        // The result reaches the recreated screen with no data; the upload that follows shows the
        // output path outlived the recreation.
        shadowOf(p).receiveResult(shot, Activity.RESULT_OK, new Intent());
        assertTrue(TestSupport.await(() -> !server.files().isEmpty()));

        // a change answered with no rows leaves the shown profile as it is
        int port = server.port();
        server.stop();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        empty.createContext("/", ex -> {
            byte[] body = "{\"isSucceed\":true,\"message\":\"ok\",\"rows\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        try {
            p.findViewById(R.id.layoutPersonalInformationEmail).performClick();
            dialogEdit().setText("zs@oa.cn");
            positive();
            TextView email = p.findViewById(R.id.textPersonalInformationEmail);
            assertTrue(TestSupport.await(() -> "zs@oa.cn".equals(email.getText().toString())));
            // Even with no rows in the answer, the name shown stays 张三 and the new email is
            // displayed.
            assertEquals("张三", ((TextView) p.findViewById(R.id.textPersonalInformationName)).getText().toString());
        } finally {
            // The plain server is stopped and the usual server restarted, so the port is free
            // again and tearDown can stop it.
            empty.stop(0);
            server.start();
        }
    }
}

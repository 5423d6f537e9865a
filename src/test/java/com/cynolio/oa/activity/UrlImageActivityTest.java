/*
 * Tests for UrlImageActivity, the WebView screen that GeneralUtil.startUrlActivity opens. A helper
 * captures the intent a plain activity fires and builds the screen from it. Tests then call the
 * page's JavaScript bridge directly. Any screen the bridge starts for a result is driven and
 * finished, and its result is fed back. The test reads the javascript: callback the WebView loads
 * last and compares it with the expected call.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.TestSupport;
import com.cynolio.oa.utils.GeneralUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.function.Consumer;

public class UrlImageActivityTest extends ContactsTestBase {

    /**
     * The port matches the OaServer the tests start, so the cookie and page URLs point at it.
     */
    private static final String BASE = "http://127.0.0.1:8089";
    private static final String URL = BASE + "/oa/person/address.html";

    /** Starts the form from an activity and opens the UrlImageActivity it asked for. */
    static UrlImageActivity open(Consumer<Activity> start) {
        // A bare host activity stands in as the caller; its started intent is captured rather than
        // launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UrlImageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UrlImageActivity.class, intent).setup().get();
    }

    private static String loaded(Activity a) {
        // The WebView shadow records the last loaded URL, which includes the javascript: callbacks
        // the screen sends to the page.
        return shadowOf((WebView) a.findViewById(R.id.webView_url)).getLastLoadedUrl();
    }

    @Test
    public void titledFormShowsTitleBarAndPageAndBackCloses() {
        UrlImageActivity a = open(c -> GeneralUtil.startUrlActivity(c, URL, true, "全部联系人"));
        assertEquals(URL, loaded(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_url_title).getVisibility());
        assertEquals("全部联系人", ((TextView) a.findViewById(R.id.tv_url_title)).getText().toString());
        a.findViewById(R.id.iv_url_back).performClick();
        assertTrue(a.isFinishing());
        // The overload without a title hides the title bar but loads the same page.
        a = open(c -> GeneralUtil.startUrlActivity(c, URL));
        assertEquals(View.GONE, a.findViewById(R.id.layout_url_title).getVisibility());
        assertEquals(URL, loaded(a));
    }

    @Test
    public void sessionFormsSetTheCookieForTheBase() {
        // The session overload stores JSESSIONID for the base, so pages under it carry the
        // session.
        UrlImageActivity a = open(c -> GeneralUtil.startUrlActivity(c, URL, "S1", BASE));
        assertEquals(URL, loaded(a));
        assertTrue(CookieManager.getInstance().getCookie(BASE).contains("JSESSIONID=S1"));
        open(c -> GeneralUtil.startUrlActivity(c, URL, "S2", BASE, BASE + "/nloginByPhone.ht?phone="));
        // The overload with the extra login URL still sets the cookie, and it is readable for the
        // page URL on the same host.
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("JSESSIONID=S2"));
    }

    private static UrlImageActivity.PageBridge page(UrlImageActivity a) {
        // The bridge object is registered with the WebView under the name "oa".
        return (UrlImageActivity.PageBridge) shadowOf((WebView) a.findViewById(R.id.webView_url)).getJavascriptInterface("oa");
    }

    /** The screen a page call started, given back its result as the app would. */
    private static <T extends Activity> T answer(UrlImageActivity a, Class<T> type, Consumer<T> use) {
        // The page call started its screen for a result; the same request intent is reused so that
        // receiveResult matches it.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        T b = start(type, request);
        use.accept(b);
        assertTrue(TestSupport.await(b::isFinishing));
        // Passing the finished screen's code and data back runs the result handling that calls
        // into the page.
        shadowOf(a).receiveResult(request, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        return b;
    }

    private static String user(String name, int id, String org) {
        // JSONObject.quote turns the JSON text into an escaped JavaScript string literal, the form
        // onUser is called with; icon is empty.
        return "javascript:onUser(" + JSONObject.quote("{\"name\":\"" + name + "\",\"userid\":\"" + id
                + "\",\"orgname\":\"" + org + "\",\"icon\":\"\"}") + ")";
    }

    @Test
    public void pickedUserFromTheTreeOrItsSearchReachesThePage() {
        UrlImageActivity a = open(c -> GeneralUtil.startUrlActivity(c, URL));
        page(a).pickUser();
        answer(a, OrgListActivity.class, org -> { // 综合办公室 / 李四
            ExpandableListView tree = org.findViewById(R.id.elv_orgList);
            assertTrue(TestSupport.await(() -> tree.getExpandableListAdapter().getGroupCount() == 2));
            tree.expandGroup(0);
            // Converts group 0, child 1 into its row position in the flattened list of visible
            // rows.
            int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
            // Waits until the rows of the expanded group are laid out, so getChildAt(flat) returns
            // a real view.
            assertTrue(TestSupport.await(() -> tree.getChildCount() == 4));
            tree.performItemClick(tree.getChildAt(flat), flat, 1);
        });
        assertEquals(user("李四", 1002, "综合办公室"), loaded(a));

        page(a).pickUser();
        answer(a, OrgListActivity.class, org -> {
            org.findViewById(R.id.layout_activity_contactList_search).performClick();
            SearchActivity search = start(SearchActivity.class, shadowOf(org).getNextStartedActivity());
            ((EditText) search.findViewById(R.id.et_search_keyword)).setText("王");
            search.findViewById(R.id.tv_search_submit).performClick();
            ListView list = search.findViewById(R.id.lv_search);
            assertTrue(TestSupport.await(() -> list.getChildCount() == 1));
            click(list, 0);
            // Picking a search result closes the search screen, and the choice travels back
            // through the org list to the page.
            assertTrue(search.isFinishing());
        });
        assertEquals(user("王五", 1003, "技术部"), loaded(a));
    }

    @Test
    public void addedMembersJoinTheGroupAndThePageReloads() {
        UrlImageActivity a = open(c -> GeneralUtil.startUrlActivity(c, URL));
        // Group id "2" is the second entry in server.groups(), index 1.
        page(a).addMembers("2");
        answer(a, AddGroupActivity.class, g -> {
            ListView list = g.findViewById(R.id.lv_add_group);
            assertTrue(TestSupport.await(() -> list.getChildCount() == 4));
            click(list, 1); // 王五
            click(list, 2); // 张三
            g.findViewById(R.id.tv_addGroup_add).performClick();
        });
        // The two picked users are added after the members the group already had.
        assertEquals(Arrays.asList(1002L, 1004L, 1003L, 1001L), server.groups().get(1).members);
        // A successful add reloads the page once.
        assertEquals(1, shadowOf((WebView) a.findViewById(R.id.webView_url)).getReloadInvocations());
    }

    @Test
    public void pictureOpensThePhotoViewer() {
        UrlImageActivity a = open(c -> GeneralUtil.startUrlActivity(c, URL));
        // The bridge starts PhotoViewActivity1 directly, not for a result, passing the URL as
        // IMAGEURL.
        page(a).showImage(server.base() + "/files/9/a.png");
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity1.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.base() + "/files/9/a.png", photo.getStringExtra("IMAGEURL"));
    }

    @Test
    public void storedValueComesBackOnAskingUntilCleared() {
        UrlImageActivity a = open(c -> GeneralUtil.startUrlActivity(c, URL));
        // The value holds a double quote to check that it is escaped when passed back to the page.
        page(a).setValue("addr", "北京\"");
        // Idling runs the main-thread work that loads the callback into the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onValueStored()", loaded(a));
        page(a).getValue("addr");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onValue(\"北京\\\"\")", loaded(a));
        page(a).clearValue("addr");
        page(a).getValue("addr");
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, asking again returns an empty string rather than skipping the callback.
        assertEquals("javascript:onValue(\"\")", loaded(a));
    }
}

/*
 * Gives each contacts test its own test server on port 8089 and a logged-in session. Before each
 * test it posts the app's login request through the Volley helper and waits until the session id
 * is set. It then replaces the user model with one whose user id is 1001 and org id is 1, so the
 * screens send known ids whatever the login answer held. After each test it stops the server so
 * the port is free for the next one. Subclasses start activities, tap rows and read the next
 * started activity through the static helpers.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cynolio.oa.TestSupport;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.UserModel;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import oaserver.OaServer;

/** The OA stand-in on 8089 and a session of zhangsan (id 1001, org 1) for the contacts screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ContactsTestBase {
    protected OaServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = new OaServer(8089);
        server.start();
        Map<String, String> params = new HashMap<>();
        params.put("username", "zhangsan");
        params.put("password", "123456");
        OA oa = OA.getInstance();
        // The callbacks do nothing; the only sign of success is the session id awaited below. A
        // failed login therefore surfaces as that await returning false after 10 s.
        VolleyRequestUtil.RequestPostNoCache(oa, oa.getOaNetConnection().getLogin(), "登录", params,
                new VolleyListenerInterface(oa, null, null) {
                    public void onMySuccess(String result) {
                    }

                    public void onMyError(VolleyError error) {
                    }
                });
        assertTrue(TestSupport.await(() -> !TextUtils.isEmpty(oa.getOaUser().getSessionId())));
        // Setting a fixed user model after login keeps the user id and org id that later requests
        // send the same in every test.
        UserModel user = new UserModel();
        user.setUserId(1001);
        user.setUserOrgId(1);
        oa.getOaUser().setUserModel(user);
    }

    @After
    public void stopServer() {
        // Stopping the server releases port 8089, which the next test's server binds again.
        server.stop();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the caller's intent at the requested activity, so callers pass a bare
        // Intent plus any extras they need.
        return Robolectric.buildActivity(type, intent.setClass(OA.getInstance(), type)).setup().get();
    }

    /** Taps the shown row at position as the ListView would. */
    protected static void click(ListView list, int position) {
        // getChildAt takes an index among laid-out rows, so the first visible position is
        // subtracted. For example, position 3 with row 1 at the top is child 2. The adapter
        // position is passed as both the position and the id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    protected static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}

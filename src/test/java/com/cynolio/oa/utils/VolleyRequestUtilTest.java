/*
 * Drives VolleyRequestUtil's request helpers end to end against a local OaServer, which is started
 * on a free port for each test. Every request goes through send, which blocks until the listener
 * receives either a body or an error, so the steps of a test run in order over real HTTP. logIn
 * leaves the session id on OAUser, and later requests are checked by the headers and params the
 * server recorded for their path. The last test uses a bare JDK HttpServer to show that an HTTP
 * 500 and a closed port both end in onMyError.
 */
package com.cynolio.oa.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cynolio.oa.TestSupport;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.application.OAUser;
import com.cynolio.oa.model.PicModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Consumer;

import oaserver.OaServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestUtilTest {

    private final Context app = OA.getContext();
    private OaServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; base keeps a trailing slash so the paths below
        // are appended without one.
        server = new OaServer(0);
        server.start();
        base = server.base() + "/";
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sends one request and returns what reached onMySuccess (a String) or onMyError (a VolleyError). */
    private Object send(Consumer<VolleyListenerInterface> request) {
        // A one-slot array lets the anonymous listener, which can only capture effectively final
        // variables, hand its result back.
        Object[] got = new Object[1];
        request.accept(new VolleyListenerInterface(app, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onMyError(VolleyError error) {
                got[0] = error;
            }
        });
        // The assert fails the test when await reports that no callback ever filled the slot.
        assertTrue(TestSupport.await(() -> got[0] != null));
        return got[0];
    }

    private String logIn() {
        String body = (String) send(l -> VolleyRequestUtil.RequestPostNoCache(app, base + "upms/upms/login", "login",
                Map.of("username", "zhangsan", "password", "123456"), l));
        // The body is used as the assertion message, so a failed login shows what the server
        // replied.
        assertTrue(body, body.contains("\"isSucceed\":true"));
        // The session id is read from OAUser only after the response, so RequestPostNoCache must
        // have stored it while handling the login reply.
        return OA.getInstance().getOaUser().getSessionId();
    }

    @Test
    public void loginKeepsTheSessionCookieAndLaterRequestsSendIt() {
        String sid = logIn();
        assertFalse(sid.isEmpty());
        String org = (String) send(l -> VolleyRequestUtil.RequestPost(app, base + "oa/getmybooklist.ht", "t", Map.of("type", "org"), l));
        assertTrue(org, org.contains("李四"));
        // The Cookie header must carry exactly the session id saved at login.
        assertEquals("JSESSIONID=" + sid, server.lastHeaders("oa/getmybooklist.ht").get("Cookie"));
        String menu = (String) send(l -> VolleyRequestUtil.RequestGet(app, base + "oa/sysmolile/getResBut.ht?alias=oamenu", "t", l));
        assertTrue(menu, menu.contains("网格化"));
    }

    @Test
    public void intranetLoginGoesWithoutSessionAndLocationWithTheIntranetOne() {
        logIn();
        String in = (String) send(l -> VolleyRequestUtil.RequestPostNoSession(app, base + "nloginByPhone.ht?phone=张三", "t", null, l));
        // No Cookie header is sent even though logIn left a session, and the phone in the query
        // string reaches the server as a param.
        assertNull(server.lastHeaders("nloginByPhone.ht").get("Cookie"));
        assertEquals(Map.of("phone", "张三"), server.lastParams("nloginByPhone.ht"));
        OAUser user = OA.getInstance().getOaUser();
        // The intranet session id parsed from that reply becomes the one that
        // RequestPostWghSession must send.
        user.setWghSessionId(new JsonUtil().setInModel(in).getNewPrimaryKeys().getWghSessionid());
        send(l -> VolleyRequestUtil.RequestPostWghSession(app, base + "dispute/trace/save.ht", "t", Map.of("lat", "30.5"), l));
        assertEquals("30.5", server.locations().get(0).get("lat"));
        assertEquals("JSESSIONID=" + user.getWghSessionId(), server.lastHeaders("dispute/trace/save.ht").get("Cookie"));
    }

    @Test
    public void uploadedFileArrivesWhole() throws Exception {
        logIn();
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            // A varying byte pattern (i * 7, wrapped to a byte) makes a truncated or reordered
            // upload fail the array comparison.
            bytes[i] = (byte) (i * 7);
        }
        File f = File.createTempFile("avatar", ".png");
        Files.write(f.toPath(), bytes);
        String body = (String) send(l -> VolleyRequestUtil.RequestPost(app, base + "base/base/oss/upload", "t", f, l));
        PicModel pic = (PicModel) new JsonUtil().setPicModel(body).getRows().get(0);
        assertEquals(f.getName(), pic.getName());
        // pic.getPath is a full URL; cutting off the base and its slash leaves the key under which
        // the server stored the file.
        assertArrayEquals(bytes, server.files().get(pic.getPath().substring(server.base().length() + 1)));
    }

    @Test
    public void http500AndAStoppedServerReachOnMyError() throws Exception {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        h.createContext("/", e -> {
            e.sendResponseHeaders(500, 5);
            e.getResponseBody().write("error".getBytes());
            e.close();
        });
        h.start();
        String url = "http://127.0.0.1:" + h.getAddress().getPort() + "/x";
        assertEquals(500, ((VolleyError) send(l -> VolleyRequestUtil.RequestGet(app, url, "t", l))).networkResponse.statusCode);
        // After stop(0) nothing listens on the port, so the POST gets no response at all and must
        // still reach onMyError.
        h.stop(0);
        assertTrue(send(l -> VolleyRequestUtil.RequestPost(app, url, "t", Map.of("a", "1"), l)) instanceof VolleyError);
    }
}

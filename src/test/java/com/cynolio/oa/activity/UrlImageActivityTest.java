package com.cynolio.oa.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.utils.GeneralUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class UrlImageActivityTest {

    private static final String BASE = "http://127.0.0.1:8089";
    private static final String URL = BASE + "/oa/person/address.html";

    /** Starts the form from an activity and opens the UrlImageActivity it asked for. */
    static UrlImageActivity open(Consumer<Activity> start) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UrlImageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UrlImageActivity.class, intent).setup().get();
    }

    private static String loaded(Activity a) {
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
        a = open(c -> GeneralUtil.startUrlActivity(c, URL));
        assertEquals(View.GONE, a.findViewById(R.id.layout_url_title).getVisibility());
        assertEquals(URL, loaded(a));
    }

    @Test
    public void sessionFormsSetTheCookieForTheBase() {
        UrlImageActivity a = open(c -> GeneralUtil.startUrlActivity(c, URL, "S1", BASE));
        assertEquals(URL, loaded(a));
        assertTrue(CookieManager.getInstance().getCookie(BASE).contains("JSESSIONID=S1"));
        open(c -> GeneralUtil.startUrlActivity(c, URL, "S2", BASE, BASE + "/nloginByPhone.ht?phone="));
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("JSESSIONID=S2"));
    }
}

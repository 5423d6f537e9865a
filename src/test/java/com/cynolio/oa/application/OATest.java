/*
 * Checks two pieces of app-wide configuration reached through the OA singleton under Robolectric.
 * The first is the URL builder returned by getOaNetConnection. The second is the theme factory,
 * which is picked from a bool resource. Both tests read the same singleton, so they depend on the
 * base URL and test resources it is built with rather than on any setup in this class.
 */
package com.cynolio.oa.application;

import static org.junit.Assert.*;

import com.cynolio.oa.R;
import com.cynolio.oa.factroy.theme.BaseOATheme;
import com.cynolio.oa.factroy.theme.NormalFactory;
import com.cynolio.oa.factroy.theme.SpringFestivalFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OATest {

    @Test
    public void netConnectionJoinsPathsToTheBase() {
        OANetConnection c = OA.getInstance().getOaNetConnection();
        // Every absolute URL below must start with b; getWorkKq and combineImageUrl are checked in
        // pairs, with and without a slash at the join, to show that the slash doesn't change the
        // result.
        String b = "http://127.0.0.1:8089";
        assertEquals(b + "/upms/upms/login", c.getLogin());
        assertEquals(b + "/oa/sysmolile/getResBut.ht?alias=oamenu", c.getWorkItem());
        assertEquals("http://w/oa/kaoqin/kaoqin.html", c.getWorkKq("http://w"));
        assertEquals("http://w/oa/kaoqin/kaoqin.html", c.getWorkKq("http://w/"));
        assertEquals("http://w/wechatwork/rizhi.html#/index?code=", c.getWorkRz("http://w"));
        assertEquals(b + "/a.png", c.combineImageUrl("/a.png"));
        assertEquals(b + "/a.png", c.combineImageUrl("a.png"));
        assertEquals("oa/kaoqin", c.getWorkKqPath());
        assertEquals(b, c.getWebViewBase());
    }

    @Test
    public void themeFollowsTheBoolResourceAndProvidersProduceTheirThemes() {
        OA oa = OA.getInstance();
        // The expected class is computed from the same resource, so the test holds whichever value
        // the bool is given.
        assertSame(oa.getResources().getBoolean(R.bool.spring_festival_theme) ? SpringFestivalFactory.class : NormalFactory.class,
                oa.getThemeProvider().getClass());
        BaseOATheme normal = new NormalFactory().produce(), spring = new SpringFestivalFactory().produce();
        assertTrue(normal.isWorkBackground() && !normal.isWorkDownBack());
        assertEquals(R.mipmap.gongzuo, normal.getWork());
        assertEquals(R.mipmap.sunny_normal, normal.getWeatherSunny());
        assertTrue(!spring.isWorkBackground() && spring.isWorkDownBack());
        assertEquals(R.mipmap.gongzuo_spring, spring.getWork());
        assertEquals(R.mipmap.sunny_gif, spring.getWeatherSunny());
        assertEquals(R.color.colorTabSelectRed, spring.getMainItemColor());
        // produce must build a new theme on every call rather than hand back a shared one.
        assertNotSame(normal, new NormalFactory().produce());
    }
}

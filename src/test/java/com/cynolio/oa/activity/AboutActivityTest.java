/*
 * Builds the about screen under Robolectric and checks three things: the version label, that
 * tapping the introduction row starts UrlImageActivity with the about page URL in its URL extra,
 * and that the back icon finishes the screen.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.utils.GeneralUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheAboutPage() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("3.4.146", ((TextView) a.findViewById(R.id.tvVersionName)).getText().toString());
        a.findViewById(R.id.llIntroduct).performClick();
        // getNextStartedActivity pops the intent recorded by the click above, so the click must
        // come first; if nothing was started the call returns null and the next line fails.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlImageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/oa/gywm/gywm.html", page.getStringExtra(GeneralUtil.EXTRA_URL));
        a.findViewById(R.id.iv_about_back).performClick();
        assertTrue(a.isFinishing());
    }
}

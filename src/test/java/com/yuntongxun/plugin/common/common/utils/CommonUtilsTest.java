/*
 * Checks three helpers from the plugin's common utils. UserData is tested for encoding pairs into
 * a string and parsing that string back. PingYinFormat is tested for turning names into
 * capitalised pinyin. ECTimerHandler is tested on the main looper, where the timers fire only as
 * idleFor advances the looper's clock.
 */
package com.yuntongxun.plugin.common.common.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void userDataCreatesAndReadsBack() {
        String s = UserData.getInstance().appendUserData("contact_nickname", "张三").appendUserData("sex", "1").create();
        // The encoded form is UserData={key="value";...}, with pairs joined by ";" and closing
        // with "}.
        assertTrue(s, s.startsWith("UserData={") && s.endsWith("\"}") && s.contains("contact_nickname=\"张三\"") && s.contains(";"));
        UserData d = UserData.build(s);
        assertEquals("张三", d.getValueByKey("contact_nickname"));
        assertEquals("1", d.getValueByKey("sex"));
        d.setUserData("UserData={a=\"1\";b=}");
        assertEquals("1", d.getValueByKey("a"));
        // A key with nothing after "=" is dropped on parse rather than stored as an empty value.
        assertFalse(d.containsKey("b"));
        assertEquals("张三", d.getResultByKey(s, "contact_nickname"));
        // getResultByKey reads straight from an encoded string and gives an empty string for a key
        // that isn't there.
        assertEquals("", d.getResultByKey(s, "contact_mobile"));
    }

    @Test
    public void pinyinCapitalisesEachSyllable() {
        assertEquals("ZhangSan", PingYinFormat.pyFormat(" 张三 "));
        assertEquals("LiLei", PingYinFormat.pyFormat("li lei"));
        // a character that isn't Chinese is kept as it is
        assertEquals("TomZhang", PingYinFormat.pyFormat("Tom张"));
        assertEquals("Zhang3", PingYinFormat.pyFormat("张3"));
        assertEquals("", PingYinFormat.pyFormat(null));
    }

    @Test
    public void timerRepeatsOnlyWhenBuiltToAndAskedTo() {
        int[] ticks = new int[3];
        Looper main = Looper.getMainLooper();
        // Each callback counts its ticks and returns whether to go on; the timer keeps running
        // only when it was built to repeat and the callback returns true.
        ECTimerHandler repeating = new ECTimerHandler(main, () -> ++ticks[0] > 0, true);
        ECTimerHandler once = new ECTimerHandler(main, () -> ++ticks[1] > 0, false);
        ECTimerHandler declines = new ECTimerHandler(main, () -> ++ticks[2] < 0, true);
        repeating.startTimer(100);
        once.startTimer(100);
        declines.startTimer(100);
        shadowOf(main).idleFor(Duration.ofMillis(350));
        // In 350 ms a 100 ms timer fires at 100, 200 and 300, so the repeating one counts 3, while
        // the other two stop after their first tick.
        assertArrayEquals(new int[]{3, 1, 1}, ticks);
        assertTrue(once.stopped() && declines.stopped() && !repeating.stopped());
        repeating.stopTimer();
        assertTrue(repeating.stopped());
    }
}

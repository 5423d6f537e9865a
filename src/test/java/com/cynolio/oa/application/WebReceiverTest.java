package com.cynolio.oa.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebReceiverTest {

    private final Context app = OA.getContext();

    private void broadcast(String action, String key, String value) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("key", key).putExtra("value", value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getSendAndClearGoThroughTheAppMap() {
        int[] calls = {0};
        WebReceiver.setReceiver(() -> calls[0]++);
        broadcast(WebReceiver.WEB_GET_FILTER, "addr", "北京");
        assertEquals("北京", OA.getInstance().getMapValue("addr"));
        assertEquals(1, calls[0]);

        List<String> replies = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent.getStringExtra("value"));
            }
        }, new IntentFilter(WebReceiver.SEND_FILTER), Context.RECEIVER_NOT_EXPORTED);
        broadcast(WebReceiver.WEB_SEND_FILTER, "addr", null);
        assertEquals(List.of("北京"), replies);

        broadcast(WebReceiver.WEB_CLEAR_FILTER, "addr", null);
        assertNull(OA.getInstance().getMapValue("addr"));
        WebReceiver.setReceiver(null);
    }
}

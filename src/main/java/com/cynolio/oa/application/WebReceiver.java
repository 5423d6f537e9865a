/*
 * Relays values through the key-value map held by the OA singleton, driven by three broadcast
 * actions. The Send action looks up the value for a key and rebroadcasts it under SEND_FILTER. The
 * Get action stores a key and value, then notifies one static callback. The Clear action removes a
 * key, and any other action is ignored.
 */
package com.cynolio.oa.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;
import com.cynolio.oa.activity.UrlImageActivity;

public class WebReceiver extends BroadcastReceiver {
    public static final String WEB_SEND_FILTER = "com.cynolio.oa.application.WebReceiver.Send";
    public static final String WEB_GET_FILTER = "com.cynolio.oa.application.WebReceiver.Get";
    public static final String WEB_CLEAR_FILTER = "com.cynolio.oa.application.WebReceiver.Clear";
    public static final String SEND_FILTER = "com.cynolio.oa.activity.UrlActivity.receiver";

    /**
     * Static, so one callback is shared by every receiver instance; setReceiver replaces it, and
     * passing null stops notifications.
     */
    private static UrlImageActivity.MapCallBack mapCallBack = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WEB_SEND_FILTER.equals(intent.getAction())) {
            Intent intent1 = new Intent(SEND_FILTER);
            // Limits the reply to this app's own package, so no other app's receivers get it.
            intent1.setPackage(context.getPackageName());
            intent1.putExtra("value", OA.getInstance().getMapValue(intent.getStringExtra("key")));
            LogUtils.d(OA.getInstance().getMapValue(intent.getStringExtra("key")));
            context.sendBroadcast(intent1);
        } else if (WEB_GET_FILTER.equals(intent.getAction())) {
            String key = intent.getStringExtra("key");
            String message = intent.getStringExtra("value");
            OA.getInstance().addWebMap(key, message);
            LogUtils.d(key+","+message);
            // Runs after the value is stored, so the callback can read it back from the map.
            if (mapCallBack != null) {
                mapCallBack.callBack();
            }
        } else if (WEB_CLEAR_FILTER.equals(intent.getAction())) {
            String key = intent.getStringExtra("key");
            OA.getInstance().removeMapValue(key);
        }
    }

    public static void setReceiver(UrlImageActivity.MapCallBack mapCallBack) {
        WebReceiver.mapCallBack = mapCallBack;
    }
}

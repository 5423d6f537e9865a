// Stand-in for the cloud VoIP SDK: posts work to the UI thread (delayed, removable) or runs it
// on a worker thread.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ECHandlerHelper {

    private static ExecutorService sWorker;
    private static Handler sUi;

    // One handler, so removeCallbacksRunnOnUI finds what postDelayedRunnOnUI queued.
    private static synchronized Handler ui() {
        if (sUi == null || sUi.getLooper() != Looper.getMainLooper()) {
            sUi = new Handler(Looper.getMainLooper());
        }
        return sUi;
    }

    public static void postDelayedRunnOnUI(Runnable r, long delayMillis) {
        ui().postDelayed(r, delayMillis);
    }

    public static void removeCallbacksRunnOnUI(Runnable r) {
        ui().removeCallbacks(r);
    }

    public void postRunnOnThead(Runnable r) {
        synchronized (ECHandlerHelper.class) {
            if (sWorker == null) {
                sWorker = Executors.newSingleThreadExecutor();
            }
        }
        sWorker.execute(r);
    }
}

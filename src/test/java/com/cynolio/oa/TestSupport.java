/*
 * Polls a condition while draining Robolectric's main looper, so tests can wait for Volley answers
 * that are delivered on the main thread instead of sleeping a fixed time.
 */
package com.cynolio.oa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Shared test helper: runs the main looper until Volley's answer has arrived. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds; false after 10 s. */
    public static boolean await(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The short sleep gives the network threads time to answer between polls; an interrupt
            // restores the flag and reports failure rather than looping on.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}

/*
 * Implements a timer on an Android Handler. startTimer stores the delay and posts one message
 * tagged with this instance's own what code. handleMessage runs the callback for that code, and
 * posts the message again with the same delay only when the callback returns true and the handle
 * flag was set. stopTimer drops any pending tick, and stopped reports whether none is queued.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ECTimerHandler extends Handler {
    public static final int MAX_WHAT = 8192;
    private long mDelayMillis = 0L;
    /**
     * Each instance takes the next value from the static counter, so timers sharing a Looper can
     * tell their own messages apart; the counter is not synchronized.
     */
    private final int mWhat = createWhat();
    private final boolean mHandle;
    private final ECTimerHandler.CallBack mHandlerCallback;
    private static int HANDLER_WHAT = 0;

    public ECTimerHandler(Looper looper, ECTimerHandler.CallBack handlerCB, boolean handle) {
        super(looper);
        this.mHandlerCallback = handlerCB;
        this.mHandle = handle;
    }

    public ECTimerHandler(ECTimerHandler.CallBack handlerCB, boolean handle) {
        this.mHandlerCallback = handlerCB;
        this.mHandle = handle;
    }

    private static int createWhat() {
        // The counter wraps once it passes 8192: a call at 8192 still returns 8193, and the next
        // call resets and returns 1, so codes run from 1 to 8193.
        if(HANDLER_WHAT > MAX_WHAT) {
            HANDLER_WHAT = 0;
        }

        ++HANDLER_WHAT;
        return HANDLER_WHAT;
    }

    /**
     * Pending ticks are removed before the object is reclaimed.
     */
    protected void finalize() throws Throwable {
        this.stopTimer();
        super.finalize();
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what != this.mWhat || this.mHandlerCallback == null) {
            return;
        }

        if(this.mHandlerCallback.onTimerExpired() && this.mHandle) {
            this.sendEmptyMessageDelayed(this.mWhat, this.mDelayMillis);
            return;
        }
    }

    public void startTimer(long delayMillis) {
        this.mDelayMillis = delayMillis;
        // Removing pending ticks first means a restart replaces the scheduled tick instead of
        // adding a second one.
        this.stopTimer();
        this.sendEmptyMessageDelayed(this.mWhat, delayMillis);
    }

    public void stopTimer() {
        this.removeMessages(this.mWhat);
    }

    public boolean stopped() {
        return !this.hasMessages(this.mWhat);
    }

    public interface CallBack {
        boolean onTimerExpired();
    }
}

/*
 * Ties one broadcast receiver per activity instance to the span from onCreate to onDestroy.
 * mRegistered is the only state linking the two callbacks. getReceiverAction, handleReceiver and
 * isEnableSwipe are the hooks subclasses override.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 插件页面的基类：在 onCreate 里为 getReceiverAction() 给出的广播登记接收器，
 * 收到的广播交给 handleReceiver，onDestroy 时注销
 */
public abstract class RongXinFragmentActivity extends FragmentActivity {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are dropped before they reach the subclass.
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    };
    /**
     * Becomes true only after registerReceiver ran. A subclass returning null or an empty array
     * never registers and never unregisters.
     */
    private boolean mRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] actions = getReceiverAction();
        // A null or empty action list means no filter and no receiver for this activity.
        if (actions != null && actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            // 自定义的广播只收本应用发的（Android 13 起须注明）
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, filter);
            }
            mRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (mRegistered) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which is why the flag guards this call.
            unregisterReceiver(mReceiver);
            mRegistered = false;
        }
        // The receiver is removed before super.onDestroy, while the activity is still fully alive.
        super.onDestroy();
    }

    /**
     * The default returns no actions, so plain subclasses get no receiver.
     */
    protected String[] getReceiverAction() {
        return null;
    }

    protected void handleReceiver(Context context, Intent intent) {
    }

    /**
     * 是否允许滑动返回；通话页面关掉它
     */
    protected boolean isEnableSwipe() {
        return true;
    }
}

/*
 * Plain stand-in for the Umeng share API (com.umeng.socialize.UMShareAPI). The stand-in's
 * ShareAction answers at once, so no share result comes back through onActivityResult.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * onActivityResult does nothing here, whereas Umeng's passes platform results to listeners.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

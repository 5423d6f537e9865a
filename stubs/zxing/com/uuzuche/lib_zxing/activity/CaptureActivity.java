/*
 * Plain stand-in for the QR scanner screen of the zxing scanner library
 * (com.uuzuche.lib_zxing.activity.CaptureActivity). There is no camera here: it scans nothing and
 * finishes at once without a result. A scan result (result_type, result_string) is delivered to
 * the caller's onActivityResult the way the scanner would deliver it.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancels with no result data, whereas the real scanner opens the camera first.
        setResult(RESULT_CANCELED);
        finish();
    }
}

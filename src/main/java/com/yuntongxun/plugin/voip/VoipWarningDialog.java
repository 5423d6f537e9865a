/*
 * showWarningDialog starts this activity, which only hosts an AlertDialog. Closing the dialog in
 * any way, including either button, finishes the activity, so it never stays open without its
 * dialog.
 */
package com.yuntongxun.plugin.voip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 没有悬浮窗权限时的提示：透明页面上的对话框，可去设置里打开权限
 */
public class VoipWarningDialog extends Activity {

    static void showWarningDialog(Context context) {
        Intent intent = new Intent(context, VoipWarningDialog.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.voip_overlay_permission_tip)
                .setPositiveButton(R.string.voip_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the overlay permission screen for this package. The button also
                        // dismisses the dialog, so this activity finishes behind it.
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}

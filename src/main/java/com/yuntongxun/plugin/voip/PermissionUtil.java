/*
 * Permission helpers. One opens a vendor permission-settings screen on Meizu devices, one queries
 * an app-ops operation through reflection, and one checks a runtime permission, showing an
 * explanation dialog before requesting it. Each method handles its own failures by logging and
 * either falling back or returning a default result. When a request is made, the outcome reaches
 * the activity through the standard permission-result callback with the given request code.
 */
package com.yuntongxun.plugin.voip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.lang.reflect.Method;

public class PermissionUtil {

    public static final String TAG = "RongXin.PermissionUtil";

    public static void startAppsCheckReadPermission(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // On any other manufacturer this method does nothing.
        if (manufacturer.equalsIgnoreCase("meizu")) {
            Intent intent = null;
            // 依次尝试打开各个权限设置页面
            try {
                intent = new Intent();
                ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.applications.AppsCheckReadPermission");
                intent.setComponent(componentName);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtil.e(TAG, "unable start activity AppsCheckReadPermission");
                try {
                    intent = new Intent("android.settings.APP_OPS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    LogUtil.e(TAG, "unable start activity APP_OPS_SETTINGS");
                    try {
                        intent = new Intent();
                        ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$AppControlSettingsActivity");
                        intent.setComponent(componentName);
                        context.startActivity(intent);
                    } catch (Exception ges) {
                        LogUtil.e(TAG, "unable start activity AppControlSettingsActivity");
                    }
                }
            }
        }
    }

    /**
     * 使用AppOpsManager来控制权限检测
     *
     * @return 操作码24的权限是否为允许状态
     */
    public static boolean getAppOps(Context context) {
        // Below KitKat the result is always false, without querying anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        try {
            Object systemService = context.getSystemService("appops");
            if (systemService == null) {
                return false;
            }
            Class<?> appOpsClazz = systemService.getClass();
            // Looked up through reflection on the service's runtime class as checkOp(int, int,
            // String). Any reflection failure, including a missing method, ends in the catch and
            // returns false.
            Method checkOp = appOpsClazz.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            if (checkOp == null) {
                return false;
            }
            // Asks for operation 24 for Binder.getCallingUid() and this package; only MODE_ALLOWED
            // counts as true.
            int mode = (Integer) checkOp.invoke(systemService, 24, Binder.getCallingUid(), context.getPackageName());
            return AppOpsManager.MODE_ALLOWED == mode;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return false;
    }

    public static boolean checkPermission(final Activity activity, final String permission, final int requestCode, final String dialogContentText, String dialogTitleText) {
        // Android 6.0及以上用运行权限检测
        if (Build.VERSION.SDK_INT >= 23 || "MNC".equals(Build.VERSION.CODENAME)) {
            int permission_check;
            try {
                permission_check = PermissionChecker.checkSelfPermission(activity, permission);
            } catch (Exception e) {
                LogUtil.e(TAG, "check permission exception: " + e.getMessage() + ".");
                // 检测出现异常时视为已授权
                return true;
            }
            if (permission_check != PackageManager.PERMISSION_GRANTED) {
                // The dialog depends on permission being non-empty, not on the dialog text. Its
                // button dismisses the dialog and then requests the permission; otherwise the
                // request is made directly.
                if (!BackwardSupportUtil.isNullOrNil(permission)) {
                    BackwardSupportUtil.buildDialog(activity, dialogContentText, dialogTitleText, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }
                // false means the permission is not yet granted. The caller must wait for the
                // result callback carrying requestCode before using the permission.
                return false;
            }
        }
        return true;
    }
}

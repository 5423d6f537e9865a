/*
 * Returns the application's own launcher icon resource id, read from the context that
 * SDKCoreHelper.getContext() returns.
 */
package com.yuntongxun.plugin.common.common.utils;

import com.yuntongxun.plugin.common.SDKCoreHelper;

public class DemoUtils {

    /**
     * 通知栏小图标：用应用自己的启动图标
     */
    public static int getLauncherIcon() {
        return SDKCoreHelper.getContext().getApplicationInfo().icon;
    }
}

/*
 * Plain stand-in for the Aliyun cloud push service factory
 * (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory): one push service for the app.
 */
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}

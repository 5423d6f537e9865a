/*
 * Plain stand-in for the Aliyun cloud push service's result callback (com.alibaba.sdk.android.push.CommonCallback).
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMsg);
}

/*
 * Plain stand-in for the Aliyun cloud push service client (com.alibaba.sdk.android.push.CloudPushService;
 * the push server can't be had here). It records the account bound to this device and answers onSuccess.
 */
package com.alibaba.sdk.android.push;

public class CloudPushService {

    private String account;

    /**
     * Always succeeds at once; the real service asks its push server first.
     */
    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        if (callback != null) {
            callback.onSuccess(account);
        }
    }

    /** 最近绑定的账号 */
    public String getAccount() {
        return account;
    }
}

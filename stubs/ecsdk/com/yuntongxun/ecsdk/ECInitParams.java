// Stand-in for the cloud VoIP SDK: login parameters passed to ECDevice.login.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    private String userid;
    private String appKey;
    private String token;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** A user id, app key and token are all required. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token);
    }
}

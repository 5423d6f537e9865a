// Stand-in for the cloud VoIP SDK: login parameters passed to ECDevice.login.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    private String userid;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    /** A user id is required. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid);
    }
}

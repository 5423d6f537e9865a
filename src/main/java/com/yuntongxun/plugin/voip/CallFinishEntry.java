/*
 * Plain data holder for a finished call: both party identifiers, direction, a status value, start
 * and end times, and the call type. toString prints every field for logging. The fields are public
 * and unvalidated, so whoever fills the entry decides what status and time values it holds.
 */
package com.yuntongxun.plugin.voip;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public class CallFinishEntry {

    /**
     * These are candidate values for status, but nothing here forces status to be one of them.
     */
    public static final int STATE_100 = 100;
    public static final int STATE_101 = 101;
    public static final int STATE_102 = 102;
    public static final int STATE_201 = 201;
    public static final int STATE_202 = 202;


    public String self;
    public String remote;
    public boolean isComingCall;
    public int status;
    public long startTime;
    public long endTime;
    public ECVoIPCallManager.CallType callType;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CallFinishEntry{");
        sb.append("self='").append(self).append('\'');
        sb.append(", remote='").append(remote).append('\'');
        sb.append(", isComingCall=").append(isComingCall);
        sb.append(", status=").append(status);
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", callType=").append(callType);
        sb.append('}');
        return sb.toString();
    }
}

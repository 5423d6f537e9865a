// Stand-in for the cloud VoIP SDK: a meeting, handed to the meeting screen in an intent extra.
package com.yuntongxun.ecsdk.meeting;

import java.io.Serializable;

public class ECMeeting implements Serializable {

    private String meetingNo;

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }
}

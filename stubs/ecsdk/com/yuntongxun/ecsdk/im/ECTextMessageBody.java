// Stand-in for the cloud VoIP SDK: the text body of a chat message.
package com.yuntongxun.ecsdk.im;

public class ECTextMessageBody {

    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

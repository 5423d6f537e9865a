// Stand-in for the cloud VoIP SDK: a chat message sent through ECChatManager.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

public class ECMessage {

    public enum Type { TXT }

    public enum Direction { SEND, RECEIVE }

    private final Type type;
    private String from, to, sessionId, userData;
    private long msgTime;
    private Direction direction;
    private ECTextMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setBody(ECTextMessageBody body) {
        this.body = body;
    }

    public ECTextMessageBody getBody() {
        return body;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}

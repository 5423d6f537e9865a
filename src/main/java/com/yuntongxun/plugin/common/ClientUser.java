package com.yuntongxun.plugin.common;

/**
 * 当前登录通话 SDK 的用户：账号（即手机号）、显示名、手机号
 */
public class ClientUser {

    private final String userId;
    private final String userName;
    private final String userPhone;

    public ClientUser(String userId, String userName, String userPhone) {
        this.userId = userId;
        this.userName = userName;
        this.userPhone = userPhone;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    @Override
    public String toString() {
        return "ClientUser{userId='" + userId + "', userName='" + userName + "', userPhone='" + userPhone + "'}";
    }
}

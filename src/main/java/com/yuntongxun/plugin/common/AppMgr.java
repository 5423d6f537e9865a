package com.yuntongxun.plugin.common;

/**
 * 持有当前登录的用户，登出后为 null
 */
public class AppMgr {

    private static ClientUser sClientUser;

    public static ClientUser getClientUser() {
        return sClientUser;
    }

    public static void setClientUser(ClientUser user) {
        sClientUser = user;
    }

    public static String getUserId() {
        return sClientUser == null ? null : sClientUser.getUserId();
    }
}

/*
 * Holds the extra values returned with a response: a session id, a main page, an ip, a guiji flag
 * and a second session id. Only ip, guiji and wghSessionid can be read back.
 */
package com.cynolio.oa.model.base;

/**
 * 接口返回的参数实例(newPrimaryKeys)
 */
public class NewPrimaryKeysModel {

    /**
     * sessionid and mainpage have setters only, so wghSessionid is the one session value readable
     * here.
     */
    private String sessionid;
    private String mainpage;
    private String ip;
    private boolean guiji;
    /**
     * 网格化登录返回的sessionid
     */
    private String wghSessionid;

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setMainpage(String mainpage) {
        this.mainpage = mainpage;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setGuiji(boolean guiji) {
        this.guiji = guiji;
    }

    public boolean isGuiji() {
        return guiji;
    }

    public void setWghSessionid(String wghSessionid) {
        this.wghSessionid = wghSessionid;
    }

    public String getWghSessionid() {
        return wghSessionid;
    }
}

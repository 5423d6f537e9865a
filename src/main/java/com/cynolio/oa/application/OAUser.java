/*
 * Holds the signed-in user's state in memory: the user model, last coordinates, the main session
 * id and token, a raw JSON string, and two separate session-id and base-URL pairs prefixed wgh and
 * ldt. Every field is a plain get and set with no validation or persistence. It also forwards push
 * alias and tag registration to JPush.
 */
package com.cynolio.oa.application;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cynolio.oa.model.UserModel;

import java.util.Set;

public class OAUser {

    private OA application;

    //基本信息
    private UserModel userModel;
    /**
     * Coordinates start at 0.0, so a real position at latitude or longitude 0 cannot be told apart
     * from one never set.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * These strings start empty rather than null, so their getters return "" until set; userModel
     * and jsonStr have no initial value and return null until set.
     */
    private String sessionId = "";
    private String token = "";

    private String wghSessionId = "";
    private String wghBaseUrl = "";

    private String ldtSessionId = "";
    private String ldtBaseUrl = "";

    private String jsonStr;

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public OAUser(OA app) {
        application = app;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWghBaseUrl(String wghBaseUrl) {
        this.wghBaseUrl = wghBaseUrl;
    }

    public String getWghBaseUrl() {
        return wghBaseUrl;
    }

    public void setWghSessionId(String wghSessionId) {
        this.wghSessionId = wghSessionId;
    }

    public String getWghSessionId() {
        return wghSessionId;
    }

    public String getLdtSessionId() {
        return ldtSessionId;
    }

    public void setLdtSessionId(String ldtSessionId) {
        this.ldtSessionId = ldtSessionId;
    }

    public String getLdtBaseUrl() {
        return ldtBaseUrl;
    }

    public void setLdtBaseUrl(String ldtBaseUrl) {
        this.ldtBaseUrl = ldtBaseUrl;
    }

    /**
     * Passes the alias and tag set to JPush; the callback ignores the code and values it receives,
     * so this method reports nothing about the outcome.
     */
    public void setAliasAndTags(Context context, String alias, Set<String> tag) {
        JPushInterface.setAliasAndTags(context, alias, tag, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }
}

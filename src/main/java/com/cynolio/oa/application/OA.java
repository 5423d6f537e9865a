/*
 * The Application object, created before any activity. It stores itself in a static field so
 * getInstance() and getContext() give access from anywhere to the network addresses, the current
 * user, the theme and the web key-value map. All of these are created in onCreate, so none of them
 * exists before it runs.
 */
package com.cynolio.oa.application;

import android.app.Application;
import android.content.Context;

import com.cynolio.oa.R;
import com.cynolio.oa.factroy.theme.NormalFactory;
import com.cynolio.oa.factroy.theme.SpringFestivalFactory;
import com.cynolio.oa.factroy.theme.ThemeProvider;
import com.cynolio.oa.utils.ImageLoaderManager;
import com.cynolio.oa.voipdemo.VoipImpl;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.voip.Voip;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：持有网络地址、当前用户、主题，以及网页与应用之间传值用的键值表
 */
public class OA extends Application {

    private static OA instance;

    private OANetConnection oaNetConnection;
    private OAUser oaUser;
    private ThemeProvider themeProvider;
    /**
     * Held in memory only, so values stored by web pages last only as long as the process.
     */
    private final Map<String, String> webMap = new HashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        oaNetConnection = new OANetConnection(this);
        oaUser = new OAUser(this);
        // 主题由资源中的开关决定
        if (getResources().getBoolean(R.bool.spring_festival_theme)) {
            themeProvider = new SpringFestivalFactory();
        } else {
            themeProvider = new NormalFactory();
        }
        ImageLoaderManager.init(this);
        // 通话插件：context 与通话回调（头像、通话结束、通话事件）
        SDKCoreHelper.init(this);
        Voip.setVoIPCallback(VoipImpl.getInstance());
    }

    public static OA getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public OANetConnection getOaNetConnection() {
        return oaNetConnection;
    }

    public OAUser getOaUser() {
        return oaUser;
    }

    public ThemeProvider getThemeProvider() {
        return themeProvider;
    }

    public void addWebMap(String key, String value) {
        webMap.put(key, value);
    }

    public String getMapValue(String key) {
        return webMap.get(key);
    }

    public void removeMapValue(String key) {
        webMap.remove(key);
    }
}

/*
 * Picks the first screen. The theme's guide image is shown. A saved account and password in the
 * "user_profile" preferences start an automatic login through LoginController with GUIDE_TAG;
 * otherwise the login page opens.
 */
package com.cynolio.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.controller.LoginController;
import com.cynolio.oa.utils.SharedPreferenceUtil;

/**
 * 启动页：有保存的账号密码时自动登录，否则进入登录页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        ((ImageView) findViewById(R.id.iv_guide)).setImageResource(OA.getInstance().getThemeProvider().produce().getGuide());
        String ac = SharedPreferenceUtil.getData(this, "user_profile", "account", "");
        String pw = SharedPreferenceUtil.getData(this, "user_profile", "password", "");
        // Both values must be non-empty, and a missing key reads as "" and falls through to the
        // login page. Where the automatic login leads is left to LoginController.
        if (ac.length() > 0 && pw.length() > 0) {
            LoginController.submitLogin(this, ac, pw, LoginController.GUIDE_TAG);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}

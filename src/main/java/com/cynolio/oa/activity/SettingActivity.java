/*
 * Settings page with a back button, links to the change-password and about pages, and a logout
 * button. Logout first asks for confirmation. On yes, it clears the saved login, the in-memory
 * user and session, and the push alias and tags, then opens the login page in a fresh task and
 * shuts down push, location reporting and the call SDK.
 */
package com.cynolio.oa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.layout.GridListItemLayout;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.controller.LoginController;
import com.cynolio.oa.utils.SharedPreferenceUtil;
import com.yuntongxun.plugin.common.SDKCoreHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private ImageView ivBack;
    private LinearLayout llChangePwd;
    private LinearLayout llAboutUs;
    private Button btnExit;
    /**
     * Its getPhone result decides whether the call SDK is logged out during logout.
     */
    private LoginController loginController = new LoginController();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        initView();

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_setting_back);
        llChangePwd = (LinearLayout) findViewById(R.id.llChangePwd);
        llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
        btnExit = (Button) findViewById(R.id.btExit);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SettingActivity.this, ChangePwdActivity.class);
                startActivity(in);
            }
        });

        llAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(in);
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
    }

    /**
     * 确认退出
     */
    private void logout() {
        // Choosing 否 only closes the dialog and changes nothing.
        new AlertDialog.Builder(this).setTitle("注销").setMessage("确定退出登录？").setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both saved credentials under user_profile are overwritten with empty
                        // strings.
                        SharedPreferenceUtil.saveData(SettingActivity.this, "user_profile", "account", "");
                        SharedPreferenceUtil.saveData(SettingActivity.this, "user_profile", "password", "");
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // pressing back on the login page cannot return into the app.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        OA.getInstance().getOaUser().setUserModel(null);
                        OA.getInstance().getOaUser().setSessionId("");
                        Set<String> tags = new HashSet<>();
                        // The push alias and tags are reset with an empty alias and an empty tag
                        // set.
                        OA.getInstance().getOaUser().setAliasAndTags(SettingActivity.this,"", tags);
                        startActivity(intent);
                        finish();
                        //关闭对话框
                        dialog.dismiss();
                        // Push is stopped through the application context, because this activity
                        // has already been finished above.
                        JPushInterface.stopPush(getApplicationContext());
                        // Location reports end too; the work tab starts them again after login.
                        if (GridListItemLayout.mLocationClient != null) {
                            GridListItemLayout.mLocationClient.onDestroy();
                        }
                        /** 云通讯退出登录 **/
                        if (loginController.getPhone() != null)
                            SDKCoreHelper.logout();
                    }
                }).setNegativeButton("否", null).show();
    }
}

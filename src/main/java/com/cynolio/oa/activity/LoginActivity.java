/*
 * Collects the account and password and passes them to LoginController with LOGIN_TAG and a
 * progress message. Empty fields are caught here with a toast, so no request is sent for them.
 */
package com.cynolio.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.controller.LoginController;

/**
 * 登录：账号、密码、登录按钮
 */
public class LoginActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etAccount = (EditText) findViewById(R.id.et_login_account);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        Button btLogin = (Button) findViewById(R.id.bt_login);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed. The password is sent exactly as typed, so leading
                // or trailing spaces stay part of it.
                String ac = etAccount.getText().toString().trim();
                String pw = etPassword.getText().toString();
                // The account is checked first, so when both fields are empty only the account
                // message appears.
                if (ac.length() == 0) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_account_null), Toast.LENGTH_SHORT).show();
                } else if (pw.length() == 0) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_password_null), Toast.LENGTH_SHORT).show();
                } else {
                    LoginController.submitLogin(LoginActivity.this, ac, pw, LoginController.LOGIN_TAG, getString(R.string.get_login));
                }
            }
        });
    }
}

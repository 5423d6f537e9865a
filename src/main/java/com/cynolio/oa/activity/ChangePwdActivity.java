/*
 * Lets the signed-in user change their password. A submit handler checks the three text fields in
 * a fixed order, and only when every check passes does ChangePwd post the current, new and
 * confirmation values to the change-password endpoint. A progress dialog covers the request, and
 * whichever callback runs dismisses it. A successful reply wipes the saved account and password
 * from the user_profile preferences and restarts the app at LoginActivity in a fresh task. A
 * rejected reply only clears the three fields, and a request failure shows a toast.
 */
package com.cynolio.oa.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.SharedPreferenceUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {


    /**
     * These views are bound once in initView. The submit listener and the request callbacks read
     * the three text fields, and the rejected branch clears them.
     */
    private ImageView backImage;
    private EditText editCurrent;
    private EditText editNew;
    private EditText editEnsure;
    private Button btSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

        initView();
    }

    private void initView() {

        // The back image just finishes the activity; nothing typed is kept.
        backImage = (ImageView) findViewById(R.id.activity_change_pwd_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePwdActivity.this.finish();
            }
        });

        editCurrent = (EditText) findViewById(R.id.edit_activity_change_pwd_current);
        editNew = (EditText) findViewById(R.id.edit_activity_change_pwd_new);
        editEnsure = (EditText) findViewById(R.id.edit_activity_change_pwd_ensure);
        btSubmit = (Button) findViewById(R.id.bt_activity_change_pwd_submit);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks form an else-if chain, so only the first matching branch shows its
                // toast and ChangePwd runs only when none matched. For example, a filled current
                // field with an empty new field shows the new-password message and sends nothing.
                if (editCurrent.getText().toString().equals("") || editCurrent.getText().toString().isEmpty()){
                    Toast.makeText(ChangePwdActivity.this,getResources().getString(R.string.activity_currentPwd_null),Toast.LENGTH_SHORT).show();
                }else if (editNew.getText().toString().equals("") || editNew.getText().toString().isEmpty()){
                    Toast.makeText(ChangePwdActivity.this,getResources().getString(R.string.activity_newPwd_null),Toast.LENGTH_SHORT).show();
                }else if (editEnsure.getText().toString().equals("") || editNew.getText().toString().isEmpty()){
                    Toast.makeText(ChangePwdActivity.this,getResources().getString(R.string.activity_ensurePwd_null),Toast.LENGTH_SHORT).show();
                }else if (!editNew.getText().toString().equals(editEnsure.getText().toString())){
                    Toast.makeText(ChangePwdActivity.this,getResources().getString(R.string.activity_differ_pwd),Toast.LENGTH_SHORT).show();
                }else {
                    ChangePwd();
                }
            }
        });

    }

    /**
     * Called only from the submit listener after the checks pass. It shows a progress dialog,
     * posts the three fields and reacts to the server's verdict.
     */
    private void ChangePwd(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.submiting));
        // Touches outside the dialog do not close it, so it stays up until a callback dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Map<String,String> params = new HashMap<>();
        // The request carries the current password under password, the new one under pwd and the
        // confirmation under newPwd.
        params.put("password",editCurrent.getText().toString());
        params.put("pwd",editNew.getText().toString());
        params.put("newPwd",editEnsure.getText().toString());
        // only the parameter names are logged, never the passwords
        Log.e("重改密码参数==========",params.keySet().toString());

        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getChangePwd(),"登陆",params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Both callbacks check isShowing before dismissing, so a dialog already closed
                // some other way is not dismissed again.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setChangePwd(result);
                Log.e("重改密码接口==========",rootModel.toString());
                // The reply text is first parsed by JsonUtil.setChangePwd into a RootModel, and
                // its getIsSucceed flag picks the branch.
                if (rootModel.getIsSucceed()) {
                    // Empty strings overwrite the stored account and password, so no saved login
                    // remains. The clear-task flags then drop every activity in the task, so
                    // pressing back from LoginActivity does not return into the app.
                    SharedPreferenceUtil.saveData(ChangePwdActivity.this, "user_profile", "account", "");
                    SharedPreferenceUtil.saveData(ChangePwdActivity.this, "user_profile", "password", "");
                    Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ChangePwdActivity.this.finish();
                    Toast.makeText(ChangePwdActivity.this,getResources().getString(R.string.activity_changePwd_success),Toast.LENGTH_SHORT).show();
                }else {
                    // A rejected change shows no message here; all three fields are emptied, so
                    // the user must type them again.
                    editCurrent.setText("");
                    editNew.setText("");
                    editEnsure.setText("");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // Any request failure shows the same json_error_notice string, and the fields keep
                // their text.
                Toast.makeText(ChangePwdActivity.this,getResources().getString(R.string.json_error_notice),Toast.LENGTH_SHORT).show();
            }
        });
    }
}

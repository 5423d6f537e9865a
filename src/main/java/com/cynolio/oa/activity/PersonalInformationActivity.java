/*
 * Shows one contact's detail page. It reads a UserListModel bundle or an id string from the
 * intent, posts that id to the address-detail endpoint, and fills the name, phone, email,
 * department and avatar from the last row returned. The loaded PersonalInformationModel is kept in
 * personModel, and the send-message and video-call buttons read it, so both do nothing until the
 * request succeeds. Tapping the phone row asks for CALL_PHONE and dials directly. Starting a video
 * call registers a receiver for kick-off and logout broadcasts, which shuts down the ECDevice SDK
 * and closes the page; onDestroy unregisters that receiver.
 */
package com.cynolio.oa.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.PersonalInformationModel;
import com.cynolio.oa.model.UserListModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.cynolio.oa.view.CircleImageView;
import com.cynolio.oa.voipdemo.VoipImpl;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.voip.Voip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInformationActivity extends BaseActivity{

    private LinearLayout layoutPhone;
    private ImageView backImage;
    private CircleImageView avatar;
    private TextView tvAvatar, name, textContact, textOrg, textEmail;
    /**
     * Set from the "model" bundle extra; when it is present, its user id is used instead of the id
     * extra.
     */
    private UserListModel model;
    /**
     * Raw id extra, used only when no model bundle came with the intent.
     */
    private String id;
    private Button btn_voip_video;//视频通话
    /**
     * Becomes true once the video button has registered internalReceiver, so onDestroy knows
     * whether to unregister it.
     */
    private boolean isClose = false;
    private InternalReceiver internalReceiver = new InternalReceiver();

    /**
     * Stays null until the detail request succeeds with at least one row; the click handlers
     * return early while it is null.
     */
    private PersonalInformationModel personModel;

    private Button btSend;

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Image URL of the contact shown last, set in setAvatar.
     */
    private String imageUrls;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    private String picUrl;

    public static final String ID = "id";
    /**
     * Static, so the last avatar URL shown is shared across instances and can be read without an
     * instance of this activity.
     */
    public static String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        btn_voip_video = (Button) findViewById(R.id.btn_voip_video);

        // verifyExtra must run before the branch below, because that branch reads the model and id
        // it sets.
        verifyExtra();
        initView();

        if (model != null) {
            getInformation(this, model.getUserid(), getResources().getString(R.string.get_data));
        } else {
            // On this path the id extra must hold a decimal number, because Long.parseLong throws
            // NumberFormatException for any other text.
            getInformation(this, Long.parseLong(id), getResources().getString(R.string.get_data));
        }

        //视频通话
        btn_voip_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (personModel == null) {
                    return;
                }
                //video call
                String toAccountVideo = personModel.getPhone();
                Log.e("点击视频通话的",personModel.getPhone()+personModel.getId()+personModel.getName());
                // An empty or missing phone stops the call with a toast, because the phone also
                // serves as the account that is called.
                if(TextUtils.isEmpty(toAccountVideo)){
                    Toast.makeText(PersonalInformationActivity.this, "不存在的手机号", Toast.LENGTH_SHORT).show();
                }else{
                    //video call
                    Voip.setVoIPCallback(VoipImpl.getInstance());
                    // The contact's phone is passed for both account arguments, and VoipImpl is
                    // set as the callback right before the call starts.
                    Voip.startCallAction(OA.getContext(), ECVoIPCallManager.CallType.VIDEO, personModel.getName(),personModel.getPhone() ,personModel.getPhone(), false);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
                    intentFilter.addAction("com.yuntongxun.RongXin_logout");
                    // From here on, kick-off and logout broadcasts close this page through
                    // InternalReceiver.
                    registerReceiver(internalReceiver, intentFilter);
                    isClose = true;

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        LogUtil.e("MainActivity", "onDestroy");
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards this call.
        if(isClose){
            Log.e("isClose == ",isClose+"");
            unregisterReceiver(internalReceiver);
        }
    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.activity_personalInformation_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btSend = (Button) findViewById(R.id.bt_sendMsg);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (personModel == null) {
                    return;
                }
                // Builds the JSON object {"id","h1","h2","icon"} of strings. For example, id 7 and
                // name "张三" give {"id":"7","h1":"张三",...}. A null field becomes the text "null".
                String one = new JSONObject(true).fluentPut("id", "" + personModel.getId())
                        .fluentPut("h1", "" + personModel.getName())
                        .fluentPut("h2", "" + personModel.getDept())
                        .fluentPut("icon", "" + personModel.getImg()).toJSONString();
                try {
                    // URL-encoding keeps braces, quotes and Chinese text together as one query
                    // value; if the encoding fails, the raw JSON is sent as it is.
                    one = URLEncoder.encode(one, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Opens the message address with the encoded contact as its only query parameter.
                GeneralUtil.startUrlActivity(PersonalInformationActivity.this, OA.getInstance().getOaNetConnection().getAddxiaoxi() + "?one=" + one);
            }
        });

        layoutPhone = (LinearLayout) findViewById(R.id.layout_activity_personal_information_phone);
        avatar = (CircleImageView) findViewById(R.id.image_activity_personalInformation_avatar);
        tvAvatar = (TextView) findViewById(R.id.tv_activity_personalInformation_avatar);
        name = (TextView) findViewById(R.id.text_activity_personalInformation_avatar);
        textContact = (TextView) findViewById(R.id.text_activity_personalInformation_contact);
        textOrg = (TextView) findViewById(R.id.text_activity_personalInformation_org);
        textEmail = (TextView) findViewById(R.id.text_activity_personalInformation_email);

    }

    /**
     * Stores the model in personModel first, which enables the buttons, and then fills the views;
     * it runs on every successful detail response.
     */
    private void initData(final PersonalInformationModel model) {
        personModel = model;
        setAvatar(model);
        name.setText(model.getName());
        // A phone that is empty or equals the text "null" shows 无 instead, and the email below is
        // handled the same way.
        if (model.getPhone().equals("null") || model.getPhone().equals("") || model.getPhone() == "") {
            textContact.setText("无");
        } else {
            textContact.setText(model.getPhone());
        }
        if (model.getEmail().equals("null") || model.getEmail().equals("") || model.getEmail() == "") {
            textEmail.setText("无");
        } else {
            textEmail.setText(model.getEmail());
        }

        textOrg.setText(model.getDept());

        // Any earlier listener is replaced, so the row always dials the model shown last.
        layoutPhone.setOnClickListener(null);
        layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getPhone().equals("null") || model.getPhone().equals("") || model.getPhone() == "") {
                    Toast.makeText(PersonalInformationActivity.this, "该用户未填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Acp asks for CALL_PHONE at run time; only onGranted dials, and a denial does
                    // nothing.
                    Acp.getInstance(PersonalInformationActivity.this).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.CALL_PHONE)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    // ACTION_CALL dials at once without showing the dialer screen,
                                    // which is why it needs CALL_PHONE.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getPhone()));
                                    //检查权限
                                    if (ActivityCompat.checkSelfPermission(PersonalInformationActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        // The permission is checked again before calling; if it is
                                        // missing, the tap ends silently.
                                        return;
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {

                                }
                            });
                }
            }
        });
    }

    /**
     * Takes the avatar's fallback text from the last two characters of the name: a four-character
     * name gives its last two, and a name of two or fewer is used whole. It passes that text with
     * the image URL to GeneralUtil.setImage and keeps the URL in imageUrls and flag.
     */
    private void setAvatar(PersonalInformationModel model) {
        String substring;
        if (model.getName().length() > 2) {
            substring = model.getName().substring(model.getName().length() - 2);
        } else {
            substring = model.getName();
        }

        GeneralUtil.setImage(model.getImg(), tvAvatar, avatar, substring);
        setImageUrls(model.getImg());
        flag = getImageUrls();
        Log.e("flag", flag + "");
    }

    /**
     * Reads the optional "model" bundle, which holds a UserListModel under the same key, and the
     * id extra; either may be absent, but onCreate needs one of them.
     */
    private void verifyExtra() {
        Bundle bundle = getIntent().getBundleExtra("model");
        if (bundle != null) {

            model = (UserListModel) bundle.get("model");
        } else {
            model = null;
        }

        id = getIntent().getStringExtra(ID);
        LogUtils.d(id + "  ");
    }

    /**
     * Shows a progress dialog that a tap outside cannot close, then posts the id under the "id"
     * key to the address-detail endpoint. On success it passes the last row to initData. Either
     * outcome closes the dialog, and an error only shows a toast.
     */
    private void getInformation(final Context context, long id, String dialogMsg) {

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(dialogMsg);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put(ID, "" + id);

        VolleyRequestUtil.RequestPost(context, OA.getInstance().getOaNetConnection().getAddressDetail(), "联系人详细", params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, context.getResources().getString(R.string.json_error_notice), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setPersonalInformation(result);
                // A result not marked as succeeded leaves the page empty and shows no message.
                if (rootModel.getIsSucceed()) {
                    PersonalInformationModel personalInformationModel = new PersonalInformationModel();
                    // Only the last row is kept. If rows is empty, nothing is shown.
                    for (BaseModel baseModel : rootModel.getRows()) {
                        personalInformationModel = (PersonalInformationModel) baseModel;
                    }
                    if (rootModel.getRows().size() > 0) {
                        initData(personalInformationModel);
                    }
                }
            }
        });
    }

    // 自定义广播接收器
    private class InternalReceiver extends BroadcastReceiver {

        /**
         * Both actions shut down the ECDevice SDK if it is running and close this page; the
         * kick-off case also shows the kickoffText extra as a toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive without an action are ignored.
            if (intent == null || intent.getAction() == null) return;

            if (intent.getAction().equals("com.yuntongxun.Intent_ACTION_KICK_OFF")) {
                //被踢掉
                LogUtil.e("异地登入SDK状态" + ECDevice.isInitialized());
                if (ECDevice.isInitialized()) {
                    ECDevice.unInitial();
                }
                LogUtil.e("异地登入SDK状态new==" + ECDevice.isInitialized());
                String kickoffText = intent.getStringExtra("kickoffText");
                ToastUtil.showMessage(kickoffText);
                finish();
            } else if (intent.getAction().equals("com.yuntongxun.RongXin_logout")) {
                if (ECDevice.isInitialized()) {
                    ECDevice.unInitial();
                }
                finish();
                return;
            }

        }
    }

}

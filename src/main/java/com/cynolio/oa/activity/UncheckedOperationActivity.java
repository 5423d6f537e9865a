/*
 * Shows one pending review record passed in through the launching Intent's extras and lets the
 * user approve or reject it. onCreate copies the extras into fields, then initView binds them to
 * the views and wires the two buttons. Both buttons end in sendData, which posts the record id,
 * user id, org id, status and reason to the review endpoint. Approving sends an empty reason,
 * while rejecting first collects one in a dialog. Only a succeeded server result finishes the
 * activity; a network error leaves it open after a toast, so the user can try again.
 */
package com.cynolio.oa.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.ImageLoaderManager;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class UncheckedOperationActivity extends BaseActivity {
    private LinearLayout backImage;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAgree;
    private TextView tvRefuse;
    private TextView tvReason;


    /**
     * Review data copied from the extras in verifyExtras; every field stays null when the activity
     * was started without an extras bundle.
     */
    private String id;
    private String name;
    private String phone;
    private String reason;
    private String userid;
    private String orgid;
    private String avatar;
    /**
     * AGREE and REFUSE are the values sent as the status parameter; the success callback compares
     * only against AGREE, so any other status takes the rejection toast.
     */
    private static final int AGREE=1;
    private static final int REFUSE=2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unchecked_operation);
        // verifyExtras must run before initView, because initView copies these fields into the
        // views; in the other order the views would show nothing and the reason row would always
        // be hidden.
        verifyExtras();
        initView();
    }

    /**
     * @Description 获取Bundle数据
     */
    private void verifyExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns quietly and the fields keep their null defaults.
        if (bundle == null)
            return;
        id=bundle.getString("id");
        name=bundle.getString("name");
        phone=bundle.getString("phone");
        reason=bundle.getString("reason");
        userid=bundle.getString("userid");
        orgid=bundle.getString("orgid");
        avatar=bundle.getString("avatar");
    }

    /**
     * @Description 初始化组件
     */
    private void initView() {
        //初始化导航栏
        backImage=(LinearLayout)findViewById(R.id.activity_unchecked_operation_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化组件和数据
        ivAvatar=(ImageView)findViewById(R.id.iv_act_unchecked_operate_avatar);
        tvName=(TextView)findViewById(R.id.tv_act_unchecked_operate_name);
        tvPhone=(TextView)findViewById(R.id.tv_act_unchecked_operate_phone);
        tvAgree=(TextView)findViewById(R.id.tv_act_unchecked_operate_agree);
        tvRefuse=(TextView)findViewById(R.id.tv_act_unchecked_operate_refuse);
        tvReason=(TextView)findViewById(R.id.tv_act_unchecked_operate_reason);
        LinearLayout llReason=(LinearLayout)findViewById(R.id.ll_act_unchecked_operate_reason);

        tvReason.setText(reason);
        // The reason row is shown only for a non-empty reason, e.g. a null or "" reason sets the
        // row to GONE so it takes no space in the layout.
        if (reason!=null&&!reason.equals("")){
            llReason.setVisibility(View.VISIBLE);
        }
        else {
            llReason.setVisibility(View.GONE);
        }

        //设置头像
        ImageLoader.getInstance().displayImage(avatar + "@70w_70h", ivAvatar, ImageLoaderManager.IMAGE_OPTION_DEFAULT_PIC);
        tvName.setText(name);
        tvPhone.setText("手机号："+phone);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree();
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
    }

    /**
     * @Description 点击同意的时候
     */
    private void agree(){

        // Approval carries no reason, so an empty string is sent as the reason parameter.
        sendData(AGREE,"");
    }

    /**
     * @Description 点击拒绝的时候
     */
    private void refuse(){
        //弹窗输入拒绝原因
        //dialog布局
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The custom dlg_refuse layout brings its own confirm and cancel views instead of the
        // builder's buttons, so each of their listeners has to dismiss the dialog by hand.
        LinearLayout layout=(LinearLayout)((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlg_refuse,null);
        builder.setView(layout);

        final EditText et=(EditText)layout.findViewById(R.id.et_dlg_refuse);

        TextView tvEnsure=(TextView)layout.findViewById(R.id.tv_dlg_refuse_ensure);
        TextView tvCancel=(TextView)layout.findViewById(R.id.tv_dlg_refuse_cancel);


        // The dialog is created before the listeners are set because both listeners close over it
        // to dismiss it.
        final AlertDialog dialog=builder.create();
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever is in the field is sent as the reason, an empty string included;
                // sendData shows its own progress dialog first, and then this input dialog closes.
                sendData(REFUSE,et.getText().toString());
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * @Description  发送数据
     */
    private void sendData(final int status, String reason){
        // The progress dialog stays up until one of the callbacks dismisses it;
        // setCanceledOnTouchOutside(false) keeps a stray tap from hiding it while the request
        // runs.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();

        Map<String,String> params=new HashMap<>();
        //通讯录类型
        params.put("orgtype","appezw");
        //用户id
        params.put("userid",""+userid);
        //单位id  通讯录id
        params.put("orgid",""+orgid);
        //审核结果，同意：1  拒绝：2
        params.put("status",""+status);
        // reason is put as given, so it is "" for an approval and the dialog text for a rejection.
        params.put("reason",reason);
        //审核记录id
        params.put("id",""+id);
        VolleyRequestUtil volleyRequestUtil=new VolleyRequestUtil();
        // Results are handled in the overridden onMySuccess and onMyError of this anonymous
        // VolleyListenerInterface subclass; the text 审核 is passed through as the request's label.
        volleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getUncheckedOperation(), "审核", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                // isShowing is checked first because the dialog may already be gone, for instance
                // after the user pressed back.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(UncheckedOperationActivity.this,getResources().getString(R.string.json_error_notice),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                JsonUtil jsonUtil=new JsonUtil();
                RootModel rootModel=jsonUtil.setNullModel(result);
                // Only a succeeded result closes the screen; the status captured from the call
                // picks the toast, so AGREE shows 已通过审批 and REFUSE shows 未通过审批.
                if (rootModel.getIsSucceed()){
                    if (status==AGREE){
                        Toast.makeText(UncheckedOperationActivity.this,"已通过审批",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else {
                        Toast.makeText(UncheckedOperationActivity.this,"未通过审批",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
    }
}

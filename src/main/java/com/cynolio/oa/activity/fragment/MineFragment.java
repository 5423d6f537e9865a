/*
 * Shows the signed-in user's avatar and name on the "mine" tab and sends the user to the personal,
 * settings or invite flows. The name and avatar are re-read from the app-wide OA user model on
 * every onResume. The invite row needs runtime permissions before it opens a dialog. That dialog
 * either shares an invite link to WeChat through the Umeng share SDK, or opens the contact picker.
 * A contact picked there has its phone number looked up and posted with the invite text to the
 * server over Volley. The shareUrl and shareContent fields carry the invite text from invite() to
 * onActivityResult, so the contact path only works after invite() has filled them.
 */
package com.cynolio.oa.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.PersonalActivity;
import com.cynolio.oa.activity.SettingActivity;
import com.cynolio.oa.activity.UncheckedListActivity;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.UserModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.cynolio.oa.view.CircleImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的界面
 *
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Avatar image and its text counterpart; both go to GeneralUtil.setImage in initData along
     * with a short name fragment.
     */
    private CircleImageView avatar;
    private TextView name, tvAvatar;
    private LinearLayout layoutAvatar, layoutInvite, layoutUnChecked, layoutSetting;
    private UserModel userModel;
    /**
     * Set by invite() and read again in onActivityResult when the contact picker returns, so they
     * must survive from the dialog until the SMS request is built.
     */
    private String shareUrl, shareContent;
    /**
     * Matched in onActivityResult to recognise the contact picker's reply; results with any other
     * code skip the SMS path and only reach super and the share SDK.
     */
    private static final int PHONE_CODE = 10009;//打开联系人的请求码


    /**
     * Binds views from the inflated layout and fixes the invite row's visibility once. The row
     * shows only when a user model exists and its getDjparty() returns 1; any other value, or no
     * user model, hides it. onResume does not recheck this.
     */
    @Override
    protected void initView(View inflateView, Bundle savedInstanceState) {
        avatar = (CircleImageView) inflateView.findViewById(R.id.image_fragment_mine_avatar);
        tvAvatar = (TextView) inflateView.findViewById(R.id.image_text_fragment_mine_avatar);
        name = (TextView) inflateView.findViewById(R.id.text_fragment_mine_avatar);
        layoutAvatar = (LinearLayout) inflateView.findViewById(R.id.layout_fragment_mine_avatar);
        layoutInvite = (LinearLayout) inflateView.findViewById(R.id.layout_fragment_mine_share);
        layoutUnChecked = (LinearLayout) inflateView.findViewById(R.id.layout_fragment_mine_unchecked);
        layoutSetting = (LinearLayout) inflateView.findViewById(R.id.layout_fragment_mine_setting);
        if (OA.getInstance().getOaUser().getUserModel() != null) {
            if (OA.getInstance().getOaUser().getUserModel().getDjparty() == 1) {
                layoutInvite.setVisibility(View.VISIBLE);
            } else {
                layoutInvite.setVisibility(View.GONE);
            }
        } else {
            layoutInvite.setVisibility(View.GONE);
        }
        //不显示未打卡的Button
        layoutUnChecked.setVisibility(View.GONE);

        layoutAvatar.setOnClickListener(this);
        layoutInvite.setOnClickListener(this);
        layoutUnChecked.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.text_top_bar_mine);
    }

    /**
     * Re-reading the user on every resume lets changes to the stored user model appear when the
     * user comes back from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userModel = null;
        userModel = OA.getInstance().getOaUser().getUserModel();
        // With no user model the views are left untouched and keep whatever they showed before.
        if (userModel != null) {
            String picName;
            // The avatar placeholder uses at most the last two characters of the full name; a
            // three-character name "ABC" gives "BC", and a name of two or fewer characters is used
            // whole.
            if (userModel.getFullname().length() > 2) {
                picName = userModel.getFullname().substring(
                        userModel.getFullname().length() - 2);
            } else {
                picName = userModel.getFullname();
            }
            GeneralUtil.setImage(userModel.getPicture(), tvAvatar, avatar, picName,
                    R.drawable.text_shape_circle_5);
            name.setText(userModel.getFullname());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each row id from initView has its own case.
        switch (v.getId()) {
            case R.id.layout_fragment_mine_avatar://用户信息
                Intent intent = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_fragment_mine_setting://设置
                Intent intent1 = new Intent((BaseActivity) getActivity(), SettingActivity.class);
                startActivity(intent1);
                break;
            // Camera, storage and both location permissions must all be granted before invite()
            // runs; if any is denied the empty onDenied below does nothing and shows no message.
            case R.id.layout_fragment_mine_share://邀请
                //请求权限
                Acp.getInstance(getActivity()).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                invite();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });

                break;
            case R.id.layout_fragment_mine_unchecked://未打卡
                Intent intent2 = new Intent(getActivity(), UncheckedListActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 邀请
     */
    private void invite() {
        // The invite link is the invite base address from the network config with the user id
        // appended as plain text, with no separator added.
        shareUrl = OA.getInstance().getOaNetConnection().getInvite() + OA.getInstance().getOaUser().getUserModel().getUserId();
        UserModel userModel = OA.getInstance().getOaUser().getUserModel();
        // The invite text reads "<full name> invites you to join <organisation name>" and is
        // reused for the WeChat share and the contact SMS.
        shareContent = userModel.getFullname() + "邀请您加入" + userModel.getOrgName();

        // Item positions 0, 1 and 2 in this array are the switch cases below, so reordering the
        // labels means reordering the cases too.
        new AlertDialog.Builder(getActivity())
                .setTitle("邀请")
                .setItems(new String[]{"微信","微信朋友圈","通讯录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0://微信
                                // Shares to a WeChat chat with the launcher icon as image, the
                                // invite text and the link as target; the callback only toasts
                                // success, the error message, or cancellation.
                                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withTitle("E政务")
                                        .withMedia(new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)))

                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                                Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                Toast.makeText(getActivity(), "邀请错误，" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {
                                                Toast.makeText(getActivity(), "取消邀请", Toast.LENGTH_SHORT).show();

                                            }
                                        })
                                        .withText(shareContent)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;
                            case 1://微信朋友圈
                                // Same share as case 0 but posted to WeChat Moments; only the
                                // error toast wording differs.
                                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withTitle("E政务")
                                        .withMedia(new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)))
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                                Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                Toast.makeText(getActivity(), "邀请出错，" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {
                                                Toast.makeText(getActivity(), "取消邀请", Toast.LENGTH_SHORT).show();
                                            }
                                        })
                                        .withText(shareContent)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;
                            case 2://通讯录
                                // The contact path goes through a second permission request before
                                // the picker opens.
                                checkContact();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 申请通信录权限
     */
    private void checkContact() {
        // Asks for read and write contact permissions; the picker opens only when both are
        // granted, and denial is silently ignored.
        Acp.getInstance(getActivity()).request(
                new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        startContact();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }

    /**
     * 通讯录
     */
    private void startContact() {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result Intent's
        // data, which onActivityResult passes to getPhoneContacts.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Started from the fragment so the result comes back to this fragment's onActivityResult
        // under PHONE_CODE.
        startActivityForResult(intent, PHONE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Cancelled or failed results skip the SMS step but still fall through to super and the
        // share SDK below.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case PHONE_CODE:
                    //获取电话号码(联系人）
                    String phoneNumber = getPhoneContacts(data.getData());
                    // The SMS body is the invite text, a CRLF line break, then the invite link.
                    String msg = shareContent + "\r\n" + shareUrl;
                    // An empty result means the contact had no number, the lookup threw, or
                    // nothing was left once non-digits were removed; in each case no request is
                    // sent.
                    if (!phoneNumber.equals("")) {
                        sendMsgToServer(phoneNumber, msg);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also handed to the share SDK's own result
        // handling.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送邀请短信
     *
     * @param mobile 手机号码
     * @param msg    短信内容
     */
    private void sendMsgToServer(String mobile, String msg) {
        // Modal progress dialog that outside taps cannot close; each Volley callback dismisses it,
        // guarded by isShowing.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();
        // The server expects the form fields "mobile" and "content".
        Map<String, String> map = new HashMap<>();
        map.put("mobile", "" + mobile);
        map.put("content", "" + msg);
        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        // POSTs the number and message to the invite SMS endpoint; the string argument is a label
        // passed to VolleyRequestUtil.
        volleyRequestUtil.RequestPost(getActivity(), OA.getInstance().getOaNetConnection().getSendInviteMsg(), "发送邀请短信", map,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMyError(VolleyError error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), getResources().getString(R.string.json_error_notice), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onMySuccess(String result) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        JsonUtil jsonUtil = new JsonUtil();
                        RootModel rootModel = new RootModel();
                        // The raw response is parsed into a RootModel, and its getIsSucceed()
                        // alone decides between the success and failure toasts.
                        rootModel = jsonUtil.setNullModel(result);

                        if (rootModel.getIsSucceed()) {
                            Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "邀请失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * @param uri 联系人Uri
     * @return 得到手机号码
     */
    private String getPhoneContacts(Uri uri) {
        // Resolves a picked contact URI to a phone number in two queries: the contact row gives
        // its _ID, then the phone table is searched by CONTACT_ID. Returns "" when nothing is
        // found or an exception occurs.
        ContentResolver resolver;
        String phoneNum = "";
        Cursor phoneCursor = null;

        try {
            resolver = getActivity().getContentResolver();
            // 获得选定联系人的的所有信息
            phoneCursor = resolver.query(uri, null, null, null, null);
            // Only the first row of the picked contact is read; an empty cursor shows a "contact
            // not found" toast and leaves the number empty.
            if (phoneCursor.moveToNext()) {
                // 获取联系人名称
                String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // 获取联系人的ID
                String phoneID = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));
                Log.d("phone", "phoneName&&phoneNumber==" + name + "-----" + phoneID);
                // 获取联系人的电话帐号
                Cursor numCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                        + phoneID, null, null);
                // Each row overwrites phoneNum, so a contact with several numbers yields only the
                // last one the cursor returns.
                while (numCursor.moveToNext()) {
                    phoneNum = numCursor.getString(numCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.d("phone", "phoneNumber==" + phoneNum);
                }
                numCursor.close();
            } else {
                Toast.makeText(getActivity(), "找不到该联系人", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception is only printed; phoneNum keeps whatever was read before it, often "",
            // and goes on to the cleanup below.
            e.printStackTrace();
        } finally {
            // The finally block closes the first cursor whether or not the lookup succeeded.
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        //去掉+86前缀及非数字字符
        phoneNum = phoneNum.replaceAll("(\\+86)|(\\D)|(\\s)|(-)", "");
        // The replacement strips "+86" and every other non-digit, so "+86 139-1234-5678" becomes
        // "13912345678". A leading "86" without the plus is kept as digits.
        return phoneNum;
    }
}

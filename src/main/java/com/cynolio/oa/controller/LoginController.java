/*
 * Logs a user in against the app's login endpoint, then loads their profile and opens the main
 * screen. One of the two submitLogin overloads posts the credentials; on success it stores the
 * returned token on the shared OA user object and calls initUserInfo. initUserInfo fetches the
 * profile, fills the static fields, saves account data to shared preferences, binds the user id to
 * cloud push and starts MainActivity. The caller's tag decides how failures are handled: for
 * GuideActivity a network error closes the app after a delay, and a rejected login opens
 * LoginActivity. Every callback casts the context to Activity, so callers must pass an Activity.
 */
package com.cynolio.oa.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.LoginActivity;
import com.cynolio.oa.activity.MainActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.UserModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.SharedPreferenceUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoginController {
    /**
     * These values match the literal strings that the callbacks compare against the tag argument.
     */
    public static final String LOGIN_TAG = "LoginActivity";
    public static final String GUIDE_TAG= "GuideActivity";

    private static final String TAG = "LoginController";
    /**
     * Static fields hold the last logged-in user for the whole process; the login calls and
     * initUserInfo overwrite them.
     */
    private static String userId;
    private static String phone;
    private static String fullname;
    private static String ac,pw;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        LoginController.userId = userId;
    }

    /**
     * Same request as the four-argument overload, but shows a non-cancelable progress dialog with
     * alertContent and passes a resource string instead of the caller's tag on to initUserInfo.
     */
    public static void submitLogin(final Context context, final String ac, final String pw, final String tag,
                                   String alertContent) {
        Log.e("登录的URL==",OA.getInstance().getOaNetConnection().getLogin());
        // The credentials are stored statically before the request is sent, so getAc and getPw
        // return them even if the login fails.
        LoginController.pw=pw;
        LoginController.ac=ac;

        getAc();
        getPw();
        final ProgressDialog dialog = new ProgressDialog(context);
        // Touching outside the dialog won't close it; only the success and error callbacks below
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(alertContent);
        dialog.show();
        String getMethod="登陆";
        // The server expects a form with the username, the password and two fixed organisation
        // fields; the same four fields are sent by both overloads.
        Map<String,String> map = new HashMap<String, String>();
        map.put("username", ac);
        map.put("password", pw);
        map.put("orgType", "appezw");
        map.put("spaceidtype", "ezw");
        VolleyRequestUtil.RequestPostNoCache(context, OA.getInstance().getOaNetConnection().getLogin(),getMethod, map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {

                // The previous user model is cleared so that no stale profile remains while the
                // new response is processed.
                OA.getInstance().getOaUser().setUserModel(null);
                OA.getInstance().getOaUser().setJsonStr(result);
                //解析字符串
                JSONObject json = JSONObject.parseObject(result);
                Log.e("登录账号时1 : ","json == "+json);
                Object rowsObj = json.get("rows");
                // Comparing the string form accepts isSucceed whether the server sends it as a
                // boolean or as the text "true".
                if("true".equals(json.get("isSucceed").toString())){
                    Log.e("LoginController", "走到了108行的initUserInfo");
                    // The token sits as a nested JSON string under newPrimaryKeys and is parsed a
                    // second time to read it.
                    JSONObject jsonToken = JSONObject.parseObject(json.get("newPrimaryKeys").toString());
                    OA.getInstance().getOaUser().setToken(jsonToken.get("token").toString());
                    // The tag passed here is the get_login resource text, not this method's tag,
                    // so initUserInfo's error branch compares that text against "GuideActivity".
                    initUserInfo(context, ac, pw, context.getResources().getString(R.string.get_login));
                }

                // The dialog is dismissed right after the profile request is started, not when
                // that request finishes.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel=jsonUtil.setUserModel(result);
                // Because the tag must equal "GuideActivity", the "not LoginActivity" check never
                // changes the result; a rejected login from the guide screen opens LoginActivity
                // and closes the guide.
                if(!rootModel.getIsSucceed() && !tag.equals("LoginActivity") && tag.equals("GuideActivity")){
                    Intent intent=new Intent(context,LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error the dialog is always closed first, whichever tag was given.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // From the guide screen a failed request shows the exit notice, then after 3000 ms
                // finishes the activity and ends the process.
                if ( tag.equals("GuideActivity")){
                    Log.e(" 登录失败 ","denglu  url == "+OA.getInstance().getOaNetConnection().getLogin());
                    Toast.makeText(context, context.getResources().getString(R.string.json_error_notice_exit) + "," + error.getMessage() , Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity)context).finish();
                            System.exit(0);
                        }
                    },3000L);
                }else{
                    Log.e(" 登录失败 ","denglu  url == "+OA.getInstance().getOaNetConnection().getLogin());
                    Toast.makeText(context, context.getResources().getString(R.string.json_error_notice) + "," + error.getMessage() , Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Used where no progress dialog is wanted; the caller's tag is passed unchanged to
     * initUserInfo.
     */
    public static void submitLogin(final Context context, final String ac, final String pw, final String tag) {
        Log.e("登录的URL==",OA.getInstance().getOaNetConnection().getLogin());

        LoginController.pw=pw;
        LoginController.ac=ac;

        getAc();
        getPw();

        String getMethod="登陆";
        Map<String,String> map = new HashMap<String, String>();
        map.put("username", ac);
        map.put("password", pw);
        map.put("orgType", "appezw");
        map.put("spaceidtype", "ezw");
        VolleyRequestUtil.RequestPostNoCache(context, OA.getInstance().getOaNetConnection().getLogin(),getMethod, map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                // The response is parsed into a RootModel first, so its isSucceed flag and message
                // can drive the failure branch below.
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel=jsonUtil.setUserModel(result);
                OA.getInstance().getOaUser().setJsonStr(result);

                //解析字符串
                JSONObject json = JSONObject.parseObject(result);
                Log.e("登录账号时2 : ","url == "+OA.getInstance().getOaNetConnection().getLogin()+"json == "+json);
                Object rowsObj = json.get("rows");
                // On success the token is stored before initUserInfo runs, so the profile request
                // is always made after a token has been set.
                if("true".equals(json.get("isSucceed").toString())){
                    Log.e("LoginController", "走到了209行的initUserInfo");
                    JSONObject jsonToken = JSONObject.parseObject(json.get("newPrimaryKeys").toString());
                    OA.getInstance().getOaUser().setToken(jsonToken.get("token").toString());
                    initUserInfo(context, ac, pw, tag);
                }else{
                    Log.e("LoginController", "isSucceed != true");
                }

                // A rejected login shows the server message on the login screen and sends the
                // guide screen to LoginActivity; any other tag gets no feedback.
                if(!rootModel.getIsSucceed()){
                    if (tag.equals("LoginActivity")){
                        Toast.makeText(context, context.getResources().getString(R.string.login_error_notice) + rootModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }else if (tag.equals("GuideActivity")){
                        Intent intent=new Intent(context,LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    }



                }


            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors are handled as in the dialog overload: the guide screen exits
                // after 3 seconds, and other screens only get a toast.
                if ( tag.equals("GuideActivity")){
                    Toast.makeText(context, context.getResources().getString(R.string.json_error_notice_exit) + "," + error.getMessage() , Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity)context).finish();
                            System.exit(0);
                        }
                    },3000L);
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.json_error_notice) + "," + error.getMessage() , Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "" + error.getMessage());

            }
        });


    }

    /**
     * Posts an empty form to the user-info endpoint; both callers reach it only after storing a
     * login token. ac and pw are passed in only to be saved to preferences on success.
     */
    public static void initUserInfo(final Context context,final String ac,final String pw,final String tag) {
        Log.e(TAG, "initUserInfo");
        Log.e("获取用户信息的  urlurl==",OA.getInstance().getOaNetConnection().getUserInfo());
        String getMethod="获取用户信息";
        Map<String,String> map = new HashMap<String, String>();
        VolleyRequestUtil.RequestPost(context, OA.getInstance().getOaNetConnection().getUserInfo(), getMethod, map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Log.e("===获取用户信息成功====",result);
                //解析字符串
                JsonUtil jsonUtil = new JsonUtil();
                // setUserModelNew turns the rows into UserModel objects, which the loop below
                // pushes into the OA user.
                RootModel rootModelSucceed=jsonUtil.setUserModelNew(result);
                OA.getInstance().getOaUser().setJsonStr(result);
                //解析字符串
                JSONObject json = JSONObject.parseObject(result);
                Log.e("获取用户信息的返回值 : ","url == "+OA.getInstance().getOaNetConnection().getUserInfo()+"json == "+json);
                // mobile, fullname and userid are read from the top level of the response,
                // separately from the rows; fullname is also saved under USERNAME.
                phone=json.get("mobile").toString();
                fullname=json.get("fullname").toString();
                SharedPreferenceUtil.save(context,"USERNAME",fullname);
                userId=json.get("userid").toString();
                // These setter calls reassign the values the lines above already stored in the
                // same static fields.
                LoginController.setUserId(userId);
                LoginController.setPhone(phone);
                LoginController.setFullname(fullname);
                Log.e("手机号等1 == ", LoginController.getUserId() + LoginController.getPhone() + LoginController.getfullname());
                Log.e("rootModelSucceed : ","url == succeed");
                // Each row replaces the OA user model, so after several rows the last one stays
                // current; each row also sets the push alias to its user id and one tag, its
                // organisation name.
                for (BaseModel model : rootModelSucceed.getRows()) {

                    OA.getInstance().getOaUser().setUserModel((UserModel) model);
                    Set<String> tags = new HashSet<String>();
                    tags.add(((UserModel)model).getOrgName());
                    OA.getInstance().getOaUser().setAliasAndTags(context, "" + (((UserModel)model).getUserId()), tags);
                    SharedPreferenceUtil.saveData(context, "user_profile", "userid", ((UserModel)model).getUserId());
                }

                // The account and password passed in are saved under user_profile next to the user
                // id.
                SharedPreferenceUtil.saveData(context, "user_profile", "account", ac);
                SharedPreferenceUtil.saveData(context, "user_profile", "password", pw);
                // The push account is bound only for a non-empty userid; the outcome is only
                // logged, and the app goes on to MainActivity either way.
                if (userId.length()>0){
                    CloudPushService mPushService = PushServiceFactory.getCloudPushService();
                    mPushService.bindAccount(userId, new CommonCallback() {
                        @Override
                        public void onSuccess(String response) {
                            //绑定账号是阿里推送
                            Log.d(TAG, "bind account success");
                        }
                        @Override
                        public void onFailed(String errorCode, String errorMsg) {
                            Log.d(TAG, "bind account failed");
                        }
                    });
                }

                // Navigation to MainActivity happens on every successful profile response; the
                // calling activity is finished so that back does not return to it.
                Intent intent=new Intent(context,MainActivity.class);
                context.startActivity(intent);
                ((Activity)context).finish();

            }


            @Override
            public void onMyError(VolleyError error) {
                    // A failed profile fetch shows an error and stops there, even though the login
                    // itself succeeded and the token is already stored.
                    Log.e("===获取用户信息失败====","" + error.getMessage());
                //登录显示失败，并且没有下一步
                if ( tag.equals("GuideActivity")){
                    Toast.makeText(context, context.getResources().getString(R.string.json_error_notice_exit) + "," + error.getMessage() , Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity)context).finish();
                            System.exit(0);
                        }
                    },3000L);
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.json_error_notice) + "," + error.getMessage() , Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "" + error.getMessage());


            }
        });

    }

    public static void setPhone(String phone) {
        LoginController.phone = phone;
    }

    public static String getPhone() {
        return phone;
    }
    public static void setFullname(String fullname) {
        LoginController.fullname = fullname;
    }

    /**
     * Returns the fullname set by initUserInfo or setFullname; it is null until one of them has
     * run.
     */
    public static String getfullname() {
        return fullname;
    }
    /**
     * ac and pw hold the last values given to submitLogin or to these setters.
     */
    public static String getAc() {
        return ac;
    }

    public static void setAc(String ac) {
        LoginController.ac = ac;
    }

    public static String getPw() {
        return pw;
    }

    public static void setPw(String pw) {
        LoginController.pw = pw;
    }
}

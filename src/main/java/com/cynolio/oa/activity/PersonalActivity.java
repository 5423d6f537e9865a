/*
 * Shows the signed-in user's profile: avatar, name, sex, phone, email and organisation. It lets
 * the user edit the phone or email in a text dialog, or replace the avatar with a camera shot or a
 * gallery image. Values are first read from the user model cached in OA, and edits are sent by
 * POST through VolleyRequestUtil. After a successful reply, the cached model is updated so other
 * screens see the change. An avatar change runs through onClick, a permission request, the
 * external activity, onActivityResult, compression, uploadPic and then deliverPicData. cameraPath
 * carries the photo location across recreation, and picModel carries the upload result between the
 * two requests.
 */
package com.cynolio.oa.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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
import com.cynolio.oa.model.PersonalInformationModel;
import com.cynolio.oa.model.PicModel;
import com.cynolio.oa.model.UserModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.Constants;
import com.cynolio.oa.utils.FilePathUtil;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.cynolio.oa.view.CameraPopupWindow;
import com.cynolio.oa.view.CircleImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人信息
 */

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    /**
     * Popup offering camera, album and cancel; initView wires its three buttons to this activity's
     * onClick.
     */
    private CameraPopupWindow cameraPopupWindow;
    private LinearLayout layoutAvatar, layoutSex, layoutEmail, layoutPhone;
    private CircleImageView avatar;
    private TextView tvAvatar;
    private TextView name, sex, email, phone, org;

    /**
     * Last known phone and email as plain text, "" when absent; they prefill the edit dialogs,
     * while the TextViews show "无" for a missing value instead.
     */
    private String strEmail, strPhone;
    /**
     * Field kinds for submitPhoneOrEmail, which compares them by reference, so callers pass these
     * constants themselves rather than equal strings.
     */
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";

    /**
     * The two request codes tell onActivityResult whether a camera shot or an album pick came
     * back.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;// 拍照的请求标记
    private static final int CAPTURE_ALBUM_ACTIVITY_REQUEST_CODE = 101;// 从相册选择的请求标记

    /**
     * Shared by uploadPic and deliverPicData; every callback of either request dismisses it only
     * if it is still showing.
     */
    private ProgressDialog progressDialog;
    private boolean isUploaded = false;
    /**
     * Last row of the most recent upload reply; deliverPicData reads its name and path, and the
     * cached user model takes its path.
     */
    private PicModel picModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before cameraPath is restored, which is fine because only onActivityResult
        // reads the path later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initView();
        if (savedInstanceState != null) {
            // Restoring the path lets a camera result delivered to a recreated activity still find
            // the photo file.
            cameraPath = savedInstanceState.getString("cameraPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its photo is found again by this path.
        outState.putString("cameraPath", cameraPath);
    }

    /**
     * Absolute path the camera is told to write to; set in the camera permission callback before
     * the camera starts, read in onActivityResult, null until a shot is started.
     */
    private String cameraPath;
    private Uri fileUri;

    /**
     * Binds the views and sends clicks from the four profile rows and the three popup buttons to
     * onClick, then fills the fields from the cached user model.
     */
    private void initView() {
        backImage = (ImageView) findViewById(R.id.activity_personal_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutAvatar = (LinearLayout) findViewById(R.id.layoutPersonalInformationAvatar);
        layoutSex = (LinearLayout) findViewById(R.id.layoutPersonalInformationSex);
        layoutEmail = (LinearLayout) findViewById(R.id.layoutPersonalInformationEmail);
        layoutPhone = (LinearLayout) findViewById(R.id.layoutPersonalInformationPhone);
        name = (TextView) findViewById(R.id.textPersonalInformationName);
        sex = (TextView) findViewById(R.id.textPersonalInformationSex);
        email = (TextView) findViewById(R.id.textPersonalInformationEmail);
        phone = (TextView) findViewById(R.id.textPersonalInformationPhone);
        org = (TextView) findViewById(R.id.textPersonalInformationOrg);
        avatar = (CircleImageView) findViewById(R.id.circleImagePersonalInformation);
        tvAvatar = (TextView) findViewById(R.id.textImagePersonalInformation);

        layoutAvatar.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutEmail.setOnClickListener(this);
        layoutPhone.setOnClickListener(this);

        //首先找到contentView这个根布局
        View contentView = getLayoutInflater().inflate(R.layout.layout_popupwindow_camera, null);
        // The popup gets its own inflated content view, so its buttons must be looked up in that
        // view, as the following lookups do.
        cameraPopupWindow = new CameraPopupWindow(this);
        cameraPopupWindow.initPopupWindow(contentView);
        //findViewById要使用contentView来找，不能直接用findViewById来找
        TextView textPopupCamera = (TextView) contentView.findViewById(R.id.textPopupCamera_camera);
        TextView textPopupSelectFromAlbum = (TextView) contentView.findViewById(R.id.textPopupCamera_selectFromAlbum);
        TextView textPopupCancel = (TextView) contentView.findViewById(R.id.textPopupCamera_cancel);
        // The popup buttons share this activity's listener, so their ids are handled in the same
        // switch as the profile rows.
        textPopupCamera.setOnClickListener(this);
        textPopupSelectFromAlbum.setOnClickListener(this);
        textPopupCancel.setOnClickListener(this);
        initStaticData();
    }

    /**
     * 初始化基础数据
     */
    private void initStaticData() {
        // Reads the user model cached in OA; if it is null, every field keeps its layout default.
        UserModel userModel = OA.getInstance().getOaUser().getUserModel();
        if (userModel != null) {
            String picName;
            // Placeholder text for the avatar is the last two characters of the full name: "ABCD"
            // gives "CD", and names of two characters or fewer are used whole.
            if (userModel.getFullname().length() > 2) {
                picName = userModel.getFullname().substring(userModel.getFullname().length() - 2);
            } else {
                picName = userModel.getFullname();
            }
            // GeneralUtil.setImage gets the picture, both views, the placeholder text and the
            // circle background drawable.
            GeneralUtil.setImage(userModel.getPicture(), tvAvatar, avatar, picName, R.drawable.text_shape_circle_5);
            name.setText(userModel.getFullname());
            // The sex value is turned into a string by concatenation, so setSex maps "0" to female
            // and any other value to male.
            setSex(userModel.getSex() + "");
            // A phone that is empty or the literal text "null" counts as missing: the label shows
            // "无" and strPhone becomes "", so the edit dialog opens empty.
            if (!userModel.getPhone().equals("null") && !userModel.getPhone().equals("") && userModel.getPhone() != "") {
                strPhone = userModel.getPhone();
                phone.setText(strPhone);
            } else {
                phone.setText("无");
                strPhone = "";
            }
            // Same rule as the phone: empty or "null" shows "无" and leaves strEmail as "".
            if (!userModel.getEmail().equals("null") && !userModel.getEmail().equals("") && userModel.getEmail() != "") {
                strEmail = userModel.getEmail();
                email.setText(strEmail);
            } else {
                email.setText("无");
                strEmail = "";
            }
            org.setText(userModel.getOrgName());
        }
    }

    @Override

    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据人ID查询人个信息
     *
     * @param context
     * @param ID
     */
    private void getInformation(Context context, long ID, String data) {
        // Posts the person id to the address-detail URL behind a progress dialog with the given
        // message; tapping outside cannot close it, only the callbacks do.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(data);
        dialog.show();

        Map<String, String> parameters = new HashMap<String, String>();
        // The id goes out as a decimal string, so 42 is sent as "42".
        parameters.put("id", "" + ID);
        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(context, OA.getInstance().getOaNetConnection().getAddressDetail(), "联系人详细", parameters, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Any request failure shows the generic JSON error toast and leaves the screen
                // unchanged.
                Toast.makeText(context, context.getResources().getString(R.string.json_error_notice), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setPersonalInformation(result);
                PersonalInformationModel personalInformationModel;
                // Only a successful reply with at least one row changes the screen.
                if (rootModel.getIsSucceed()) {
                    //初始化个人信息界面
                    personalInformationModel = new PersonalInformationModel();
                    // Only the last row is kept. With no rows, the screen keeps what it shows.
                    for (BaseModel m : rootModel.getRows()) {
                        personalInformationModel = (PersonalInformationModel) m;
                    }
                    if (rootModel.getRows().size() > 0) {
                        initData(personalInformationModel);
                    }
                }
            }
        });
    }

    /**
     * Refreshes every profile field from a server row, using the same "null"/empty rule as
     * initStaticData for phone and email; organisation comes from the dept field here.
     */
    private void initData(PersonalInformationModel info) {
        setAvatar(info);
        name.setText(info.getName());
        setSex(info.getSex());
        if (!info.getPhone().equals("null") && !info.getPhone().equals("") && info.getPhone() != "") {
            strPhone = info.getPhone();
            Log.e("电话电话电话", "这里2222222222222");
            phone.setText(strPhone);
        } else {
            phone.setText("无");
            strPhone = "";
        }
        if (!info.getEmail().equals("null") && !info.getEmail().equals("") && info.getEmail() != "") {
            strEmail = info.getEmail();
            email.setText(strEmail);
        } else {
            email.setText("无");
            strEmail = "";
        }
        org.setText(info.getDept());
    }

    /**
     * "" clears the label, "0" shows female, and any other non-empty value, such as "1" or "2",
     * shows male.
     */
    private void setSex(String sexId) {
        if (sexId.equals("")) {
            sex.setText("");
        } else {
            if (sexId.equals("0")) {
                sex.setText(getResources().getString(R.string.female));
            } else {
                sex.setText(getResources().getString(R.string.male));
            }
        }
    }

    /**
     * Same two-character placeholder rule as initStaticData, but it takes the row's name and img.
     */
    private void setAvatar(PersonalInformationModel info) {
        String picName;
        if (info.getName().length() > 2) {
            picName = info.getName().substring(info.getName().length() - 2);
        } else {
            picName = info.getName();
        }
        GeneralUtil.setImage(info.getImg(), tvAvatar, avatar, picName, R.drawable.text_shape_circle_5);
    }


    @Override
    public void onClick(View v) {
        // One switch serves both the profile rows and the popup buttons; the sex row is registered
        // but has no case, so its clicks reach default and do nothing.
        switch (v.getId()) {
            case R.id.layoutPersonalInformationAvatar:
                // Shows the popup at the bottom, anchored to the screen's root layout.
                cameraPopupWindow.showAtBottom(findViewById(R.id.layoutPersonalInformation), v);
                break;
            case R.id.layoutPersonalInformationEmail:
                // The email field is prefilled only when strEmail is non-empty.
                final EditText editEmail = new EditText(PersonalActivity.this);
                if (strEmail != null && !strEmail.equals(null) && !strEmail.equals("")) {
                    editEmail.setText(strEmail);
                }
                final AlertDialog.Builder emailDialog = new AlertDialog.Builder(PersonalActivity.this)
                        .setTitle(getResources().getString(R.string.email_edit))
                        .setView(editEmail)
                        .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The email is trimmed and sent without any format check; the
                                // dialog closes at once while the request runs.
                                submitPhoneOrEmail(PersonalActivity.this, editEmail.getText().toString().trim(), EMAIL, getResources().getString(R.string.submiting));
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), null);
                emailDialog.show();

                break;
            case R.id.layoutPersonalInformationPhone:
                final EditText editPhone = new EditText(PersonalActivity.this);
                // The phone field is prefilled only when strPhone is non-empty.
                if (strPhone != null && !strPhone.equals(null) && !strPhone.equals("")) {
                    editPhone.setText(strPhone);
                }
                final AlertDialog.Builder phoneDialog = new AlertDialog.Builder(PersonalActivity.this)
                        .setTitle(getResources().getString(R.string.phone_edit))
                        .setView(editPhone)
                        .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only a trimmed phone that GeneralUtil.checkPhone accepts is
                                // submitted; otherwise a toast asks the user to check it and
                                // nothing is sent.
                                if (GeneralUtil.checkPhone(editPhone.getText().toString().trim())) {
                                    submitPhoneOrEmail(PersonalActivity.this, editPhone.getText().toString().trim(), PHONE, getResources().getString(R.string.submiting));
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(PersonalActivity.this, "手机号不合法，请检查", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), null);
                phoneDialog.show();
                break;
            case R.id.textPopupCamera_camera:
                //启动相机来拍摄照片
                Log.e("相机相机相继向及","33333333333333333");
                // The camera needs CAMERA plus storage read and write. Acp calls onGranted only
                // once all three are granted, and the empty onDenied means a refusal leaves the
                // popup open with nothing started.
                Acp.getInstance(PersonalActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA
                                        ,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                Log.e("相机相机相继向及","111111111");
                                // Mounted external storage is required because the photo is
                                // written under Constants.SAVED_IMAGE_DIR_PATH.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    Log.e("相机相机相继向及","222222222");
                                    // The file name comes from the current milliseconds, for
                                    // example 1234567890123 gives the directory plus
                                    // "1234567890123.png". It is set before the camera starts so
                                    // the result handler and onSaveInstanceState can find it.
                                    cameraPath = Constants.SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    String out_file_path = Constants.SAVED_IMAGE_DIR_PATH;
                                    Log.e("相机相机相继向及out_file_path",out_file_path);
                                    File dir = new File(out_file_path);
                                    // Creates the directory first so the camera has somewhere to
                                    // write the file.
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    // 把文件地址转换成Uri格式
                                    Uri uri = Uri.fromFile(new File(cameraPath));
                                    File cameraPhoto = new File(cameraPath);
                                    // The camera is given a content URI from FileProvider under
                                    // the authority package name + ".fileprovider"; getUriForFile
                                    // throws unless a provider with that authority covers this
                                    // directory.
                                    Uri photoUri = FileProvider.getUriForFile(PersonalActivity.this,getPackageName()+ ".fileprovider", cameraPhoto);
                                    // 设置系统相机拍摄照片完成后图片文件的存放地址
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    Log.e("相机相机相继向及","success");
                                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                } else {
                                    Toast.makeText(PersonalActivity.this, getResources().getString(R.string.toa_check_sd_card), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                break;
            case R.id.textPopupCamera_selectFromAlbum:
                //启动相机应用从相册选择一张照片
                Acp.getInstance(PersonalActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, CAPTURE_ALBUM_ACTIVITY_REQUEST_CODE);
                                } else {
                                    Toast.makeText(PersonalActivity.this, getResources().getString(R.string.toa_check_sd_card), Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                break;
            case R.id.textPopupCamera_cancel:
                cameraPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            // Only RESULT_OK is handled, so a cancelled pick or shot leaves the popup open.
            if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
                // The full-size photo is shown at once, before compression; reading it needs
                // cameraPath, which may have come from the saved state.
                Bitmap bitmap = GeneralUtil.getLoacalBitmap(cameraPath); //从本地取图片(在cdcard中获取)
                avatar.setImageBitmap(bitmap); // 设置到ImageView上
                //压缩图片
                try {
                    final File mFile = new File(cameraPath);
                    String fileName = mFile.getName();
                    // The extension is the text after the last dot: "123.png" gives "png"; a name
                    // with no dot gives -1 + 1 = 0, so the whole name is used.
                    String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
                    // Compresses at THIRD_GEAR into a file named by the current milliseconds with
                    // the same extension. Success uploads the compressed file, and failure falls
                    // back to uploading the original. The callbacks run later, so the try only
                    // catches errors raised while setting up.
                    Luban.get(this)
                            .load(mFile)
                            .putGear(Luban.THIRD_GEAR)
                            .setFilename(System.currentTimeMillis() + "." + prefix)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                }
                                @Override
                                public void onSuccess(File file) {
                                    uploadPic(file);
                                }
                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    uploadPic(mFile);
                                }
                            }).launch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (CAPTURE_ALBUM_ACTIVITY_REQUEST_CODE == requestCode) {
                // 选择照片的返回
                final Uri uri = data.getData();
                final File mFile = new File(FilePathUtil.getPath(PersonalActivity.this, uri));
                String fileName = mFile.getName();
                String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
                Luban.get(this)
                        .load(mFile)
                        .putGear(Luban.THIRD_GEAR)
                        .setFilename(System.currentTimeMillis() + "." + prefix)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // 压缩开始前调用，可以在方法内启动 loading UI
                                Bitmap bitmap = GeneralUtil.getLoacalBitmap(FilePathUtil.getPath(PersonalActivity.this, uri)); //从本地取图片(在cdcard中获取)
                                avatar.setImageBitmap(bitmap); // 设置到ImageView上

                            }
                            @Override
                            public void onSuccess(File file) {
                                uploadPic(file);
                            }
                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                uploadPic(mFile);
                            }
                        }).launch();

            }
            // The popup closes only after an OK result, for either request.
            cameraPopupWindow.dismiss();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 图片的缩放方法
     */
    public static final Bitmap lessenUriImage(String path) {
        // The first decode reads only the bounds. The second uses a sample size of height / 320,
        // rounded down with a minimum of 1: a height of 1280 gives 4, about 320 px, and a height
        // of 200 gives 0, which becomes 1. Width is not considered.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bit = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int be = (int) (opts.outHeight / (float) 320);
        if (be <= 0) {
            be = 1;
        }
        opts.inSampleSize = be;
        bit = BitmapFactory.decodeFile(path, opts);
        int w = bit.getWidth();
        int h = bit.getHeight();
        System.out.println(w + " " + h);
        return bit;
    }

    //将Uri转换数字路径的方法
    public String getPath(Uri uri) {
        // Queries the MediaStore DATA column for the URI through managedQuery, moves to the first
        // row and returns that column's string; the activity manages the cursor.
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cur = managedQuery(uri, columns, null, null, null);
        int index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cur.moveToFirst();
        return cur.getString(index);

    }

    /**
     * 提交修改过的电话号码或邮箱地址
     *
     * @param context
     * @param data      修改信息
     * @param handleNum 改类别    PHONE,EMAIL
     */
    private void submitPhoneOrEmail(Context context, String data, String handleNum, String dialogMessage) {
        // The arguments are copied into finals for use inside the callbacks.
        final String num = handleNum;
        final Context con = context;
        final String dat = data;
        final ProgressDialog dialog;
        dialog = new ProgressDialog(con);
        dialog.setMessage(dialogMessage);
        dialog.show();
        Map<String, String> parameters = new HashMap<String, String>();
        // Exactly one key is sent, "mobile" or "email"; a handleNum that is neither constant sends
        // an empty map.
        if (num == PHONE) {
            parameters.put("mobile", "" + data);
        } else if (num == EMAIL) {
            parameters.put("email", "" + data);
        }
        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(context, OA.getInstance().getOaNetConnection().getChangePhone(), "修改个人信息", parameters, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError error) {

                Log.e("修改用户信息", "失败");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On failure the displayed values and the cached user model stay unchanged.
                Toast.makeText(con, con.getResources().getString(R.string.json_error_notice), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onMySuccess(String result) {
                Log.e("修改用户信息", result.toString());

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setPersonalInformation(result);
                Log.e("上传之后的数据00000", rootModel.toString());
                PersonalInformationModel personalInformationModel;
                // On success, returned rows refresh the screen first, then the submitted value
                // overwrites the matching label, field and cached user model.
                if (rootModel.getIsSucceed()) {
                    UserModel userModel = OA.getInstance().getOaUser().getUserModel();
                    personalInformationModel = new PersonalInformationModel();
                    Log.e("上传之后的数据", rootModel.getRows().toString());
                    // Only the last returned row is used. If rows are empty, the screen keeps
                    // what it shows.
                    for (BaseModel m : rootModel.getRows()) {
                        personalInformationModel = (PersonalInformationModel) m;
                    }
                    Log.e("上传之后的数据111", personalInformationModel.toString());
                    if (rootModel.getRows().size() > 0) {
                        initData(personalInformationModel);
                    }
                    // The submitted value wins over anything a returned row set; a phone change
                    // updates both the phone and mobile fields of the user model.
                    if (num == PHONE) {
                        strPhone = dat;
                        userModel.setPhone(strPhone);
                        userModel.setMobile(strPhone);
                        OA.getInstance().getOaUser().setUserModel(userModel);
                        phone.setText(dat);
                    } else if (num == EMAIL) {
                        strEmail = dat;
                        userModel.setEmail(strEmail);
                        OA.getInstance().getOaUser().setUserModel(userModel);
                        email.setText(dat);
                    }
                }
            }
        });
    }

    /**
     * 上传照片
     *
     * @param file 照片地址
     */
    private void uploadPic(final File file) {
        // Each call creates a new progress dialog in the shared field; the file is posted to the
        // avatar URL through the file overload of RequestPost.
        progressDialog = new ProgressDialog(PersonalActivity.this);
        progressDialog.setMessage("上传中，请稍候...");
        progressDialog.show();

        Log.e("上传图片上传图片上参数=========", file.toString());
        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(PersonalActivity.this, OA.getInstance().getOaNetConnection().getAvatar(), "Avatar", file, new VolleyListenerInterface(PersonalActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.d("PersionalActivity.this", error.toString());
                // Upload failure shows the VolleyError text in a toast and stops the chain, so the
                // avatar view keeps the local preview.
                Toast.makeText(PersonalActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.e("上传图片上传图片上传图片=========", result);
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setPicModel(result);
                // The last row becomes picModel before the success flag is checked; a reply with
                // no rows leaves any earlier value in place.
                for (BaseModel m : rootModel.getRows()) {
                    picModel = (PicModel) m;
                }
                if (rootModel.getIsSucceed()) {
                    isUploaded = true;
                } else {
                    isUploaded = false;
                }
                // Only a successful upload goes on to the second request, which stores the picture
                // on the profile.
                if (isUploaded) {
                    deliverPicData();
                }
            }
        });
    }

    /**
     * 传输成功后的上传图片
     */
    private void deliverPicData() {
        // Needs picModel set by uploadPic. It sends picname and picture to the same change URL
        // used for phone and email.
        Map<String, String> paramenterMap = new HashMap<String, String>();
        paramenterMap.put("picname", picModel.getName());
        paramenterMap.put("picture", picModel.getPath());
        Log.e("传头像上传头像上传头像参数=========", paramenterMap.toString());
        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(PersonalActivity.this, OA.getInstance().getOaNetConnection().getChangePhone(), "AvatarUri", paramenterMap, new VolleyListenerInterface(PersonalActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("上传头像上传头像上传头像=========", result);
                JsonUtil jsonUtil = new JsonUtil();
                // The reply is parsed only for its success flag.
                RootModel rootModel = jsonUtil.setNullModel(result);
                if (rootModel.getIsSucceed()) {
                    UserModel userModel = OA.getInstance().getOaUser().getUserModel();
                    // Only the cached picture path changes here; the avatar view already shows the
                    // local image chosen earlier.
                    userModel.setPicture(picModel.getPath());
                    OA.getInstance().getOaUser().setUserModel(userModel);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A failure here leaves the file on the server but the cached picture path
                // unchanged.
                Toast.makeText(PersonalActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

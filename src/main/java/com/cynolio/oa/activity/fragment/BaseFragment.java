/*
 * Supplies the common title bar for fragments: onCreateView inflates the subclass layout, lets
 * initView set it up, then fills the title from getTitle and wires the search and more icons. The
 * more icon opens a popup with a message entry and a scan entry. The scan entry starts a capture
 * activity, and onActivityResult reads its result. A scanned login code is posted together with
 * the stored account and password to a URL chosen by the code's projectname. Every subclass layout
 * must contain the title, search and more views, because they are looked up without checks.
 */
package com.cynolio.oa.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.controller.LoginController;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 对所有fragment的封装：标题栏与搜索键
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isPrepared;
    /**
     * Mirrors getUserVisibleHint at each hide or show change, not the hidden argument itself.
     */
    protected boolean isVisible;
    protected ImageView ivSearch;
    protected ImageView ivMore;
    /**
     * Supplies the stored account and password that are sent with a scanned login code.
     */
    private LoginController loginController = new LoginController();
    private TextView tvTitle;
    /**
     * name, password, projectname and code hold the values of the latest scan-login request and
     * are overwritten by each scan.
     */
    private String name;
    private String password;
    private String projectname;
    private String code;

    /**
     * 根据用户可见提示更新<code>isVisible</code>
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The value comes from getUserVisibleHint, so the hidden flag passed in does not by itself
        // change isVisible.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 创建View，由<code>initView</code>完成具体的初始化
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initView runs before the title and icons are looked up, so on the first creation a
        // subclass finds ivSearch and ivMore still null inside initView.
        initView(view, savedInstanceState);
        tvTitle = (TextView) view.findViewById(R.id.tv_fragment_title);
        setTitle(getTitle());
        ivSearch = (ImageView) view.findViewById(R.id.iv_fragment_search);
        // The search icon starts hidden, so its click listener below only matters once a subclass
        // makes it visible again.
        ivSearch.setVisibility(View.GONE);
        ivMore = (ImageView) view.findViewById(R.id.iv_fragment_more);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getSearch());
            }
        });
        return view;
    }

    /**
     * 设置对每个fragment内部的组件进行初始化和数据加载
     * @param view               真正的fragment布局view
     * @param savedInstanceState null
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 返回fragment的布局id，为了获取layoutId对象
     *
     * @return
     */
    protected abstract int getLayoutId();

    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The returned text goes into tv_fragment_title; onCreateView calls this after initView.
     */
    protected abstract String getTitle();

    private void showPopupWindow(View anchor) {
        //引入popup布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_fragment, null);
        //宽度为显示屏宽度的五分之二
        WindowManager wm = getActivity().getWindowManager();
        // The division runs before the multiplication, in integers, e.g. a 1080-pixel-wide display
        // gives 1080 / 5 * 2 = 432 pixels.
        int windowWidth = wm.getDefaultDisplay().getWidth() / 5 * 2;

        //初始化popup
        final PopupWindow popupWindow = new PopupWindow(contentView, windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        LinearLayout layoutSendMessage = (LinearLayout) contentView.findViewById(R.id.layout_send_message);
        LinearLayout layoutSaoyisao = (LinearLayout) contentView.findViewById(R.id.layout_saoyisao);

        layoutSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getAddxiaoxi());
            }
        });
        layoutSaoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // 1229 is the request code that onActivityResult checks to recognise this scan's
                // result.
                startActivityForResult(intent, 1229);
            }
        });

        //设置触摸外部消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The interceptor only logs each touch and passes it on.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("PopupTouch", "onTouch : ");
                // 返回false，不拦截touch事件，点击外部区域可dismiss
                return false;
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_background));

        //在某view下显示
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 1229 is handled; a missing Intent or extras bundle ends
        // it silently.
        if (requestCode == 1229) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the decoded text in result_string, 2 only produces a failure
            // toast, and any other value is ignored.
            if (bundle.getInt("result_type") == 1) {
                //解析到了二维码
                String result = bundle.getString("result_string");
                JSONObject json = null;
                // Text that is not JSON leaves json null, and JSON whose type is not login is also
                // dropped, so only login codes reach the request.
                try {
                    json = JSONObject.parseObject(result);
                } catch (JSONException e) {
                    // 不是 JSON 的二维码，不是登录码
                }
                if (json == null || !"login".equals(json.get("type"))) {
                    return;
                }
                name = loginController.getAc();
                password = loginController.getPw();
                // projectname and code are cast directly from the parsed object, so the scanned
                // JSON must hold them as strings, and projectname must be present for the
                // comparison below.
                projectname = (String) json.get("projectname");
                code = (String) json.get("code");
                Log.e("解析結果", "name == " + name);
                String url;
                // Only the literal projectname checked here selects the base_url resource; any
                // other name uses scan_login_url, and either base gets /codeLogin.ht appended.
                if (projectname.equals("aliyun")) {
                    url = getActivity().getResources().getString(R.string.base_url) + "/codeLogin.ht";
                } else {
                    url = getActivity().getResources().getString(R.string.scan_login_url) + "/codeLogin.ht";
                }
                Map<String, String> params = new HashMap<>();
                params.put("account", name);
                params.put("password", password);
                params.put("code", code);
                params.put("projectname", projectname);
                VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
                // The two listeners given to the constructor do nothing; the outcome is handled in
                // the overridden onMySuccess and onMyError.
                volleyRequestUtil.RequestPost(getActivity(), url, "扫一扫", params, new VolleyListenerInterface(getActivity(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    public void onMySuccess(String result) {
                        // Any reply counts as success here: the toast shows ok, and the parsed
                        // body is only logged.
                        Toast.makeText(getActivity(), "ok", Toast.LENGTH_SHORT).show();
                        JSONObject json = JSONObject.parseObject(result);
                        Log.e("解析的数据为 ：", "json == " + json);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(getActivity(), "联网失败" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("联网失败", "失败信息 ==" + error.getMessage());
                    }
                });

            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}

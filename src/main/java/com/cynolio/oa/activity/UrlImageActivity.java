/*
 * Shows a web page in a WebView with JavaScript enabled and exposes PageBridge to it as "oa".
 * Value requests from the page go out as broadcasts to WebReceiver. Answers come back through
 * valueReceiver (onValue) or through the MapCallBack set on WebReceiver (onValueStored). A person
 * pick or a group edit opens another activity for a result, and onActivityResult passes the chosen
 * userjson to onUser or reloads the page. The receiver and the callback are set up in onCreate and
 * released in onDestroy.
 */
package com.cynolio.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.WebReceiver;
import com.cynolio.oa.utils.GeneralUtil;

import org.json.JSONObject;

/**
 * 网页查看：显示启动时给出的 url；有标题时显示标题栏；有会话与 webview 基地址时先为该地址设置会话 cookie。
 * 网页经 "oa" 对象（PageBridge）调用应用，结果以 javascript: 调用交回网页：
 * onUser(userjson)、onValue(value)、onValueStored()
 */
public class UrlImageActivity extends BaseActivity {

    /**
     * 网页传值后的回调，见 WebReceiver
     */
    public interface MapCallBack {
        void callBack();
    }

    /**
     * onActivityResult uses these codes to tell a person pick from a group edit.
     */
    private static final int REQUEST_USER = 1;
    private static final int REQUEST_GROUP = 2;

    private WebView webView;

    /**
     * WebReceiver 应"取值"发回的值
     */
    private BroadcastReceiver valueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // JSONObject.quote makes the value a quoted, escaped JavaScript string literal; a null
            // value reaches the page as an empty string.
            callPage("onValue(" + JSONObject.quote(intent.getStringExtra("value")) + ")");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_image);
        webView = (WebView) findViewById(R.id.webView_url);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageBridge(), "oa");
        registerReceiver(valueReceiver, new IntentFilter(WebReceiver.SEND_FILTER));
        // Cleared again in onDestroy, so no call reaches this WebView after the screen is gone.
        WebReceiver.setReceiver(new MapCallBack() {
            @Override
            public void callBack() {
                callPage("onValueStored()");
            }
        });

        String title = getIntent().getStringExtra(GeneralUtil.EXTRA_TITLE);
        if (title != null) {
            findViewById(R.id.layout_url_title).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_url_title)).setText(title);
            findViewById(R.id.iv_url_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        String sessionId = getIntent().getStringExtra(GeneralUtil.EXTRA_SESSION_ID);
        String webviewBase = getIntent().getStringExtra(GeneralUtil.EXTRA_WEBVIEW_BASE);
        // The cookie is set only when the session id is non-empty and a base address is given. It
        // is set before loadUrl so the first request already carries JSESSIONID.
        if (sessionId != null && sessionId.length() > 0 && webviewBase != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(webviewBase, "JSESSIONID=" + sessionId);
        }
        webView.loadUrl(getIntent().getStringExtra(GeneralUtil.EXTRA_URL));
    }

    /**
     * 网页可调用的方法
     */
    public class PageBridge {
        /** 选人：组织架构页（或其搜索）选中的人以 userjson 交回网页 */
        @JavascriptInterface
        public void pickUser() {
            // Bridge methods are called on the WebView's JavaScript thread, not the UI thread.
            Intent intent = new Intent(UrlImageActivity.this, OrgListActivity.class);
            intent.putExtra("fromWeb", "true");
            startActivityForResult(intent, REQUEST_USER);
        }

        /** 为分组添加成员，添加后网页重新加载 */
        @JavascriptInterface
        public void addMembers(String groupId) {
            Intent intent = new Intent(UrlImageActivity.this, AddGroupActivity.class);
            intent.putExtra("fromWeb", "true");
            intent.putExtra("groupId", groupId);
            startActivityForResult(intent, REQUEST_GROUP);
        }

        @JavascriptInterface
        public void showImage(String url) {
            startActivity(new Intent(UrlImageActivity.this, PhotoViewActivity1.class).putExtra("IMAGEURL", url));
        }

        /** 存值，存后网页收到 onValueStored() */
        @JavascriptInterface
        public void setValue(String key, String value) {
            sendToWebReceiver(WebReceiver.WEB_GET_FILTER, key, value);
        }

        /** 取值，网页收到 onValue(value) */
        @JavascriptInterface
        public void getValue(String key) {
            // Sends the key with a null value. The answer comes back as a SEND_FILTER broadcast,
            // which valueReceiver handles.
            sendToWebReceiver(WebReceiver.WEB_SEND_FILTER, key, null);
        }

        @JavascriptInterface
        public void clearValue(String key) {
            sendToWebReceiver(WebReceiver.WEB_CLEAR_FILTER, key, null);
        }
    }

    private void sendToWebReceiver(String action, String key, String value) {
        Intent intent = new Intent(action);
        // setPackage limits the broadcast to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        sendBroadcast(intent);
    }

    /**
     * 调用网页的 js；调用者都在 UI 线程（onActivityResult、广播）
     */
    private void callPage(String call) {
        webView.loadUrl("javascript:" + call);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the page unchanged, and data is read only after RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_USER) {
            callPage("onUser(" + JSONObject.quote(data.getStringExtra("userjson")) + ")");
        } else if (requestCode == REQUEST_GROUP) {
            // Nothing is passed back for a group; the page reloads to show the change.
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate. The callback is cleared too, so WebReceiver
        // stops calling into this WebView.
        unregisterReceiver(valueReceiver);
        WebReceiver.setReceiver(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

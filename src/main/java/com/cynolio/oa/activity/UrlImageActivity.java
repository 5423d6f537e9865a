package com.cynolio.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.utils.GeneralUtil;

/**
 * 网页查看：显示启动时给出的 url；有标题时显示标题栏；有会话与 webview 基地址时先为该地址设置会话 cookie
 */
public class UrlImageActivity extends BaseActivity {

    /**
     * 网页传值后的回调，见 WebReceiver
     */
    public interface MapCallBack {
        void callBack();
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_image);
        webView = (WebView) findViewById(R.id.webView_url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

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
        if (sessionId != null && sessionId.length() > 0 && webviewBase != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(webviewBase, "JSESSIONID=" + sessionId);
        }
        webView.loadUrl(getIntent().getStringExtra(GeneralUtil.EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

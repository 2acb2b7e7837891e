/*
 * Shows a web page whose title and address come from a serialized WebInfo extra stored under
 * "TAG_WEB_INFO". initLayout reads the extra and sets the title. It then configures scripting and
 * storage, exposes a Web2App object to page scripts and loads the address. It also installs a
 * client that keeps same-host links in the view and hands other links to the system. Both the back
 * key and goBackClick walk the WebView history first and close the screen only when there is none
 * left.
 */
package com.cq.cbcm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.Web2App;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.util.DebugLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 浏览器
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {

    private final String tag = "WebActivity";

    /**
     * Stays null when the extras are missing or hold another type; then only the default title is
     * shown and no page is loaded.
     */
    private WebInfo mWebInfo;

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.webView1)
    WebView mWebView;

    /**
     * For example, after following two same-site links, two presses return to the start page and a
     * third falls through to the base behaviour.
     */
    @Override
    public void goBackClick(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.goBackClick(view);
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.web);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initLayout() {
        try {
            // getExtras() can be null, and the cast can fail; both throw here, the exception is
            // logged below, and mWebInfo is left null.
            mWebInfo = (WebInfo) getIntent().getExtras().getSerializable("TAG_WEB_INFO");
        } catch (Exception e) {
            DebugLog.info(tag, null != e ? e.getMessage() : "mWebInfo is error!");
        }
        if (null == mWebInfo) {
            mTopTitle.setText("浏览器");
        } else {
            mTopTitle.setText(mWebInfo.getTitle());
            mWebView.setWebChromeClient(new WebChromeClient());
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
            settings.setBlockNetworkImage(false);
            settings.setAllowFileAccess(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);

            // 启用localStorage
            settings.setDomStorageEnabled(true);
            // 启用database
            settings.setDatabaseEnabled(true);
            // Page scripts reach the Web2App object under the name "web2app"; this needs the
            // JavaScript setting enabled above.
            mWebView.addJavascriptInterface(new Web2App(this), "web2app");
            mWebView.loadUrl(mWebInfo.getUrl());
            // The three empty callbacks add no behaviour beyond the base client's.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }

                // The two hosts are compared as parsed from the URLs: a link to the start page's
                // host stays here, while another host or any URL ending in ".apk" opens through an
                // ACTION_VIEW intent. A URL without a host stays only when the start URL also has
                // none. Returning true in both branches means the WebView never navigates on its
                // own.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // APK 链接和其他站点的链接交给系统处理，同一站点的页面在当前 WebView 中打开
                    if (url.endsWith(".apk")
                            || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mWebInfo.getUrl()).getHost())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * This button finishes the screen at once, without stepping back through the page history.
     */
    @OnClick({ R.id.go_back_btn })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The back key is consumed in both branches, so the base handling never sees it. When there is
     * no history left, the screen is closed through ActivityM rather than finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                ActivityM.getInstance().finishActivity(mActivity);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

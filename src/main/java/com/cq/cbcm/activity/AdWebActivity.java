/*
 * Shows an ad page passed in the launching intent in a WebView with scripts enabled and a web2app
 * bridge, and shows a fallback title when no ad arrives. BaseActivity.onCreate drives the setup:
 * after the layout is set and views are injected, initLayout reads the WebInfo, configures the
 * view, starts the load and shows the loading panel, which the page-finished callback hides. The
 * back key and the title-bar back button both walk the WebView history before closing the screen.
 */
package com.cq.cbcm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.Web2App;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.util.DebugLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("SetJavaScriptEnabled")
public class AdWebActivity extends BaseActivity {

    /**
     * Ad to show, read once in initLayout; it stays null when the intent carries none, and the web
     * view is then left unconfigured and empty.
     */
    private WebInfo mWebInfo;
    private final String tag = "WebActivity";

    @ViewInject(R.id.webView1)
    WebView mWebView;

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.cha_hao)
    LinearLayout chaClose;


    /**
     * Ends the screen at once, skipping any page history that the back button would walk.
     */
    @OnClick(R.id.cha_hao)
    public void clickClose(View view) {//关闭整个界面
        this.finish();
    }


    /**
     * Overrides the base handler so the title-bar back button first steps back through pages
     * loaded in this view, and only finishes the screen when no history is left.
     */
    @Override
    public void goBackClick(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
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
            // getExtras returns null when the intent has no extras, so this call throws; the catch
            // logs it and leaves mWebInfo null, which picks the fallback branch below.
            mWebInfo = (WebInfo) this.getIntent().getExtras().getSerializable(
                    "TAG_WEB_INFO");
        } catch (Exception e) {
            DebugLog.info(tag, e != null ? e.getMessage()
                    : "mWebInfo is error!");
        }

        if (mWebInfo == null) {
            mTopTitle.setText("浏览器");
        } else {
            mTopTitle.setText(mWebInfo.getTitle());
            // The close button is shown only for a real ad, so the user can leave from deep in its
            // page history in one tap.
            chaClose.setVisibility(View.VISIBLE);
            mWebView.setWebChromeClient(new WebChromeClient());
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setBlockNetworkImage(false);
            settings.setAllowFileAccess(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAllowFileAccess(true);// 设置允许访问文件数据
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setSupportMultipleWindows(true);
            // Exposes a Web2App bound to this screen to page scripts under the name web2app, which
            // scripts can reach because JavaScript is enabled above.
            mWebView.addJavascriptInterface(new Web2App(this), "web2app");
            mWebView.loadUrl(mWebInfo.getUrl());
            // initBase has already found the load panel, so this shows its loading child and
            // starts the spinner until onPageFinished hides it.
            showLoadByResid(R.id.loading);
            Log.i("result", "---url--" + mWebInfo.getUrl());
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the panel shown in initLayout; later page loads never show it again,
                    // so repeated calls just keep it hidden.
                    hideLoadAll();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only pages of the ad's own host stay in this view, where web2app is
                    // reachable; any other link opens in the system browser.
                    if (url.endsWith(".apk") || url.contains(".apk")
                            || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mWebInfo.getUrl()).getHost())) {
                        // A link with .apk anywhere in it, or whose host differs from the ad URL's
                        // host, goes to whatever app handles ACTION_VIEW; a URL with no host, such
                        // as one with an unusual scheme, also differs and goes out.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        AdWebActivity.this.startActivity(intent);
                    } else {
                        // Same-host links are loaded explicitly, since returning true below tells
                        // the WebView not to load the URL itself.
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors goBackClick for the hardware back key; returning true consumes the key so the
        // default handling does not also finish the screen, while other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

package com.cq.cbcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * Read-only HTML view: callers load file:///android_asset/rich_editor.html into it, whose
 * setHtml(html) fills the "editor" div. HTML written before that page has finished loading is
 * kept and written once it has. After each write the Scroll callback runs (callers scroll their
 * ScrollView back to the top).
 */
public class RichEditor extends WebView {

    /** Run after new HTML has been written into the page. */
    public interface Scroll {
        void run();
    }

    /**
     * This is set by the first onPageFinished and never cleared. Until then writes are held
     * instead of run.
     */
    private boolean mPageLoaded;
    /**
     * Only the latest HTML written before load is kept. Earlier ones are dropped.
     */
    private String mPendingHtml;
    private Scroll mScroll;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mPageLoaded = true;
                if (mPendingHtml != null) {
                    String html = mPendingHtml;
                    // The held HTML is cleared before writing so a later page load does not write
                    // it again.
                    mPendingHtml = null;
                    writetHtml(html);
                }
            }
        });
    }

    public void setScroll(Scroll scroll) {
        mScroll = scroll;
    }

    /** Shows this HTML in the page's editor div. */
    public void writetHtml(String html) {
        // Before the page has loaded, its setHtml function does not exist yet.
        if (!mPageLoaded) {
            mPendingHtml = html;
            return;
        }
        // JSONObject.quote makes the HTML a JavaScript string literal, escaping quotes,
        // backslashes and line breaks. The Scroll callback runs once evaluation has finished.
        evaluateJavascript("setHtml(" + JSONObject.quote(html) + ");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (mScroll != null) {
                    mScroll.run();
                }
            }
        });
    }
}

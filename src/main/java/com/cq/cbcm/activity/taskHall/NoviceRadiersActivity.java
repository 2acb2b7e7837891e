/*
 * Shows a bundled help page from the app's assets in a WebView under a fixed title; initData is
 * empty, so all setup happens in initLayout.
 */
package com.cq.cbcm.activity.taskHall;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NoviceRadiersActivity extends BaseActivity {
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.webView1)
	WebView mWebview;

	@Override
	public void initContentView() {
		setContentView(R.layout.novice_radiers_activity);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.noviceradier_activity1);
		
		WebSettings webSettings = mWebview.getSettings();
		// Network images stay allowed, and the default cache mode plus the app cache apply to
		// anything the page loads.
		webSettings.setBlockNetworkImage(false);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);
		mWebview.loadUrl("file:///android_asset/novice_radier.html");
	}

}

/*
 * Shows one help article. The "id" intent extra is sent to UserApi.getUserHelpInfo, and the
 * activity itself receives the result as the ObjectCallback. The title goes into the top bar and
 * the HTML body into a RichEditor web view. That view loads a local HTML page, and its scroll hook
 * keeps the surrounding ScrollView at the top.
 */
package com.cq.cbcm.activity.myCenter;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.HelpDetails;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.widget.RichEditor;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

public class HelpDetailActivity extends BaseActivity implements ObjectCallback<HelpDetails>{
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	
	@ViewInject(R.id.text_content)
	RichEditor mContent;
	
	@ViewInject(R.id.scroll_text)
	ScrollView scrollView;
	
	@ViewInject(R.id.text_detail_help)
	TextView textDetail ;
	private String id;
	@Override
	public void initContentView() {
		setContentView(R.layout.text_activity);
		// Kept in a field because initData puts it into the request params; without the extra it
		// is null.
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void initData() {
		RequestParams params = AppUtils.buildRequestParams(this);
		params.put("id",id);
		UserApi.getUserHelpInfo(this, params, this);
	}

	@Override
	public void initLayout() {
		mContent.setSaveEnabled(false);
    	mContent.setWebChromeClient(new WebChromeClient());
    	WebSettings webSettings = mContent.getSettings();
    	webSettings.setJavaScriptEnabled(true); 
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Exposes the editor object to the page's JavaScript under the name mEditor, so scripts in
        // rich_editor.html can call into it.
        mContent.addJavascriptInterface(mContent, "mEditor");
        mContent.loadUrl("file:///android_asset/rich_editor.html");
        mContent.setFocusable(false);
        // Whenever the editor fires this hook, the outer ScrollView is reset to the top; an
        // exception there is only printed.
        mContent.setScroll(new RichEditor.Scroll(){

			@Override
			public void run() {
				 try
				 {
					 scrollView.scrollTo(0, 0);
				 }
				 catch (Exception ex)
				 { 
					 ex.printStackTrace();
				 } 
			}});
	}

	@Override
	public void onFailure(String s) {
	}

	@Override
	public void onSuccess(HelpDetails data) {
		// A null result leaves the screen as it was.
		if(data != null){
			mTopTitle.setText(data.getTitle());
			mContent.writetHtml(data.getContent());
		}
	}

}

/*
 * Shows an HTML page passed in the intent extras "title", "content", "step" and "type" inside a
 * RichEditor web view. A type of 1 shows the next button. When the title is "活动规则", the first
 * press replaces the body with the "step" HTML and changes the title to "活动步骤", and the next press
 * finishes. title must be non-null, because equals is called on it directly in initLayout and in
 * the click handler.
 */
package com.cq.cbcm.activity.myCenter;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.widget.RichEditor;
import com.cq.cbcm.widget.RichEditor.Scroll;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TextActivity extends BaseActivity {

	@ViewInject(R.id.top_title)
	TextView mTopTitle;

	@ViewInject(R.id.text_detail_help)
	TextView textDetail;
	@ViewInject(R.id.text_content)
	RichEditor mContent;
	@ViewInject(R.id.scroll_text)
	ScrollView scrollView;
	@ViewInject(R.id.btn_next)
	Button btnNext;

	/**
	 * Holds the heading text and the state of the two-step flow; the click handler changes it.
	 */
	String title;
	private String html;
	String step;
	private int type;
	@Override
	public void initContentView() {
		setContentView(R.layout.text_activity);
	}

	@Override
	public void initData() {
		btnNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first press on the rules page writes the step HTML and relabels the button,
				// and setting title makes the next press take the else branch and finish.
				if(title.equals("活动规则")){
					mContent.writetHtml(step);
					btnNext.setText("返回>");
					title = "活动步骤";
					mTopTitle.setText(title);
				}else{
					finish();
				}
			}
		});

	}

	@Override
	public void initLayout() {
		mContent.setSaveEnabled(false);
		mContent.setWebChromeClient(new WebChromeClient());
		// JavaScript is enabled before the bridge and asset page are attached; wide viewport with
		// overview mode fits the page to the screen width.
		WebSettings settings = mContent.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setGeolocationEnabled(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLoadWithOverviewMode(true);
		settings.setPluginState(PluginState.ON);
		mContent.addJavascriptInterface(mContent, "mEditor");
		mContent.loadUrl("file:///android_asset/rich_editor.html");
		mContent.setFocusable(false);

		title = getIntent().getStringExtra("title");
		html = getIntent().getStringExtra("content");
		step = getIntent().getStringExtra("step");
		try {
			// The default 0 hides the button; only 1 shows it, and any exception here also hides
			// it.
			type = getIntent().getIntExtra("type", 0);
			if (type==1) {
				btnNext.setVisibility(View.VISIBLE);
			}else{
				btnNext.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			btnNext.setVisibility(View.GONE);
		}
		// The button label is chosen from the title the screen opened with.
		if(title.equals("活动规则")){
			btnNext.setText("继续查看活动步骤>");
		}else{
			btnNext.setText("返回>");
		}
		mContent.setScroll(new Scroll() {

			@Override
			public void run() {
				try {
					scrollView.scrollTo(0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mTopTitle.setText(title);

		// The body is written only when a "content" extra exists; "step" is written only after the
		// button press.
		if (html != null) {
			mContent.writetHtml(html);
		}
	}

}

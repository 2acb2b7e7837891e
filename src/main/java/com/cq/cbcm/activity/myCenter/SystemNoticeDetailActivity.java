/*
 * Shows one system notice. It takes the message id and heading from the launching intent's extras,
 * fetches the notice through "user/getMsgInfo", and shows its title, date and HTML body in a
 * RichEditor web view that loads a bundled asset page. At the same time it sends "user/setMsgRead"
 * for the same id. msg_id is set only in initLayout, so both requests depend on that running
 * before initData; with no extras they send 0. The raw response string goes through mHandler, so
 * fillData runs on the thread that built the activity.
 */
package com.cq.cbcm.activity.myCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.RichEditor;
import com.cq.cbcm.widget.RichEditor.Scroll;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

public class SystemNoticeDetailActivity extends BaseActivity{
	
	private final String tag = "SystemNoticeDetailActivity";

	@ViewInject(R.id.title)
	TextView mTitle;

	@ViewInject(R.id.content)
	RichEditor mContent;

	@ViewInject(R.id.top_title)
	TextView mTopTitle;

	@ViewInject(R.id.dateline)
	TextView mDateline;
	
	private int msg_id = 0; 
	private int is_read = 2;
	
	@ViewInject(R.id.scrollView1)
	ScrollView mScrollView;

	/**
	 * Parses the raw response string in msg.obj into an ApiResponse a second time and fills the
	 * views; any exception, including a null data object reaching fillData, is only logged.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				ApiResponse apiResponse = new ApiResponse((String)msg.obj);
				fillData(apiResponse.getDataObject());
			} catch (Exception e) {
				DebugLog.info(tag, ((e != null)?e.getMessage():"handleMessage error!"));
			}
		};
	};

	/**
	 * optString returns an empty string for absent keys, so a missing field blanks its view
	 * instead of throwing; content gets an explicit "" default before it is written as HTML.
	 */
	final void fillData(JSONObject data){
		mTitle.setText(data.optString("title"));
		mDateline.setText(data.optString("dateline"));
		mContent.writetHtml(data.optString("content",""));
	}

	/**
	 * 设置为已读
	 */
	private void reqSetRead(){
		// Sends the read marker and ignores the outcome: failure and no-network do nothing.
		// Because it runs alongside reqMsgInfo, its success also hides any loading view still
		// shown.
		SignedParams params = new SignedParams("user/setMsgRead");
		params.addBodyParameter("msg_id", String.valueOf(msg_id));
		super.callRequest(params, new CallBack() {

			@Override
			public void onSuccess(String result) {
				hideLoadAll();


			}

			@Override
			public void onFailure(String msg) {

			}

			@Override
			public void onNoNetwork() {

			}

		});
	}

	@Override
	public void goBackClick(View v) {
		
		// When the base class reports that MainActivity must be restarted, MainActivity is started
		// first and this screen is then finished through ActivityM, instead of the normal back
		// handling.
		if (super.isRestartMainActivity()) {
			startActivity(new Intent(SystemNoticeDetailActivity.this, MainActivity.class));
			ActivityM.getInstance().finishActivity(mActivity);
		}else {
			super.goBackClick(v);
		}
		
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.system_notice_detail);
	}

	@Override
	public void initData() {
		// The loading view appears only when a network is available; both requests are sent
		// regardless, so the offline case reaches onNoNetwork.
		if (isNetworkAvailable()) {
			showLoadByResid(R.id.loading);
		}
		reqMsgInfo();
		reqSetRead();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.title_system_notice_detail));
		mContent.setSaveEnabled(false);
		// JavaScript must be on, and the editor is exposed to the page as "mEditor", before the
		// asset page is loaded.
		mContent.getSettings().setJavaScriptEnabled(true);
		mContent.addJavascriptInterface(mContent, "mEditor");
		mContent.loadUrl("file:///android_asset/rich_editor.html");
		
		mContent.setFocusable(false);
		// Callback that resets the outer ScrollView to the top; any exception is printed and
		// swallowed.
		mContent.setScroll(new Scroll() {
			
			@Override
			public void run() {
				try {
					mScrollView.scrollTo(0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Defaults when extras exist but keys are missing: is_read 2, id 0, and the heading falls
		// back to the same string resource set above.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			
			is_read = bundle.getInt("is_read", 2);
			msg_id = bundle.getInt("id",0);
			mTopTitle.setText(bundle.getString("title",getResources().getString(R.string.title_system_notice_detail)));
		}
	}
	public void reqMsgInfo(){
		SignedParams params = new SignedParams("user/getMsgInfo");
		params.addBodyParameter("msg_id", String.valueOf(msg_id));
		super.callRequest(params, new CallBack() {

			@Override
			public void onSuccess(String result) {
				hideLoadAll();
				// Only a non-null checkData result goes on. The raw result string, not the parsed
				// object, is posted with what 1 for the handler to parse again.
				ApiResponse apiResponse = checkData(result);
				if(apiResponse!=null){
					try {
						mHandler.sendMessage(mHandler.obtainMessage(1, result));
					} catch (Exception e) {
						DebugLog.info(tag, ((e != null)?e.getMessage():"initData error!"));
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				// On failure the load_fail view replaces the content and the server's message is
				// shown as a toast.
				showLoadByResid(R.id.load_fail);
				ToastUtils.showToast(mActivity, msg);
			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

		});
	}
}

/*
 * Shows a task-hall answer ad and lets the user answer its question. reqData posts the ad id to
 * "user/getAdInfo" and hands a parsed response through mHandler to fillData, which renders the
 * ad's HTML in the rich editor, shows one question and sets the result state. clickBtn posts the
 * typed answer to "user/shareAdd" and updates the same confirm button and result panel from the
 * returned error code. reqData relies on id having been read from the "ad_id" extra in initLayout.
 */
package com.cq.cbcm.activity.taskHall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.MaskView;
import com.cq.cbcm.widget.RichEditor;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务大厅-答题广告
 *
 */

public class AnswerDetailActivity extends BaseActivity {
	@ViewInject(R.id.top_title)
	TextView mTopTitle;

	@ViewInject(R.id.ll_content)
	LinearLayout content;
	@ViewInject(R.id.tv_question)
	TextView tv_question;
	@ViewInject(R.id.et_answer)
	EditText et_answer;
	@ViewInject(R.id.rl_answer)
	RelativeLayout rl_answer;
	@ViewInject(R.id.tv_answer)
	TextView tv_answer;
	@ViewInject(R.id.tv_earn)
	TextView tv_earn;
	@ViewInject(R.id.tv_score)
	TextView tv_score;
	@ViewInject(R.id.btn_confirm)
	Button btn_confirm;

	@ViewInject(R.id.ad_content)
	RichEditor mContent;
	@ViewInject(R.id.scrollView1)
	ScrollView mScrollView;

	private String carry_status;
	private String share_type;

	private String id;
	private String title;
	/**
	 * Starts as an empty object, so fillData shows an empty question name when the response has no
	 * "question" array or an empty one.
	 */
	private JSONObject questionJson = new JSONObject();
	private final String tag = "AnswerDetailActivity";

	/**
	 * Created in initLayout and only shown after a submitted answer returns error code 0.
	 */
	MaskView mDialog;


	/**
	 * 回答问题
	 */
	@OnClick({R.id.btn_confirm})
	public void clickBtn(View v) {
		// Trimming means a whitespace-only answer counts as empty and gets the "please enter your
		// answer" toast instead of a request.
		String answer = et_answer.getText().toString().trim();
		if(StringUtil.isEmpty(answer)){
			ToastUtils.showToast(mActivity, "请输入你的答案");
		}else{
			hideTheSoftKeyboard();
			SignedParams params = new SignedParams("user/shareAdd");
			params.addBodyParameter("ad_id", id);
			params.addBodyParameter("answer", answer);
			super.callRequest(params, new CallBack() {
				
				@Override
				public void onSuccess(String result){
					ApiResponse response = checkData(result);
					if(null != response){
						// Code 0 means the answer was accepted: the confirm button is hidden, the
						// result panel shown, and "unit_price" becomes the earning, e.g. "1.5"
						// gives "￥1.5", or just "￥" if the field is absent.
						if(response.getErrCode() == 0){
							
							btn_confirm.setVisibility(View.GONE);
							rl_answer.setVisibility(View.VISIBLE);

							String amount = response.getDataObject().optString("unit_price","");
							tv_earn.setText("￥"+amount);
							mDialog.show();
							mDialog.open();
						}else if(response.getErrCode() == 9){
							btn_confirm.setVisibility(View.GONE);
							rl_answer.setVisibility(View.VISIBLE);
							tv_answer.setText("回答错误");
							tv_earn.setText("￥0");
						} else {
							btn_confirm.setBackgroundResource(R.drawable.button_bg_cancel_gray);
							btn_confirm.setEnabled(false);
						}
						
					}
				}
				
				@Override
				public void onNoNetwork() {
					ToastUtils.showToast(mActivity, R.string.nonet);
				}
				
				@Override
				public void onFailure(String msg) {
					ToastUtils.showToast(mActivity, msg);
				}
			});
		}
		
	}

	/**
	 * 后退按钮
	 */
	@Override
	public void goBackClick(View v) {
		// When isRestartMainActivity is true, MainActivity is started before this screen is
		// finished through ActivityM, so going back lands on the main screen.
		if(super.isRestartMainActivity()) {
			startActivity(new Intent(this,MainActivity.class));
			ActivityM.getInstance().finishActivity(mActivity);
		} else {
			super.goBackClick(v);
		}
	}
	
	@Override
	public void initContentView() {
		this.setContentView(R.layout.answerdetail_activity);
	}

	@Override
	public void initData() {
		if (isNetworkAvailable()){
			this.showLoadByResid(R.id.loading);
		}
		reqData();
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.answerdetail_activity));
		mContent.setSaveEnabled(false);
		// JavaScript must be on for rich_editor.html to work, and mContent is exposed to that page
		// under the name "mEditor".
		mContent.getSettings().setJavaScriptEnabled(true);
		mContent.addJavascriptInterface(mContent, "mEditor");
		mContent.loadUrl("file:///android_asset/rich_editor.html");
		mContent.setFocusable(false);
		// The editor's scroll callback resets the outer ScrollView to the top; any exception there
		// is only printed.
		mContent.setScroll(new RichEditor.Scroll() {
			
			@Override
			public void run() {
				try {
					mScrollView.scrollTo(0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		mDialog = new MaskView(AnswerDetailActivity.this,R.style.MyDialog);
		
		try {
			Bundle bundle = this.getIntent().getExtras();
			if(null != bundle){
				// A missing "ad_id" extra falls back to "0"; with no extras at all, id stays null
				// and is sent that way by reqData.
				id = bundle.getString("ad_id", "0");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void reqData() {
		SignedParams params = new SignedParams("user/getAdInfo");
		params.addBodyParameter("id", id);
		super.callRequest(params, new CallBack() {
			
			@Override
			public void onSuccess(String result)
			{
				// Loading is hidden before parsing, so if checkData returns null the content
				// layout simply stays hidden.
				hideLoadAll();
				ApiResponse response = checkData(result);
				if(null != response){
					try {
						// The response travels through mHandler to fillData; handleMessage ignores
						// the message code 1.
						mHandler.sendMessage(mHandler.obtainMessage(1, response));
					} catch (Exception e) {
						DebugLog.info(tag, e != null ? e.getMessage() : "initData error!");
					}
				}
			}
			
			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);

			}
			
			@Override
			public void onFailure(String msg) {
				showLoadByResid(R.id.load_fail);
				ToastUtils.showToast(mActivity, msg);
			}
		});
	}
	
	/**
	 * Expects the "data" object of a getAdInfo response; missing string fields read as empty and
	 * change nothing.
	 */
	protected void fillData(JSONObject data) {
		content.setVisibility(View.VISIBLE);
		
		carry_status = data.optString("carry_status");
		
		mContent.writetHtml(data.optString("content",""));
		
		JSONArray questions = data.optJSONArray("question");
		
		// only the last question of the list is shown
		for (int i = 0; questions != null && i < questions.length(); i++) {
			// If an element is not a JSONObject the cast throws, which handleMessage catches and
			// logs, leaving the view partly filled.
			questionJson = (JSONObject) questions.opt(i);
		}
		
		String name = questionJson.optString("name","");
		
		tv_question.setText(name);
		
		//is_answer 2回答错误，1回答正确
		
		if("2".equals(carry_status)){
			// carry_status "2" disables answering even when the is_get checks below show nothing.
			btn_confirm.setBackgroundResource(R.drawable.button_bg_cancel_gray);
			btn_confirm.setEnabled(false);
		}
		
		String is_get = data.optString("is_get","");
		String is_answer = data.optString("is_answer","");
		String income = data.optString("income","");
		
		if("1".equals(is_get) && "1".equals(is_answer)){
			
			// is_get "1" with is_answer "1" is a correct answer already paid: the question stays
			// visible and "income" is shown, e.g. "2" gives "￥2".
			btn_confirm.setVisibility(View.GONE);
			rl_answer.setVisibility(View.VISIBLE);
			tv_question.setVisibility(View.VISIBLE);
			et_answer.setVisibility(View.VISIBLE);
			
			tv_answer.setText("回答正确");
			tv_earn.setText("￥"+income);
		}else if("1".equals(is_get) && "2".equals(is_answer)){
			// is_get "1" with is_answer "2" hides the question and input entirely and shows a
			// wrong answer with "￥0".
			tv_question.setVisibility(View.GONE);
			et_answer.setVisibility(View.GONE);
			btn_confirm.setVisibility(View.GONE);
			rl_answer.setVisibility(View.VISIBLE);
			tv_answer.setText("回答错误");
			tv_earn.setText("￥0");
		}
	}
	
	//实例化Handler
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			try{
				// Any failure here, including a null data object, is only logged, so the screen
				// keeps its loading-free but empty state.
				ApiResponse response = (ApiResponse) msg.obj;
				fillData(response.getDataObject());
			}catch(Exception e){
				DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage error!");
			}
		}
	};
	
	
}

/*
 * Signs a user in with a mobile number and an SMS code. Requesting a code calls sendCode; on
 * success it stores the server's code_name and starts a 60-second countdown on the code button,
 * and endTime re-enables sending when the countdown ends. Login needs both fields and a stored
 * code_name. msgLogin then posts them, saves the returned token and ids through CacheSet, records
 * analytics events, posts a refresh event and finishes the auth activities. The isSendCode and
 * isClickLogin flags block repeat taps until the matching request ends, and a shared TextWatcher
 * caps the focused field at maxNum characters.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.activity.WebActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.event.TextValue;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.VerificationCode;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login apk activity
 *
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.text_verification_code)
	TextView btnCode;
	@ViewInject(R.id.et_username)
	EditText etUserName;
	@ViewInject(R.id.et_password)
	EditText etPassword;
	@ViewInject(R.id.btn_login)
	Button btn_login;
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	


	TimeCount timeCount;  //声明一个计时器对象
	String userName;
	
	private final String tag = "LoginActivity";
	private String smsCode;
	
	Intent intent;
	/**
	 * Name returned together with the SMS code; msgLogin refuses to log in while it is null or
	 * empty, so a code must first be requested on this screen.
	 */
	String code_name;
	/**
	 * Length limit of the field that last took focus: 11 for the mobile number and 6 for the code.
	 * The shared TextWatcher also uses it to tell which field it is handling, and it is 0 until a
	 * field gets focus.
	 */
	int maxNum;
	/**
	 * Blocks duplicate code requests: it is cleared when a request is sent and set again on send
	 * failure or when the countdown ends.
	 */
	boolean isSendCode = true;
	/**
	 * Cleared while a login request is in flight; the failure paths set it back so the user can
	 * retry.
	 */
	boolean isClickLogin = true;
	@OnClick({ R.id.tv_regist, R.id.forget_password})
	public void clickBtn(View view) {
		switch (view.getId()) {
		case R.id.tv_regist:
			startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
			break;

		case R.id.forget_password://忘记密码
			startActivity(new Intent(LoginActivity.this,ForgetPasswordActivity01.class));
			break;

		}
	}

	@OnClick({ R.id.go_back_btn, R.id.text_verification_code,
			R.id.btn_login, R.id.text_password_login,R.id.text_user_agreement })
	public void clickLogin(View view) {
		switch (view.getId()) {
		case R.id.go_back_btn:
			//返回上一级的界面，并将'登录'事件发出
			EventBus.getDefault().post(new TextValue("login"));
			finish();
			break;

		case R.id.text_verification_code:
			//获取验证码
			hideTheSoftKeyboard();
			userName = etUserName.getText().toString().trim();
			if(userName.equals("")){
				ToastUtils.showToast(LoginActivity.this, "请输入手机号");
				break;
			}
			if (isSendCode) {
				sendCode();
				isSendCode = false;
			}
			break;
			
		case R.id.btn_login: 
			userName = etUserName.getText().toString().trim();
			smsCode = etPassword.getText().toString().trim();
			if(userName.equals("")){
				ToastUtils.showToast(mActivity, "请输入手机号");
				break;
			}
			if(smsCode.equals("")){
				ToastUtils.showToast(mActivity, "请输入验证码");
				break;
			}
			if(isClickLogin){
				isClickLogin = false;
				msgLogin();
			}
			break;
		case R.id.text_password_login:
			//密码登录界面
			intent = new Intent(LoginActivity.this,PasswordLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.text_user_agreement:
			intent = new Intent(LoginActivity.this,WebActivity.class);
			// The agreement page is opened in WebActivity and passed as a WebInfo extra.
			WebInfo webInfo = new WebInfo("软件许可及服务协议" , "http://3g.appportal.example/agreement/");
			intent.putExtra("TAG_WEB_INFO", webInfo);
			startActivity(intent);
			break;
		}

	}
	

	@Override
	public void goBackClick(View v) {
		// When BaseActivity's isRestartMainActivity reports true, back opens MainActivity before
		// closing this screen instead of doing the plain go-back.
		if(isRestartMainActivity()){
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			ActivityM.getInstance().finishActivity(mActivity);
		}else{
			super.goBackClick(v);
		}
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.login_activity);
	}

	@Override
	public void initData() {
		//监听输入框的输入情况
		etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							// Focus switches the watcher to the phone field's 11-character limit;
							// the code field below switches it to 6.
							maxNum = 11;
							etUserName.setInputType(InputType.TYPE_CLASS_PHONE);
						}
					}
				});
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							maxNum = 6;
							etPassword.setInputType(InputType.TYPE_CLASS_PHONE);
						}
					}
				});
		
		
		// 监听输入框输入
		etUserName.addTextChangedListener(textWatcher);
		// Both fields share one watcher, so the watcher relies on maxNum to know which field
		// changed.
		etPassword.addTextChangedListener(textWatcher);
	}

	@Override
	public void initLayout() {
		// 顶部标题
		mTopTitle.setText(getResources().getString(R.string.login_text));
	}

	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			endTime();
		}
		
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			btnCode.setTextColor(Color.parseColor("#aaaaaa"));
			// Seconds below 10 get a leading zero: 9500 ms left shows 09, while 15000 ms shows 15.
			if(millisUntilFinished/1000<10){
				btnCode.setText("0" + millisUntilFinished /1000+"秒后重新发送");
			}else{
				btnCode.setText(millisUntilFinished /1000+"秒后重新发送");
			}
			
		}
	}
	
	/**
	 * 结束计时
	 */
	final void endTime(){
		// Restores the button colour and text and allows a new code request.
		btnCode.setTextColor(getResources().getColor(R.color.orange_text));
		btnCode.setText(R.string.get_code);
		isSendCode  = true;
	}

	public void msgLogin(){
		// nullToEmpty turns a missing code_name into an empty string, so a login without a code
		// fetched on this screen stops here and re-enables the button.
		if(StringUtil.nullToEmpty(code_name).equals("")){
			ToastUtils.showToast(mActivity, "验证码输入错误");
			isClickLogin = true;
		}else{
			super.hideTheSoftKeyboard();
			setUIPopProgessBarVisible(View.VISIBLE);
			// 提交接口的参数，value均为String类型
			SignedParams params = new SignedParams("user/MsgLogin");
			params.addBodyParameter("mobile", userName);
			params.addBodyParameter("source", "2");
			params.addBodyParameter("code", smsCode);
			params.addBodyParameter("code_name", code_name);
			params.addBodyParameter("sys", "android");
			
			Log.i("msgLogin", "mobile   " + userName);
			
			super.callRequest(params, new CallBack() {
						
						
				public void onFailure(String error) {
					setUIPopProgessBarVisible(View.GONE);
					ToastUtils.showToast(mActivity, error);
					isClickLogin = true;
				}
					
						
				public void onNoNetwork() {
					setUIPopProgessBarVisible(View.GONE);
					ToastUtils.showToast(mActivity, R.string.nonet);
					isClickLogin = true;
				}
						
						
				public void onSuccess(String content) {
					setUIPopProgessBarVisible(View.GONE);
					ApiResponse response = checkData(content);
					if (response != null) {
						if (response.getErrCode() == 0) {
							try {
								JSONObject jsonData = response.getDataObject();
								// 第一次登录
								if (jsonData.getInt("type") == 2) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("userid", jsonData.optInt("uid", 0));
									MobclickAgent.onEvent(LoginActivity.this,"__register", (Map) map);
									intent = new Intent(LoginActivity.this, SetLoginPwdActivity.class);
									startActivity(intent);
								}
								
								// 成功登陆统计
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("userid", jsonData.optInt("uid", 0));
								MobclickAgent.onEvent(LoginActivity.this, "__login", (Map) map);
								
								// Only these five fields are stored; a missing token_key becomes
								// an empty string and a missing uid becomes 0.
								JSONObject loginInfo = new JSONObject();
								loginInfo.putOpt("token_key", jsonData.optString("token_key", ""));
								loginInfo.putOpt("uid", jsonData.optInt("uid", 0));
								loginInfo.putOpt("username", userName);
								loginInfo.putOpt("invite_code", jsonData.optString("invite_code"));
								loginInfo.putOpt("last_login_time",jsonData.optString("last_login_time"));
								
								CacheSet.saveLoginInfo(mActivity, loginInfo);
								
								// 用户信息统计
								MobclickAgent.onProfileSignIn(jsonData.optString("uid"));
								// 请求微信appid
								reqWeiXinAppId();
								
							} catch (Exception e) {
								// Any JSON or storage error aborts the login before the activity
								// finishes and re-enables the button; this includes a missing type
								// key, since getInt throws.
								setUIPopProgessBarVisible(View.GONE);
								ToastUtils.showToast(LoginActivity.this,"登陆失败");
								isClickLogin = true;
								return;
							}

							// Reached only when the try block completed. It marks the result OK
							// for the caller, then closes this screen together with the other auth
							// activities.
							setResult(RESULT_OK);
							ToastUtils.showToast(mActivity, response.getErrMsg());
							// 需从个人中心刷新数据
							EventBus.getDefault().post(new TextValue("refresh"));
							AppUtils.finishAuthActivities();
							ActivityM.getInstance().finishActivity(mActivity);
							setUIPopProgessBarVisible(View.GONE);
						} else {
							// A non-zero error code shows a generic failure instead of the server
							// message.
							setUIPopProgessBarVisible(View.GONE);
							ToastUtils.showToast(LoginActivity.this,"登陆失败");
							isClickLogin = true;
						}
					}
				}

			});
		}
	}
	
	/**
	 * 发送验证码
	 */
	public void sendCode(){
		// Base parameters come from AppUtils, and the mobile number is added to them.
		RequestParams params = AppUtils.buildRequestParams(LoginActivity.this);
		params.put("mobile", userName);
		params.put("type", "5");
		// 获取验证码
		UserApi.sendVerificationCode(LoginActivity.this, params,new ObjectCallback<VerificationCode>() {

			@Override
			public void onSuccess(VerificationCode object) {
				// A null result starts no countdown and keeps the earlier code_name.
				if(object != null){
					code_name = object.getCode_name();
					// A 60000 ms countdown with 1000 ms ticks drives the button text, and its
					// onFinish calls endTime.
					timeCount = new TimeCount(60000, 1000);
					timeCount.start();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.i("result", "验证码    " + error);
				ToastUtils.showToast(LoginActivity.this, "验证码发送失败");
				isSendCode = true;
			}
		});

	}
	
	TextWatcher textWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		// Text after the latest change; it is captured in onTextChanged and read in
		// afterTextChanged.
		private CharSequence lastText;

		
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			lastText = s;
		}

		
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		
		public void afterTextChanged(Editable s) {
			if(maxNum == 6){
				editStart = etPassword.getSelectionStart();
				editEnd = etPassword.getSelectionEnd();
			}else{
				editStart = etUserName.getSelectionStart();
				editEnd = etUserName.getSelectionEnd();
			}
			// Reaching exactly the limit hides the keyboard, for example when the 11th digit of
			// the mobile number is typed.
			if(lastText.length() == maxNum){
				hideTheSoftKeyboard();
			}
			// Over the limit, the characters from one before the selection start up to the
			// selection end are deleted, so a 12th digit typed at a collapsed cursor is removed.
			// The trimmed text is then written back into the field that maxNum selects.
			if (lastText.length() > maxNum) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				if(maxNum == 6){
					etPassword.setText(s);
					etPassword.setSelection(tempSelection);
				}else{
					etUserName.setText(s);
					etUserName.setSelection(tempSelection);
				}
				
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels the result and runs BaseActivity's go-back handling before the
		// default key handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);
			super.goBackClick(null);
			
		}
		return super.onKeyDown(keyCode, event);
	}
}

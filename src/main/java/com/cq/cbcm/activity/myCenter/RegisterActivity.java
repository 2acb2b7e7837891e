/*
 * Registers a new account by phone number. The get-code button checks the number, requests an SMS
 * code from "user/sendCode" and, on error code zero, starts a 60-second countdown. The register
 * button checks phone, code and password, then posts to "user/register" with the code_name saved
 * from the code response. On success it replaces the cached user and login info, calls
 * reqWeiXinAppId, and opens the next screen before finishing. It opens LocationAreaActivity, or
 * PhoneAuthActivity with from_register and the phone when an invite code was entered.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.WebActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.RegexUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 
 * 注册页面
 * 
 */
public class RegisterActivity extends BaseActivity {
	private final String tag = "RegisterActivity";
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.et_phoneNum)
	EditText et_phoneNum;
	@ViewInject(R.id.et_Code)
	EditText et_Code;
	@ViewInject(R.id.btn_get_code)
	TextView btnGetCode;
	@ViewInject(R.id.et_password)
	EditText et_password;
	@ViewInject(R.id.et_inventCode)
	EditText et_inviteCode;
	/**
	 * phone is read again from the input on each click; code_name comes from the latest sendCode
	 * response and stays null before one arrives.
	 */
	String phone, code_name;
	/**
	 * Countdown for the get-code button, cancelled and cleared in onDestroy.
	 */
	RegisterActivity.TimeCount timeCount;

	@Override
	public void initContentView() {
		// 设置布局
		setContentView(R.layout.register_activity);
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.register);
	}

	@Override
	public void initData() {
	}

	@OnClick({ R.id.to_login, R.id.register_protocol })
	public void clickLoginBtn(View v) {// 登录，注册协议
		try {
			switch (v.getId()) {
			case R.id.to_login:// 登录
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
				break;
			case R.id.register_protocol: {//注册协议
				Intent webIntent = new Intent(this, WebActivity.class);

				// The agreement title and address travel to WebActivity inside a WebInfo under the
				// key "TAG_WEB_INFO".
				WebInfo webInfo = new WebInfo("软件许可及服务协议",
						"http://3g.example/agreement/");
				webIntent.putExtra("TAG_WEB_INFO", webInfo);
				startActivity(webIntent);
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.btn_get_code)
	public void clickGetCodeBtn(View v){
	
		// Checks run in order, empty first and then RegexUtil's mobile pattern; each failure shows
		// its own toast and sends nothing.
		phone = et_phoneNum.getText().toString().trim();
		if (StringUtil.isEmpty(phone)) {
			ToastUtils.showToast(this ,R.string.hint_phone);
			return;
		}
		if (!RegexUtil.isMobileNumber(phone)) {
			ToastUtils.showToast(this , R.string.hint_phone_username_error);
			return;
		}
		super.hideTheSoftKeyboard();
		super.setUIPopProgessBarVisible(View.VISIBLE);
		SignedParams reqParams = new SignedParams("user/sendCode");
		// The "method" body field repeats the request path.
		reqParams.addBodyParameter("method", reqParams.getPath());
		reqParams.addBodyParameter("mobile", phone);
		reqParams.addBodyParameter("type",Constant.SMS_TYPE_REGISTER);//1是注册用的code 2是 验证手机 用的code
		super.callRequest(reqParams, new CallBack() {
			@Override
			public void onNoNetwork() {
				setUIPopProgessBarVisible(View.GONE);
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onSuccess(String data) {
				setUIPopProgessBarVisible(View.GONE);
				ApiResponse response = checkData(data);
				if (response != null) {
					try {
						JSONObject object = response.getDataObject();
						// code_name is stored before the error code is checked, so any response
						// carrying a data object replaces it; if the data object is null, the
						// exception is caught and logged, and no toast appears.
						code_name =  object.optString("code_name", "");
						// Only error code zero locks the button and starts the countdown; the
						// server message is shown in either case.
						if (response.getErrCode() ==  0) {
							btnGetCode.setEnabled(false);
							btnGetCode.setTextColor(Color.parseColor("#aaaaaa"));
							timeCount = new TimeCount(60000, 1000);
							timeCount.start();
						}
						ToastUtils.showToast(mActivity, response.getErrMsg());
					} catch (Exception e) {
						DebugLog.info(tag , e != null ? e.getMessage() : "clickGetCodeBtn");
						e.printStackTrace();
					}
					
				}
			}
			
			@Override
			public void onFailure(String msg) {
				setUIPopProgessBarVisible(View.GONE);
				ToastUtils.showToast(mActivity, msg);
			}
		});	
	}

	
	@OnClick(R.id.btn_register)
	public void clickRegisterBtn(View v) {// 注册
		phone = et_phoneNum.getText().toString().trim();
		if (StringUtil.isEmpty(phone)) {
			ToastUtils.showToast(this ,R.string.hint_phone);
			return;
		}
		if (!RegexUtil.isMobileNumber(phone)) {
			ToastUtils.showToast(this , R.string.hint_phone_username_error);
			return;
		}
		
		String code = et_Code.getText().toString().trim();
		if(StringUtil.isEmpty(code)) {
			ToastUtils.showToast(this , R.string.hint_code);
			return;
		}
		
		String password = et_password.getText().toString().trim();
		if(StringUtil.isEmpty(password)) {
			ToastUtils.showToast(this , R.string.prompt_password);
			return;
		}
		// Length is counted after trimming and must be 6 to 20 inclusive: 5 characters are
		// rejected, 20 are accepted.
		if(password.length() < 6 || password.length() > 20) {
			ToastUtils.showToast(this , R.string.prompt_pwd_length_error);
			return;
		}
		// A password StringUtil rates weak opens the tip dialog, and nothing is sent.
		if(StringUtil.isWeakPassword(password)){
			showTipDialog();
			return;
		}
		
		// The invite code is optional; it is sent only when non-empty, and it also decides the
		// next screen.
		String inviteCode = et_inviteCode.getText().toString().trim();
		
		super.hideTheSoftKeyboard();
		super.setUIPopProgessBarVisible(View.VISIBLE);
		SignedParams reqParams = new SignedParams("user/register");
		reqParams.addBodyParameter("method", reqParams.getPath());
		reqParams.addBodyParameter("mobile", phone);
		reqParams.addBodyParameter("password", password);
		reqParams.addBodyParameter("code", code);
		reqParams.addBodyParameter("code_name", code_name);
		reqParams.addBodyParameter("source","2");
		if(!StringUtil.isEmpty(inviteCode)){
			reqParams.addBodyParameter("invite_code", inviteCode);
		}
		
		super.callRequest(reqParams, new CallBack() {
			@Override
			public void onNoNetwork() {
				setUIPopProgessBarVisible(View.GONE);
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onSuccess(String data) {
				setUIPopProgessBarVisible(View.GONE);
				ApiResponse response = checkData(data);
				// Only error code zero registers the account; any other non-null response just
				// shows its message.
				if (response != null && response.getErrCode() ==  0) {
					try {
					
						JSONObject object = response.getDataObject();
						//保存之前要清楚数据。
						JSONObject oldInfoObj = CacheSet.getUserInfo(mActivity);
						JSONObject loginInfoObj = CacheSet.getLoginInfo(mActivity);
						// Existing cached user and login entries are cleared before the new ones
						// are saved.
						if(oldInfoObj!=null)
						{
							CacheSet.clearUserInfo(mActivity);
						}
						if(loginInfoObj!=null)
						{
							CacheSet.clearLoginInfo(mActivity);
						}
						
						CacheSet.saveUserInfo(mActivity, object);
						
                        JSONObject loginInfo = new JSONObject();
						
						// The login record combines the response's token_key and uid (defaults ""
						// and 0) with the typed phone as username.
						loginInfo.putOpt("token_key", object.optString("token_key",""));
						loginInfo.putOpt("uid",object.optInt("uid", 0));
						loginInfo.putOpt("username", phone);
                        CacheSet.saveLoginInfo(mActivity, loginInfo);
                        //获取微信appId
			            reqWeiXinAppId();
					} catch (Exception e) {
						DebugLog.info(tag , e != null ? e.getMessage() : "clickRegister error!");
					}
					
			        // The screen change sits outside the try, so it still happens if caching
			        // throws.
			        Intent intent = null;
			        if(StringUtil.isEmpty(inviteCode)){
		               intent =new Intent(RegisterActivity.this , LocationAreaActivity.class);
			        }else{
			        	// PhoneAuthActivity reads from_register to request type "1" codes and to
			        	// continue to LocationAreaActivity, and reads phone for its tip text.
			        	intent =new Intent(RegisterActivity.this , PhoneAuthActivity.class);
		        	
						Bundle extras = new Bundle();
						extras.putBoolean("from_register", true);
						extras.putString("phone", phone);
						intent.putExtras(extras);
			        	
			        }
					startActivity(intent);
					// Finishing through ActivityM keeps this form from coming back on the back
					// key.
					ActivityM.getInstance().finishActivity(mActivity);
				} else if (response != null) {
					ToastUtils.showToast(mActivity, response.getErrMsg());
				}
			}

			@Override
			public void onFailure(String msg) {
				setUIPopProgessBarVisible(View.GONE);
				ToastUtils.showToast(mActivity, msg);
			}
		});	
	}
	
	
	
	/**
	 * The dialog's positive button only dismisses it, leaving the user on the form to pick another
	 * password.
	 */
	private void showTipDialog() {
		final TipDialogView tipDialog = new TipDialogView(mActivity, 2);
		tipDialog.setPositiveButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
				
			}
		});
	}

	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			RegisterActivity.this.endTime();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the text grey while counting; the label pads single digits the same way, e.g.
			// 9000 ms left gives "09秒后重新发送".
			btnGetCode.setTextColor(Color.parseColor("#aaaaaa"));
			if (millisUntilFinished / 1000 < 10) {
				btnGetCode.setText("0" + millisUntilFinished / 1000
						+ "秒后重新发送");
			} else {
				btnGetCode.setText(millisUntilFinished / 1000
						+ "秒后重新发送");
			}
		}		
	}
	
	/**
	 * Puts back the orange text and the get_code label and re-enables the button, so a new code
	 * can be requested.
	 */
	final void endTime() {
		btnGetCode.setTextColor(getResources().getColor(R.color.orange_text));
		btnGetCode.setText(R.string.get_code);
		btnGetCode.setEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel stops further ticks, the direct onFinish call runs endTime to reset the button,
		// and clearing the field drops the timer reference.
		if(timeCount!=null) {
			timeCount.cancel();
			timeCount.onFinish();
			timeCount = null;
		}
	}

}

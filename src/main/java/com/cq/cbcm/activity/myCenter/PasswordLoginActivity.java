/*
 * Signs a user in with a mobile number and password. The login button trims and validates both
 * fields, then calls passwordLogin, which posts a signed "user/login" request. On error code 0 it
 * caches the returned login info and posts a "refresh" event. It then closes the auth screens and
 * itself with RESULT_OK; code 6 opens a tip dialog instead. A help dialog offers switching to SMS
 * login or password recovery. Both inputs share one TextWatcher, and focus listeners set maxNum so
 * the watcher knows which field is being edited and what cap applies.
 */
package com.cq.cbcm.activity.myCenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.WebActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.callback.ClickListener;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.event.TextValue;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.LoginHelpDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 密码登录
 * 
 *
 */
public class PasswordLoginActivity extends BaseActivity {

	@ViewInject(R.id.btn_login)
	Button btn_login;
	@ViewInject(R.id.et_username)
	EditText etUserName;// 用户名
	@ViewInject(R.id.et_password)
	EditText etPassword;// 密码
	@ViewInject(R.id.top_title)
	TextView mTopTitle;// 标题
	
	private String userPassword;
	Intent intent;

	@Override
	public void initContentView() {
		setContentView(R.layout.password_login_activity);
	}
	@Override
	public void initData() {
		// Focus sets maxNum to 11 for the phone field and 20 for the password field; the shared
		// watcher reads it to pick the field and the limit.
		etUserName.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					maxNum = 11;
					etUserName.setInputType(InputType.TYPE_CLASS_PHONE);
				}
			}
		});
		etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					maxNum = 20;
				}
			}
		});
		etUserName.addTextChangedListener(textWatcher);
		etPassword.addTextChangedListener(textWatcher);
	}
	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.login_text));
	}

	/**
	 * 点击：登录帮助 登录 查看软件许可及服务协议
	 */
	@OnClick({ R.id.text_prompt,R.id.btn_login, R.id.text_user_agreement })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_prompt:
			showHelpDialog();
			break;
		case R.id.btn_login:
			// Input is trimmed, so a field of only spaces counts as empty.
			userName = etUserName.getText().toString().trim();
			userPassword = etPassword.getText().toString().trim();

			if (StringUtil.nullToEmpty(userName).equals("")) {
				ToastUtils.showToast(this, "请输入手机号");
			} else if (StringUtil.nullToEmpty(userPassword).equals("")) {
				ToastUtils.showToast(this, "请输入密码");
			}else if(userPassword.length()<6){
				ToastUtils.showToast(this, "密码长度不能小于6个字符");
			} else {
				
				// passwordLogin re-reads and rechecks both fields itself, so it can also be called
				// without this validation.
				passwordLogin();
			}
			break;
			
		
		case R.id.text_user_agreement:
			intent = new Intent(this,WebActivity.class);
			WebInfo webInfo = new WebInfo("软件许可及服务协议",
					"http://3g.app.example/agreement/");
			intent.putExtra("TAG_WEB_INFO", webInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 密码登录
	 */
	public void passwordLogin( ){
		
	
		userName = etUserName.getText().toString().trim();
		userPassword = etPassword.getText().toString().trim();
		if(StringUtil.isEmpty(userName)) {
			ToastUtils.showToast(this, R.string.username_text);
		} else if(StringUtil.isEmpty(userPassword)) {
			ToastUtils.showToast(this, R.string.password_text);
		} else {
			// The keyboard is hidden and the progress bar shown before the request; each of the
			// three callbacks hides the bar again.
			super.hideTheSoftKeyboard();
			this.setUIPopProgessBarVisible(View.VISIBLE);
			SignedParams params = new SignedParams("user/login");
			// The body repeats the request path under "method".
			params.addBodyParameter("method", params.getPath());
			params.addBodyParameter("mobile", userName);
			params.addBodyParameter("password", userPassword);
			params.addBodyParameter("source", "2");
			super.callRequest(params, new CallBack() {
				@Override
				public void onSuccess(String result) {
					setUIPopProgessBarVisible(View.GONE);
					ApiResponse res = checkData(result);
					// Codes other than 0 and 6 give no message; the only visible effect is the
					// progress bar disappearing.
					if(res != null) {
						if(res.getErrCode() == 0) {
							try {
								JSONObject data = res.getDataObject();
								// Only these five values are cached as login info; uid falls back
								// to 0 and token_key to "" when absent.
								JSONObject loginInfo = new JSONObject();
								loginInfo.putOpt("token_key", data.optString("token_key", ""));
								loginInfo.putOpt("uid", data.optInt("uid", 0));
								loginInfo.putOpt("username", userName);
								loginInfo.putOpt("invite_code", data.optString("invite_code"));
								loginInfo.putOpt("last_login_time", data.optString("last_login_time"));
								CacheSet.saveLoginInfo(mActivity, loginInfo);
								MobclickAgent.onProfileSignIn(data.optString("uid"));
								reqWeiXinAppId();
							} catch (Exception e) {
							}
							// These steps follow the try block, so they run whether or not
							// building and saving loginInfo completed.
							setResult(RESULT_OK);
							ToastUtils.showToast(mActivity, res.getErrMsg());
							// Subscribers to TextValue receive "refresh" so they can reload now
							// that the user is logged in.
							EventBus.getDefault().post(new TextValue("refresh"));


							// Other auth screens are closed, then this one; setResult was called
							// first, so the caller receives RESULT_OK.
							AppUtils.finishAuthActivities();
							ActivityM.getInstance().finishActivity(mActivity);
						}else if(res.getErrCode()==6){             //错误码6时显示提示弹窗
							showDialog();	
						}
					}
				}

				@Override
				public void onFailure(String msg) {
					setUIPopProgessBarVisible(View.GONE);
					ToastUtils.showToast(mActivity, msg);
				}

				@Override
				public void onNoNetwork() {
					setUIPopProgessBarVisible(View.GONE);
					ToastUtils.showToast(mActivity, R.string.nonet);
				}
			});
		}
	}

	AlertDialog tipDialog;
	private TextView btn_ok;
	private ImageView img_cancel;

	// 提示弹窗
	final void showDialog() {
		// The layout is set on the dialog's window after show(), replacing the default AlertDialog
		// content with the custom tip view.
		tipDialog = new AlertDialog.Builder(this).create();
		tipDialog.show();
		Window window = tipDialog.getWindow();
		window.setContentView(R.layout.dialog_tip_one);
		btn_ok = (TextView) window.findViewById(R.id.ok);
		img_cancel = (ImageView) window.findViewById(R.id.img_cancel);
		// Both the OK text and the close icon only dismiss the dialog, leaving the user on the
		// login screen.
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	};

	String userName;
	LoginHelpDialog helpDialog;

	
	public void showHelpDialog() {

		// The help dialog is built once and reused on later taps.
		if (helpDialog == null) {
			Log.i("result","----------------------jingrule");
			helpDialog = new LoginHelpDialog(this,loginHelpDialogClickListener);
		}
		helpDialog.show();
	}

		
	ClickListener loginHelpDialogClickListener = new ClickListener() {
	

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both navigation choices close the help dialog and finish this activity, so Back does
			// not return to password login.
			case R.id.text_sms_login:
				intent = new Intent(PasswordLoginActivity.this,LoginActivity.class);
				startActivity(intent);
				helpDialog.dismiss();
				finish();
				break;
				
			case R.id.text_forgot_pwd:
				intent = new Intent(PasswordLoginActivity.this,ForgetPasswordActivity01.class);
				startActivity(intent);
				helpDialog.dismiss();
				finish();
				break;
				
			case R.id.text_cancel:
				helpDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	int maxNum;
	/**
	 * Shared by both input fields. lastText holds the whole text after the change; it is recorded
	 * in onTextChanged, which runs before afterTextChanged.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence lastText;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// maxNum 20 means the password field has focus, so its cursor is read; any other value
			// uses the phone field's cursor.
			if (maxNum == 20) {
				editStart = etPassword.getSelectionStart();
				editEnd = etPassword.getSelectionEnd();
			} else {
				editStart = etUserName.getSelectionStart();
				editEnd = etUserName.getSelectionEnd();
			}
			// 隐藏软键盘
			if (lastText.length() == maxNum) {
				hideTheSoftKeyboard();
			}
			// Over the limit, the character just before the cursor is removed. With a 21-character
			// password and the cursor at 21, delete(20, 21) drops the last typed character. The
			// trimmed text is then written back and a toast explains the limit.
			if (lastText.length() > maxNum) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				if (maxNum == 20) {
					ToastUtils.showToast(PasswordLoginActivity.this, "密码长度不能超过20个字符");
					etPassword.setText(s);
					etPassword.setSelection(tempSelection);
				} else {
					ToastUtils.showToast(PasswordLoginActivity.this, "手机号不能超过20个字符");
					etUserName.setText(s);
					etUserName.setSelection(tempSelection);
				}

			}
		}
	};

}

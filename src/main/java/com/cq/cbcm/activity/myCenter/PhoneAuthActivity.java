/*
 * Verifies the user's mobile number with a code delivered by voice call. initLayout reads the
 * cached user info and the intent extras. The get-code button posts to "user/sendVCode" and starts
 * a 60-second countdown on the button. The OK button posts the typed code, together with the
 * code_name returned by that earlier response, to "user/checkMb". A zero error code reaches
 * mHandler, which posts a "refresh" event, shows a result dialog and sets RESULT_OK. The
 * from_register flag picks the code type and where the dialog's OK and the later button lead.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.event.LabelValue;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CheckMbDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PhoneAuthActivity extends BaseActivity {
	/**
	 * The running countdown, kept so onDestroy can cancel it; it stays null until the first code
	 * response arrives.
	 */
	TimeCount timeCount;
	/**
	 * Replaced by the sendVCode response data; until a code is requested, doAuth sends an empty
	 * code_name.
	 */
	JSONObject mAuthCodeResult = new JSONObject();
	/**
	 * True only when the extras carry from_register; it selects code type "1" instead of "2" and
	 * leads on to LocationAreaActivity instead of closing.
	 */
	boolean from_register = false;
	/**
	 * Number from the extras, used only in the tip text; both requests send the cached "mobile"
	 * instead.
	 */
	private String phone = "";
	@ViewInject(R.id.get_auth_code_btn)
	Button mGetAuthCodeBtn;
	@ViewInject(R.id.ok_btn)
	Button mOkBtn;
	@ViewInject(R.id.later_btn)
	TextView mLaterBtn;
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.is_invite_tips)
	TextView mIsInviteTips;

	@ViewInject(R.id.auth_code_input)
	EditText mAuthCodeInput;
	@ViewInject(R.id.phone_tips)
	TextView mPhoneTips;

	private final String tag = "PhoneAuthActivity";
	private JSONObject mUserInfo = new JSONObject();

	/**
	 * Created on the UI thread as a field, so handleMessage runs there; doAuth sends message 1
	 * after a zero error code, and the message value itself is never read.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				EventBus.getDefault().post(new LabelValue("refresh"));
				checkResultDialog();
				setResult(RESULT_OK);
			} catch (Exception e) {
				DebugLog.info(tag, e != null ? e.getMessage()
						: "handlerMessage error!");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post(new LabelValue("refresh"));
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The dialog's OK opens LocationAreaActivity after registration without finishing this screen;
	 * otherwise ActivityM finishes this screen.
	 */
	final void checkResultDialog() {
		final CheckMbDialog dialog = new CheckMbDialog(this, R.style.MyDialog);
		dialog.show();
		Button btnOK = (Button) dialog.findViewById(R.id.ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (from_register) {
					Intent intent = new Intent(mActivity,
							LocationAreaActivity.class);
					startActivity(intent);
				} else {
					ActivityM.getInstance().finishActivity(mActivity);
				}
			}
		});
	}

	private void doAuth() {
		// A blank or whitespace-only code stops here with a toast; any other input is sent
		// untrimmed.
		if (mAuthCodeInput.getText().toString().trim().equals("")) {
			ToastUtils.showToast(this, "验证码不能空！");
			return;
		}
		SignedParams reqParams = new SignedParams("user/checkMb");
		// Falls back to "0" when the cached user info has no mobile.
		reqParams.addBodyParameter("mobile",
				mUserInfo.optString("mobile", "0"));
		reqParams.addBodyParameter("code", mAuthCodeInput.getText().toString());
		reqParams.addBodyParameter("code_name",
				mAuthCodeResult.optString("code_name", ""));
		super.callRequest(reqParams, new CallBack() {

			@Override
			public void onSuccess(String data) {
				ApiResponse response = checkData(data);
				if (response != null) {
					try {
						// Only error code zero counts as verified; any other code gets no reaction
						// in this callback.
						if (response.getErrCode() == 0) {
							mHandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						DebugLog.info(tag, e != null ? e.getMessage()
								: "doAuth error!");
					}
				}
			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onFailure(String errMsg) {
				ToastUtils.showToast(mActivity, errMsg);
			}
		});
	}

	private void doGetAuthCode() {
		SignedParams reqParams = new SignedParams("user/sendVCode");
		reqParams.addBodyParameter("mobile",
				mUserInfo.optString("mobile", "0"));
		// Type "1" requests a registration code and "2" a phone-check code, matching the codes
		// RegisterActivity uses.
		if (from_register) {
			reqParams.addBodyParameter("type", "1");

		} else {
			reqParams.addBodyParameter("type", "2");
		}
		super.callRequest(reqParams, new CallBack() {
			@Override
			public void onSuccess(String data) {
				ApiResponse response = checkData(data);
				if (response != null) {
					try {
						// Runs for any non-null checked response, whatever its error code, so the
						// button locks and the countdown starts even when the server reports an
						// error.
						mGetAuthCodeBtn.setEnabled(false);
						mGetAuthCodeBtn.setTextColor(Color.parseColor("#aaaaaa"));
						// 60000 ms in 1000 ms steps gives about sixty onTick labels before endTime
						// re-enables the button.
						timeCount = new TimeCount(60000, 1000);
						timeCount.start();
						mAuthCodeResult = response.getDataObject();
						ToastUtils.showToast(mActivity, response.getErrMsg());
					} catch (Exception e) {
						DebugLog.info(tag,
								e != null ? e.getMessage()
										: "doGetAuthCode error!");
					}
				}
			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onFailure(String errMsg) {
				ToastUtils.showToast(mActivity, errMsg);
			}
		});
	}

	@OnClick({ R.id.go_back_btn, R.id.get_auth_code_btn, R.id.ok_btn,
			R.id.later_btn })
	public void clickBtn(View v) {
		try {
			switch (v.getId()) {
			case R.id.go_back_btn:
				EventBus.getDefault().post(new LabelValue("refresh"));
				finish();
				break;
			case R.id.get_auth_code_btn:
				doGetAuthCode();
				break;
			case R.id.ok_btn:
				doAuth();
				break;
			case R.id.later_btn:
				if (from_register) {
					Intent intent = new Intent(mActivity,
							LocationAreaActivity.class);
					startActivity(intent);
				} else {
					ActivityM.getInstance().finishActivity(mActivity);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			DebugLog.info(tag, e != null ? e.getMessage() : "clickBtn error");
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.phone_auth);
	}

	@Override
	public void initLayout() {
		// Becomes true only when extras exist and the cached parent_id is non-zero; it chooses
		// between the invite tip and the plain registration tip.
		boolean is_invite = false;
		mTopTitle.setText(getResources().getString(R.string.title_phone_auth));
		mUserInfo = CacheSet.getUserInfo(mActivity);
		try {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				int parent_id = mUserInfo.optInt("parent_id", 0);
				if (parent_id != 0) {
					is_invite = true;
				}

				from_register = data.getBoolean("from_register", false);
				phone = data.getString("phone","");
			}
			if(from_register){

				// Tells the user that the number shown will get a voice call announcing the code.
				mPhoneTips.setText("您的号码"+phone+"将收到语音来电，并播报验证码");

			}else{

				mPhoneTips.setText("您的号码"+mUserInfo.optString("mobile", "xxx")+"将收到语音来电，并播报验证码");
			}

			if (is_invite) {
				mIsInviteTips.setText(getResources().getString(
						R.string.tips_friends_invite_regist));
			} else {
				mIsInviteTips.setText(getResources().getString(
						R.string.tips_regist));
			}
		} catch (Exception e) {
			DebugLog
					.info(tag, e != null ? e.getMessage() : "initLayout error!");
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * The background swap runs only on API 16 (Jelly Bean) and up, where View.setBackground
	 * exists; text colour, label and the enabled state are reset on every version.
	 */
	public void endTime() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mGetAuthCodeBtn.setBackground(getResources().getDrawable(
					R.drawable.button_bg_orange));
		}

		mGetAuthCodeBtn.setTextColor(getResources().getColor(R.color.white));
		mGetAuthCodeBtn.setText("获取语音验证码");
		mGetAuthCodeBtn.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timeCount != null) {
			timeCount.cancel(); // the countdown ends with the screen
		}
	}

	/**
	 * Counts down on the main thread, relabelling the button each second and handing back to
	 * endTime when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			PhoneAuthActivity.this.endTime();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mGetAuthCodeBtn.setBackground(getResources().getDrawable(
						R.drawable.verification_code_bg));
			}

			mGetAuthCodeBtn.setTextColor(getResources().getColor(R.color.white));

			// Pads single digits: at 8500 ms left, 8500/1000 is 8, giving "08秒后重新发送"; at 42000 ms
			// the label starts with "42".
			if (millisUntilFinished / 1000 < 10) {
				mGetAuthCodeBtn.setText("0" + millisUntilFinished / 1000 + "秒后重新发送");
			} else {
				mGetAuthCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");
			}
		}
	}

}

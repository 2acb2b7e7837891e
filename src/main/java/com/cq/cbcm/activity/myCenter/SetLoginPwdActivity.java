/*
 * Lets the user type a new login password twice, checks it on the device and sends it to the
 * user/findPassword endpoint; on success it opens LocationAreaActivity and closes. isClickSubmit
 * keeps a second submit from starting while one is being checked or sent. Every failed check
 * resets it, and so do the server-error, failure and no-network callbacks. One TextWatcher is
 * shared by both inputs, and editType tells it which field to read the cursor from and rewrite.
 * The focus listeners set up in initData keep editType current. Submit requires at least 6
 * characters, and the watcher caps each field at 20.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置登录密码
 */
public class SetLoginPwdActivity extends BaseActivity {
	/**
	 * Fields marked with ViewInject are bound to the views with these ids by the xUtils
	 * annotation.
	 */
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.btn_submit)
	Button mSubmit;
	@ViewInject(R.id.et_pwd_input)
	EditText editInput;
	@ViewInject(R.id.et_pwd_input_again)
	EditText editInputAgain;
	@ViewInject(R.id.pwd_state)
	RelativeLayout mPwdState;
	@ViewInject(R.id.image_pwd_state)
	ImageView mPwdStateImage;
	/**
	 * 设置密码的状态(默认为true)
	 */
	private boolean checkPwdState = true;
	/**
	 * Trimmed text of the first field, captured at submit; findPassword sends this field, so it
	 * must be set before that call.
	 */
	private String password;
	/**
	 * 1 when the first input last gained focus, 2 for the confirmation input; the shared watcher
	 * uses it to choose which field to act on.
	 */
	int editType = 1;
	/**
	 * False from the moment a submit passes the guard until a check fails or a request callback
	 * resets it.
	 */
	boolean isClickSubmit = true;

	@OnClick({ R.id.btn_submit, R.id.pwd_state, R.id.go_back_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Cleared before validation, and each failing branch below sets it back so the button
			// works again.
			if (isClickSubmit) {
				isClickSubmit = false;
				password = editInput.getText().toString().trim();
				String confirmPwd = editInputAgain.getText().toString().trim();

				// The empty check runs on StringUtil.trimSpace output, applied to text that is
				// already trimmed.
				if (StringUtil.trimSpace(password).equals("")
						|| StringUtil.trimSpace(confirmPwd).equals("")) {
					ToastUtils.showToast(SetLoginPwdActivity.this, "两次输入的密码不能为空");
					isClickSubmit = true;
				} else if (confirmPwd.length() < 6 || password.length() < 6) {
					ToastUtils.showToast(SetLoginPwdActivity.this, "密码不能小于6个字符");
					isClickSubmit = true;
				} else if (!confirmPwd.equals(password)) {
					ToastUtils.showToast(SetLoginPwdActivity.this, "两次输入的密码不一致");
					isClickSubmit = true;
				} else {
					// isClickSubmit stays false here; only findPassword's callbacks can set it
					// back.
					findPassword();
					super.hideTheSoftKeyboard();
				}
			}

			break;
		case R.id.pwd_state:
			// True means the first field is masked; the toggle changes only that field, and the
			// confirmation field keeps its own mode.
			if (checkPwdState) {
				mPwdStateImage.setImageResource(R.drawable.display_pwd);
				editInput.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				editInput.setSelection(editInput.getText().length());
				checkPwdState = false;
			} else {
				mPwdStateImage.setImageResource(R.drawable.hidden_pwd);
				editInput.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				editInput.setSelection(editInput.getText().length());// 光标置于输入内容的末尾
				checkPwdState = true;
			}
			break;
		case R.id.go_back_btn:
			// Back leads to LocationAreaActivity rather than the previous screen, and this one is
			// finished.
			Intent intent = new Intent(this, LocationAreaActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	// 找回密码(修改密码)
	public void findPassword() {
		// Body holds the method name taken from params, the new password and the token key read
		// through AppUtils.
		SignedParams params = new SignedParams("user/findPassword");
		params.addBodyParameter("method", params.getMethodName());
		params.addBodyParameter("password", password);
		params.addBodyParameter("token_key", AppUtils.getTokenKey(this));
		super.callRequest(params, new CallBack() {
			public void onSuccess(String source) {
				// A reply that checkData rejects, or one with an error code, lets the user submit
				// again.
				ApiResponse res = checkData(source);
				if (res == null || res.getErrCode() != 0) {
					isClickSubmit = true;
				} else {
					// On success isClickSubmit is left false, because the activity finishes right
					// after.
					try {

						ToastUtils.showToast(mActivity, "密码设置成功");
						Intent intent = new Intent(SetLoginPwdActivity.this,
								LocationAreaActivity.class);
						startActivity(intent);
						finish();
					} catch (Exception e) {
					}
				}
			}

			public void onFailure(String msg) {
				ToastUtils.showToast(mActivity, "密码设置失败");
				isClickSubmit = true;
			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
				isClickSubmit = true;
			}
		});
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.set_login_pwd_activity);
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.set_pwd));
		mSubmit.setText(getResources().getString(R.string.ok));
		mSubmit.setVisibility(View.VISIBLE);
	}

	/**
	 * Added to both inputs in initData; it keeps the text in each at 20 characters or fewer.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence lastText;
		private int editStart;// 记录光标
		private int editEnd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// lastText is the whole current text, which afterTextChanged reads for its length
			// checks.
			lastText = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {

			// The cursor is read from the field that editType names, so the edited field must be
			// the one that last gained focus.
			if (editType == 1) {
				editStart = editInput.getSelectionStart();
				editEnd = editInput.getSelectionEnd();
			} else {
				editStart = editInputAgain.getSelectionStart();
				editEnd = editInputAgain.getSelectionEnd();
			}
			// Reaching exactly 20 characters hides the soft keyboard.
			if (lastText.length() == 20) {
				hideTheSoftKeyboard();
			}
			// On overflow, the character just before the cursor is removed and the cursor put where
			// it was. For example, typing a 21st character at the end with the cursor at 21 deletes
			// the range 20..21 and leaves the cursor at 20. Calling setText causes this watcher to
			// run again on text of length 20 or less.
			if (lastText.length() > 20) {
				ToastUtils.showToast(SetLoginPwdActivity.this, "密码不能大于20个字符");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				if (editType == 1) {
					editInput.setText(s);
					editInput.setSelection(tempSelection);
				} else {
					editInputAgain.setText(s);
					editInputAgain.setSelection(tempSelection);
				}

			}
		}
	};

	@Override
	public void initData() {
		// The focus listeners keep editType in step with the field being edited, which the shared
		// watcher depends on.
		editInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editType = 1;
				}
			}
		});
		editInputAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editType = 2;
				}
			}
		});
		editInput.addTextChangedListener(textWatcher);
		editInputAgain.addTextChangedListener(textWatcher);
	}
}

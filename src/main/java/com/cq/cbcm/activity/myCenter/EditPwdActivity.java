/*
 * Changes the signed-in user's password. initLayout caches token_key from the login info. The
 * confirm button validates the three fields and posts the old and new passwords with the token to
 * user/editPassword. On success it opens LoginActivity and closes this screen, so the user signs
 * in again with the new password.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.BaseActivity.CallBack;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EditPwdActivity extends BaseActivity {
	
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	
	@ViewInject(R.id.old_pwd)
	EditText old_pwd;
	
	@ViewInject(R.id.new_pwd)
	EditText new_pwd;
	
	@ViewInject(R.id.again_new_pwd)
	EditText again_new_pwd;
	
	private String token_key;

	@Override
	public void initContentView() {
		setContentView(R.layout.edit_pwd);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
		
		mTopTitle.setText(getResources().getString(R.string.title_edit_pwd));
		
		// Read once when the layout is set up and sent with every change request.
		token_key = CacheSet.getLoginInfo(mActivity).optString("token_key", "");
	}
	
	@OnClick(R.id.btn_confirm)
	public void clickBtn(View view) {

		String oldPwd = old_pwd.getText().toString().trim();
		String newPwd = new_pwd.getText().toString().trim();
		String againNewPwd = again_new_pwd.getText().toString().trim();
		
		// Checks stop at the first failure, in this order: empty fields, a mismatch between the
		// two new entries, special characters, length, then reuse of the old password.
		if(StringUtil.isEmpty(oldPwd)) {
			ToastUtils.showToast(this, R.string.input_old_pwd);
			return;
		}
		
		if(StringUtil.isEmpty(newPwd)) {
			ToastUtils.showToast(this, R.string.input_new_pwd);
			return;
		}
		
		if(StringUtil.isEmpty(againNewPwd)) {
			ToastUtils.showToast(this, R.string.input_again_new_pwd);
			return;
		}
		
		if (!newPwd.equals(againNewPwd)) {
			ToastUtils.showToast(this, R.string.password_no_same);
			return;
		}
		
		// Special characters are reported through a dialog instead of a toast, and this check
		// covers the old password too.
		if (StringUtil.hasSpecialChar(oldPwd) || StringUtil.hasSpecialChar(newPwd) || StringUtil.hasSpecialChar(againNewPwd)) {

			showTipDialog();
			return;
		}
		
		// Lengths from 6 to 20 inclusive pass; "abc12" (5 characters) and any 21-character entry
		// are refused.
		if (newPwd.length() < 6 || newPwd.length() > 20) {

			ToastUtils.showToast(this, R.string.prompt_pwd_length_error);
			return;
		}
		
		if (againNewPwd.length() < 6 || againNewPwd.length() > 20) {

			ToastUtils.showToast(this, R.string.prompt_pwd_length_error);
			return;
		}
		
		// All three fields were trimmed when read, so entries that differ only in outer spaces
		// count as the same password.
		if (newPwd.equals(oldPwd)) {

			ToastUtils.showToast(this, "新密码不能与旧密码相同");
			return;
		}

		super.hideTheSoftKeyboard();
		setUIPopProgessBarVisible(View.VISIBLE);
		
		final SignedParams params = new SignedParams("user/editPassword");
		params.addBodyParameter("method", params.getPath());
		params.addBodyParameter("old_password", oldPwd);
		params.addBodyParameter("new_password", newPwd);
		params.addBodyParameter("token_key", token_key);
		
		super.callRequest(params, new CallBack() {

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

			@Override
			public void onSuccess(String result) {

				setUIPopProgessBarVisible(View.GONE);
				ApiResponse response = checkData(result);
				// A null response ends here with the overlay already hidden; a nonzero error code
				// also leaves the screen open.
				if(response == null) {
					return;
				}
				
				if(response != null && response.getErrCode() == 0) {
					
					ToastUtils.showToast(mActivity, response.getErrMsg());
					
					Intent intent = new Intent(mActivity, LoginActivity.class);
					startActivity(intent);
					ActivityM.getInstance().finishActivity(mActivity);
				}
			}
		});
	}
	
	private void showTipDialog() {
		
		// The dialog's positive button only dismisses it and leaves the fields as typed.
		final TipDialogView tipDialog = new TipDialogView(mActivity, 2);
		tipDialog.setPositiveButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				tipDialog.dismiss();
			}
		});
	}
}

/*
 * Shows the Alipay account and holder name taken from the cached user info, and lets the user open
 * an editor whose accepted result refreshes both fields. initLayout fills the two text views from
 * the cached user JSON. The button starts the editor for a result tagged with REQUEST_CODE_EDIT.
 * onActivityResult then reloads the values from the separately cached Alipay account and name, not
 * from the user info.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.CacheSet;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 我的支付宝帐号
 */
public class MyAlipayActivity extends BaseActivity {

	@ViewInject(R.id.top_title)
	TextView mTopTitle;// 标题


	/**
	 * 编辑支付宝帐号
	 */
	@OnClick(R.id.alipay_btn)
	public void clickBtn(View v) {
		// Started for a result so that onActivityResult can tell an accepted edit from a cancelled
		// one.
		startActivityForResult(new Intent(mActivity, EditMyAliPayActivity.class), REQUEST_CODE_EDIT);
	}

	private String zfb_account;
	private String username;

	@Override
	public void initContentView() {
		setContentView(R.layout.my_alipay);
	}

	static final private int REQUEST_CODE_EDIT = 1;

	@ViewInject(R.id.alipay_account)
	TextView alipay_account;

	@ViewInject(R.id.alipay_name)
	TextView alipay_name;

	@Override
	public void initLayout() {

		mTopTitle.setText(getResources().getString(R.string.title_my_alipay));
		JSONObject userInfo = CacheSet.getUserInfo(mActivity);

		// Missing keys fall back to "", so a user with no Alipay data gets empty views instead of
		// a missing-key error.
		zfb_account = userInfo.optString("zfb_account", "");
		username = userInfo.optString("user_name", "");

		alipay_account.setText(zfb_account);
		alipay_name.setText(username);

	}

	@Override
	public void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks must pass, so a cancelled edit or another request code leaves the shown
		// values as they were.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT) {

			String alipayAccount = CacheSet.getAlipayAccount(mActivity);
			String alipayName = CacheSet.getAlipayName(mActivity);
			alipay_account.setText(alipayAccount);
			alipay_name.setText(alipayName);

		}
	}
}

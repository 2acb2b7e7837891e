/*
 * Form screen for a business cooperation request. clickCommitBtn reads five text fields, checks
 * them in a fixed order and shows a toast for the first problem it finds. It then posts the form
 * signed as "user/cooperation" through the base activity's callRequest, with a progress overlay
 * that every callback hides again. When checkData accepts the response, the screen shows the
 * server message and closes.
 */
package com.cq.cbcm.activity.myCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.RegexUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 商务合作
 */
public class BusinessCooperationActivity extends BaseActivity {

	private final String tag = "BusinessCooperationActivity";

	@Override
	public void initContentView() {
		setContentView(R.layout.business_cooperation);

	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.title_business_cooperation));
	}

	@Override
	public void initData() {

	}

	@OnClick(R.id.promote_sumbit)
	public void clickCommitBtn(View view) {
		String promoteManagerName = business_name.getText().toString().trim();
		String promoteName = link_name.getText().toString().trim();
		String promotePhone = link_phone.getText().toString().trim();
		String promoteQQ = link_qq.getText().toString().trim();
		String cooperationPurpose = cooperation_purpose.getText().toString().trim();

		// The checks stop at the first failure, in this order: company, contact name, phone
		// present, phone format (either a mobile or a landline number passes), then purpose. QQ is
		// optional.
		if (StringUtil.isEmpty(promoteManagerName)) {
			ToastUtils.showToast(this, R.string.promote_manager_name);
		} else if (StringUtil.isEmpty(promoteName)) {
			ToastUtils.showToast(this, R.string.promote_name);
		} else if (StringUtil.isEmpty(promotePhone)) {
			ToastUtils.showToast(this, R.string.promote_phone);
		} else if (!RegexUtil.isMobileNumber(promotePhone) && !RegexUtil.isTelephoneNumber(promotePhone)) {
			ToastUtils.showToast(this, "电话格式输入错误!");
		}else if (StringUtil.isEmpty(cooperationPurpose)) {
			ToastUtils.showToast(this, R.string.promote_purpose);
		} else {
			// The keyboard is hidden and the progress overlay shown before the request. Each of
			// the three callbacks below hides the overlay again.
			super.hideTheSoftKeyboard();
			setUIPopProgessBarVisible(View.VISIBLE);

			SignedParams param = new SignedParams("user/cooperation");
			// The signed path is also sent in the "method" body field.
			param.addBodyParameter("method", param.getPath());
			param.addBodyParameter("company", promoteManagerName);
			param.addBodyParameter("name", promoteName);
			param.addBodyParameter("tel", promotePhone);
			// qq is sent only when the user entered one; an empty field leaves the key out
			// altogether.
			if (!StringUtil.isEmpty(promoteQQ)) {
				param.addBodyParameter("qq", promoteQQ);
			}
			param.addBodyParameter("intent", cooperationPurpose);


			super.callRequest(param, new CallBack() {

				@Override
				public void onSuccess(String result) {
					setUIPopProgessBarVisible(View.GONE);
					// If checkData returns null, the screen stays open and nothing is shown from
					// here. Otherwise the server message appears as a toast and ActivityM finishes
					// the activity.
					ApiResponse apiResponse = checkData(result);
					if (apiResponse != null) {
						try {
							ToastUtils.showToast(mActivity, apiResponse.getErrMsg());
							ActivityM.getInstance().finishActivity(mActivity);
						} catch (Exception e) {
							DebugLog.info(tag, (e != null ? e.getMessage() : "sumit is error!"));
						}
					}
				}

				@Override
				public void onNoNetwork() {
					setUIPopProgessBarVisible(View.GONE);
					ToastUtils.showToast(mActivity, R.string.nonet);
				}

				@Override
				public void onFailure(String strMsg) {
					setUIPopProgessBarVisible(View.GONE);
					ToastUtils.showToast(mActivity, strMsg);
				}

			});

		}

	}

	@ViewInject(R.id.business_name)
	EditText business_name;
	@ViewInject(R.id.cooperation_purpose)
	EditText cooperation_purpose;
	@ViewInject(R.id.link_name)
	EditText link_name;
	@ViewInject(R.id.link_phone)
	EditText link_phone;
	@ViewInject(R.id.link_qq)
	EditText link_qq;
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
}

/*
 * Shows the user's invite code and offers sharing, a code dialog, reward rules and the partner
 * list. initData shows the loading view and requests user/getInferiorIncome; on success the
 * response's data object replaces mData and a handler message puts invite_code on screen. mData
 * starts as an empty JSONObject, so taps before the response read defaults from it.
 */
package com.cq.cbcm.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.jqbAlliance.MyPartnerActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.InviteCodeDialog;
import com.cq.cbcm.widget.sharesdk.ShareView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class InvitationFriendsActivity extends BaseActivity {

	@ViewInject(R.id.top_title)
	private TextView topTitle;
	@ViewInject(R.id.text_invitation_code)
	private TextView mInviteCode;
	@ViewInject(R.id.text_right)
	private TextView textRight;
	private ShareView mShareView;
	/**
	 * Reply data object, read by the code dialog and the share call.
	 */
	JSONObject mData = new JSONObject();
	private final int what_get_inferior_income = 1;

	/**
	 * Runs fillData on the thread that built the activity; an exception there is logged, not
	 * thrown.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case what_get_inferior_income:
					fillData();
					break;
				}
			} catch (Exception e) {
				DebugLog.info("jqbresult", e != null ? e.getMessage() : "handleMessage is error!");
			}
		};
	};

	final void fillData() {
		// optString with an empty default leaves the field blank when the reply has no
		// invite_code.
		mInviteCode.setText(mData.optString("invite_code", ""));
	}

	@OnClick({ 2131624251, 2131624242, 2131624229, 2131624274, 2131624288 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_code:
			// The dialog gets mData as it stands, which is empty if the reply has not arrived.
			new InviteCodeDialog(v.getContext(), mData);
			break;
		case R.id.image_reward_rules:
			Intent intent = new Intent(this, RewardRulesActivity.class);
			startActivity(intent);
			break;
		case R.id.text_right:
			this.startActivity(new Intent(mActivity, MyPartnerActivity.class));
			break;
		case R.id.relative_invitation:
			try {
				// Created once the income data has come, then reused. android_more is read only on
				// this creation, and a value of 1 turns on the WeChat bypass.
				if (mShareView == null && mData.has("android_more")) {
					mShareView = new ShareView(mActivity);
					if (mData.getInt("android_more") == 1) {
						mShareView.setWechatBypassApproval(true);
					}
					mShareView.initSdkInfo();
				}

				// getInt throws when android_more is missing, and the empty catch then makes the
				// tap do nothing.
				mShareView.showShare(mData.optString("share_title", ""), mData.optString("share_url", ""), mData.optString("share_description", ""),
						mData.optString("share_pic", ""), mData.getInt("android_more"), mData.optString("share_type", ""));
			} catch (Exception e) {
			}
			break;
		case R.id.go_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.invitation_friends_activity);
	}

	@Override
	public void initData() {
		showLoadByResid(R.id.loading);
		reqData();
	}

	@Override
	public void initLayout() {
		topTitle.setText(R.string.invite_friends);
		textRight.setVisibility(View.VISIBLE);
	}

	public void reqData() {
		SignedParams params = new SignedParams("user/getInferiorIncome");
		super.callRequest(params, new CallBack() {
			@Override
			public void onNoNetwork() {
				// Only a toast; the loading view shown in initData stays up.
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onFailure(String msg) {
				ToastUtils.showToast(mActivity, msg);
				showLoadByResid(R.id.load_fail);
			}

			@Override
			public void onSuccess(String result) {
				// The loading view is hidden before the reply is checked; if checkData gives null,
				// mData keeps its earlier value.
				hideLoadAll();
				ApiResponse api = checkData(result);
				if (api != null) {
					try {
						mData = api.getDataObject();
						mHandler.sendEmptyMessage(what_get_inferior_income);
					} catch (Exception e) {
					}
				}
			}
		});
	}
}

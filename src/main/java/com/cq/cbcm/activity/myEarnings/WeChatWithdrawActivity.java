/*
 * Shows the user's nickname and picture and submits a withdrawal for an amount chosen from fixed
 * options. initData sends "user/getWxInfo"; on errCode 0 the data is posted to mHandler and
 * fillData shows the name and avatar. The amount picker writes 30, 50 or 100 into mWithdrawMoney,
 * and the confirm button sends that text as "money" to "user/payToWeixin". On errCode 0, mHandler
 * sets RESULT_OK and finishes the activity through ActivityM, so a caller waiting for a result can
 * tell that the request was accepted.
 */
package com.cq.cbcm.activity.myEarnings;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CustomSelectDialog;
import com.cq.cbcm.widget.WithdrawMoneyDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class WeChatWithdrawActivity extends BaseActivity {

	private final String tag = "WeChatWithdrawActivity";
	
	@ViewInject(R.id.top_title) 					TextView mTopTitle;
	@ViewInject(R.id.withdraw_money_item)			LinearLayout mWithdrawMoneyItem;
	@ViewInject(R.id.withdraw_money)				TextView mWithdrawMoney;
	@ViewInject(R.id.tv_name)						TextView mUserName;
	@ViewInject(R.id.iv_userface)					ImageView userface;
	@ViewInject(R.id.zfb_account)					TextView mZfbAccount;
    private WithdrawMoneyDialog mMoneyDialog=null;//提现选项弹窗
	@Override
	public void initContentView() {
		setContentView(R.layout.wechat_withdraw);
	}

    @OnClick({
    	R.id.withdraw_money_item, 
    	R.id.btn_ok
    	})
	public void clickBtn(View view){
    	// The amount row opens the picker and the OK button submits whatever amount is currently
    	// shown.
    	switch (view.getId()) {
		case R.id.withdraw_money_item:
			// 设置提现条目点击
			showDialog();
			break;
		case R.id.btn_ok:
			// 提现/提交提现请求
			doWithdraw();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The chosen amount is kept only as the text of mWithdrawMoney, which doWithdraw reads later;
	 * each option dismisses the dialog before writing it, and cancel leaves the previous amount
	 * unchanged.
	 */
	private void showDialog() {
		// 提现对话框
		final CustomSelectDialog dialog = new CustomSelectDialog(this, 4);
		dialog.setButton30yuan(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选项30yuan 设置MoneyText提现金额，dialog消失
				dialog.dismiss();
				mWithdrawMoney.setText("30");		
			}
		});
		dialog.setButton50yuan(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选项50yuan 设置MoneyText提现金额，dialog消失
				dialog.dismiss();
				mWithdrawMoney.setText("50");
			}
		});
		dialog.setButton100yuan(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选项100yuan 设置MoneyText提现金额，dialog消失
				dialog.dismiss();
				mWithdrawMoney.setText("100");
			}
		});
		dialog.setCancelButton(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// 设置消除按钮，dialog消失
				dialog.dismiss();
			}
		});
	}

	/**
	 *  提现
	 */
	private void doWithdraw() {
		SignedParams params = new SignedParams("user/payToWeixin");
		// The amount is read at submit time, so if no option was picked it is whatever text the
		// view held from the layout.
		params.addBodyParameter("money", mWithdrawMoney.getText().toString());
		super.callRequest(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				ApiResponse apiResponse = checkData(result);
				if (apiResponse != null) {
					try {
						// A non-zero errCode posts nothing and shows no message here, so the
						// activity stays open.
						if (apiResponse.getErrCode() == 0) {
							// An empty message is enough because the commit step needs no data,
							// only the what code.
							mHandler.sendEmptyMessage(commit_data);
							
						}
					} catch (Exception e) {
						DebugLog.info(tag,
								e != null ? e.getMessage()
										: "initData is error!");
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

	/**
	 * 请求用户提现的数据
	 */
	private void reqData() {
		SignedParams params = new SignedParams("user/getWxInfo");
		super.callRequest(params, new CallBack() {

			@Override
			public void onSuccess(String result) {
				ApiResponse apiResponse = checkData(result);
				if (apiResponse != null) {
					try {
						// Only a zero errCode fills the profile; any other code leaves the name
						// and picture blank.
						if (apiResponse.getErrCode() == 0) {
							mHandler.sendMessage(
									mHandler.obtainMessage(bind_data,
											apiResponse.getDataObject()));
						}

					} catch (Exception e) {
						DebugLog.info(tag,
								e != null ? e.getMessage()
										: "initData is error!");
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
	
	/**
	 * handleMessage switches on these codes, so they must stay distinct.
	 */
	private final int bind_data = 1;
	private final int commit_data = 2;
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                	case bind_data:
                		fillData((JSONObject) msg.obj);
                		break;
                	case commit_data:
                		// setResult is called before finishing so the result is attached when the
                		// activity closes.
                		setResult(Activity.RESULT_OK);
                		ActivityM.getInstance().finishActivity(mActivity);
                		break;
                }
            } catch (Exception e) {
                DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage is error!");
            }

        }
    };

	/**
	 * optString returns "" for a missing key, so a missing nickname shows blank text and a missing
	 * pic passes an empty URL to the image loader.
	 */
	protected void fillData(JSONObject wxInfo) {
		// 填充数据
		String pic;
		String nickname;
		pic=wxInfo.optString("pic", "");
		nickname=wxInfo.optString("nickname", "");
		mUserName.setText(nickname);
		BitmapHelp.getBitmapUtils(mActivity).display(userface, pic,
				BitmapConfig.getBitmapConfig_portrait(mActivity));
	}
	
	@Override
	public void initData() {
		reqData();
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.title_wechat_cash));
	}



}

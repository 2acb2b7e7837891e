/*
 * Shows one flash-sale red packet ad and lets the user try to claim it. initLayout takes the ad id
 * from the intent's "ad_id" extra. initData shows a loading view and calls reqData, which posts
 * "user/getAdInfo" and passes the raw response through mHandler so that fillData parses it and
 * fills the views and the button state. The claim button calls miaoShaNow, which posts
 * "user/getRedPacket" with the same id and the count that fillData stored, then shows a dialog and
 * locks the button according to the error code.
 */
package com.cq.cbcm.activity.taskHall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.BaseActivity.CallBack;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.MiaoShaSuccessDialog;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 秒杀详情
 */
public class MiaoshaDetailActivity extends BaseActivity{
	@ViewInject(R.id.scrollView1) ScrollView mScrollView;
	@ViewInject(R.id.iv_miaosha) ImageView ivMiaosha;//广告图片	
	@ViewInject(R.id.top_title) TextView mTopTitle;
	@ViewInject(R.id.tv_price) TextView tvPrice;//价格
	@ViewInject(R.id.remainder_num) TextView remainderNum;//红包剩余数量
	@ViewInject(R.id.invite_num) TextView inviteNum;// 邀请码数量
	@ViewInject(R.id.valid_time) TextView validTime;//红包有效期
	@ViewInject(R.id.already_invite) TextView alreadyInvite;//已经邀请邀请码数量
	@ViewInject(R.id.btn_miaosha) Button btnMiaosha;
	@ViewInject(R.id.rule_content) TextView mContent;//秒杀活动规则
	private final String tag = "MiaoshaDetailActivity";
	private String id;//任务ID
	private String title;//广告标题
	private String rule;//广告的描述
	private String price;//价格
	private String start_time;//有效时间
	private String end_time;//有效时间
	private String carry_status;//执行状态
	/**
	 * Filled from the last "red_packet" entry in fillData; count is also sent as effect_num when
	 * claiming, so it is still null if no ad data has arrived yet.
	 */
	private String count,num,ok_num;//红包数量 剩余红包   已邀请    
	private String is_get;//是否领到秒杀红包
	private String ad_type;//广告类型
	@ViewInject(R.id.ll_to_invite) LinearLayout toInvite;
	
	/**
	 * 点击事件
	 * @param view
	 */
	@OnClick({R.id.ll_to_invite,R.id.btn_miaosha})
	public void clickBtn(View view){
		switch (view.getId()) {
		case R.id.ll_to_invite://点击展示邀请码界面
			goBackTaskHallActivity(2);
			break;
		case R.id.btn_miaosha://立即秒杀
			miaoShaNow();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.miaosha_activity);
	}

	@Override
	public void initData() {
		// The loading view is shown only when a network is available, but reqData runs either way;
		// with no network its onNoNetwork callback only shows a toast.
		if(isNetworkAvailable())
			showLoadByResid(R.id.loading);
		reqData();
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(this.getResources().getString(R.string.miaosha_activity));
		try {
			Bundle bundle = getIntent().getExtras();
			// Without extras id stays null; with extras but no "ad_id" key it becomes "0".
			if(bundle != null){
			     id = bundle.getString("ad_id","0");	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求秒杀红包
	 */
	private void miaoShaNow(){
		SignedParams params = new SignedParams("user/getRedPacket");
		params.addBodyParameter("ad_id", id);
		// count comes from the last red_packet entry read by fillData; before that response
		// arrives it is still null.
		params.addBodyParameter("effect_num", count);
		super.callRequest(params, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				hideLoadAll();
				ApiResponse res = checkData(result);
				if(res!=null){
					// Error code 0 means the packet was won, so the success dialog opens and the
					// button is locked with the congratulation text; code 4 leaves the page as it
					// is; any other code locks the button with the sold-out text.
					if(res.getErrCode()==0){
						try {
							showMiaoShaSuccessDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
						btnMiaosha.setBackgroundResource(R.drawable.button_bg_cancel_gray);
						btnMiaosha.setEnabled(false);
						btnMiaosha.setText("恭喜，您已抢到此红包");
						btnMiaosha.setTextColor(getResources().getColor(R.color.red_text));
					}else if(res.getErrCode()==4){
					}else{
						showTipFailDialog();
						btnMiaosha.setBackgroundResource(R.drawable.button_bg_cancel_gray);
						btnMiaosha.setEnabled(false);
						btnMiaosha.setText("晚了一步，秒杀已结束");
					}
				}
			}
			
			@Override
			public void onFailure(String err) {
				ToastUtils.showToast(mActivity, err);	
			}
			
			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}
		});
	}
	
	/**
	 * 请求数据
	 */
	private void reqData(){
		SignedParams params = new SignedParams("user/getAdInfo");
		params.addBodyParameter("id", id);
		super.callRequest(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				hideLoadAll();
				ApiResponse res = checkData(result);
				if(res!=null){
					try {
						// The raw string, not the parsed response, is sent as message 1;
						// handleMessage parses it again and ignores the what value, so fillData
						// runs on the activity's thread that created mHandler.
						mHandler.sendMessage(mHandler.obtainMessage(1, result));
					} catch (Exception e) {
						DebugLog.info(tag, e==null?"initData error!":e.getMessage());
					}
				}
			}
			
			@Override
			public void onFailure(String err) {
				ToastUtils.showToast(mActivity, err);
				// A failed request swaps the loading view for the load-fail view; no retry is
				// started here.
				showLoadByResid(R.id.load_fail);
			}
			
			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}
		});		
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				// Any parse error or missing data object is caught and only logged, leaving the
				// views as they were.
				ApiResponse res = new ApiResponse((String)msg.obj);
				fillData(res.getDataObject());
			} catch (Exception e) {
				DebugLog.info(tag, e==null?"handleMessage error!":e.getMessage());
			}
		};
	};

	/**
	 * 填充数据
	 * @param jsonObj
	 */
	protected void fillData(JSONObject jsonObj){
		// Missing fields fall back to defaults: title "秒杀红包", both times "0", ok_num and is_get
		// "0"; carry_status and ad_type become empty strings.
		title = jsonObj.optString("title","秒杀红包");
		start_time = jsonObj.optString("start_time","0");
		end_time = jsonObj.optString("end_time","0");
		carry_status = jsonObj.optString("carry_status");
		rule = jsonObj.optString("rule","");
		ok_num= jsonObj.optString("ok_num","0");
		is_get = jsonObj.optString("is_get","0");
		ad_type = jsonObj.optString("ad_type");
		
		JSONArray jsonArray = jsonObj.optJSONArray("red_packet");
		// The loop keeps only the last element of "red_packet", so count, price and num come from
		// the final packet entry; an empty or missing array leaves them as they were.
		for(int i = 0;jsonArray != null && i< jsonArray.length(); i ++){
			JSONObject packet = (JSONObject) jsonArray.opt(i);
			count = packet.optString("count","");
			price = packet.optString("price","");
			num = packet.optString("num","");
		}
		
		mTopTitle.setText(title);
		mContent.setText(Html.fromHtml(rule));
		tvPrice.setText(price);
		remainderNum.setText(num);
		inviteNum.setText(count);
		// With start_time and end_time both at their default "0", this renders as a red 0, a black
		// 到 and a red 0.
		String validTimeHtml = "<font color='red'>"+start_time+"</font> <font color='black'>到</font> <font color=red>"+end_time+"</font>";
		validTime.setText(Html.fromHtml(validTimeHtml));
		alreadyInvite.setText(ok_num);
		Log.i("result", "阿萨德发射点发射点发射点发生 -----------------------  "+jsonObj.optString("ad_pic",""));
		
		// An empty or missing ad_pic shows the bundled default image; otherwise the URL is loaded
		// asynchronously with the list bitmap config.
		if(jsonObj.optString("ad_pic","").equals("")){
			ivMiaosha.setImageResource(R.drawable.miaosha_default);
		}else{
			BitmapHelp.getBitmapUtils(mActivity).display(ivMiaosha, jsonObj.optString("ad_pic"),BitmapConfig.getBitmapConfig_list(mActivity)); 
			Message msg = new Message();
			msg.obj = jsonObj.optString("ad_pic","");	
		}
		
		// A finished activity (carry_status "2") or no packets left (num of 0 or below) only greys
		// out and disables the button; its text is set by the checks below.
		if("2".equals(carry_status) || Integer.parseInt(num)<=0){//秒杀活动已经结束
			btnMiaosha.setBackgroundResource(R.drawable.button_bg_cancel_gray);
			btnMiaosha.setEnabled(false);
		}
		
		
		// Ended without a claim (is_get "0") also changes the text to the sold-out message on top
		// of the lock above.
		if("2".equals(carry_status) && "0".equals(is_get)){//未领到
			btnMiaosha.setBackgroundResource(R.drawable.button_bg_cancel_gray);
			btnMiaosha.setEnabled(false);
			btnMiaosha.setText("晚了一步，秒杀已结束");
		}
		
		// These checks run in order, so is_get "1" wins: with carry_status "2" and is_get "1" the
		// block above is skipped and this one shows the congratulation text in red.
		if("1".equals(is_get) ){//领到
			btnMiaosha.setBackgroundResource(R.drawable.button_bg_cancel_gray);
			btnMiaosha.setEnabled(false);
			btnMiaosha.setText("恭喜，您已抢到此红包");
			btnMiaosha.setTextColor(getResources().getColor(R.color.red_text));
		}	
	}
	
	/**
	 * 抢到红包弹框
	 */
	protected void showMiaoShaSuccessDialog () {
		// Both price labels use price from the last red_packet entry; tapping the confirm image
		// dismisses the dialog.
		final MiaoShaSuccessDialog dialog = new MiaoShaSuccessDialog(this, R.style.MyDialog);
		dialog.show();
		TextView tvTopPrice = (TextView) dialog.findViewById(R.id.tv_top_price);
		TextView tvBottomPrice = (TextView) dialog.findViewById(R.id.bottom_price);
		tvBottomPrice.setText("恭喜您获得￥" + price +"\n      红包奖励");
		tvTopPrice.setText("￥" + price);
		ImageView ivConfirm = (ImageView) dialog.findViewById(R.id.iv_confirm);
		ivConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	};
	
	/**
	 * 秒杀详情里没有抢到红包的提示框
	 */
	protected void showTipFailDialog() {
		final TipDialogView tipDialog = new TipDialogView(mActivity, 12);
		tipDialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}
	
	protected void showTipInviteDialog(){
		final TipDialogView tipDialog = new TipDialogView(mActivity, 11);
		tipDialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}
	
	
	@Override
	public void goBackClick(View v) {
		// When isRestartMainActivity() is true, going back opens MainActivity and finishes this
		// page through ActivityM instead of the normal back handling.
		if(isRestartMainActivity()){
			startActivity(new Intent(this, MainActivity.class));
			ActivityM.getInstance().finishActivity(mActivity);
		}else{
			super.goBackClick(v);
		}
	}
}

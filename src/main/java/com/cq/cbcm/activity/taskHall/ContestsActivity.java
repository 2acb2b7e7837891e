/*
 * Shows the details of one prize activity, chosen by the ad_id intent extra, and lets the user
 * join it, preview it or share it. initLayout reads the id and prepares the share view; when a
 * share completes, the view reports it to the server and opens a mask dialog. initData then loads
 * the details through UserApi, and onSuccess fills in the title, image, remaining places, dates,
 * the three HTML rule sections and the state of the join button. The click handler passes the
 * loaded step list and check list, as Gson JSON, to ParticipateActivity in join or preview mode,
 * or opens the share panel.
 */
package com.cq.cbcm.activity.taskHall;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.ParticipateActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.PrizeActivityInfo;
import com.cq.cbcm.model.PrizeActivityInfo.ShareBean;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.MaskView;
import com.cq.cbcm.widget.sharesdk.ShareView;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public class ContestsActivity extends BaseActivity{

	@ViewInject(R.id.top_title)
	TextView topTitle;
	@ViewInject(R.id.text_share)
	TextView share;
	@ViewInject(R.id.image_task_detail)
	ImageView image;
	@ViewInject(R.id.text_num)
	TextView surplusNumber;
	@ViewInject(R.id.text_money)
	TextView textMoney;
	@ViewInject(R.id.text_day)
	TextView day;
	@ViewInject(R.id.text_time)
	TextView time;
	@ViewInject(R.id.text_describe_content)
	WebView describe;   //任务描述
	@ViewInject(R.id.text_condition_content)
	WebView condition;  //任务条件
	@ViewInject(R.id.text_requirement_content)
	WebView requirement;  //任务要求
	@ViewInject(R.id.btn_participation)
	TextView receiveTask;
	/**
	 * Activity id from the ad_id extra; it is sent with the detail request, with the shareAdd
	 * report and with every ParticipateActivity launch.
	 */
	String id;
	MaskView mDialog;
	private Bundle bundle;
	private Intent intent;
	PrizeActivityInfo taskDetail;
	Gson gson=AppUtils.createGson();
	ShareView mShareView;
	/**
	 * Share link from the loaded detail; it stays null when the detail has no share block.
	 */
	String shareUrl;
	/**
	 * Called by initData only after it has checked that id is not empty; both callbacks hide the
	 * loading view first.
	 */
	public void getTaskDetail(){
		RequestParams params=AppUtils.buildRequestParams(this);
		params.put("id", id);
		UserApi.getPrizeActivityInfo(this, params, new ObjectCallback<PrizeActivityInfo>() {

			@Override
			public void onFailure(String message) {
				hideLoadAll();
			}

			@Override
			public void onSuccess(PrizeActivityInfo detail) {
				hideLoadAll();
				try {
					if(detail!=null){
						Log.i("jqbresult", gson.toJson(detail));
						// The share entry is shown here, once a non-null detail has arrived.
						share.setVisibility(View.VISIBLE);
						taskDetail = detail;
						topTitle.setText(detail.getTitle());
						BitmapHelp.getBitmapUtils(ContestsActivity.this).display(image, detail.getAd_pic(), BitmapConfig.getBitmapConfig_homeBanner(ContestsActivity.this));
						surplusNumber.setText("剩余名额："+detail.getHas_num());
						day.setText("审核时间："+detail.getCheck_day()+"天");
						textMoney.setText(detail.getUnit_price());
						// A missing or empty end time is shown as "永久" after the start time.
						if(detail.getEnd_time()==null || detail.getEnd_time().equals("")){
							time.setText("有效日期："+detail.getStart_time()+"到"+"永久");
						}else{
							time.setText("有效日期："+detail.getStart_time()+"到"+detail.getEnd_time());
						}
						if(detail.getShare()!=null){
							shareUrl = detail.getShare().getUrl();
						}
						// Each rule field is an HTML string; loadDataWithBaseURL renders it as
						// text/html in utf-8 with no base URL, so relative links in it have
						// nothing to resolve against.
						describe.getSettings().setDefaultTextEncodingName("utf-8");
						describe.loadDataWithBaseURL(null, detail.getRule_desc(), "text/html", "utf-8", null);
						condition.getSettings().setDefaultTextEncodingName("utf-8");
						condition.loadDataWithBaseURL(null, detail.getRule_apply(), "text/html", "utf-8", null);
						requirement.getSettings().setDefaultTextEncodingName("utf-8");
						requirement.loadDataWithBaseURL(null, detail.getRule_request(), "text/html", "utf-8", null);
						/**
						 * 剩余名额为0或 carry_status 为 2 时，活动已结束，按钮设为不可点击
						 */
						if(detail.getHas_num()==null || detail.getHas_num().equals("0") || detail.getCarry_status().equals("2")){
							receiveTask.setText("已结束");
							receiveTask.setBackgroundResource(R.drawable.button_bg_cancel_gray);
							receiveTask.setClickable(false);
						}
						/**
						 * 该任务用户已参与，不能重复参与，按钮设为不可点击
						 */
						if(detail.getIs_submit()==2){
							// This check runs after the ended check, so a task that has ended and
							// that the user has already joined shows "已参与".
							receiveTask.setText("已参与");
							receiveTask.setBackgroundResource(R.drawable.button_bg_cancel_gray);
							receiveTask.setClickable(false);
						}
						// The share SDK is set up only after the views are filled; an exception
						// earlier in this block skips it, because the catch is empty.
						mShareView.initSdkInfo();
					}
				} catch (Exception e) {
				}
			}
		});
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.contests_activity);
	}

	@Override
	public void initData() {
		// A missing or empty id closes the screen. Otherwise a blank PrizeActivityInfo is stored
		// in taskDetail, so the click handlers have a non-null object before the response arrives.
		if(id!=null && id.length()>0){
			showLoadByResid(R.id.loading);
			taskDetail = new PrizeActivityInfo();
			getTaskDetail();
		}else{
			finish();
		}
	}

	@Override
	public void initLayout() {
		// initData reads the id that is set here.
		id = getIntent().getExtras().getString("ad_id");
		//分享成功后弹出的对话框
		mDialog = new MaskView(this, R.style.MyDialog);
		mShareView = new ShareView(this);
		mShareView.setCallBack(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				//分享成功
				ToastUtils.showToast(mActivity, "分享成功");
				// After a share completes, the server is told through user/shareAdd with this
				// ad_id. Only an error code of 0 opens the mask dialog; network and server
				// failures are ignored.
				SignedParams params = new SignedParams("user/shareAdd");
				params.addBodyParameter("ad_id", id);
				callRequest(params, new CallBack() {
					@Override
					public void onSuccess(String result) {
						ApiResponse resp = checkData(result);
						if (resp != null) {
							try {
								if (resp.getErrCode() == 0) {
									mDialog.show();
									mDialog.open();
								}
							} catch (Exception e) {
							}
						}
					}
					@Override
					public void onNoNetwork() {
					}
					@Override
					public void onFailure(String message) {
					}
				});
			}
			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
	}

	/**
	 * startActivity with an options Bundle, used by the preview branch, is an API 16 method, which
	 * this annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@OnClick({R.id.go_back_btn,R.id.text_share,R.id.btn_preview_task,R.id.btn_participation})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back_btn:
			finish();
			break;
		case R.id.btn_participation:
			// Joining opens ParticipateActivity with type 1; the preview branch below sends the
			// same extras with type 2.
			intent = new Intent(this,ParticipateActivity.class);
			bundle = new Bundle();
			bundle.putString("list", gson.toJson(taskDetail.getStepList()) );
			bundle.putInt("type", 1);
			bundle.putString("title", taskDetail.getTitle());
			bundle.putString("url", taskDetail.getAct_address());
			bundle.putString("adId", id);
			bundle.putString("submit", gson.toJson(taskDetail.getCheck_list()));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_preview_task:
			intent = new Intent(this,ParticipateActivity.class);
			bundle = new Bundle();
			bundle.putInt("type", 2);
			bundle.putString("list", gson.toJson(taskDetail.getStepList()));
			bundle.putString("title", taskDetail.getTitle());
			bundle.putString("url", taskDetail.getAct_address());
			bundle.putString("adId", id);
			bundle.putString("submit", gson.toJson(taskDetail.getCheck_list()));
			intent.putExtras(bundle);
			// The bundle goes both into the intent extras and into the start options argument.
			startActivity(intent,bundle);
			break;
		case R.id.text_share:
			// Sharing does nothing until a detail with a share block has loaded; the link comes
			// from shareUrl, saved when the detail loaded.
			ShareBean shareBean =taskDetail.getShare();
			if(shareBean!=null){
				mShareView.showShare(shareBean.getTitle(), null, 
						shareBean.getDescription(), 
						shareBean.getPic(), null, 0, id, 
						shareUrl, 
						null, shareBean.getShare_type(), -1, 0);
			}
			break;
		default:
			break;
		}
	}
	
}

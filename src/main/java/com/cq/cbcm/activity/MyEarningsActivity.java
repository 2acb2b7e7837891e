/*
 * Shows the signed-in user's earnings screen. initData fires three signed requests: income totals,
 * income by source, and novice-task status. Each success callback posts the response's data object
 * to mHandler under its own message code, so the fill methods update the views on the main thread.
 * fillMyIncome also keeps the share payload and red-packet flag and caches the remainder.
 * fillGetNoviceStatus stores the status in mData and wires four buttons whose tap result depends
 * on it. Taps on the income rows open detail screens, and the share button builds a ShareView from
 * the stored share data.
 */
package com.cq.cbcm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.jqbAlliance.MyPartnerActivity;
import com.cq.cbcm.activity.myCenter.PersonalDataActivity;
import com.cq.cbcm.activity.myCenter.PhoneAuthActivity;
import com.cq.cbcm.activity.myCenter.TaskRecordActivity;
import com.cq.cbcm.activity.myEarnings.ApplyCashActivity;
import com.cq.cbcm.activity.myEarnings.GetIncomeActivity;
import com.cq.cbcm.activity.myEarnings.JiaChengActivity;
import com.cq.cbcm.activity.myEarnings.WeChatBindActivity;
import com.cq.cbcm.activity.taskHall.CheckInActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.MiaoShaSuccessDialog;
import com.cq.cbcm.widget.sharesdk.ShareView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class MyEarningsActivity extends BaseActivity
{
	private final String tag="MyEarningsActivity";
	
	@ViewInject(R.id.load_no_content_tips)
	TextView mLoadNoContentTips;
	/**
	 * The four totals below are filled by fillMyIncome from server strings, each falling back to
	 * 0.00 when its key is missing.
	 */
	@ViewInject(R.id.today_fund)
	TextView mTodayFund;
	@ViewInject(R.id.remainder)
	TextView mRemainder;
	@ViewInject(R.id.total_income)
	TextView mTotalIncome;
	@ViewInject(R.id.total_withdraw)
	TextView mTotalWithdraw;
	/**
	 * Per-source income amounts, filled by fillCountIncomeSource.
	 */
	@ViewInject(R.id.renwu_value)
	TextView mRenwuValue;
	@ViewInject(R.id.yaoqing_value)
	TextView mYaoqingValue;
	@ViewInject(R.id.jiacheng_value)
	TextView mJiachengValue;
	@ViewInject(R.id.checkin_value)
	TextView mCheckinValue;
	/**
	 * Novice-task row buttons; each gets its click listener only in fillGetNoviceStatus.
	 */
	@ViewInject(R.id.phone_btn)
	LinearLayout mPhoneBtn;
	@ViewInject(R.id.person_btn)
	LinearLayout mPersonBtn;
	@ViewInject(R.id.renwu_btn)
	LinearLayout mRenwuBtn;
	@ViewInject(R.id.wechat_btn)
	LinearLayout mWechatBtn;
	/**
	 * Each row has a _no text and an _ok image, and fillGetNoviceStatus makes exactly one of the
	 * pair visible per status flag.
	 */
	@ViewInject(R.id.phone_no)
	TextView mPhoneNo;
    @ViewInject(R.id.phone_ok)
	ImageView mPhoneOk;
	@ViewInject(R.id.person_no)
	TextView mPersonNo;
    @ViewInject(R.id.person_ok)
	ImageView mPersonOk;
	@ViewInject(R.id.renwu_no)
	TextView mRenwuNo;
    @ViewInject(R.id.renwu_ok)
	ImageView mRenwuOk;
	@ViewInject(R.id.wechat_no)
	TextView mWechatNo;
    @ViewInject(R.id.wechat_ok)
	ImageView mWechatOk;
	
	/**
	 * Created on the first share tap after the share data holds android_more, then reused for
	 * later shares.
	 */
	private ShareView mShareView;
	private JSONObject mShareData    = new JSONObject();
	
    private JSONObject mUserInfo     = new JSONObject();
    
    /**
     * Message codes for mHandler; each code selects the fill method for one of the three
     * responses.
     */
    private final int init_my_income = 1;  //我的收益
    private final int init_count_income_source = 2; //我的收益来源
    private final int init_get_novice_status = 3; //新手操作状态
    
    /**
     * Last novice-status object; isShowRedPacket reads its is_bind flag.
     */
    private JSONObject mData;
    
	/**
	 * Receives the data objects posted by the request callbacks and dispatches on msg.what. Any
	 * exception from a fill method, such as a bad cast or a missing view, is logged instead of
	 * propagating.
	 */
	Handler mHandler=new Handler()
    {
		public void handleMessage(Message msg)
		{
	      try
	      {
			switch (msg.what)
			{
			  case init_my_income:
				  fillMyIncome((JSONObject)msg.obj);
				  break;
			  case init_count_income_source:
				  fillCountIncomeSource((JSONObject)msg.obj);
				  break;
			  case init_get_novice_status:
				  fillGetNoviceStatus((JSONObject)msg.obj);
				  break;
			  default:
				  break;
			}
		   } catch (Exception e)
		   {
			  DebugLog.info(tag, e != null ? e.getMessage(): "handleMessage is error!");
		   }
	   }
    };  
    
	/**
	 * Shows the success dialog with fixed amount and message text, and dismisses it when the
	 * confirm image is tapped.
	 */
	final void checkResultDialog()
    {
	   MiaoShaSuccessDialog dialog=new MiaoShaSuccessDialog(this,R.style.MyDialog);
	   dialog.show();
	   TextView tv_top_price = (TextView) dialog.findViewById(R.id.tv_top_price);
	   TextView tv_bottom_price=(TextView) dialog.findViewById(R.id.bottom_price);
	   final TextView successText=(TextView) dialog.findViewById(R.id.miaosha_success);
	   tv_bottom_price.setText("恭喜您获得￥1.00\n      红包奖励");
	   tv_top_price.setText("￥1.00");
	   successText.setText("绑定成功");
	   
	   ImageView imgbtn=(ImageView) dialog.findViewById(R.id.iv_confirm);
	   imgbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			   dialog.dismiss();
			}
		});
    }
	
	/**
	 * Copies four per-source amounts into their TextViews, showing 0.00 for any missing key.
	 */
	final void fillCountIncomeSource(JSONObject data)
	{
	   mRenwuValue.setText(data.optString("task_income", "0.00"));
	   mYaoqingValue.setText(data.optString("yq_income", "0.00"));
	   mJiachengValue.setText(data.optString("jc_income", "0.00"));
	   mCheckinValue.setText(data.optString("sign_income", "0.00"));
	}
	
	final void fillGetNoviceStatus(JSONObject data)
	{
		// Kept so isShowRedPacket can check the WeChat bind flag later.
		mData=data;
		
		//手机
		int phoneStatus=data.optInt("is_ck_mb");
		// optInt gives 0 for a missing key, so a response without is_ck_mb shows the row as not
		// done.
		if(phoneStatus==1)
		{
			mPhoneNo.setVisibility(View.GONE);
			mPhoneOk.setVisibility(View.VISIBLE);
			
		}
		else
		{
			mPhoneNo.setVisibility(View.VISIBLE);
			mPhoneOk.setVisibility(View.GONE);
		}
		// The listener rereads the flag from the data object captured in this call. A later status
		// response replaces the listener with one bound to the new object.
		mPhoneBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A finished step only shows a toast; otherwise the matching setup screen opens.
				if (data.optInt("is_ck_mb") == 1) {
					ToastUtils.showToast(mActivity, "已认证");
				} else {
					Intent intent = new Intent(MyEarningsActivity.this,
							PhoneAuthActivity.class);
					startActivity(intent);
				}

			}
		});
		
    	
		//个人信息
		int personStatus=data.optInt("is_ws");
		if(personStatus==1)
		{
			mPersonNo.setVisibility(View.GONE);
			mPersonOk.setVisibility(View.VISIBLE);
			
		}
		else
		{
			mPersonNo.setVisibility(View.VISIBLE);
			mPersonOk.setVisibility(View.GONE);
		}
		mPersonBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (data.optInt("is_ws") == 1) {
					ToastUtils.showToast(mActivity, "已完善");
				} else {
					Intent intent = new Intent(MyEarningsActivity.this,
							PersonalDataActivity.class);
					startActivity(intent);
				}

			}
		});
		
    	//任务
		int renwuStatus=data.optInt("is_task");
		if(renwuStatus==1)
		{
			mRenwuNo.setVisibility(View.GONE);
			mRenwuOk.setVisibility(View.VISIBLE);
			
		}
		else
		{
			mRenwuNo.setVisibility(View.VISIBLE);
			mRenwuOk.setVisibility(View.GONE);
		}
		// When is_task is not 1, the task row opens the task hall instead of a setup form.
		mRenwuBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (data.optInt("is_task") == 1) {
					ToastUtils.showToast(mActivity, "已领取");
				} else {
					Intent intent = new Intent(MyEarningsActivity.this,
							TaskHallActivity.class);
					startActivity(intent);
				}

			}
		});
		
		//微信绑定
		int wechatStatus=data.optInt("is_bind");
		if(wechatStatus==1)
		{
			mWechatNo.setVisibility(View.GONE);
			mWechatOk.setVisibility(View.VISIBLE);
			
		}
		else
		{
			mWechatNo.setVisibility(View.VISIBLE);
			mWechatOk.setVisibility(View.GONE);
		}
		// This bind flag, kept in mData, is the one isShowRedPacket later tests.
		mWechatBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (data.optInt("is_bind") == 1) {
					ToastUtils.showToast(mActivity, "已绑定");
				} else {
					Intent intent = new Intent(MyEarningsActivity.this,
							WeChatBindActivity.class);
					startActivity(intent);
				}

			}
		});
		
	}
	
	/**
	 * Fills the four totals, and keeps is_show_wxhb and the share object for isShowRedPacket and
	 * clickBtn.
	 */
	final void fillMyIncome(JSONObject data)
	{
	   String 	remainder_value = data.optString("remainder", "0.00");
	    mTodayFund.setText(data.optString("today_fund", "0.00"));
	    mRemainder.setText(remainder_value);
	    mTotalIncome.setText(data.optString("total_income", "0.00"));
	    mTotalWithdraw.setText(data.optString("total_withdraw", "0.00"));
	    showRedPacket=data.optInt("is_show_wxhb");
	    mShareData = data.optJSONObject("share");
        // The displayed remainder string, including the 0.00 default, is also saved through
        // CacheSet.
        CacheSet.saveExtraEarn(mActivity, remainder_value);	
	}
	
	/**
	 * Set to 1 by fillMyIncome when the income response asks for the red-packet dialog; stays 0
	 * until then.
	 */
	private int showRedPacket=0;
	/**
	 * Bound by xUtils to nine view ids. Any exception inside, including a failed share, is logged
	 * and the tap is dropped.
	 */
	@OnClick({R.id.share_btn,R.id.today_fund,R.id.apply_withdraw,R.id.ll_total_income,R.id.ll_total_withdraw,R.id.shouru_renwu,R.id.shouru_yaoqing,R.id.shouru_jiacheng,R.id.shouru_checkin})
	public void clickBtn(View v)
	{
	   try{
	   switch (v.getId())
	   {
	     //分享赚钱
	     case R.id.share_btn:
	 	       // The ShareView is built once the share data has come, so android_more is applied
	 	       // only on the first share after that. Later changes to mShareData affect only the
	 	       // text, URL and image passed to showShare; without android_more, showShare's getInt
	 	       // throws, the catch below logs it and nothing is shared.
	 	       if(mShareView==null && mShareData.has("android_more"))
	 	       {
 		          mShareView=new ShareView(mActivity);
			      if (mShareData.getInt("android_more")==1) {
			      	mShareView.setWechatBypassApproval(true);
			      }
			      mShareView.initSdkInfo();
	 	       }
	           mShareView.showShare(mShareData.optString("title", "金钱豹"), mShareData.optString("url", ""), mShareData.optString("description",
						"我在金钱豹赚了很多钱，您也来加入吧！"), mShareData.optString("pic", ""),mShareData.getInt("android_more"),mShareData.optString("share_type", ""));
	           break;
	     //提现
	     case R.id.apply_withdraw:
	        startActivity(new Intent(this,ApplyCashActivity.class));
	     break;
	     //收入明细
	     case R.id.today_fund:     
      	 case R.id.ll_total_income:
        	startActivity(new Intent(this,GetIncomeActivity.class));
	       break;
	     // 提现记录
		 case R.id.ll_total_withdraw:
			// Opens the same cash screen as apply_withdraw, but passes showCashRecord=true.
			Intent intent = new Intent(this,ApplyCashActivity.class);
			intent.putExtra("showCashRecord", true);
			startActivity(intent);
		 break;
		 //任务
		 case R.id.shouru_renwu:
			startActivity(new Intent(this,TaskRecordActivity.class));
		 break;
		 //邀请
		 case R.id.shouru_yaoqing:	
			startActivity(new Intent(this,MyPartnerActivity.class));
		 break;
		 //加成
		 case R.id.shouru_jiacheng:	
			startActivity(new Intent(this,JiaChengActivity.class));
		 break;
		 //签到
		 case R.id.shouru_checkin:	
			startActivity(new Intent(this,CheckInActivity.class));
		 break;
	     
	   }
	  }catch(Exception e){
		  DebugLog.info(tag, e != null ? e.getMessage(): "clickBtn");
	   }
	}
	
	  //收益来源
	  public void countIncomeSource()
	  {
	     // Success hides the load overlays and posts the data object. No-network and failure do
	     // nothing here; the callbacks in myIncome show those states.
	     super.callRequest(new SignedParams("user/countIncomeSource"),new CallBack() {
				
				public void onSuccess(String result) {
					hideLoadAll();
					// When checkData returns null, nothing is posted and the source values keep
					// their previous text.
					ApiResponse data = checkData(result);
			        if (data != null) 
			        {
			        	try {
			        	   mHandler.sendMessage(mHandler.obtainMessage(init_count_income_source ,data.getDataObject()));
			        	}catch(Exception e){
		    				  DebugLog.info(tag, e != null ? e.getMessage():"countIncomeSource is error!");
		    			   }
			        }
				}
				
				@Override
				public void onNoNetwork() {
					
				}
				
				@Override
				public void onFailure(String strMsg) {
					
				}
			});
	  }
	  
	//获取新手操作状态
	  public void getNoviceStatus()
	  {
	     // Same pattern as countIncomeSource, posting under init_get_novice_status; failures are
	     // silent here too.
	     super.callRequest(new SignedParams("user/getNoviceStatus"),new CallBack() {
				
				public void onSuccess(String result) {
					hideLoadAll();
					ApiResponse data = checkData(result);
			        if (data != null) 
			        {
			        	try {
			        	   mHandler.sendMessage(mHandler.obtainMessage(init_get_novice_status ,data.getDataObject()));
			        	}catch(Exception e){
		    				  DebugLog.info(tag, e != null ? e.getMessage():"getNoviceStatus is error!");
		    			   }
			        }
				}
				
				@Override
				public void onNoNetwork() {
					
				}
				
				@Override
				public void onFailure(String strMsg) {
					
				}
			});
	  }
	  
	  /**
	   * Schedules the bind-success dialog when the status says WeChat is bound and the income
	   * response set is_show_wxhb to 1. Both responses must already have been applied; while mData
	   * is still null, the resulting exception is logged and nothing is shown.
	   */
	  public void isShowRedPacket()
	  {
		  try{
		  if(mData.optInt("is_bind")==1&&showRedPacket==1)
		  {
			   Runnable runnable=new Runnable() {		
					@Override
				public void run() {
					try {
						checkResultDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				};
				// The dialog is shown through mHandler after 1000 ms, on the main thread.
				mHandler.postDelayed(runnable,1000);
		  }
		  
		 }catch(Exception e){
			  DebugLog.info(tag, e != null ? e.getMessage():"UserInfo parse is error!");
		  }
	  }
	  
	//我的收益
	  public void myIncome()
	  {
	     // Of the three requests, only this one shows the no-network and failure overlays, each
	     // with a toast.
	     super.callRequest(new SignedParams("user/MyIncome"),new CallBack() {
				
				@Override
				public void onSuccess(String result) {
					hideLoadAll();
					ApiResponse data = checkData(result);
			        if (data != null) 
			        {
			        	try {
			        	   mHandler.sendMessage(mHandler.obtainMessage(init_my_income ,data.getDataObject()));
			        	}catch(Exception e){
		    				  DebugLog.info(tag, e != null ? e.getMessage():"myIncome is error!");
		    			   }
			        }					
				}
				
				@Override
				public void onNoNetwork() {
					ToastUtils.showToast(mActivity, R.string.nonet);
					showLoadByResid(R.id.load_no_network);		
				}
				
				@Override
				public void onFailure(String strMsg) {
					showLoadByResid(R.id.load_fail);
					ToastUtils.showToast(mActivity, strMsg);	
				}
			});
	  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Clears the load overlays and reruns initData, which restarts all three requests.
	 */
	@Override
	public void goBackClick(View v) {
		hideLoadAll();
		initData();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.my_earnings);
	}

	/**
	 * Shows the loading overlay, then starts all three requests when logged in. Each success hides
	 * all overlays, so the first response to arrive clears the spinner. Without a login the
	 * overlay is just hidden; without a network the offline view is shown.
	 */
	@Override
	public void initData() {
		if (isNetworkAvailable()) {
			showLoadByResid(R.id.loading);
			if (isLogin()) {
				myIncome();
				countIncomeSource();
				getNoviceStatus();
			} else {
				
				hideLoadAll();
			}

		} else {
			showLoadByResid(R.id.load_no_network);
		}
	}

	@Override
	public void initLayout() {
		if(mLoadNoContentTips!=null)
		{
		  mLoadNoContentTips.setText(getResources().getString(R.string.load_no_tips_default));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back key sends the app to the home screen instead of closing this screen
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 Intent home = new Intent(Intent.ACTION_MAIN);
			 // NEW_TASK plus the HOME category starts the launcher and leaves this activity in its
			 // task.
			 home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		     home.addCategory(Intent.CATEGORY_HOME);
		     startActivity(home); 
          // Returning true consumes the key, so the default back handling does not run.
          return true;
		                 
		 }
		 return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a full-screen launch page that fetches an opening ad sized to the screen, shows it with a
 * skip button and a countdown, and then opens MainActivity. onResume starts a fallback timer and
 * then does one of three things: requests the ad, shows the last cached ad image when offline, or
 * falls back to a welcome panel. The server reply becomes Handler messages that swap panels, load
 * the picture and start the visible countdown. Timers, the skip button, the welcome delay and
 * request failure all end in toMainActivity, which a flag limits to one launch, while a tap on the
 * ad sets isClickAd so the countdowns stop navigating. The welcome path first checks for either of
 * two listed packages and offers to uninstall them.
 */
package com.cq.cbcm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.ContestsActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.activity.taskHall.TaskDetailActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.core.CacheFile;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.util.ScreenUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.widget.CustomAlertDialog;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 广告加载页
 * 
 */
public class SplashActivity extends BaseActivity{
	private final String tag = "SplashActivity";

	@ViewInject(R.id.ad_panel)
	RelativeLayout mAdPanel;// 显示广告图的区域容器
	
	@ViewInject(R.id.welcome_panel)
	RelativeLayout mWelcomePanel;// 显示欢迎页的区域容器
	
	@ViewInject(R.id.jump_btn)
	LinearLayout jump_btn;

	/**
	 * Starts as an empty object so the optString and optInt reads in the handler and click code
	 * return their defaults before the server answers; getOpenAd replaces it with the response's
	 * data object.
	 */
	JSONObject mData = new JSONObject();// 当前的广告图数据
	
	// 广告展示倒计时
	TimeCount timeCount = null;
	/**
	 * Static, so one config is shared by all instances; getBitmapConfig_list rewrites its
	 * drawables on every call.
	 */
	private static BitmapDisplayConfig config_list;// 位图显示配置对象
	private static BitmapDisplayConfig config_list_welcome;// 显示配置对象

	@Override
	public void initContentView() {

		// requestWindowFeature has to run before setContentView, since Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.splash_activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so only the timers, the skip button, an ad tap or the uninstall dialog
		// leave this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void initLayout() {

	}

	@Override
	public void initData() {

	}

	@ViewInject(R.id.img_ad)
	ImageView img_ad;

	@ViewInject(R.id.tv_second)
	TextView tv_second;
	private Handler delayHandle = new Handler();// 延迟跳转主页
	
	/**
	 * Starts at 5, which also sizes the fallback timer in onResume (5000 ms); replaced by the
	 * server's show_time plus one when an ad arrives.
	 */
	volatile int show_time = 5;// 开屏页面最多展示几秒

	/**
	 * Message codes for mHandler: getOpenAd sends what_show_welcome for a usable ad and
	 * what_show_main_panel when the request fails or there is no network.
	 */
	private final int what_show_ad_default_bg = 1;
	private final int what_show_ad = 2;
	private final int what_show_main_panel = 3;
	private final int what_show_welcome = 4;

	/**
	 * 处理广告展示与页面跳转的消息
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			try
			{
				switch (msg.what) {
				case what_show_ad_default_bg:
					// show_time is read as a string and gets one extra second; a non-numeric value
					// throws before any panel changes, and the catch below only logs it.
					if(!StringUtil.isEmpty(mData.optString("show_time","")))
					{
						show_time = Integer.parseInt(mData.optString("show_time",""))+1;
					}
					mAdPanel.setVisibility(View.VISIBLE);
					jump_btn.setVisibility(View.GONE);
					mWelcomePanel.setVisibility(View.GONE);
					// When a cached ad image exists, getBitmapConfig_list also makes the skip
					// button visible and starts the countdown, undoing the hiding two lines up.
					BitmapHelp.getBitmapUtils(mActivity).display(img_ad,mData.optString("pic",""),getBitmapConfig_list(mActivity),new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View container, String uri,Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// The loaded bitmap replaces the cached ad so a later offline start
							// can show it from onResume.
							CacheFile.getCache(mActivity).put("jqb_ad_img", bitmap);
							Log.i("result", "success   -------------------------------");
						}
						@Override
						public void onLoadFailed(View container, String uri,Drawable drawable) {
							Log.i("result", "failed   -------------------------------");
							// A failed load drops to the welcome panel, which leads to
							// MainActivity after 2 s unless one of the listed packages is found.
							showWelcome();
						}
					});
				
					break;
				case what_show_ad:
					Log.i("result", "   what_show_ad    ---------------------");
					jump_btn.setVisibility(View.VISIBLE);
					// Only the first message creates the timer; for example, server show_time 3
					// becomes 4 in what_show_welcome, so the timer runs (4+1)*1000 = 5000 ms.
					if(timeCount == null)
					{
						timeCount = new TimeCount((show_time+1)*1000, 1000);// 构造CountDownTimer对象
						timeCount.start();
					}

					break;
				case what_show_main_panel:
					toMainActivity();
					break;
				case what_show_welcome:
					Log.i("result", "   what_show_welcome    ---------------------");
					mAdPanel.setVisibility(View.VISIBLE);
					mWelcomePanel.setVisibility(View.GONE);
					// The server's show_time gets one extra second here too; without a number the
					// default 5 stays.
					show_time = mData.optInt("show_time", show_time - 1) + 1;
					mHandler.sendEmptyMessage(what_show_ad);
					// Uses the splash drawable as placeholder and failure image while the ad
					// picture loads.
					BitmapHelp.getBitmapUtils(SplashActivity.this).display(img_ad,mData.optString("pic",""),getBitmapConfig_list_welcome(SplashActivity.this));
					// Caches the picture as well, so an offline start can show it.
					CacheFile.getCache(mActivity).put("jqb_ad_img", ImageUtil.getBitmap(mData.optString("pic","")));
					break;
				}
			}
			catch(Exception ex)
			{
				DebugLog.info(tag, ex!=null?ex.getMessage():"handleMessage is error!");
			}
		};
	};

	private Drawable drawableDefault = null;// 广告图加载失败显示的默认图
	
	/**
	 * 获取位图显示配置对象
	 * 
	 * @param context
	 * @return BitmapDisplayConfig
	 */
	final BitmapDisplayConfig getBitmapConfig_list(Context context) {
		if (config_list == null) {
			config_list = new BitmapDisplayConfig();
		}
		// With a cached ad image, that image becomes the placeholder and failure image, and this
		// getter also switches to the ad panel and starts a show_time-second countdown if none
		// runs; otherwise the bundled splash drawable is used.
		if(drawableDefault != null)
		{
			mWelcomePanel.setVisibility(View.GONE);
			mAdPanel.setVisibility(View.VISIBLE);
			jump_btn.setVisibility(View.VISIBLE);
			if(timeCount == null)
			{
				timeCount = new TimeCount(show_time*1000, 1000);// 构造CountDownTimer对象
				timeCount.start();
			}
			config_list.setLoadingDrawable(drawableDefault);
			config_list.setLoadFailedDrawable(drawableDefault);
		}
		else
		{
			config_list.setLoadingDrawable(context.getResources().getDrawable(
					R.drawable.splash));
			config_list.setLoadFailedDrawable(context.getResources().getDrawable(
					R.drawable.splash));
		}
		return config_list;
	}
	/**
	 * 获取位图显示配置对象
	 * 
	 * @param context
	 * @return BitmapDisplayConfig
	 */
	final BitmapDisplayConfig getBitmapConfig_list_welcome(Context context) {
		if (config_list_welcome == null) {
			config_list_welcome = new BitmapDisplayConfig();
		}
		// Always the splash drawable, whatever image is cached.
		config_list_welcome.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.splash));
		config_list_welcome.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.splash));
		return config_list_welcome;
	}

	/**
	 * Posted by showWelcome with a 2000 ms delay.
	 */
	class WelcomeTask implements Runnable {

		@Override
		public void run() {
			Log.i("result", "  -----------------------  welcomTask  --------------------");
			toMainActivity();
		}
	}
	final void showWelcome()
	{
		mAdPanel.setVisibility(View.GONE);
		mWelcomePanel.setVisibility(View.VISIBLE);
		// The first package check wins and leaves flg at 1; flg becomes 2 only for the second
		// package and decides which package the uninstall intent names.
		if(AppUtils.isPackageInstalled(SplashActivity.this, packageNameOne) && !getPackageName().equals(packageNameOne))
		{
			showDialog();
		}
		else if(AppUtils.isPackageInstalled(SplashActivity.this, packageNameTwo) && !getPackageName().equals(packageNameTwo))
		{
			flg = 2;
			showDialog();
		}
		else
		{
			Log.i("result", "  -----------------------  showWelcom  --------------------");
			delayHandle.postDelayed(new WelcomeTask(), 2000);
		}
	}
	/**
	 * Guards toMainActivity, which the fallback timer, the countdown, the skip button, WelcomeTask
	 * and request failure can each call; only the first call starts MainActivity and finishes this
	 * activity.
	 */
	private boolean isToMainActivity = false;
	final void toMainActivity(){
		if(!isToMainActivity)
		{
			isToMainActivity = true;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			ActivityM.getInstance().finishActivity(this);
		}
	}
	@SuppressLint("NewApi")
	@OnClick({ R.id.img_ad, R.id.jump_btn })
	public void clickBtn(View v) {
		try
		{
			switch (v.getId()) {
			case R.id.img_ad:
				// 判断广告点击跳转的类型
				if (!StringUtil.isEmpty(mData.optString("pic",""))) {
					Intent intent = new Intent();
					int type = mData.optInt("type", 0);// (2web,3任务)
					int ad_type = mData.optInt("ad_type", 0);// (1、2广告详情,3答题,4文章,5秒杀,6任务,7竞赛)
					if (type == 0 || ad_type == 0) {
					} else {
						// Set before navigating, so endTime, called by either countdown, no longer
						// opens MainActivity while the ad target starts.
						isClickAd = true;
						if (type == 2) {
							intent.setClass(SplashActivity.this, WebActivity.class);
							intent.putExtra("TAG_WEB_INFO", new WebInfo("", mData.optString("url")));
						} else if (type == 3) {
							if (ad_type == 1 || ad_type == 2) {
								intent.setClass(SplashActivity.this, AdDetailActivity.class);
								Bundle bundle = new Bundle();
								// ad_id is passed as a string; a missing id becomes "0".
								bundle.putString("ad_id", mData.optInt("ad_id")+"");
								intent.putExtras(bundle);
							} else if (ad_type == 3) {
								intent.setClass(SplashActivity.this, AnswerDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ad_id", mData.optInt("ad_id")+"");
								intent.putExtras(bundle);
							}
							else if (ad_type == 4) {
								intent.setClass(SplashActivity.this, ArticleDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ad_id", mData.optInt("ad_id")+"");
								intent.putExtras(bundle);
							}
							else if (ad_type == 5) {
								intent.setClass(SplashActivity.this, MiaoshaDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ad_id", mData.optInt("ad_id")+"");
								intent.putExtras(bundle);
							}
							else if (ad_type == 6) {
								intent.setClass(SplashActivity.this, TaskDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ad_id", mData.optInt("ad_id")+"");
								bundle.putInt("flg", 1);
								intent.putExtras(bundle);
							}
							else if (ad_type == 7) {
								intent.setClass(SplashActivity.this, ContestsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("ad_id", mData.optInt("ad_id")+"");
								bundle.putInt("flg", 2);
								intent.putExtras(bundle);
							}
						}
						// For type 3 with an ad_type outside 1 to 7 the intent has no target
						// class; the resulting exception is caught below, the activity is not
						// finished and the countdown goes on to the main page.
						startActivity(intent);
						ActivityM.getInstance().finishActivity(mActivity);
					}
				}
				break;
			case R.id.jump_btn:
				toMainActivity();
				break;
				
			}
		}catch(Exception ex)
		{
			// Reset so the running countdown can still carry the user to MainActivity after a
			// failed launch.
			isClickAd = false;
			DebugLog.info(tag, ex!=null?ex.getMessage():"clickBtn is error!");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		//获取缓存的广告图
		try {
			// Reads the ad image saved by an earlier run; stays null when none is cached or
			// reading throws.
			drawableDefault = CacheFile.getCache(mActivity).getAsDrawable("jqb_ad_img");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try
		{
			// Created once, so later onResume calls don't restart it; it calls endTime after
			// show_time seconds unless an ad or the welcome path cancels it.
			if(timeCountNoAd == null)
			{
				timeCountNoAd = new TimeCountNoAd(show_time*1000, 1000);// 构造CountDownTimer对象
				timeCountNoAd.start();
			}
			if(!AppUtils.isNetworkConnected(SplashActivity.this))
			{ 
				// Offline with a cached image, that image is shown and the still-running fallback
				// timer later moves on to MainActivity.
				if(drawableDefault != null)
				{
					Log.i("result", " network not");
					mWelcomePanel.setVisibility(View.GONE);
					img_ad.setVisibility(View.VISIBLE);
					mAdPanel.setVisibility(View.VISIBLE);
					jump_btn.setVisibility(View.VISIBLE);
					img_ad.setImageDrawable(drawableDefault);
				}
				else
				{
					Log.i("result", " network not1");
					showWelcome();
					timeCountNoAd.cancel();
				}
			}
			else
			{
				getOpenAd();
			}
		}
		catch(Exception ex)
		{
			// Any exception in this flow falls back to the welcome panel.
			showWelcome();
		}
	}
	private boolean isClickAd = false;
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			Log.i("result", " now time  " + millisUntilFinished);
			// The label shows whole seconds left minus one; a tick with 1000 to 1999 ms left gives
			// 0 (for example 1500 / 1000 - 1 = 0) and calls endTime, so navigation happens about a
			// second before the timer ends, and onFinish does nothing.
			tv_second.setText((millisUntilFinished / 1000 - 1)+"");
			if(millisUntilFinished / 1000 - 1 == 0)
			{
				endTime();
			}
		}
	}
	public void endTime()
	{
		// After an ad tap, neither countdown navigates.
		if(!isClickAd)
		{
			toMainActivity();
		}
	}
	TimeCountNoAd timeCountNoAd;
	class TimeCountNoAd extends CountDownTimer {

		public TimeCountNoAd(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Reached only if nothing cancelled the fallback timer.
			tv_second.setText("0");
			endTime();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	/**
	 * 获取广告图
	 */
	public void getOpenAd() {
		// The screen size is sent so the server can choose a picture for it.
		int height = ScreenUtil.getScreenHeight(mActivity);
		int width = ScreenUtil.getScreenWidth(mActivity);

		SignedParams params = new SignedParams("user/getOpenAd");
		params.addBodyParameter("size_w", String.valueOf(width));
		params.addBodyParameter("size_h", String.valueOf(height));
		super.callRequest(params, new CallBack() {

			@Override
			public void onSuccess(String msg) {
				if (msg != null && msg.length() > 0) {
					try {
						ApiResponse response = new ApiResponse(msg);
						if (response != null && response.getErrCode() == 0) {
							mData = response.getDataObject();// 将String类型的msg转为JSONObject,具体参考API
							// An ad counts only if it has a non-empty pic; then the fallback timer
							// is cancelled and the visible countdown takes over. Without a pic the
							// welcome path runs while the fallback timer keeps going.
							if(mData != null&& !StringUtil.isEmpty(mData.optString("pic","")))
							{
								mHandler.sendEmptyMessage(what_show_welcome);
								timeCountNoAd.cancel();
							}
							else
							{
								showWelcome();
							}
						} else {
							timeCountNoAd.cancel();
							showWelcome();
						}
					} catch (JSONException e) {
						timeCountNoAd.cancel();
						showWelcome();
					}
				} else {
					showWelcome();
					timeCountNoAd.cancel();
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.i("result", "   ---------------------  onFailure  --------------------");
				// Request failure skips both the ad and the welcome panel and goes straight to
				// MainActivity.
				mHandler.sendEmptyMessage(what_show_main_panel);
			}
			@Override
			public void onNoNetwork() {
				Log.i("result", "   ---------------------  onNoNetwork  --------------------");
				mHandler.sendEmptyMessage(what_show_main_panel);
			}
		});
	}
	int flg = 1;
	/**
	 * Package names checked by showWelcome; flg picks which one the uninstall intent names, 1 for
	 * this one.
	 */
	String packageNameOne = "com.cq.cbcm";// 旧版
	String packageNameTwo = "com.sjw.jqb.activity";// 旧版
	 public void showDialog() {
          CustomAlertDialog dialog = new CustomAlertDialog(SplashActivity.this);
          dialog.setTitle("提示");
    	  dialog.setContent("检查到旧版本，请卸载");
          dialog.setButtonText("卸载");
          // With the close button hidden, the dialog offers only the uninstall action.
          dialog.hideCloseButton();   
   	      dialog.setOnClickListener(new View.OnClickListener(){   
              public void onClick(View v){   
          	     Intent intent = new Intent();  
	        	  // ACTION_DELETE with a package: URI asks the system to uninstall that package;
	        	  // the splash then finishes without opening MainActivity.
	        	  intent.setAction("android.intent.action.DELETE");  
	        	  if(flg==1)
	        	  {
	        		  intent.setData(Uri.parse("package:"+packageNameOne)); 
	        	  }
	        	  else
	        	  {
	        		  intent.setData(Uri.parse("package:"+packageNameTwo));
	        	  }
	        	  startActivity(intent);  
	        	  finish();
              }
        });   
    }
}

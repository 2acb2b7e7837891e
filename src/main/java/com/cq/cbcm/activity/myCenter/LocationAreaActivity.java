/*
 * Lets the user fill in an area by locating the device with the Baidu location client, then passes
 * the area text and coordinates on to SexActivity. Tapping the location row calls locateCity,
 * which starts a 10-second TimeCount and the client. MyLocationListener then either writes the
 * formatted area into areaText and stops both, or, on a null city, shows the failure dialog. If
 * the timer finishes first, endTime handles the failure the same way, unless a success has already
 * set locateProcess to 2. The failure dialog retries through locateCity or moves on to SexActivity
 * with empty extras.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CustomExitDialog;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 地区定位的Activity
 */
public class LocationAreaActivity extends BaseActivity {
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.imageView1)
	ImageView locateIcon;
	@ViewInject(R.id.pbLocate)
	ProgressBar pbLocate;
	@ViewInject(R.id.location)
	LinearLayout location;
	@ViewInject(R.id.textView2)
	TextView areaText;
	@ViewInject(R.id.textView3)
	TextView locatingText;
	@ViewInject(R.id.button1)
	Button jump;
	@ViewInject(R.id.button2)
	Button next;
	LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	String currentCity;
	/**
	 * Checked by the listener before it handles a result; initLayout and both failure paths set it
	 * to true, and nothing here sets it to false.
	 */
	boolean isNeedFresh;
	private String token_key;
	/**
	 * Locate state: 1 while idle or locating, 2 once a city was received. endTime checks it so
	 * that a late timer finish after a success shows no failure; the 3 set on failure paths is
	 * reset to 1 in the same block.
	 */
	int locateProcess=1;//定位的过程
	
	/**
	 * Coordinates of the last successful fix; they stay 0.0 until one arrives.
	 */
	double latitude;
	double longitude;
	
	private TimeCount timeCount;
	
	@OnClick({ R.id.location, R.id.button1, R.id.button2 })
	public void clickBtn(View view) {
		switch (view.getId()) {
		case R.id.button1:
			// The skip button goes straight to MainActivity without any area.
			Intent intent = new Intent(LocationAreaActivity.this,
					MainActivity.class);
			startActivity(intent);
			break;
		case R.id.button2:
			// Empty area text means no locate has succeeded yet, so the tip dialog is shown
			// instead of moving on.
			String areas = areaText.getText().toString().trim();
			if(StringUtil.isEmpty(areas)){
				showTipDialog();
			}else{
				Intent sexIntent=new Intent(LocationAreaActivity.this, SexActivity.class);
				sexIntent.putExtra("areas", areas);
				// Coordinates travel as strings. Before any fix they are the default 0.0, but this
				// branch is reached only after areaText has been filled.
				sexIntent.putExtra("latitude", String.valueOf(latitude));
				sexIntent.putExtra("longitude", String.valueOf(longitude));
				startActivity(sexIntent);
			}
			break;
		case R.id.location:// 地区定位
			locateCity();
			break;

		}
	}
	
	/**
	 * 显示未选择地区的提示对话框
	 */
	private void showTipDialog() {
		// Only the positive button is wired, and it just dismisses the dialog.
		final TipDialogView tipDialog = new TipDialogView(mActivity, 3);
		tipDialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}
	
	/**
	 * 地区定位
	 */
	final void locateCity() {
		// Each call resets the state to 1, arms a fresh 10000 ms timer ticking every 1000 ms and
		// builds a new client; if no city arrives within the 10 seconds, endTime reports failure.
		locateProcess = 1;
		timeCount = new TimeCount(10000, 1000);
		timeCount.start();
		setLocationPopProgessBarVisible(View.VISIBLE);
		// 实例化LocationClient类
		mLocationClient = new LocationClient(LocationAreaActivity.this);
		// 实例化监听器
		mMyLocationListener = new MyLocationListener();
		// 注册监听函数
		mLocationClient.registerLocationListener(mMyLocationListener);
		// Options are set before start so that the first request already asks for address data.
		initLocation();
		// 开启定位方法
		mLocationClient.start();
	}
	
	/**
	 * 初始化定位地址
	 */
	final void initLocation() {
		LocationClientOption option = new LocationClientOption();
		
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为10000ms
		option.setScanSpan(10000);
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);

		option.setProdName("星河地区定位");

		mLocationClient.setLocOption(option);
	}
	

	@Override
	public void initContentView() {
		setContentView(R.layout.personal_data);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.title_personal_data));
		isNeedFresh = true;
	}

	/**
	 * 计时器
	 *
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Only onFinish matters; ticks are ignored.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			endTime();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
	
	/**
	 * 结束计时
	 */
	public void endTime() {
		// Skipped once a city was received (state 2), so the timeout never overrides a success.
		if(locateProcess!=2){
			locateProcess = 3;
			setLocationPopProgessBarVisible(View.GONE);
			locateIcon.setVisibility(View.VISIBLE);
			pbLocate.setVisibility(View.GONE);
			locateProcess=1;
			// Stopping the client ends the repeating 10000 ms scan; the options are set again so a
			// retry via locateCity starts from the same settings.
			mLocationClient.stop();
			isNeedFresh = true;
			initLocation();
			currentCity="";
			showLocationFailDialog();
		}
	}
	
	/**
	 * 显示定位失败的对话框
	 */
	public void showLocationFailDialog(){
		final CustomExitDialog dialog = new CustomExitDialog(LocationAreaActivity.this, 3,
				false, "", "");
		dialog.setNegativeButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				locateCity();
			}
		});
		dialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Moving on after a failure sends empty strings for all three extras, whereas the
				// success path sends numeric strings.
				Intent intent=new Intent(LocationAreaActivity.this,SexActivity.class);
				intent.putExtra("areas", "");
				intent.putExtra("latitude", "");
				intent.putExtra("longitude", "");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMyLocationListener != null)
			mMyLocationListener = null;
		// a locate still running ends with the screen
		if (timeCount != null)
			timeCount.cancel();
		if (mLocationClient != null)
			mLocationClient.stop();
	}

	public class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			Log.e("info", "city = "+ location.getCity());
			if (isNeedFresh) {
				// A fix without a city name is handled like the timeout in endTime, and the timer
				// is cancelled first so that endTime cannot show a second dialog.
				if (location.getCity() == null) {
					timeCount.cancel();
					locateProcess = 3;
				    setLocationPopProgessBarVisible(View.GONE);
				    locateIcon.setVisibility(View.VISIBLE);
					pbLocate.setVisibility(View.GONE);
					locateProcess=1;
					mLocationClient.stop();
					isNeedFresh = true;
					initLocation();
					currentCity="";
					showLocationFailDialog();
				} else {
					// For the four listed municipalities the city is already the top level, so the
					// area is city,district; elsewhere it is province,city. For example, province
					// P and city C give P,C.
					if ("北京市".equals(location.getCity())
							|| "上海市".equals(location.getCity())
							|| "重庆市".equals(location.getCity())
							|| "天津市".equals(location.getCity())) {
						currentCity = location.getCity() + "," + location.getDistrict();
						latitude=location.getLatitude();
						longitude=location.getLongitude();
					} else {
						currentCity = location.getProvince() + ","
								+ location.getCity();
						latitude=location.getLatitude();
						longitude=location.getLongitude();
					}

					// Setting 2 and cancelling the timer keep endTime from showing a failure after
					// this success.
					locateProcess = 2;
					timeCount.cancel();
					if (locateProcess == 2) {
						locatingText.setVisibility(View.INVISIBLE);
						areaText.setText(currentCity);
						// Stopping the client ends the repeating scan, so later results cannot
						// rewrite areaText.
						mLocationClient.stop();
						pbLocate.setVisibility(View.GONE);
						setLocationPopProgessBarVisible(View.GONE);
						ToastUtils.showToast(mActivity, "定位成功");
					}
				}
			}
		}
	}
}

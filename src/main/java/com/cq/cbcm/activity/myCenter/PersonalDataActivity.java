/*
 * Shows the signed-in user's profile, fetched from "user/getUserExtInfo" in initData, and lets
 * each field be edited. Dialogs and pickers store a choice in shared fields (selectsex,
 * selectincome, selecteducation, newNickname, birthday, currentCity, latitude, longitude) and set
 * clicktype. updatePersonalData then posts every non-empty field to "user/editDetails" and uses
 * clicktype to relabel one row on success. A new avatar goes from popupItemClick through camera or
 * gallery, crop, compress and save to tempFile, then uploadImage, then changeIcon. A location
 * update races a 10 s TimeCount against MyLocationListener, with locateProcess deciding which one
 * reports.
 */
package com.cq.cbcm.activity.myCenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.BaseActivity.CallBack;
import com.cq.cbcm.activity.myEarnings.WeChatBindActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.model.EditUserInfo;
import com.cq.cbcm.model.UploadImage;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CustomSelectDialog;
import com.cq.cbcm.widget.MyNickNameUpdateDialog;
import com.cq.cbcm.widget.PhotoPickPopupWindow;
import com.cq.cbcm.widget.ScrollDateDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity{
	private final String tag ="PersonalDataActivity";
	/**
	 * Row views bound by xUtils ViewInject; initData fills them from the server and the edit flows
	 * overwrite single rows.
	 */
	@ViewInject(R.id.image_personal_icon)		ImageView icon;
	@ViewInject(R.id.nickname)					TextView nickname;
	@ViewInject(R.id.location)					TextView location;
	@ViewInject(R.id.age)						TextView age;
	@ViewInject(R.id.sex)						TextView sex;
	@ViewInject(R.id.industry)					TextView industry;
	@ViewInject(R.id.income)					TextView income;
	@ViewInject(R.id.education)					TextView education;
	@ViewInject(R.id.interest)					TextView interest;
	@ViewInject(R.id.top_title)					TextView mTopTitle;
	String currentCity ="";
	/**
	 * Locate state shared by updateLocation, MyLocationListener and endTime: 1 while running, 2
	 * after a city was received, 3 on failure; endTime does nothing once it is 2.
	 */
	int locateProcess =1;
	/*定义百度定位*/
    LocationClient mLocationClient;
    
	private MyLocationListener mMyLocationListener;
	/**
	 * In this class it is only ever set to true (initLayout, the listener's failure branch,
	 * endTime), so MyLocationListener acts on each result once initLayout has run.
	 */
	boolean isNeedFresh;
	/*定义等待，定位倒计时*/
	private TimeCount timeCount ;
	String newNickname="";
	EditText et_tip_content;
	/**
	 * Chosen values start at 0, which updatePersonalData treats as "not chosen". They are never
	 * reset, so each later update sends earlier choices again.
	 */
	int selectsex;
	int selecteducation;
	int selectincome;
	String birthday="";
	PhotoPickPopupWindow popupWindow;
	double latitude;
	double longitude;
	/*修改性别和收入标识*/
	int clicktype;
    private AlertDialog ad;
	ScrollDateDialog	mScrollDateDialog;
	
	/**
	 * Second step of an avatar change: src is the path the upload returned. On success the cropped
	 * bitmap is shown and the temporary file is deleted and cleared; on failure nothing happens
	 * and the file stays.
	 */
	public void changeIcon(String src, final Bitmap bitmap){
		
		RequestParams params =AppUtils.buildRequestParams(this);
		params.put("tx_pic", src);
		UserApi.getEditDetails(this, params, new ObjectCallback<EditUserInfo>() {
			
			@Override
			public void onSuccess(EditUserInfo info) {
				icon.setImageBitmap(bitmap);
				setResult(RESULT_OK);
				try {
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				tempFile =null;
			}
			
			@Override
			public void onFailure(String msg) {
				
			}
		});
	}
	
	/*JSON 数据*/
	JSONObject mPersonData =new JSONObject();
	
	/**用户头像*/
    File tempFile;
    /**
     * One file name serves both the camera output on external storage and the compressed crop
     * written by ImageUtil.saveBitmap.
     */
    String PHOTO_FILE_NAME ="temp.jpeg"; 
	@Override
	public void initContentView() {
		setContentView(R.layout.personal_data_activity);
	}

	@Override
	public void initData() {
		SignedParams params = new SignedParams("user/getUserExtInfo");
		params.addBodyParameter("method", params.getPath());
		
		// The response is parsed only when checkData returns non-null. Each row uses optString
		// with a "" default, so a missing key shows an empty row instead of throwing. The profile
		// is also cached with CacheSet before the views are filled.
		super.callRequest(params, new CallBack() {
			@Override
			public void onSuccess(String responseString) {
				setUIPopProgessBarVisible(View.GONE);
				ApiResponse res=checkData(responseString);
				if(null!=res){
					try {
						JSONObject info = res.getDataObject();
						mPersonData = info;
						CacheSet.savePersonData(mActivity, info);
						ImageUtil.loadAvatar(PersonalDataActivity.this, icon, info.optString("tx_pic", ""), info.optString("sex", ""));
						nickname.setText(info.optString("user_account", ""));
						age.setText(info.optString("birthday", ""));
						sex.setText(info.optString("sex", ""));
						location.setText(info.optString("area", ""));
						industry.setText(info.optString("trade", ""));
						interest.setText(info.optString("interest", ""));
						income.setText(info.optString("earnings", ""));
						education.setText(info.optString("education", ""));
					} catch (Exception e) {
						// Parsing or view errors are only logged; setResult still runs below, so
						// the caller sees RESULT_OK even after a partial fill.
						DebugLog.info(tag, null!=e?e.getMessage():"initData error!");
					}
					setResult(RESULT_OK);
				}
			}
			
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
		});
	}
	
	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.persion_data);
		isNeedFresh =true;
		mScrollDateDialog = new ScrollDateDialog(this, R.style.MyDialog);
	}
	
	/**
	 * Applies the Baidu options to mLocationClient, so updateLocation must create the client
	 * before calling this. It is called again after a failure or timeout to reapply the options to
	 * the stopped client.
	 */
	final  void initLocation(){
	    LocationClientOption option = new LocationClientOption();
	    option.setCoorType("bd09ll");//coorType - 取值有3个： 返回国测局经纬度坐标系：gcj02 返回百度墨卡托坐标系 ：bd09 返回百度经纬度坐标系 ：bd09ll
	    option.setScanSpan(10000);//定时定位，每隔10000ms定位一次
	    option.setIsNeedAddress(true);//返回的定位结果包含地址信息
	    option.setProdName("金钱豹地区定位");
	    mLocationClient.setLocOption(option);
	}

	 /**
	  * Registers every button listener on one dialog; clickItem passes type 1 for sex, 2 for
	  * income and 3 for education. Each button stores its code, sets clicktype and posts at once.
	  * For example, button3 stores earnings 4 with clicktype 5, and on success the income row
	  * shows "8000-12000".
	  */
	 private void showSelectDialog(int type){
	    	final CustomSelectDialog dialog = new CustomSelectDialog(this,type);
	    	dialog.setManButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					selectsex = 1;
					clicktype = 1;
					updatePersonalData();
				}
			});
	    	dialog.setWoMenButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					selectsex = 2;
					clicktype = 2;
					updatePersonalData();
				}
			});
	    	
    		dialog.setButton1(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					selectincome =6;
					clicktype = 3;
					updatePersonalData();
						}
					});
    		dialog.setButton2(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
	    			dialog.dismiss();
	    			selectincome =5;
	    			clicktype = 4;
	    			updatePersonalData();
					}
				});
    		dialog.setButton3(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						selectincome =4;
						clicktype = 5;
						updatePersonalData();
					}
				});
    		dialog.setButton4(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					selectincome =3;
					clicktype = 6;
					updatePersonalData();
				}
			});
    		dialog.setButton5(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					selectincome =1;
					clicktype = 7;
					updatePersonalData();
				}
			});
    		// Button6 sends the same earnings code 6 as button1 and, through clicktype 8, shows
    		// the same label.
    		dialog.setButton6(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					selectincome =6;
					clicktype = 8;
					updatePersonalData();
				}
			});
    		dialog.setPrimarySchoolButton(new View.OnClickListener() {
				
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =1;
	    			clicktype = 9;
	    			updatePersonalData();
				}
			});
    		dialog.setJuniorSchoolButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =2;
	    			clicktype = 10;
	    			updatePersonalData();
				}
			});
    		dialog.setMiddleSchoolButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =3;
	    			clicktype = 11;
	    			updatePersonalData();
				}
			});
    		dialog.setSecondaryButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =4;
	    			clicktype = 12;
	    			updatePersonalData();
				}
			});
    		dialog.setCollegeButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =5;
	    			clicktype = 13;
	    			updatePersonalData();
				}
			});
    		dialog.setUndergraduateButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =6;
	    			clicktype = 14;
	    			updatePersonalData();
				}
			});
    		dialog.setMasterButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =7;
	    			clicktype = 15;
	    			updatePersonalData();
				}
			});
    		dialog.setDoctorButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    			selecteducation =8;
	    			clicktype = 16;
	    			updatePersonalData();
				}
			});
    		dialog.setCancelButton(new View.OnClickListener() {
			
	    		@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
				}
			});
		}
	 
	 private void showUpdateNameDialog(){
	    	final MyNickNameUpdateDialog dialog = new MyNickNameUpdateDialog(this,R.style.MyDialog);
	    	// The dialog is shown before its views are looked up, since its layout is in place
	    	// only once it is shown.
	    	dialog.show();
	    	et_tip_content =(EditText)dialog.findViewById(R.id.et_tip_content);
	    	TextView	no = (TextView)dialog.findViewById(R.id.no);
	    	TextView	ok =(TextView)dialog.findViewById(R.id.ok);
	    	ok.setOnClickListener(new View.OnClickListener() {
				
	    		@Override
	    		public void onClick(View v) {
	    			newNickname = et_tip_content.getText().toString().trim();
	    			// A blank name, after trim, keeps the dialog open with a toast; only a
	    			// non-blank name closes it and posts with clicktype 17.
	    			if ("".equals(newNickname)) {
	    				ToastUtils.showToast(mActivity, R.string.input_nickname);
					}else{
						dialog.dismiss();
						clicktype = 17;
						updatePersonalData();
					}
	    		}
			});
	    	no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	    }

	/**用户信息修改*/
	protected void updatePersonalData() {
		setUIPopProgessBarVisible(View.VISIBLE);
		SignedParams params = new SignedParams("user/editDetails");
		params.addBodyParameter("method", params.getPath());
		// String.valueOf of a number is never empty, so the zero test alone decides whether a
		// value is sent.
		if(StringUtil.isEmpty(String.valueOf(selectsex)) || selectsex==0){
		}else{
			params.addBodyParameter("sex", String.valueOf(selectsex));
		}
		
		if(StringUtil.isEmpty(String.valueOf(selectincome))|| selectincome==0){
		}else{
			params.addBodyParameter("earnings", String.valueOf(selectincome));
		}
		if(StringUtil.isEmpty(String.valueOf(selecteducation))|| selecteducation==0){
		}else{
			params.addBodyParameter("education", String.valueOf(selecteducation));
		}
		
		// currentCity is "" until a locate succeeds and is reset to "" on failure or timeout, so
		// "areas" is only sent after a fix.
		if(StringUtil.isEmpty(String.valueOf(currentCity))){
		}else{
			params.addBodyParameter("areas",  String.valueOf(currentCity));
		}
		
		// without a fix the position is 0.0 and is not sent
		if(StringUtil.isEmpty(String.valueOf(latitude)) || latitude == 0) {
		} else {
			params.addBodyParameter("latitude", String.valueOf(latitude));
		}
		
		if(StringUtil.isEmpty(String.valueOf(longitude)) || longitude == 0) {
		} else {
			params.addBodyParameter("longitude",  String.valueOf(longitude));
		}
		if(StringUtil.isEmpty(birthday)){
		}else{
			params.addBodyParameter("birthday", birthday);
		}
		if(StringUtil.isEmpty(newNickname)){
		}else{
			params.addBodyParameter("username", newNickname);
		}
		// The callback relabels a row only when checkData gives a response with error code 0. A
		// non-zero code hides the progress bar and nothing else; the server message is shown only
		// on success.
		super.callRequest(params, new CallBack() {
			
			@Override
			public void onSuccess(String responseString) {
				setUIPopProgessBarVisible(View.GONE);
				ApiResponse res=checkData(responseString);
				if(null!=res && res.getErrCode() ==0){
				String msg = res.getErrMsg();
				if(clicktype==1){
					sex.setText("男");
				}else if(clicktype==2){
					sex.setText("女");
				}else if(clicktype==3){
					income.setText("20000以上");
				}else if(clicktype==4){
					income.setText("12000-20000");
				}else if(clicktype==5){
					income.setText("8000-12000");
				}else if(clicktype==6){
					income.setText("5000-8000");
				}else if(clicktype==7){
					income.setText("5000以下");
				}else if(clicktype==8){
					income.setText("20000以上");
				}else if(clicktype==9){
					education.setText("小学");
				}else if(clicktype==10){
					education.setText("初中");
				}else if(clicktype==11){
					education.setText("高中");
				}else if(clicktype==12){
					education.setText("中技/中专");
				}else if(clicktype==13){
					education.setText("大专");
				}else if(clicktype==14){
					education.setText("本科");
				}else if(clicktype==15){
					education.setText("硕士");
				}else if(clicktype==16){
					education.setText("博士");
				}else if(clicktype==17){
					nickname.setText(newNickname);
				}
				
				setResult(RESULT_OK);
				ToastUtils.showToast(mActivity, msg);
				}
			}
			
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
		});
	}
	
	private void updateLocation(){
		// The 10 s timeout equals the 10000 ms scan span set in initLocation, so normally only one
		// scan happens before endTime.
		locateProcess = 1;
		// The countdown is started before the client, and a new timer and a new LocationClient are
		// made on each tap.
		timeCount = new TimeCount(10000, 1000);
	    timeCount.start();// 开始计时
		setLocationPopProgessBarVisible(View.VISIBLE);
		mLocationClient = new LocationClient(this);
		 mMyLocationListener  = new MyLocationListener(this);
        //注册监听函数
        mLocationClient.registerLocationListener(mMyLocationListener);
        initLocation();
        mLocationClient.start();//定位SDK
	}
	
	 @OnClick({R.id.item_icon,R.id.item_nickname,R.id.item_age,R.id.item_sex,R.id.item_location,R.id.item_industry,R.id.item_income,R.id.item_education,R.id.item_interest,R.id.item_my_alipay,R.id.item_my_weixin,R.id.item_update_password})
	public void clickItem(View v){
		switch (v.getId()) {
		case R.id.item_icon:
			// The popup is created once and reused on later taps.
			if(popupWindow ==null)
			popupWindow = new PhotoPickPopupWindow(this,popupItemClick);
			popupWindow.showAtLocation((View) findViewById(R.id.rl_personal_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.item_nickname:
			showUpdateNameDialog();
			break;
		case R.id.item_age:
			mScrollDateDialog.show();
	    	TextView submit = (TextView)mScrollDateDialog.findViewById(R.id.submit);
	    	// The listener is set again on every tap, replacing the previous one. The row label
	    	// and birthday are set before the server answers, so a failed post still leaves the
	    	// new date showing.
	    	submit.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			birthday = mScrollDateDialog.getSelectDate();
	    			age.setText(mScrollDateDialog.getSelectDate());
					updatePersonalData();
					mScrollDateDialog.dismiss();
	    		}
	    	});
			break;
		case R.id.item_sex:
			showSelectDialog(1);
			break;
		case R.id.item_location:
			updateLocation();
			break;
		case R.id.item_industry:
			// Industry and interest are chosen in other screens; onActivityResult only sets the
			// row text from their result and posts nothing here.
			startActivityForResult(new Intent(mActivity,ChooseIndustryActivity.class),REQUEST_CODE_INDUSTRY);
			break;
		case R.id.item_income:
			showSelectDialog(2);
			break;
		case R.id.item_education:
			showSelectDialog(3);
			break;
		case R.id.item_interest:
			startActivityForResult(new Intent(mActivity,ChooseHobbiesActivity.class),REQUEST_CODE_HOBBIES);
			break;
		case R.id.item_my_alipay:
			// An empty "zfb_account" opens the edit screen, otherwise the account screen;
			// "open_id" picks between the WeChat bind and bound screens in the same way.
			startActivity(mPersonData.optString("zfb_account", "").equals("") ?new Intent(this,EditMyAliPayActivity.class):new Intent(mActivity,MyAlipayActivity.class));
			break;
		case R.id.item_my_weixin:
             if(mPersonData.optString("open_id", "").equals("")) {
                 startActivity(new Intent(mActivity,WeChatBindActivity.class));
             }else {
                 startActivity(new Intent(mActivity,WeChatBindOkActivity.class));
             }
			break;
		case R.id.item_update_password:
			startActivity(new Intent(mActivity,EditPwdActivity.class));
			break;
		default:
			break;
		}
	}
	
	View.OnClickListener popupItemClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			int requestCode =1;
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照
				popupWindow.dismiss();
				// When storage is mounted the camera writes to tempFile through EXTRA_OUTPUT,
				// which is why the TAKE_SMALL_PICTURE result crops tempFile rather than reading
				// the returned intent.
				intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if(ImageUtil.isSdCardMounted()){
					tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				}
				requestCode = Constant.TAKE_SMALL_PICTURE;
				break;
			case R.id.btn_pick_photo:// 从手机相册选择
				popupWindow.dismiss();
				intent = new Intent(Intent.ACTION_PICK);  
				intent.setType("image/*");  
				requestCode = Constant.CHOOSE_SMALL_PICTURE;
				break;
			}
			startActivityForResult(intent, requestCode);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. Both photo sources go to a 100×100 crop under
		// PHOTO_REQUEST_CUT, and that result is compressed, saved and uploaded.
		if(resultCode == RESULT_OK){
			if(requestCode == Constant.CHOOSE_SMALL_PICTURE){// 从相册选择
				if(data !=null){
					Uri uri =data.getData();
					ImageUtil.cropImage(PersonalDataActivity.this, uri,100, 100, Constant.PHOTO_REQUEST_CUT);
				}
			}else if(requestCode == Constant.TAKE_SMALL_PICTURE){// 拍照
				if(ImageUtil.isSdCardMounted()){
					ImageUtil.cropImage(PersonalDataActivity.this, Uri.fromFile(tempFile),100, 100, Constant.PHOTO_REQUEST_CUT);
				}else{
					ToastUtils.showToast(mActivity,"未找到存储卡，无法存储照片");
				}
			}else if(requestCode == Constant.PHOTO_REQUEST_CUT){// 裁剪
				if(data !=null){
					Bitmap bitmap = data.getParcelableExtra("data");
					Bitmap compressed = ImageUtil.compressBitmap(bitmap);
					// The cropped bitmap is saved and uploaded, after the camera as after the gallery.
					try {
						// If saving throws, tempFile keeps its earlier value, and uploadImage
						// sends whatever that points to.
						tempFile = ImageUtil.saveBitmap(this, compressed, PHOTO_FILE_NAME);
					} catch (IOException e) {
						e.printStackTrace();
					}
					uploadImage(compressed);
				}
			} else if(requestCode == REQUEST_CODE_INDUSTRY) {
				// Industry and hobby results are read from intent extras "name" and "interest".
				industry.setText(data.getStringExtra("name"));
			} else if(requestCode == REQUEST_CODE_HOBBIES) {
				interest.setText(data.getStringExtra("interest"));
			}
		}
	}
	
	/**
	 * Request codes for the industry and hobby pickers, handled at the end of onActivityResult.
	 */
	public static final int REQUEST_CODE_INDUSTRY = 1;
	public static final int REQUEST_CODE_HOBBIES = 2;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared, and a locate still running ends with the screen.
		if (mMyLocationListener != null) {
			mMyLocationListener = null;
		}
		if (timeCount != null) {
			timeCount.cancel();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	
	/**
	 * onTick does nothing; only onFinish matters, calling endTime when the 10 s run out unless
	 * cancel was called first.
	 */
	private class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			endTime();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
		
	}
	
	/**
	 * Holds the activity explicitly and reads and writes its fields directly, including timeCount
	 * and mLocationClient set up by updateLocation.
	 */
	public static class MyLocationListener implements BDLocationListener{

		private final PersonalDataActivity activity;
		
		public MyLocationListener(PersonalDataActivity ac) {
			activity = ac;
		}
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(activity.isNeedFresh){
				// A result with no city counts as failure: the timer is cancelled so no timeout
				// toast follows, the client is stopped, and currentCity is cleared. latitude and
				// longitude keep any earlier fix.
				if(location.getCity() == null){
					activity.timeCount.cancel();
					activity.locateProcess=3;
					activity.setLocationPopProgessBarVisible(View.GONE);
					activity.mLocationClient.stop();
					activity.isNeedFresh = true;
					activity.initLocation();
					activity.currentCity="";
					ToastUtils.showToast(activity.mActivity, "定位失败");
				}else{
					// For the four listed cities currentCity is "city,district"; elsewhere it is
					// "province,city". For example, a result in 上海市 gives "上海市," followed by the
					// district name.
					if("北京市".equals(location.getCity())||"上海市".equals(location.getCity())||"重庆市".equals(location.getCity())||"天津市".equals(location.getCity())){
						activity.currentCity = location.getCity()+","+location.getDistrict();//对于直辖市只显示区级信息
						activity.latitude=location.getLatitude();
						activity.longitude=location.getLongitude();
					}else{
						activity.currentCity = location.getProvince()+","+location.getCity();
						activity.latitude=location.getLatitude();
						activity.longitude=location.getLongitude();
					}
					// Setting 2 marks success and the timer is cancelled, so endTime does not run.
					activity.locateProcess=2;
					activity.timeCount.cancel();
					activity.mLocationClient.stop();
					activity.location.setText(activity.currentCity);
					// The located city is posted at once with any other stored choices; success
					// relabels the row given by the current clicktype.
					activity.updatePersonalData();
					activity.setLocationPopProgessBarVisible(View.GONE);
				}
			}
		}

	}
	
	public void uploadImage(final Bitmap bitmap){
		RequestParams params =AppUtils.buildRequestParams(this);
		try {
			// If put throws FileNotFoundException, no request is made and a toast asks the user to
			// retry. A successful upload hands the returned src to changeIcon; a failed one is
			// silent.
			params.put("image", tempFile);
			UserApi.uploadImage(this, params, new ObjectCallback<UploadImage>() {
				
				@Override
				public void onSuccess(UploadImage info) {
					changeIcon(info.getSrc(), bitmap);

				}
				
				@Override
				public void onFailure(String msg) {
					
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtils.showToast(mActivity,"图片不存在,请重试");
		}
	}
	
	public void endTime(){
		// Runs only from TimeCount.onFinish. It reports a timeout unless a city arrived (state 2).
		// It stops the client, reapplies the options and clears currentCity, leaving locateProcess
		// at 1.
		if(locateProcess!=2){
			locateProcess=3;
			setLocationPopProgessBarVisible(View.GONE);
			locateProcess =1;
			mLocationClient.stop();
			isNeedFresh = true;
			initLocation();
			currentCity="";
			ToastUtils.showToast(mActivity, "定位超时");
		}
	}
	

}

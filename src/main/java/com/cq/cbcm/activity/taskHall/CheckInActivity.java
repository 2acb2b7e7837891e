/*
 * Shows the user's sign-in record for the month and lets them sign in for today. signList fetches
 * the record and posts the response to mHandler, which fills in the count and income, marks the
 * signed days on the calendar, stores is_ws and sets up the button through isCheckinState. sign
 * sends the sign-in request unless is_ws is 2. On success it posts to mHandler, which shows the
 * success dialog and one second later runs initData again to reload the record.
 */
package com.cq.cbcm.activity.taskHall;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CalendarView;
import com.cq.cbcm.widget.CheckInErrorAlertDialog;
import com.cq.cbcm.widget.CheckInSuccessAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到
 */
public class CheckInActivity extends BaseActivity {

	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.calendarCenter)
	TextView mCalendarCenter;// 日期面板显示的日期  
	@ViewInject(R.id.calendar_view)
	CalendarView calendarView;
	/**
	 * Days already signed, taken from the sign_day array of the list response; initLayout also
	 * hands this list to the calendar while it is still empty, before any data arrives.
	 */
	List<Integer> dateList=new ArrayList<Integer>();
	@ViewInject(R.id.do_checkin_btn)
	Button mCheckinBtn;
	@ViewInject(R.id.income)
	TextView mIncome;
	@ViewInject(R.id.count)
	TextView mCount;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM");// 日期格式
	/**
	 * Stays 2 until a list response arrives, so pressing sign before then only shows the error
	 * dialog; a response without is_ws sets it to 0 through optInt, which lets sign go ahead.
	 */
	int is_ws=2;//为 2 时弹出签到错误提示
	private final int what_sign_list = 1;
	private final int what_sign = 2;

	/**
	 * Created on the main thread, so the JSON from both network callbacks is handled on that
	 * thread; msg.what tells the list response apart from the sign response.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject json = (JSONObject) msg.obj;
				switch (msg.what) {
				case what_sign_list:
					String count = json.optString("count", "0");
					String income = json.optString("income", "0.00");
					mCount.setText(count);
					mIncome.setText(income);
					is_ws=json.optInt("is_ws");
					// If sign_day is absent signDays is null and length() throws; the catch below
					// swallows it, so the calendar and button state are left as they were.
					JSONArray signDays=json.optJSONArray("sign_day");
					for (int i = 0; i < signDays.length(); i++) {
						dateList.add(signDays.optInt(i));
					}
					calendarView.initCheckInDate(dateList);
					isCheckinState(json);
					break;
				case what_sign:
					new CheckInSuccessAlertDialog(mActivity,json);
					// One second later the record is loaded again, so the count, income, calendar
					// and button show the new sign-in.
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							initData();
						}
					}, 1000);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	final void isCheckinState(JSONObject signInfo){
		// A missing is_sign counts as 2, so any value but 1 leaves the button enabled as "签到".
		int is_sign = signInfo.optInt("is_sign", 2);
		 if(is_sign==1){
			//已经签到
			mCheckinBtn.setBackgroundResource(R.drawable.button_bg_cancel_gray);
			mCheckinBtn.setText("已签到");
			mCheckinBtn.setClickable(false);
		}else{
			mCheckinBtn.setBackgroundResource(R.drawable.button_selector_orange_exit);
			mCheckinBtn.setText("签到");
			mCheckinBtn.setClickable(true);
		}
	}

	private void signList() {
		setUIPopProgessBarVisible(View.VISIBLE);
		SignedParams params = new SignedParams("user/signList");
		super.callRequest(params, new CallBack() {

			@Override
			public void onSuccess(String result) {
				setUIPopProgessBarVisible(View.GONE);
				ApiResponse resp = checkData(result);
				// checkData decides whether the response can be used; only a non-null result has
				// its data object forwarded as a what_sign_list message.
				if (resp != null) {
					try {
						mHandler.sendMessage(mHandler.obtainMessage(
								what_sign_list, resp.getDataObject()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
				setUIPopProgessBarVisible(View.GONE);
				// With no record loaded the button is grayed out and cannot be clicked, though its
				// text stays "签到".
				mCheckinBtn.setBackgroundResource(R.drawable.button_bg_cancel_gray);
				mCheckinBtn.setText("签到");
				mCheckinBtn.setClickable(false);
			}

			@Override
			public void onFailure(String message) {
				ToastUtils.showToast(mActivity, message);
				setUIPopProgessBarVisible(View.GONE);
				mCheckinBtn.setBackgroundResource(R.drawable.button_bg_cancel_gray);
				mCheckinBtn.setText("签到");
				mCheckinBtn.setClickable(false);
			}

		});
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.checkin);
	}

	@Override
	public void initData() {
		signList();
	}

	@Override
	public void initLayout() {
		mTopTitle.setText("签到");
		// The yyyy-MM pattern shows the current month as a four-digit year, a dash and a two-digit
		// month.
		mCalendarCenter.setText(mDateFormat.format(new Date()));
		calendarView.initCheckInDate(dateList);
	}

	/*
	 * 签到
	 */
	public void sign(View v) {
		// An is_ws of 2, from the list response or the starting value, blocks the request and
		// shows the error dialog instead.
		if(is_ws==2){
			new CheckInErrorAlertDialog(mActivity);
		}else{
			setUIPopProgessBarVisible(View.VISIBLE);
			SignedParams params = new SignedParams("user/sign");
			super.callRequest(params, new CallBack() {

				@Override
				public void onSuccess(String result) {
					setUIPopProgessBarVisible(View.GONE);
					ApiResponse resp = checkData(result);
					if (resp != null) {
						try {
							// Only an error code of 0 counts as success; then the success dialog
							// is shown through mHandler and RESULT_OK is set for whatever started
							// this activity for a result.
							if (resp.getErrCode() == 0) {
								mHandler.sendMessage(mHandler.obtainMessage(
										what_sign, resp.getDataObject()));
								setResult(Activity.RESULT_OK);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onNoNetwork() {
					ToastUtils.showToast(mActivity, R.string.nonet);
					setUIPopProgessBarVisible(View.GONE);
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.showToast(mActivity, message);
					setUIPopProgessBarVisible(View.GONE);
				}

			});
		}
	}

}

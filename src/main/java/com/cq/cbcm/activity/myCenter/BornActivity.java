/*
 * One step of a profile setup flow that collects a birth date. It takes area, coordinates and sex
 * from the previous step's extras, lets the user pick a date in a scroll dialog, and passes all of
 * them plus the date on to the industry step. The previous button closes this screen; the next
 * button will not continue until a date has been chosen.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.widget.ScrollDateDialog;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置出生年月
 */
public class BornActivity extends BaseActivity {
	private String location;
	private String longitude;
	private String latitude;
	private int sex;
	@Override
	public void initContentView() {
		setContentView(R.layout.born_activity);
	}

	@Override
	public void initLayout() {

		mTopTitle.setText(R.string.born);
		previous.setText("上一步");
		// When there are no extras, location, latitude and longitude stay null and sex stays 0.
		// When only some keys are missing, those fall back to "" or 0.
		try {
			if (getIntent().getExtras() != null) {
				location = getIntent().getExtras().getString("areas", "");
				latitude = getIntent().getExtras().getString("latitude", "");
				longitude = getIntent().getExtras().getString("longitude", "");
				sex = getIntent().getExtras().getInt("sex", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mScrollDateDialog = new ScrollDateDialog(this, R.style.MyDialog);
	}

	@Override
	public void initData() {

	}

	@OnClick({ R.id.button1, R.id.button2, R.id.year, R.id.month, R.id.day })
	public void clickBtn(View view) {
		switch (view.getId()) {
		case R.id.button1:
			ActivityM.getInstance().finishActivity(mActivity);
			break;
		case R.id.button2:
			// selectDate is set only by the dialog's submit button. Until then it is null, so the
			// tip dialog appears instead of moving to the next screen.
			if (StringUtil.isEmpty(selectDate)) {
				showTipDialog();
			} else {
				Intent intent = new Intent(this, OwnedIndustryActivity.class);
				intent.putExtra("areas", location);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("sex", sex);
				intent.putExtra("birthday", selectDate);
				startActivity(intent);
			}
			break;
		case R.id.year:
		case R.id.month:
		case R.id.day:
			// The submit listener is attached again each time the dialog opens and replaces the
			// earlier one. It splits getSelectDate on "-" and needs at least three parts: for
			// example "1990-05-12" fills the labels with 1990, 05 and 12.
			mScrollDateDialog.show();
			TextView submit = (TextView) mScrollDateDialog
					.findViewById(R.id.submit);
			submit.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					mScrollDateDialog.dismiss();
					selectDate = mScrollDateDialog.getSelectDate();

					String[] parts = selectDate.split("-");
					String year = parts[0];
					String month = parts[1];
					String day = parts[2];
					tv_year.setText(year);
					tv_month.setText(month);
					tv_day.setText(day);
				}
			});

			break;
		default:
			break;
		}
	}

	private void showTipDialog() {
		final TipDialogView tipDialog = new TipDialogView(mActivity, 5);
		// The tip's positive button only closes the tip.
		tipDialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}

	@ViewInject(R.id.tv_day)
	TextView tv_day;
	String selectDate;
	@ViewInject(R.id.tv_month)
	TextView tv_month;
	@ViewInject(R.id.button1)
	Button previous;
	@ViewInject(R.id.tv_year)
	TextView tv_year;
	ScrollDateDialog mScrollDateDialog;

	@ViewInject(R.id.top_title)
	TextView mTopTitle;
}

/*
 * One step of a profile setup flow: the user picks a sex, and the areas, latitude and longitude
 * received in the intent extras are passed on with it to BornActivity. Tapping man or woman shows
 * that option's mark, hides the other and stores 1 or 2. Next moves on only when one of these is
 * set and otherwise goes to showTipDialog. Previous closes this screen through ActivityM.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SexActivity extends BaseActivity {
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.iv_man)
	ImageView iv_man;
	@ViewInject(R.id.iv_woman)
	ImageView iv_woman;
	@ViewInject(R.id.button1)
	Button previous;
	/**
	 * Starts at 0; the man and woman clicks set it to 1 or 2.
	 */
	private int sex;
	private String token_key, location, latitude, longitude;

	@Override
	public void initContentView() {
		setContentView(R.layout.sex_activity);
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.sex);
		try {
			// With no extras getExtras returns null, the exception is caught, and the fields stay
			// null and are forwarded as null.
			location = getIntent().getExtras().getString("areas", "");
			latitude = getIntent().getExtras().getString("latitude", "");
			longitude = getIntent().getExtras().getString("longitude", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		previous.setText("上一步");
	}

	private void showTipDialog() {
		// The positive button only dismisses the dialog.
		final TipDialogView tipDialog = new TipDialogView(mActivity, 4);
		tipDialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}

	@OnClick({ R.id.man, R.id.woman, R.id.button1, R.id.button2 })
	public void clickBtn(View v) {
		switch (v.getId()) {
		case R.id.man:
			iv_man.setVisibility(View.VISIBLE);
			iv_woman.setVisibility(View.GONE);
			sex = 1;
			break;
		case R.id.woman:
			iv_man.setVisibility(View.GONE);
			iv_woman.setVisibility(View.VISIBLE);
			sex = 2;
			break;
		case R.id.button1:
			ActivityM.getInstance().finishActivity(mActivity);
			break;
		case R.id.button2:
			// Sex still 0 means no choice has been made.
			if (sex == 1 || sex == 2) {
				Intent intent = new Intent(SexActivity.this, BornActivity.class);
				intent.putExtra("areas", location);
				intent.putExtra("sex", sex);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivity(intent);
			} else {
				showTipDialog();
			}
			break;
		}
	}

	@Override
	public void initData() {
	}
}

/*
 * Lets the user pick one industry from a fixed grid of twelve and passes it on to IncomeActivity.
 * The location, coordinates, sex and birthday received from the previous screen go along with it.
 * initLayout reads the incoming extras and wires up the grid. Each tap marks a cell as selected in
 * the adapter and stores its one-based position as the industry code. The next button moves on
 * only once a cell has been tapped; otherwise it shows a tip dialog, while the previous button
 * just finishes this screen.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter2.IndustryAdapter;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我所从事的行业
 * 
 */
public class OwnedIndustryActivity extends BaseActivity {

	@ViewInject(R.id.button1)
	Button previous;// 上一步

	/**
	 * 返回上一层，或进入下一步
	 */
	@OnClick({ R.id.button1, R.id.button2 })
	public void clickBtn(View v) {
		switch (v.getId()) {
		case R.id.button1:
			ActivityM.getInstance().finishActivity(mActivity);
			break;
		case R.id.button2:
			// industry stays null until a grid cell is tapped, so this blocks moving on without a
			// choice.
			if (StringUtil.isEmpty(industry)) {
				showTipDialog();
			} else {
				Intent intent = new Intent(this, IncomeActivity.class);
				intent.putExtra("areas", location);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("sex", sex);
				intent.putExtra("birthday", birthday);
				// "trade" carries the one-based index as a string; tapping "金融" at position 2
				// sends "3".
				intent.putExtra("trade", industry);
				startActivity(intent);
			}

			break;
		default:
			break;
		}

	}

	private void showTipDialog() {
		// The dialog's only button closes it and leaves the user on this screen to make a choice.
		final TipDialogView tipDialog = new TipDialogView(mActivity, 6);
		tipDialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}

	private String location;
	private String latitude;
	private String longitude;
	private int sex;
	private String birthday;

	@Override
	public void initContentView() {
		setContentView(R.layout.ownindustry_activity);

	}

	/**
	 * Order matters: an entry's index plus one becomes the code sent as "trade", so reordering
	 * changes the codes.
	 */
	private final String[] industries = { "互联网", "服务", "金融", "房地产", "商业服务", "贸易", "文化教育", "生产加工", "交通运输", "IT", "影视娱乐", "其他" };
	@ViewInject(R.id.top_title)
	TextView mTopTitle;// 标题

	String industry;
	@ViewInject(R.id.gridView1)
	GridView gridView;

	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.ownindustry);
		previous.setText("上一步");

		// If the intent has no extras, getExtras() returns null and the exception is caught. The
		// fields then keep their defaults, null for the strings and 0 for sex, and are forwarded
		// as such.
		try {
			location = getIntent().getExtras().getString("areas", "");
			latitude = getIntent().getExtras().getString("latitude", "");
			longitude = getIntent().getExtras().getString("longitude", "");
			birthday = getIntent().getExtras().getString("birthday", "");
			sex = getIntent().getExtras().getInt("sex", 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		final IndustryAdapter adapter = new IndustryAdapter(this, industries);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is kept in the adapter; notifyDataSetChanged redraws the grid so the
				// highlight moves to the tapped cell.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				// Position 0 maps to "1", so the stored code runs from "1" to "12".
				industry = String.valueOf(position + 1);
			}
		});

	}

	private String token_key;

	@Override
	public void initData() {
	}

}

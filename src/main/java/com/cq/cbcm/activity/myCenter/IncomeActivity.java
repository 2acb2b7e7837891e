/*
 * Income step of a multi-screen profile form. It takes the answers collected so far from the
 * intent extras and lets the user pick one of five monthly income ranges in a grid. It then passes
 * everything on to EducationActivity with the chosen code added as "earnings". The next button
 * will not continue until a range is picked, and the previous button just finishes this screen.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter2.IncomeAdapter;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class IncomeActivity extends BaseActivity {

	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	
	@ViewInject(R.id.gridView1)
	GridView gridView;
	
	@ViewInject(R.id.button1)
	Button previous;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.income_activity);
	}

	private String location;
	private String latitude ;
	private String longitude ;
	private int sex;
	private String birthday;
	String income;
	private String token_key;
	private String industry;
	/**
	 * Listed highest first; a grid position indexes both this array and the code table in the
	 * click listener.
	 */
	private final String[] incomes = new String[] { 
	          "20000以上","12000-20000","8000-12000","5000-8000","5000以下"
	          };
	
	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.monthly_income);
		previous.setText("上一步");
		// With no extras, getExtras() is null and the exception is caught, leaving the fields at
		// null or 0; an exception part-way leaves only the later fields unset.
		try{
			location = getIntent().getExtras().getString("areas","");
			latitude = getIntent().getExtras().getString("latitude","");
			longitude = getIntent().getExtras().getString("longitude","");
			birthday = getIntent().getExtras().getString("birthday","");
			sex = getIntent().getExtras().getInt("sex",0);
			industry = getIntent().getExtras().getString("trade","");
		}catch(Exception e){
			e.printStackTrace();
		}
		final IncomeAdapter adapter = new IncomeAdapter(this,incomes);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// A tap replaces any earlier choice. Example: the third cell (index 2, 8000-12000)
				// stores "4".
				adapter.setSelected(position);
				adapter.notifyDataSetChanged();
				// The codes PersonalDataActivity sends for the same five choices.
				income = String.valueOf(new int[] { 6, 5, 4, 3, 1 }[position]);
			}});
	}
	@OnClick({R.id.button1,R.id.button2})
	public void clickBtn(View v){
		Intent intent;
		switch(v.getId()){
		case R.id.button1:
			ActivityM.getInstance().finishActivity(mActivity);
			break;
		case R.id.button2:
			// income stays null until a cell is tapped, so this gate blocks moving on without a
			// choice.
			if(StringUtil.isEmpty(income)){
				showTipDialog();
			}else{
				intent = new Intent(this,EducationActivity.class);
				intent.putExtra("areas", location);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("sex", sex);
				intent.putExtra("birthday", birthday);
				intent.putExtra("earnings",income);
				intent.putExtra("trade",industry);
				startActivity(intent);
			}
			break;
		}
	} 
	
	private void showTipDialog(){
		final TipDialogView tipDialog = new TipDialogView(mActivity, 7);
		tipDialog.setPositiveButton(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}});
	}
}

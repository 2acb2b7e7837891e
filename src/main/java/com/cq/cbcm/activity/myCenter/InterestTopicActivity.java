/*
 * Last step of the profile form. It takes every earlier answer from the intent extras, lets the
 * user toggle up to five of the sixteen topics in a grid, and submits the whole profile to
 * "user/editDetails". Choices are kept as 1-based position strings in interests, which getSelected
 * joins into a comma list for the request. A successful reply opens MainActivity, shows the server
 * message and finishes this screen; failures only hide the progress bar and show a toast.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter2.InterestTopicAdapter;
import com.cq.cbcm.adapter2.InterestTopicViewHolder;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InterestTopicActivity extends BaseActivity {

	private String birthday;
	private String education;
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	
	@ViewInject(R.id.gridView1)
	GridView gridView;
	
	@ViewInject(R.id.button1)
	Button previous;
	@ViewInject(R.id.button2)
	Button confirm;
	
	private boolean isSelected;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.interest_topic_activity);
	}

	private String location;
	/**
	 * Holds the 1-based grid positions of the chosen topics as strings, in tap order; both the
	 * click listener and getSelected read it.
	 */
	final List<String> interests = new ArrayList<String>();
	private String latitude ;
	private String longitude ;
	private int sex;
	private String income;
	private String token_key;
	private String industry;
	/**
	 * Order matters: topic n is sent as its index plus one, so the first entry goes as "1" and the
	 * last as "16".
	 */
	private final String[] topics = new String[] { 
			  "食品餐饮","游戏","社交", "美容", "体育", "IT","数码", "金融","教育",
			  "阅读","影视","母婴","生活服务","健康","旅游","汽车"
	          };
	
	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.interest_topic);
		previous.setText("上一步");
		confirm.setText("确定");
		// Missing extras throw inside this block and are only printed, leaving the remaining
		// fields null or 0.
		try{
			location = getIntent().getExtras().getString("areas","");
			latitude = getIntent().getExtras().getString("latitude","");
			longitude = getIntent().getExtras().getString("longitude","");
			sex = getIntent().getExtras().getInt("sex",0);
			birthday = getIntent().getExtras().getString("birthday","");
			industry = getIntent().getExtras().getString("trade","");
			income = getIntent().getExtras().getString("earnings","");
			education = getIntent().getExtras().getString("education","");
		} catch(Exception e){
			e.printStackTrace();
		}
		final InterestTopicAdapter adapter = new InterestTopicAdapter(this,topics);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The highlight is set on the tapped cell's holder directly, so the adapter must
				// have stored an InterestTopicViewHolder as each cell's tag.
				InterestTopicViewHolder holder = (InterestTopicViewHolder)itemView.getTag();
				// Tapping a chosen topic unselects it; remove gets a String, so it removes by
				// equal value rather than by index.
				if(interests.contains(String.valueOf(position + 1))){
					interests.remove(String.valueOf(position + 1));
					adapter.setHighlighted(holder,false);
				}else{
					// A sixth choice is refused with a tip dialog and nothing is added;
					// unselecting one first frees a slot.
					if(interests!= null && interests.size() >= 5){
						showTipDialogMore();
					}else {
						interests.add(String.valueOf(position + 1));
						adapter.setHighlighted(holder,true);
					}
				}
			}});
	}
	
	protected void showTipDialogMore() {
		final TipDialogView tipDialog = new TipDialogView(mActivity, 10);
		tipDialog.setPositiveButton(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}});
	}

	@OnClick({R.id.button1,R.id.button2})
	public void clickBtn(View v){
		switch(v.getId()){
		case R.id.button1:
			ActivityM.getInstance().finishActivity(mActivity);
			break;
		case R.id.button2:
			// At least one topic must be chosen before the profile is sent.
			if(interests == null || !(interests.size() >= 1)){
				showTipDialogConfirm();
			}else {
				updateData();
			}
			break;
		}
	}
	
	private String user_account;
	private void updateData() {
		// The account name comes from the cached user info and is sent as "username"; if reading
		// it throws, the field keeps its previous value.
		JSONObject json = CacheSet.getUserInfo(mActivity);
		try {
			user_account = json.optString("user_account","");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The progress bar shown here is hidden again in each of the three callbacks.
		setUIPopProgessBarVisible(View.VISIBLE);
		SignedParams params = new SignedParams("user/editDetails");
		params.addBodyParameter("method", params.getPath());
		params.addBodyParameter("areas", location);
		params.addBodyParameter("sex", String.valueOf(sex));
		params.addBodyParameter("birthday",birthday);
		params.addBodyParameter("trade",industry);
		params.addBodyParameter("earnings",income);
		params.addBodyParameter("education",education);
		params.addBodyParameter("interest",getSelected());
		params.addBodyParameter("latitude", latitude);
		params.addBodyParameter("longitude", longitude);
		params.addBodyParameter("username", user_account);
		super.callRequest(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				setUIPopProgessBarVisible(View.GONE);
				// When checkData returns null nothing more happens, so the user stays on this
				// screen.
				ApiResponse apiResponse = checkData(result);
				if (apiResponse != null) {
					Intent intent = new Intent(InterestTopicActivity.this, MainActivity.class);
					startActivity(intent);
					ToastUtils.showToast(mActivity,apiResponse.getErrMsg());
					ActivityM.getInstance().finishActivity(mActivity);
				}
			}
			@Override
			public void onNoNetwork() {
				setUIPopProgessBarVisible(View.GONE);
				ToastUtils.showToast(mActivity, R.string.nonet);
			}
			@Override
			public void onFailure(String result) {
				setUIPopProgessBarVisible(View.GONE);
				ToastUtils.showToast(mActivity,result);
			}
		});
	}

	private void showTipDialogConfirm(){
		final TipDialogView tipDialog = new TipDialogView(mActivity, 9);
		tipDialog.setPositiveButton(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}});
	}
	
	/**
	 * Joins interests with commas and no trailing comma. For example, taps on the first, sixth and
	 * third cells give "1,6,3", and an empty list gives "".
	 */
	public String getSelected(){
		String selected = "";
		try{
			StringBuilder builder = new StringBuilder();
			for(int i=0;i< interests.size();i++){
				if(i == interests.size() -1 ){
					builder.append(interests.get(i));
				}else{
					builder.append(interests.get(i)+",");
				}
			}
			selected = builder.toString();
		}catch(Exception e){
			
		}
		return selected;
	}
}

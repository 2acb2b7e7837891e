/*
 * Lets the user pick up to five interests from a list the server provides, then saves them.
 * initData reads the user's current interests from cached person data, requests the option list,
 * marks the options whose names match, and posts to mHandler to fill the ListView. Each tap
 * toggles an option's "isChoose" flag and keeps the ids and interests sets in step with it. Submit
 * sends the ids joined by commas and returns the names, also joined by commas, to the calling
 * activity.
 */
package com.cq.cbcm.activity.myCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.adapter2.HobbiesAdapter;
import com.cq.cbcm.adapter2.HobbiesViewHolder;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 选择兴趣爱好
 */
public class ChooseHobbiesActivity extends BaseActivity {

	private final String tag = "ChooseHobbiesActivity";

	@Override
	public void initContentView() {
		setContentView(R.layout.choose_hobbies);

	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.title_choose_hobbies));
		mBtnSubmit.setVisibility(View.VISIBLE);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					JSONObject object = (JSONObject) parent.getItemAtPosition(position);
					HobbiesViewHolder holder = (HobbiesViewHolder) view.getTag();
					// Unticking is always allowed. Ticking is allowed only while fewer than 5 ids
					// are chosen, so a sixth pick only shows a toast. The row's JSON object is
					// changed in place, and the icon is swapped on the tapped row's holder.
					if (object.optBoolean("isChoose")) {
						delIds(object.optString("id", "0"));
						delInterest(object.optString("name"));
						object.putOpt("isChoose", false);
						holder.icon.setBackgroundResource(R.drawable.choose_default);
					} else if (ids.size() < 5) {
						addIds(object.optString("id", "0"));
						addInterest(object.optString("name"));
						object.putOpt("isChoose", true);
						holder.icon.setBackgroundResource(R.drawable.choose);
					} else {
						ToastUtils.showToast(mActivity, R.string.to_check_five);
					}
				} catch (Exception e) {
					DebugLog.info(tag, (e != null ? e.getMessage() : "onItemClick error!"));
				}
			}
		});
	}

	@Override
	public void initData() {

		mPersonData = CacheSet.getPersonData(mActivity);
		// Cached interests are one space-separated string of names. With no person data, the empty
		// string splits into a list holding a single empty string, which matches only an option
		// whose name is empty.
		mHobbies = splitStr(mPersonData == null ? "" : mPersonData.optString("interest"));

		SignedParams param = new SignedParams("user/getUserExtSet");
		param.addBodyParameter("type", "interest");

		super.callRequest(param, new CallBack() {

			@Override
			public void onSuccess(String result) {

				ApiResponse apiResponse = checkData(result);
				try {
					if (apiResponse != null) {
						// The data object's keys are option ids, each mapped to a name. The loop
						// stops at the "info" key, so any keys reached after it are not listed.
						mList.clear();
						JSONObject object = apiResponse.getDataObject();
						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							JSONObject item = new JSONObject();
							String key = keys.next();
							if (key.equals("info")) {
								break;
							}
							item.put("id", key);
							item.put("name", object.optString(key, ""));
							// Options are matched by name. For example, a cached "A B" ticks the
							// options named A and B and adds them to ids and interests, so a
							// submit without changes sends them again.
							if (mHobbies.contains(item.optString("name"))) {
								item.put("isChoose", true);
								addIds(key);
								addInterest(item.optString("name"));
							} else {
								item.put("isChoose", false);
							}
							mList.add(item);
						}
						// The list is filled by sending what_fill_data to mHandler, so fillData
						// runs on the handler's thread and not inside the callback.
						mHandler.sendEmptyMessage(what_fill_data);
					}
				} catch (Exception e) {
					DebugLog.info(tag, (e != null ? e.getMessage() : "doSubmit error!"));
				}

			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onFailure(String strMsg) {
				ToastUtils.showToast(mActivity, strMsg);
			}

		});

	}

	@OnClick(R.id.btn_submit)
	public void clickSubmit(View view) {
		switch (view.getId()) {
			case R.id.btn_submit:
				doSubmit();
				break;
			default:
				break;
		}
	}

	private void doSubmit() {

		SignedParams param = new SignedParams("user/editDetails");
		// ids() joins the set with commas. For example {3, 7} becomes "3,7" or "7,3", because a
		// HashSet keeps no order; an empty set gives "".
		param.addBodyParameter("interest", ids());

		super.callRequest(param, new CallBack() {

			@Override
			public void onSuccess(String result) {

				ApiResponse apiResponse = checkData(result);
				if (apiResponse != null) {
					Intent intent = new Intent();
					// The names are returned to the calling activity as "interest" with RESULT_OK,
					// and only after checkData accepts the response.
					intent.putExtra("interest", interest());
					setResult(Activity.RESULT_OK, intent);
					ToastUtils.showToast(mActivity, apiResponse.getErrMsg());
					ActivityM.getInstance().finishActivity(mActivity);
				}

			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onFailure(String strMsg) {
				ToastUtils.showToast(mActivity, strMsg);
			}

		});
	}

	final void addIds(String id) {
		ids.add(id);
	}

	final void addInterest(String interest) {
		interests.add(interest);
	}

	final void delIds(String id) {
		ids.remove(id);
	}

	final void delInterest(String interest) {
		interests.remove(interest);
	}

	private String ids() {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			sb.append(id).append(",");
		}
		if (ids.size() > 0) {
			// This drops the trailing comma left by the loop. The size check keeps substring from
			// going below index 0 when the set is empty.
			return sb.substring(0, sb.length() - 1);
		}
		return "";
	}

	final String interest() {
		StringBuilder sb = new StringBuilder();
		for (String interest : interests) {
			sb.append(interest).append(",");
		}
		if (interests.size() > 0) {
			return sb.substring(0, sb.length() - 1);
		}
		return "";
	}

	private List<String> splitStr(String interest) {
		List<String> names = new ArrayList<String>();
		try {
			// Splits on single spaces, so two spaces in a row produce an empty name in the list.
			String[] parts = interest.split(" ");
			for (int i = 0; i < parts.length; i++) {
				names.add(parts[i]);
			}
		} catch (Exception e) {
			DebugLog.info(tag, (e != null ? e.getMessage() : "splitStr error!"));
		}
		return names;
	}

	final void fillData() {
		// A new adapter is built over mList each time this runs, replacing the one set on the
		// list.
		mAdapter = new HobbiesAdapter(mActivity, R.layout.choose_hobbies_item, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private HobbiesAdapter mAdapter;
	List<String> mHobbies;
	List<JSONObject> mList = new ArrayList<JSONObject>();
	/**
	 * Sets ignore duplicates, so adding an id that is already chosen does not raise the five-item
	 * count.
	 */
	Set<String> ids = new HashSet<String>();
	private Set<String> interests = new HashSet<String>();
	private JSONObject mPersonData;
	private final int what_fill_data = 1;
	/**
	 * The handler is created when the activity object is built and is bound to that thread's
	 * looper. It handles only what_fill_data.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case what_fill_data:
					fillData();
					break;
				default:
					break;
			}
		}
	};

	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.listView1)
	ListView mListView;
	@ViewInject(R.id.btn_submit)
	Button mBtnSubmit;
}

/*
 * Level screen. The header is filled straight from the cached user info: avatar, display name,
 * level name, points and a progress bar. The list of levels is fetched from
 * "user/getUserLevelList". The request callback copies the returned JSON objects into mList and
 * posts a message to mHandler, whose handler builds a LevelAdapter over that list. The help icon
 * and the three tabs route to GuideActivity, PersonalDataActivity or the task hall.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter2.LevelAdapter;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.DensityUtils;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CircleImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelActivity extends BaseActivity
{
	private final String tag = "LevelActivity";
	
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	
	@ViewInject(R.id.level_list)
	ListView mListView;
	
	@ViewInject(R.id.user_avatar_box)
	FrameLayout mUserAvatarBox;
	
	@ViewInject(R.id.user_avatar)
	CircleImageView mUserAvatar;
	
	@ViewInject(R.id.user_level)
	TextView mUserLevel;
	
	@ViewInject(R.id.user_experience)
	TextView mUserExperience;
	
	@ViewInject(R.id.experience_progressbar)
	LinearLayout mExperienceProgressbar;
	
	@ViewInject(R.id.display_name)
	TextView mDisplayName;
	
	@ViewInject(R.id.level_remark)
	TextView mLevelRemark;
	
	private LevelAdapter mLevelAdapter;
	
	/**
	 * Shared between the request callback, which clears and refills it, and fillData, which wraps
	 * it in the adapter.
	 */
	List<JSONObject> mList = new ArrayList<JSONObject>();
	
	/**
	 * 用户信息
	 */
	private JSONObject mUserInfo = null;
	
	/**
	 * 初始化数据
	 */
	private final int what_init_data = 1;
	
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper where the
	 * activity is constructed; fillData therefore runs there rather than inside the request
	 * callback.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
				case what_init_data:
					fillData();
					break;
				}
			}
			catch (Exception ex)
			{
				DebugLog.info(tag, ex != null ? ex.getMessage() : "handleMessage error!");
			}
		}
	};
	
	final void fillData()
	{
		// A new adapter is built over the same list each time this runs.
		mLevelAdapter = new LevelAdapter(mActivity, R.layout.level_item, mList);
		mListView.setAdapter(mLevelAdapter);
		mLevelAdapter.notifyDataSetChanged();
	}
	
	@OnClick({R.id.img_help,R.id.level_tab1,R.id.level_tab2,R.id.level_tab3})
	public void clickBtn(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
		case R.id.img_help:
			intent = new Intent(this,GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.level_tab1:
			intent = new Intent(this,PersonalDataActivity.class);
			startActivity(intent);
			break;
		case R.id.level_tab2:
			super.goBackTaskHallActivity(0);
			break;
		case R.id.level_tab3:
			super.goBackTaskHallActivity(2);
			break;
		}
	}

	@Override
	public void initContentView()
	{
		setContentView(R.layout.level);
	}

	@Override
	public void initData()
	{
		SignedParams params = new SignedParams("user/getUserLevelList");
		super.callRequest(params, new CallBack()
		{
			@Override
			public void onSuccess(String result)
			{
				ApiResponse apiResponse = checkData(result);
				if (apiResponse != null)
				{
					try
					{
						// Clearing first keeps a repeated response from appending duplicates.
						mList.clear();
						JSONArray jsonArr = apiResponse.getDataArray();
						for (int index = 0; index < jsonArr.length(); index++)
						{
							// optJSONObject gives null for an entry that is not an object, and
							// that null is added as is.
							mList.add(jsonArr.optJSONObject(index));
						}
						mHandler.sendMessage(mHandler.obtainMessage(what_init_data));
					}
					catch (Exception ex)
					{
						DebugLog.info(tag, ex != null ? ex.getMessage() : "initData error!");
					}
				}
			}

			@Override
			public void onNoNetwork()
			{
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onFailure(String result)
			{
				ToastUtils.showToast(mActivity, result);
			}
		});
	}

	@Override
	public void initLayout()
	{
		mTopTitle.setText(getResources().getString(R.string.title_level));
		mUserInfo = CacheSet.getUserInfo(mActivity);
		// An exception anywhere below stops filling the header at that point and is only logged.
		try
		{
			int sex = mUserInfo.optInt("sex");
			// With no tx_pic, sex 1 gets the gg_default images and any other value the mm_default
			// ones; otherwise the picture is loaded from tx_pic.
			if (StringUtil.isEmpty(mUserInfo.optString("tx_pic")))
			{
				if (sex == 1)
				{
					mUserAvatar.setImageResource(R.drawable.gg_default);
					mUserAvatarBox.setBackgroundResource(R.drawable.avatar_gg_bg);
				}
				else
				{
					mUserAvatar.setBackgroundResource(R.drawable.mm_default);
					mUserAvatarBox.setBackgroundResource(R.drawable.avatar_mm_bg);
				}
			}
			else
			{
				ImageUtil.loadAvatar(this, mUserAvatar, mUserInfo.optString("tx_pic"), String.valueOf(sex));
			}
			String account = mUserInfo.optString("user_account","");
			// Falls back to the mobile number when user_account is empty or missing.
			if (account.equals(""))
			{
				mDisplayName.setText(mUserInfo.optString("mobile", ""));
			}
			else
			{
				mDisplayName.setText(account);
			}
			mUserLevel.setText(mUserInfo.optString("level_name", ""));
			int empiric = mUserInfo.optInt("empiric", 0);
			int next_empiric = mUserInfo.optInt("next_empiric", 0);
			mUserExperience.setText(String.format("积分%d/%d", empiric, next_empiric));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mExperienceProgressbar.getLayoutParams();
			// empiric is cast to float so the ratio is not integer division, and Math.min caps the
			// bar at 200dp. For example, 150/600 gives 0.25, so 50dp. With next_empiric 0 and
			// empiric 150 the ratio is Infinity, capped to 200dp. With both at 0 it is NaN, which
			// the int cast turns into 0dp.
			params.width = DensityUtils.dpToPx(mActivity, (int) (200 * Math.min(1f, (float)empiric / next_empiric)));
			mExperienceProgressbar.setLayoutParams(params);
			mLevelRemark.setText(mUserInfo.optString("level_remark", ""));
		}
		catch (Exception ex)
		{
			DebugLog.info(tag, ex != null ? ex.getMessage() : "initLayout error!");
		}
	}
}

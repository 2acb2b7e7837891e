/*
 * Shows level records held as JSON objects, one row per object, filling four text views from the
 * level, name, remark and condition keys. The constructor reads the cached user info once and
 * stores its nested level number as currentLevel. getView then gives the row whose level equals it
 * the red drawable and every other row the gray one. The current level is fixed when the adapter
 * is built, so a later change to the cached user info does not reach an existing adapter.
 */
package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.DebugLog;

import java.util.List;

import org.json.JSONObject;

public class LevelAdapter extends BaseAdapter{
	private final String TAG="LevelAdapter";
	private Context context;
	private int layoutResId;
	private List<JSONObject> items;
	/**
	 * Stays -1 when the user's level cannot be read.
	 */
	private int currentLevel=-1;
	private JSONObject userInfo;//用户信息
	
	public LevelAdapter(Context context, int layoutResId, List<JSONObject> items) {
		this.context=context;
		this.layoutResId=layoutResId;
		this.items=items;

		userInfo=CacheSet.getUserInfo(context);
		try {
			// If there is no "level" object, optJSONObject returns null and the chained optInt
			// throws; the catch logs it and currentLevel keeps -1.
			currentLevel=userInfo.optJSONObject("level").optInt("level", -1);
		}
		catch(Exception e) {
			DebugLog.info(TAG, null!=e?e.getMessage():"LevelAdapter error!");
		}
	}
	
	public JSONObject getJsonItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getJsonItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LevelViewHolder viewHolder=null;
		if(null==convertView) {
			convertView=LayoutInflater.from(context).inflate(layoutResId,null);

			viewHolder=new LevelViewHolder(this);
			viewHolder.levelIdView=(TextView) convertView.findViewById(R.id.level_id);
			viewHolder.levelNameView=(TextView) convertView.findViewById(R.id.level_name);
			viewHolder.remarkView=(TextView) convertView.findViewById(R.id.level_remark);
			viewHolder.conditionView=(TextView) convertView.findViewById(R.id.level_condition);
			viewHolder.backgroundLayout=(LinearLayout) convertView.findViewById(R.id.level_bg);		

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(LevelViewHolder) convertView.getTag();
		}

		JSONObject item=getJsonItem(position);
		// 用户等级ID
		viewHolder.levelIdView.setText(item.optString("level", ""));
		// 用户等级名称
		viewHolder.levelNameView.setText(item.optString("name", ""));
		// 用户等级备注
		viewHolder.remarkView.setText(item.optString("remark", ""));
		// 用户升级条件
		viewHolder.conditionView.setText(item.optString("condition", ""));

		try {
			// Example: with currentLevel 2, an item {"level":2} gets the red background and
			// {"level":3} the gray one. An item without a level key reads -1 here, so it turns red
			// when currentLevel also stayed -1.
			if(currentLevel==item.optInt("level", -1)) {
				viewHolder.backgroundLayout.setBackgroundResource(R.drawable.level_item_red);
			}
			else {
				viewHolder.backgroundLayout.setBackgroundResource(R.drawable.level_item_gray);
			}
		}
		catch(Exception e) {
			DebugLog.info(TAG, null!=e?e.getMessage():"getView error!");
		}

		return convertView;
	}
}

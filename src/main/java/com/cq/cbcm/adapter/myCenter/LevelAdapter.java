/*
 * Lists level definitions from JSONObjects, showing each one's level, name, remark and condition
 * text. The row whose level equals the user's level, read from the user info that CacheSet
 * returns, gets the active background. That level is read once in the constructor and held in
 * currentLevel, which getView compares against each item's level.
 */
package com.cq.cbcm.adapter.myCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class LevelAdapter extends BaseAdapter {
	
	private Context context;
	private List items;// 选项内容
	private int layoutId;// 选项布局
	/**
	 * -1 means the user's level could not be read.
	 */
	private int currentLevel = -1;// 当前等级
	private JSONObject userInfo;
	
	private final String logTag = "LevelAdapter";
	
	public LevelAdapter(Context context, int layoutId, List items) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		userInfo = CacheSet.getUserInfo(this.context);
		try{
			// If the user info is null or has no level object, the chained call throws and the
			// catch leaves currentLevel at -1; the value is never reread, so a level change needs
			// a new adapter.
			currentLevel = userInfo.optJSONObject("level").optInt("level", -1);
		}catch(Exception e){
			LogUtil.logError(logTag, null != e ? e.getMessage() : "LevelAdapter error!");
		}
	}

	public JSONObject getItemAt(int position){
		return (JSONObject) items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder(this);
			holder.levelView = (TextView) convertView.findViewById(R.id.item_level_level);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_level_name);
			holder.remarkView = (TextView) convertView.findViewById(R.id.item_level_remark);
			holder.conditionView = (TextView) convertView.findViewById(R.id.item_level_condition);
			holder.background = (LinearLayout) convertView.findViewById(R.id.item_level_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject item = getItemAt(position);
		// Missing fields show as empty text.
		holder.levelView.setText(item.optString("level", ""));
		holder.nameView.setText(item.optString("name", ""));
		holder.remarkView.setText(item.optString("remark", ""));
		holder.conditionView.setText(item.optString("condition", ""));
		// 是否现在的等级
		try{
			// optInt reads both numbers and numeric strings, so a current level of 3 highlights
			// the item whose level is 3 or "3"; an item with no level gives -1, which also matches
			// when the user's level could not be read.
			if(currentLevel == item.optInt("level", -1)){
				holder.background.setBackgroundResource(R.drawable.listitem_level_active);
			}else{
				holder.background.setBackgroundResource(R.drawable.listitem_level);
			}
		}catch(Exception e){
			LogUtil.logError(logTag, null != e ? e.getMessage() : "getView error!");
		}
		
		return convertView;
	}

	public static class ViewHolder {
		final LevelAdapter owner;
		public ViewHolder(LevelAdapter owner) {
			this.owner = owner;
		}
		LinearLayout background;
		TextView levelView;
		TextView nameView;
		TextView remarkView;
		TextView conditionView;
	}

}

/*
 * Fills a list or grid from a list of JSONObjects, where each row shows the item's name and a
 * checkbox drawable picked by its isChoose flag, inflating the caller's layout once per row view
 * and reusing it through a ViewHolder kept in the view's tag.
 */
package com.cq.cbcm.adapter.myCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class ChooseHobbiesAdapter extends BaseAdapter {

	private Context context;
	private List items;// 选项内容
	private int layoutId;// 选项布局

	private final String logTag = "ChooseHobbiesAdapter";
	
	public ChooseHobbiesAdapter(Context context, int layoutId, List items) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
	}

	/**
	 * Casts the stored element, so every entry in items must be a JSONObject; a bad index or
	 * element type throws here and again in getView.
	 */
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
			// The layoutId passed in must contain interest_tag_check and interest_tag_label, since
			// the holder's views are used without null checks.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.interest_tag_check);
			holder.label = (TextView) convertView.findViewById(R.id.interest_tag_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject item = getItemAt(position);
		// An item with no name shows the fallback text instead of an empty label.
		holder.label.setText(item.optString("name", "其他"));
		// 选中状态
		try{
			// optBoolean gives false when isChoose is absent, so an unmarked item shows the normal
			// box; both branches set the drawable, so a recycled row never keeps another item's
			// state.
			if(item.optBoolean("isChoose")){
				holder.icon.setBackgroundResource(R.drawable.og_checkbox_active);
			}else{
				holder.icon.setBackgroundResource(R.drawable.og_checkbox_normal);
			}
		}catch(Exception e){
			LogUtil.logError(logTag, null != e ? e.getMessage() : "getView error!");
		}
		
		return convertView;
	}

	public static class ViewHolder {

		final ChooseHobbiesAdapter owner;
	
		public ViewHolder(ChooseHobbiesAdapter owner) {
			this.owner = owner;
		}
	
		public ImageView icon;
		public TextView label;
	
	}

}

/*
 * Fills rows from a list of JSONObjects, showing only each item's name, inflating the caller's
 * layout once per row view and reusing it through a ViewHolder kept in the view's tag.
 */
package com.cq.cbcm.adapter.myCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.cbcm.R;

import java.util.List;

import org.json.JSONObject;

public class ChooseIndustryAdapter extends BaseAdapter {

	private Context context;
	private List items;// 选项内容
	private int layoutId;// 选项布局
	
	public ChooseIndustryAdapter(Context context, int layoutId, List items) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
	}

	/**
	 * Every entry must be a JSONObject, or the cast throws when a row is drawn.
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
			// The given layout must hold interest_tag_label, the only view this adapter binds.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.interest_tag_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject item = getItemAt(position);
		// Items without a name show the fallback text instead of an empty row.
		holder.label.setText(item.optString("name", "其他"));
		
		return convertView;
	}

	public static class ViewHolder {

		final ChooseIndustryAdapter owner;
	
		public ViewHolder(ChooseIndustryAdapter owner) {
			this.owner = owner;
		}
	
		TextView label;
	
	}

}

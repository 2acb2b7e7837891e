/*
 * Shows fixed industry names in listitem_own_industry rows with a single selected row, set by the
 * caller through setSelectedIndex and compared against each position in getView to toggle the
 * check mark and label background.
 */
package com.cq.cbcm.adapter.myCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;

public class OwnIndustryAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	/**
	 * Starts at -1, which no position equals, so no row is checked at first.
	 */
	private int selectedIndex = -1;

	public OwnIndustryAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 设置选中项
	 * 
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex) {
		// Takes effect on the next redraw of the list, since nothing here refreshes it.
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = items[position];
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_own_industry, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.listite_container);
			holder.label = (TextView) convertView.findViewById(2131624253);
			holder.check = (ImageView) convertView.findViewById(R.id.gridite_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(item);
		// If selectedIndex is 1, the second row gets the check and the selected background while
		// the rest get the plain one; setting both in each branch keeps reused rows from showing a
		// stale mark.
		if (selectedIndex == position) {
			holder.check.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(2131558499);
		} else {
			holder.label.setBackgroundResource(2131558449);
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {

		final OwnIndustryAdapter owner;
	
		public ViewHolder(OwnIndustryAdapter owner) {
			this.owner = owner;
		}
	
		RelativeLayout container;
		ImageView check;
		TextView label;
	}

}

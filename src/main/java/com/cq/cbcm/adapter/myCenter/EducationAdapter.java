/*
 * Lists fixed option strings in grid_item_choice_tag rows and marks at most one as selected, set
 * by the caller through setSelectedIndex and compared against each row's position in getView to
 * show the check mark and pick the label background.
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

public class EducationAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	/**
	 * -1 matches no position, so no row is marked until a selection is set.
	 */
	private int selectedIndex = -1;

	public EducationAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 设置选中项
	 * 
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex) {
		// Only stores the index; the rows change after the list redraws, for example after
		// notifyDataSetChanged.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_choice_tag, null);
			holder.label = (TextView) convertView.findViewById(R.id.gridite_label);
			holder.check = (ImageView) convertView.findViewById(R.id.gridite_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(item);
		// With selectedIndex 2, row 2 shows the check and the selected background and every other
		// row hides the check; both branches set both views, so recycled rows are reset.
		if (selectedIndex == position) {
			holder.check.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(2131558499);
		} else {
			holder.label.setBackgroundResource(2131558449);
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {

		final EducationAdapter owner;
	
		ViewHolder(EducationAdapter owner) {
			this.owner = owner;
		}
	
		ImageView check;
		TextView label;

	}

}

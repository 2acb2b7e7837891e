/*
 * Shows a fixed array of income options as a single-choice list. The row at the selected index
 * gets a white background and a visible check icon; all other rows get the industry_bg color and
 * no icon. The index comes from setSelected and is applied when getView runs.
 */
package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;

public class IncomeAdapter extends BaseAdapter {
	/**
	 * A value of -1 means nothing is selected, because no position equals it.
	 */
	private int selectedIndex = -1;
	private Context context;
	private String[] options;

	public IncomeAdapter(Context context, String[] options) {
		this.context = context;
		this.options = options;
	}

	/**
	 * This only stores the index. Rows on screen keep their look until getView runs for them
	 * again, for example after notifyDataSetChanged.
	 */
	public void setSelected(int position) {
		selectedIndex = position;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String option = options[position];
		IncomeViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new IncomeViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.income, null);
			viewHolder.labelText = (TextView) convertView
					.findViewById(R.id.tv_income);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_yes);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IncomeViewHolder) convertView.getTag();

		}

		viewHolder.labelText.setText(option);
		// Both branches reset the icon and the background, because a recycled row still carries
		// its last position's state. For example, with selectedIndex 0, only row 0 is white and
		// checked.
		if (selectedIndex == position) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			viewHolder.labelText.setBackgroundResource(R.color.white);
		} else {
			viewHolder.labelText.setBackgroundResource(R.color.industry_bg);
			viewHolder.checkIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

}

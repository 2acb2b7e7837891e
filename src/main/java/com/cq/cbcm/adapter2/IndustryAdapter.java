/*
 * Supplies a list widget with one row per industry string, inflating the industry layout only when
 * no recycled row is passed in and caching its child views in an IndustryViewHolder kept as the
 * row's tag. A single selected index decides which row shows the check icon on a white name
 * background. Every other row gets the industry_bg color with the icon hidden.
 */
package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;

public class IndustryAdapter extends BaseAdapter{
	private String[] industries;
	private Context context;
	/**
	 * -1 matches no position, so no row is checked until setSelectedPosition is called.
	 */
	private int selectedPosition=-1;

	public IndustryAdapter(Context context, String[] industries) {
		this.context=context;
		this.industries=industries;
	}

	/**
	 * Only stores the index and does not call notifyDataSetChanged, so visible rows keep their old
	 * look until the list redraws them.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition=position;
	}

	@Override
	public int getCount() {
		return industries.length;
	}

	@Override
	public Object getItem(int position) {
		return industries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String industry=industries[position];

		IndustryViewHolder viewHolder=null;
		if(null==convertView) {
			viewHolder=new IndustryViewHolder(this);

			convertView=LayoutInflater.from(context).inflate(R.layout.industry,null);

			viewHolder.rootLayout=(RelativeLayout) convertView.findViewById(R.id.rl_industry);
			viewHolder.nameView=(TextView) convertView.findViewById(R.id.tv_industry);
			viewHolder.checkIcon=(ImageView) convertView.findViewById(R.id.iv_yes);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(IndustryViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(industry);

		// Both branches set the icon and the background because a recycled row may still carry
		// another row's selected look.
		if(selectedPosition==position) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			viewHolder.nameView.setBackgroundResource(R.color.white);
		}
		else {
			viewHolder.nameView.setBackgroundResource(R.color.industry_bg);
			viewHolder.checkIcon.setVisibility(View.GONE);
		}

		return convertView;
	}
}

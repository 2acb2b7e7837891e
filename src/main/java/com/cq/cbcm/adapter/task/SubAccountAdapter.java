/*
 * Lists sub-accounts as rows that show a mobile number and a review state. getView inflates
 * sub_item once per new row and caches its two TextViews in a SubAccountHolder set as the view
 * tag. It then reads the holder back from the tag for both new and recycled rows before filling
 * them. A null list counts as no rows.
 */
package com.cq.cbcm.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.model.TaskDetail;

import java.util.ArrayList;

/**
 * 一个sub item是一个subAccountHolder
 *
 */
public class SubAccountAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TaskDetail.Sub> subs;




	public SubAccountAdapter(Context mContext, ArrayList<TaskDetail.Sub> subs) {
		this.context = mContext;
		this.subs = subs;
	}

	@Override
	public int getCount() {
		return (subs == null) ? 0 : subs.size();
	}

	@Override
	public Object getItem(int position) {
		return  subs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		/**
		 * 创建一个subAccountHolder，存在一个subItem，每个view的创建和获得在holder里
		 */
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sub_item, null);
			SubAccountHolder subAccountHolder = new SubAccountHolder(this);

			subAccountHolder.phoneView = (TextView) convertView
					.findViewById(R.id.text_sub_phone);

			subAccountHolder.stateView = (TextView) convertView
					.findViewById(R.id.text_sub_state);
			convertView.setTag(subAccountHolder);
		}
		SubAccountHolder subAccountHolder = (SubAccountHolder) convertView
				.getTag();

		//填充sub item
		subAccountHolder.phoneView.setText(subs.get(position).getMobile());
		// States map as follows: "1" is gray 审核中 (under review), "2" is green 已通过 (passed), and
		// "3" is red 未通过 (rejected).
		String checkState = subs.get(position).getIs_check();
		// Comparing from the literal side means a null state simply matches no branch instead of
		// throwing.
		if ("1".equals(checkState)) {
			subAccountHolder.stateView.setText("审核中");
			subAccountHolder.stateView.setTextColor(context.getResources()
					.getColor(R.color.h_gray));
		} else if ("2".equals(checkState)) {
			subAccountHolder.stateView.setText("已通过");
			subAccountHolder.stateView.setTextColor(context.getResources()
					.getColor(R.color.text_green));
		} else if ("3".equals(checkState)) {
			subAccountHolder.stateView.setText("未通过");
			subAccountHolder.stateView.setTextColor(context.getResources()
					.getColor(R.color.text_red));
		}

		return convertView;
	}

}

package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;

/**
 * Lists topic strings; highlighting is set from outside through setHighlighted, not in getView.
 */
public class InterestTopicAdapter extends BaseAdapter {
	private boolean selected = false;
	private Context context;
	private String[] topics;

	public InterestTopicAdapter(Context context, String[] topics) {
		this.context = context;
		this.topics = topics;
	}

	/**
	 * This changes the views of the given holder right away, but getView does not apply it again,
	 * so a recycled row keeps whatever state it had.
	 */
	public void setHighlighted(InterestTopicViewHolder view, boolean selected) {
		if (selected) {
			view.checkIcon.setVisibility(View.VISIBLE);
			view.labelText.setBackgroundResource(R.color.white);
		} else {
			view.labelText.setBackgroundResource(R.color.industry_bg);
			view.checkIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return topics.length;
	}

	@Override
	public Object getItem(int position) {
		return topics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String topic = topics[position];
		InterestTopicViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new InterestTopicViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.interest_topic, null);
			viewHolder.labelText = (TextView) convertView
					.findViewById(R.id.tv_interest_topic);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_yes);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (InterestTopicViewHolder) convertView.getTag();

		}

		// Only the label is set here; the check icon and background keep their layout or earlier
		// state.
		viewHolder.labelText.setText(topic);
		return convertView;
	}

}

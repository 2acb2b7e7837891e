package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Lists topic strings; highlighting is set from outside through setHighlighted, and getView
 * applies it again to each row's topic.
 */
public class InterestTopicAdapter extends BaseAdapter {
	private boolean selected = false;
	private Context context;
	private String[] topics;

	// the highlighted topics, so a recycled row shows its own topic's state
	private final Set<String> highlighted = new HashSet<String>();

	public InterestTopicAdapter(Context context, String[] topics) {
		this.context = context;
		this.topics = topics;
	}

	/**
	 * This changes the views of the given holder right away and keeps the state of its topic for
	 * getView.
	 */
	public void setHighlighted(InterestTopicViewHolder holder, boolean selected) {
		if (selected) {
			highlighted.add(holder.labelText.getText().toString());
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.labelText.setBackgroundResource(R.color.white);
		} else {
			highlighted.remove(holder.labelText.getText().toString());
			holder.labelText.setBackgroundResource(R.color.industry_bg);
			holder.checkIcon.setVisibility(View.GONE);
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

		viewHolder.labelText.setText(topic);
		setHighlighted(viewHolder, highlighted.contains(topic));
		return convertView;
	}

}

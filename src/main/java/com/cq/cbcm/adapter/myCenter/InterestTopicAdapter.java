/*
 * Renders fixed topic strings in listitem_interest_topic rows, where any number of topics can be
 * highlighted at once. Highlight state is kept in the chosen set keyed by topic text, not in the
 * row views. Callers toggle a row through updateHighlight, and getView rebuilds each row's look
 * from that set.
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

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter over fixed topic strings; the highlight is applied through updateHighlight, which getView
 * repeats for each row's topic.
 */
public class InterestTopicAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	private boolean highlighted = false;

	// the highlighted topics, so a recycled row shows its own topic's state
	private final Set<String> chosen = new HashSet<String>();

	public InterestTopicAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 高亮显示
	 * 
	 * @param holder
	 * @param highlight
	 */
	public void updateHighlight(ViewHolder holder, boolean highlight) {
		// The set key is whatever the label currently shows, so the holder must already carry its
		// row's text; turning a topic on adds it to chosen, turning it off removes it, and
		// removing a topic not in the set changes nothing.
		if (highlight) {
			chosen.add(holder.label.getText().toString());
			holder.check.setVisibility(View.VISIBLE);
			holder.label.setBackgroundResource(2131558499);
		} else {
			chosen.remove(holder.label.getText().toString());
			holder.label.setBackgroundResource(2131558449);
			holder.check.setVisibility(View.GONE);
		}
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_interest_topic, null);
			holder.label = (TextView) convertView.findViewById(2131624254);
			holder.check = (ImageView) convertView.findViewById(R.id.gridite_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label text must be set before updateHighlight, which reads it as the set key;
		// swapping these two lines would file the state under the previous row's topic.
		holder.label.setText(item);
		updateHighlight(holder, chosen.contains(item));
		return convertView;
	}

	public static class ViewHolder {

		final InterestTopicAdapter owner;
	
		public ViewHolder(InterestTopicAdapter owner) {
			this.owner = owner;
		}
	
		ImageView check;
		TextView label;
	}

}

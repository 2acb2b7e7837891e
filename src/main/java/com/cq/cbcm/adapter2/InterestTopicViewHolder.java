/*
 * Caches the check icon and label of one InterestTopicAdapter row. setHighlighted reads the
 * label's text to tell which topic the row holds, so the label must be set first.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

public class InterestTopicViewHolder {

	ImageView checkIcon;
	TextView labelText;
	final InterestTopicAdapter adapter;

	public InterestTopicViewHolder(InterestTopicAdapter adapter) {
		this.adapter = adapter;
	}
}

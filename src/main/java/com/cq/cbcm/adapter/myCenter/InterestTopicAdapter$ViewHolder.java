package com.cq.cbcm.adapter.myCenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the label and check views of one topic row; updateHighlight works through it.
 */
public class InterestTopicAdapter$ViewHolder {

	final InterestTopicAdapter owner;
	
	public InterestTopicAdapter$ViewHolder(InterestTopicAdapter owner) {
		this.owner = owner;
	}
	
	ImageView check;
	TextView label;
}

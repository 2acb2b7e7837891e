package com.cq.cbcm.adapter.myCenter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the background and four text views of one level row.
 */
public class LevelAdapter$ViewHolder {
	final LevelAdapter owner;
	public LevelAdapter$ViewHolder(LevelAdapter owner) {
		this.owner = owner;
	}
	LinearLayout background;
	TextView levelView;
	TextView nameView;
	TextView remarkView;
	TextView conditionView;
}

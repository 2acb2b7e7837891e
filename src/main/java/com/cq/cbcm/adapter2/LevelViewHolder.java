/*
 * Caches the four text views and background layout of a level row so a recycled row can be
 * refilled without new lookups.
 */
package com.cq.cbcm.adapter2;

import android.widget.LinearLayout;
import android.widget.TextView;

public class LevelViewHolder {
	final LevelAdapter adapter;
	TextView levelIdView;
	TextView levelNameView;
	TextView remarkView;
	TextView conditionView;
	LinearLayout backgroundLayout;
	
	public LevelViewHolder(LevelAdapter adapter) {
		this.adapter = adapter;
	}
}

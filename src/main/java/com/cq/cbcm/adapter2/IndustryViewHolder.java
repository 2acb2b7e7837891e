/*
 * Caches an industry row's child views, kept as the row's tag, so recycled rows skip findViewById.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IndustryViewHolder {
	final IndustryAdapter adapter;
	RelativeLayout rootLayout;
	TextView nameView;
	ImageView checkIcon;
	
	public IndustryViewHolder(IndustryAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the icon and title of one HelpAdapter row, so a recycled row skips the lookup.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class HelpViewHolder {
	public ImageView icon;
	public TextView titleText;

	final HelpAdapter adapter;

	HelpViewHolder(HelpAdapter adapter) {
		this.adapter = adapter;
	}
}

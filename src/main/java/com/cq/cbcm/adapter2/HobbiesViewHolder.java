/*
 * Caches the choose icon and name of one HobbiesAdapter row, so a recycled row skips the lookup.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

public class HobbiesViewHolder {

	public ImageView icon;
	public TextView nameText;

	final HobbiesAdapter adapter;

	public HobbiesViewHolder(HobbiesAdapter adapter) {
		this.adapter = adapter;
	}
}

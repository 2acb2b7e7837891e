/*
 * Caches the name TextView of one ChooseNameAdapter row, so a recycled row skips the view lookup.
 */
package com.cq.cbcm.adapter2;

import android.widget.TextView;

public class ChooseNameViewHolder {
	TextView nameText;

	final ChooseNameAdapter adapter;

	public ChooseNameViewHolder(ChooseNameAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the check icon and label of one IncomeAdapter row for reuse through the row's tag.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class IncomeViewHolder {

	ImageView checkIcon;
	TextView labelText;
	final IncomeAdapter adapter;

	IncomeViewHolder(IncomeAdapter adapter) {
		this.adapter = adapter;
	}
}

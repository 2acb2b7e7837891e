package com.cq.cbcm.adapter.myCenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the label and check views of one income row.
 */
class IncomeAdapter$ViewHolder {

	final IncomeAdapter owner;
	
	IncomeAdapter$ViewHolder(IncomeAdapter owner) {
		this.owner = owner;
	}
	
	ImageView check;
	TextView label;

}

package com.cq.cbcm.adapter.myCenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the label and check views of one education row.
 */
class EducationAdapter$ViewHolder {

	final EducationAdapter owner;
	
	EducationAdapter$ViewHolder(EducationAdapter owner) {
		this.owner = owner;
	}
	
	ImageView check;
	TextView label;

}

package com.cq.cbcm.adapter.myCenter;

import android.widget.TextView;

/**
 * Holds the label view of one industry row for reuse.
 */
public class ChooseIndustryAdapter$ViewHolder {

	final ChooseIndustryAdapter owner;
	
	public ChooseIndustryAdapter$ViewHolder(ChooseIndustryAdapter owner) {
		this.owner = owner;
	}
	
	TextView label;
	
}

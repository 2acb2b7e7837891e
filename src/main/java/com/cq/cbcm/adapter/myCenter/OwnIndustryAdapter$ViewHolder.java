package com.cq.cbcm.adapter.myCenter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the container, label and check views of one own-industry row.
 */
public class OwnIndustryAdapter$ViewHolder {

	final OwnIndustryAdapter owner;
	
	public OwnIndustryAdapter$ViewHolder(OwnIndustryAdapter owner) {
		this.owner = owner;
	}
	
	RelativeLayout container;
	ImageView check;
	TextView label;
}

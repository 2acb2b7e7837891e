package com.cq.cbcm.adapter.myCenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the check icon and label of one row so that recycled rows skip findViewById.
 */
public class ChooseHobbiesAdapter$ViewHolder {

	final ChooseHobbiesAdapter owner;
	
	public ChooseHobbiesAdapter$ViewHolder(ChooseHobbiesAdapter owner) {
		this.owner = owner;
	}
	
	public ImageView icon;
	public TextView label;
	
}

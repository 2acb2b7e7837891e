package com.cq.cbcm.adapter.myCenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the nine views of one task record row so recycled rows skip findViewById.
 */
public class TaskRecordAdapter$ViewHolder {

	final TaskRecordAdapter owner;
	public TaskRecordAdapter$ViewHolder(TaskRecordAdapter owner) {
		this.owner = owner;
	}
	TextView titleView;
	TextView descriptionView;
	TextView priceView;
	TextView actionView;
	TextView fundView;
	TextView dateView;
	TextView statusView;
	ImageView iconView;
	TextView claimTimeView;
}

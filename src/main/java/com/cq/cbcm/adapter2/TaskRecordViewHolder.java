/*
 * Caches the nine child views of a task record row, kept as the row's tag, so the adapter can
 * refill a recycled row without lookups.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

public class TaskRecordViewHolder {
	final TaskRecordAdapter adapter;
	TextView titleView;
	TextView describeView;
	TextView priceView;
	TextView hitsView;
	TextView clearingView;
	TextView timeView;
	TextView endTimeView;
	ImageView iconView;
	TextView shareTimeView;
	
	public TaskRecordViewHolder(TaskRecordAdapter adapter) {
		this.adapter = adapter;
	}
}

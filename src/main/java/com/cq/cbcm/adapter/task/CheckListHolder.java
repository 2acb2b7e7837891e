/*
 * Holds the title label and text field of one check-list row, cached in the row's tag and read by
 * CheckListAdapter.collectInputs.
 */
package com.cq.cbcm.adapter.task;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 事件 副布局 里element里view的holder
 */
class CheckListHolder {
	final CheckListAdapter adapter;
	CheckListHolder(CheckListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleView;
	EditText editView;
}

/*
 * Caches the phone and state TextViews of one sub-account row, which SubAccountAdapter stores as
 * the row's tag.
 */
package com.cq.cbcm.adapter.task;

import android.widget.TextView;

/**
 * 帮电话号码列表item里的view提供一个holder
 */
class SubAccountHolder {
	final SubAccountAdapter adapter;
	SubAccountHolder(SubAccountAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView phoneView;
	public TextView stateView;

}

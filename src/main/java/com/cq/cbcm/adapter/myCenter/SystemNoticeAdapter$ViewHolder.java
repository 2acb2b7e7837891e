package com.cq.cbcm.adapter.myCenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the title, content, picture and date views of one notice row.
 */
public class SystemNoticeAdapter$ViewHolder {
	final SystemNoticeAdapter owner;
	public SystemNoticeAdapter$ViewHolder(SystemNoticeAdapter owner) {
		this.owner = owner;
	}
	
	TextView titleView;
	TextView contentView;
	ImageView picView;
	TextView dateView;
}

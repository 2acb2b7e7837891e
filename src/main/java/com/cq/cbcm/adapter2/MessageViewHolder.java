/*
 * Caches a message row's title, unread icon and time views, kept as the row's tag for reuse.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageViewHolder {
	final MessageAdapter adapter;
	TextView titleView;
	ImageView iconView;
	TextView timeView;
	
	public MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}

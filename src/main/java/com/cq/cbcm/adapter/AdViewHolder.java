/*
 * Holds the views of one ad row for a TaskListAdapter so they are looked up once per inflated row.
 * The fields are package-private, so only code in this package can set them.
 */
package com.cq.cbcm.adapter;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cq.cbcm.widget.RoundAngleImageView;

public class AdViewHolder {

	LinearLayout progressLayout;

	LinearLayout itemLayout;

	RoundAngleImageView coverImage;

	TextView timeText;

	TextView titleText;

	ProgressBar progressBar;

	TextView tagText;

	TextView actionText;

	TextView priceText;

	final TaskListAdapter adapter;

	public AdViewHolder(TaskListAdapter adapter) {
		this.adapter = adapter;
	}

}

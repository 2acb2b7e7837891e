/*
 * Caches the check icon and label of one EducationAdapter row; the holder is kept in the row's tag
 * for reuse.
 */
package com.cq.cbcm.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class EducationViewHolder {

	ImageView checkIcon;
	TextView labelText;
	final EducationAdapter adapter;

	EducationViewHolder(EducationAdapter adapter) {
		this.adapter = adapter;
	}
}

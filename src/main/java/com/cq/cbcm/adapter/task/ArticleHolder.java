/*
 * Caches the views of one article row, so ArticleAdapter looks them up once per inflated row and
 * reuses them when the row is recycled.
 */
package com.cq.cbcm.adapter.task;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.widget.RoundAngleImageView;

public class ArticleHolder {
    final ArticleAdapter adapter;

    public ArticleHolder(ArticleAdapter adapter) {
        this.adapter = adapter;
    }

    RoundAngleImageView imageView;
    TextView titleView;
    TextView contentView;
    LinearLayout itemLayout;
}

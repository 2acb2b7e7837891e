/*
 * Caches the title, price, time, image and box views of one article row so they are looked up once
 * per inflated row, and keeps the adapter that created it.
 */
package com.cq.cbcm.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ArticleListViewHolder {

    TextView titleText;
    TextView priceText;
    TextView timeText;

    TextView multiTitleText;
    TextView multiPriceText;
    TextView multiTimeText;

    ImageView singleImage;
    ImageView multiImage1;
    ImageView multiImage2;
    ImageView multiImage3;

    RelativeLayout singleImageBox;
    RelativeLayout multiImageBox;

    final ArticleListAdapter adapter;

    ArticleListViewHolder(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }
}

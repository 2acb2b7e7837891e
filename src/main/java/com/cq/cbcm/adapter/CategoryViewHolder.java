/*
 * Caches a grid cell's name view and keeps the adapter that created it.
 */
package com.cq.cbcm.adapter;

import android.widget.TextView;

class CategoryViewHolder {

    TextView nameText;

    final CategoryAdapter adapter;

    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * ViewHolder for one label row that finds the name TextView once, when the holder is built, so
 * LabelAdapter.bindHolder only has to set its text.
 */
package com.cq.cbcm.adapter.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;

/**
 * recycler view的item view holder
 */
class LabelHolder extends RecyclerView.ViewHolder {
    final LabelAdapter adapter;
    public LabelHolder(LabelAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView
                .findViewById(R.id.text_item_task_detail);
    }

    public TextView nameView;
}

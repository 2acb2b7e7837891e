/*
 * RecyclerView adapter that shows each Label's name in its own row. The framework callbacks
 * onCreateViewHolder and onBindViewHolder only delegate to the typed createHolder and bindHolder.
 * Those methods inflate the row into a LabelHolder and set its text.
 */
package com.cq.cbcm.adapter.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cq.cbcm.R;
import com.cq.cbcm.model.TaskDetail.Label;

import java.util.ArrayList;

/**
 * 填写页面的标签recycler view适配器
 */
public class LabelAdapter extends RecyclerView.Adapter{

	private ArrayList<Label> labels;
	private Context context;

	public LabelAdapter(Context context, ArrayList<Label> labels) {
		this.context = context;
		this.labels = labels;
	}

	public LabelHolder createHolder(ViewGroup parent, int viewType) {
		return new LabelHolder(this,LayoutInflater.from(context).inflate(R.layout.item_task_detail_recycle,
				parent, false));
	}

	public void bindHolder(LabelHolder holder, int position) {
		holder.nameView.setText(labels.get(position).getName());
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return (labels == null) ? 0 : labels.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder returns the LabelHolder built by createHolder.
		bindHolder((LabelHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent,viewType);
	}


}

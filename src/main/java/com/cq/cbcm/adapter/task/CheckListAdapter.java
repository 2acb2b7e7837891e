/*
 * Shows one labelled text field for each entry in a CheckListBean's othercheck list, then gathers
 * what the user typed. The constructor copies each entry's value into values, which fixes the row
 * count and the size of rows. getView records the holder it bound for each position, and
 * collectInputs reads the text fields through those holders. It therefore only sees rows that
 * getView has bound at least once.
 */
package com.cq.cbcm.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.model.PrizeActivityInfo.CheckListBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 抽奖系列页面的副布局list适配器
 */
public class CheckListAdapter extends BaseAdapter {

	private ArrayList<String> values;// 列表上 要显示的内容
	private CheckListHolder holder;
	private CheckListHolder[] rows; // each position's row, as last bound
	private Gson gson;
	private Context context;

	public CheckListAdapter(Context context,
			CheckListBean checkListBean) {
		this.context=context;
		gson = AppUtils.createGson();
		values = new ArrayList<String>();
		for (int i=0;i<checkListBean.getOthercheck().size();i++){
			values.add(checkListBean.getOthercheck().get(i).getValue());
		}
		// Same length as values, so every position has a slot; a slot stays null until its
		// position is bound.
		rows = new CheckListHolder[values.size()];

	}

	/**
	 * Returns the trimmed input of each row, or null after a toast when one is empty or not shown.
	 */
	public ArrayList<String> collectInputs() {
		ArrayList<String> othercheckInputs=new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			// Example: with three rows where the second was never shown or is blank, the first
			// input is added, then the toast shows and null is returned. An empty values list
			// gives an empty list with no toast.
			if(rows[i] != null && !rows[i].editView.getText().toString().trim().equals("")) {
				othercheckInputs.add(rows[i].editView.getText().toString().trim());
			}else {
				ToastUtils.showToast(context,"请将信息填写完整");
				othercheckInputs=null;
				break;
			}
		}
		return othercheckInputs;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_fragment_list_item, null);
			holder = new CheckListHolder(this);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.editView = (EditText) convertView
					.findViewById(R.id.edit_content);

			convertView.setTag(holder);
		} else {
			holder = (CheckListHolder) convertView.getTag();
		}
		holder.titleView.setText(values.get(position));
		// Records this position's holder so collectInputs can read its text field.
		rows[position] = holder;
		return convertView;
	}
}

/*
 * Renders task records, each a JSONObject, in rows showing title, optional description, claim
 * time, a task-type icon and three formatted lines for unit price, action and settled fund. The
 * price, action and fund lines are built with Html.fromHtml so the amounts carry their own font
 * colour. The action line depends on task_type and, for type 3, on is_answer. Rows are inflated
 * from the caller's layout and recycled through a ViewHolder kept in the view's tag.
 */
package com.cq.cbcm.adapter.myCenter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 任务记录
 */
public class TaskRecordAdapter extends BaseAdapter {

	private Context context;
	private List items;// 数据
	private int layoutId;// 行布局
	/**
	 * These are fields, not locals; getView sets all three for each row, actionText to null when
	 * the record has no action line.
	 */
	private Spanned priceText;// 单价
	private Spanned actionText;// 动作次数
	private Spanned fundText;// 已结算
	
	public TaskRecordAdapter(Context context, int layoutId, List items) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
	}

	/**
	 * 获取指定记录
	 * @param position
	 * @return
	 */
	public JSONObject getItemAt(int position){
		// Each stored element must be a JSONObject, or the cast throws.
		return (JSONObject) items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			// The layout given to the constructor must contain every id looked up below, since the
			// bound views are used without null checks.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.listitem_release_task_title);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.listitem_task_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.listitem_price);
			holder.actionView = (TextView) convertView.findViewById(R.id.listitem_click);
			holder.fundView = (TextView) convertView.findViewById(R.id.listitem_done);
			holder.dateView = (TextView) convertView.findViewById(R.id.listitem_release_task_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.listitem_status);
			holder.iconView = (ImageView) convertView.findViewById(R.id.listitem_release_task_img);
			holder.claimTimeView = (TextView) convertView.findViewById(R.id.listitem_claim_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject item = getItemAt(position);
		holder.titleView.setText(item.optString("title"));
		// A description that StringUtil.isEmpty accepts hides the line; setting visibility both
		// ways keeps a recycled row from keeping its last record's state.
		if(!StringUtil.isEmpty(item.optString("description"))){
			holder.descriptionView.setVisibility(View.VISIBLE);
			holder.descriptionView.setText(item.optString("description"));
		}else{
			holder.descriptionView.setVisibility(View.GONE);
		}
		holder.claimTimeView.setText("领取时间：" + item.optString("share_time",""));
		// 任务图标
		if (item.optInt("task_type") == 1){
			holder.iconView.setImageResource(R.drawable.icon_leader_board);
		}else if(item.optInt("task_type") == 4){
			holder.iconView.setImageResource(R.drawable.icon_shopping);
		}else if(item.optInt("task_type") == 3){
			holder.iconView.setImageResource(R.drawable.icon_brain);
		}else if(item.optInt("task_type") == 5){
			holder.iconView.setImageResource(R.drawable.icon_discount_check);
		}
		// The value strings go into the markup as they are, so a unit_price of 12.5 renders the
		// label followed by ￥12.5 in the given colour.
		priceText = Html.fromHtml("单价：<font color=\"#FF6969\">￥" + item.optString("unit_price") + "</font>");
		fundText = Html.fromHtml("已结算：<font color=\"#FF9662\">￥" + item.optString("fund") + "</font>");
		// 动作次数
		actionText = null; // a record of no listed kind or answer has no action line
		// Types 1 and 4 show the click count, so count 7 gives the label with 7 in colour; type 3
		// shows a result only for is_answer 1 or 2, and type 5 gets empty text.
		if(item.optInt("task_type") == 1 || item.optInt("task_type") == 4){
			actionText = Html.fromHtml("点击次数：<font color=\"#FF9662\">" + item.optString("count") + "</font>次");
		}else if(item.optInt("task_type") == 3){
			// 是否有答题结果
			if (item.optInt("is_answer") == 1){
				actionText = Html.fromHtml("<font color=\"#FF9662\">回答正确</font>");
			}else if(item.optInt("is_answer") == 2){
				actionText = Html.fromHtml("<font color=\"#FF9662\">回答错误</font>");
			}
		}else if(item.optInt("task_type") == 5){
			actionText = Html.fromHtml("");
		}
		
		// All three lines are set on every bind, and a null actionText clears the action view.
		holder.priceView.setText(priceText);
		holder.actionView.setText(actionText);
		holder.fundView.setText(fundText);
		
		return convertView;
	}

	public static class ViewHolder {

		final TaskRecordAdapter owner;
		public ViewHolder(TaskRecordAdapter owner) {
			this.owner = owner;
		}
		TextView titleView;
		TextView descriptionView;
		TextView priceView;
		TextView actionView;
		TextView fundView;
		TextView dateView;
		TextView statusView;
		ImageView iconView;
		TextView claimTimeView;
	}

}

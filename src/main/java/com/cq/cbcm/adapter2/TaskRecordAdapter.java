/*
 * Shows task records held as JSON objects, one row each, choosing an icon and a stat line from the
 * integer task_type. Each row is also filled with title, description, share time, unit price and
 * settled amount. getView builds the styled texts with Html.fromHtml, where font tags color the
 * numbers. It keeps them in fields that every call overwrites, so they hold only the last row's
 * values between calls. Views are reused through a TaskRecordViewHolder stored as the row's tag.
 */
package com.cq.cbcm.adapter2;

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

public class TaskRecordAdapter extends BaseAdapter{
	private Context context;
	private int layoutResId;
	private List<JSONObject> items;
	/**
	 * Scratch value rebuilt by each getView call, not per-row state.
	 */
	private Spanned unitPriceText;
	private Spanned fundText;
	private Spanned statText;
	
	public TaskRecordAdapter(Context context, int layoutResId, List<JSONObject> items) {
		this.context=context;
		this.layoutResId=layoutResId;
		this.items=items;
	}

	public JSONObject getJsonItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getJsonItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskRecordViewHolder viewHolder=null;
		if(null==convertView) {
			convertView=LayoutInflater.from(context).inflate(layoutResId,null);

			viewHolder=new TaskRecordViewHolder(this);
			viewHolder.titleView=(TextView) convertView.findViewById(R.id.title);
			viewHolder.describeView=(TextView) convertView.findViewById(R.id.describe);
			viewHolder.priceView=(TextView) convertView.findViewById(R.id.price);
			viewHolder.hitsView=(TextView) convertView.findViewById(R.id.hits);
			viewHolder.clearingView=(TextView) convertView.findViewById(R.id.clearing);
			viewHolder.timeView=(TextView) convertView.findViewById(R.id.time);
			viewHolder.endTimeView=(TextView) convertView.findViewById(R.id.end_time);
			viewHolder.iconView=(ImageView) convertView.findViewById(R.id.icon);
			viewHolder.shareTimeView=(TextView)convertView.findViewById(R.id.share_time);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(TaskRecordViewHolder) convertView.getTag();
		}

		JSONObject record=getJsonItem(position);
		if (!StringUtil.isEmpty(record.toString())) {
			//标题
			viewHolder.titleView.setText(record.optString("title"));
			// 描述
			if (!StringUtil.isEmpty(record.optString("description"))) {
				// Shown only when the description is non-empty; otherwise GONE so the row drops
				// that line.
				viewHolder.describeView.setVisibility(View.VISIBLE);
				viewHolder.describeView.setText(record.optString("description"));
			} else {
				viewHolder.describeView.setVisibility(View.GONE);
			}
			// share_time defaults to "", so a record without it shows the label alone.
			viewHolder.shareTimeView.setText("领取时间："+record.optString("share_time",""));
			// 任务分类图片
			if (record.optInt("task_type") == 1) {
				// Each listed type has its own drawable; for any other type value no image is set
				// here.
				viewHolder.iconView.setImageResource(R.drawable.task_record_ad);		
			} else if (record.optInt("task_type") == 4) {
				viewHolder.iconView.setImageResource(R.drawable.task_record_article);
			} else if (record.optInt("task_type") == 3) {
				viewHolder.iconView.setImageResource(R.drawable.task_record_answer);
			} else if (record.optInt("task_type") == 5) {
				viewHolder.iconView.setImageResource(R.drawable.task_record_miaosha);
			}else if (record.optInt("task_type") == 6) {
				viewHolder.iconView.setImageResource(R.drawable.task_record_task);
			}else if (record.optInt("task_type") == 7) {
				viewHolder.iconView.setImageResource(R.drawable.task_record_awards);
			}
			
			// 单价
			unitPriceText = Html.fromHtml("单价：" + "<font color=\"#FF6969\">￥"
					+ record.optString("unit_price") + "</font>");
			// 已结算
			fundText = Html.fromHtml("已结算：" + "<font color=\"#FF9662\">￥"
					+ record.optString("fund") + "</font>");
			
			// 点击次数 | 答题结果 | 参与人数 | 审核状态
			statText = null; // a record of no listed kind or state has no stat line
			// Types 1 and 4 share the click-count line; example: task_type 4 with count 12 shows
			// 点击次数：12次 with 12 colored.
			if(record.optInt("task_type") == 1 ||record.optInt("task_type") == 4){
				statText = Html.fromHtml("点击次数：" + "<font color=\"#FF9662\">"
						+ record.optString("count") + "</font>" + "次");
			}else if(record.optInt("task_type") == 3){
				// For answer tasks, is_answer 1 and 2 pick the right or wrong text; any other
				// value leaves statText null, which clears the view below.
				if (record.optInt("is_answer") == 1) {
					statText = Html.fromHtml("<font color=\"#FF9662\">回答正确</font>");
				} else if (record.optInt("is_answer") == 2) {
					statText = Html.fromHtml("<font color=\"#FF9662\">回答错误</font>");
				}
				
			}else if(record.optInt("task_type") == 5){
				// Type 5 yields an empty Spanned, which the check below turns into a cleared stat
				// view.
				statText = Html.fromHtml("");
			}else if(record.optInt("task_type") == 6){
				statText = Html.fromHtml("参与人数：" + "<font color=\"#FF9662\">"
						+ record.optString("count") + "</font>" + "人");
			}else if(record.optInt("task_type") == 7){
				// Review tasks map is_check values 1 to 4 onto four review-state texts; other
				// values keep statText null.
				if (record.optInt("is_check") == 1) {
					statText = Html.fromHtml("审核中");
				} else if (record.optInt("is_check") == 2) {
					statText = Html.fromHtml("审核通过");
				}else if(record.optInt("is_check") == 3){
					statText = Html.fromHtml("审核未通过");
				}else if(record.optInt("is_check") == 4){
					statText = Html.fromHtml("审核失败");
				}
				
			}
			// 单价
			if (!StringUtil.isEmpty(unitPriceText.toString())) {
				viewHolder.priceView.setText(unitPriceText);
			}
			
			// 点击次数 | 答题结果 | 参与人数 | 审核状态
			if(statText != null && !StringUtil.isEmpty(statText.toString())){
				// The else branch clears the view so a recycled row does not keep the previous
				// record's stat line.
				viewHolder.hitsView.setText(statText);
			} else {
				viewHolder.hitsView.setText("");
			}
			
			// 已结算
			if (!StringUtil.isEmpty(fundText.toString())) {
				viewHolder.clearingView.setText(fundText);
			}
			
		}
		
		return convertView;
	}
}

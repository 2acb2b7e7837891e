/*
 * Turns a list of task JSON objects into list rows, reusing inflated rows through a holder kept in
 * each view's tag. Each row shows the title, price and start time as HTML-styled text and loads
 * the picture through BitmapHelp. It sets the progress bar and button background from carry_status
 * and rate, and picks the tag look and button text from task_type. Tapping a row sends a user with
 * no cached login info to LoginActivity; anyone else goes to a detail screen chosen by ad_type,
 * with the item's id passed as ad_id.
 */
package com.cq.cbcm.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.widget.RoundAngleImageView;

import java.util.List;

import org.json.JSONObject;

public class TaskHallAdapter extends BaseAdapter {
	/**
	 * Raw list; every element must be a JSONObject because getItemObject casts without checking.
	 */
	private List items;
	private int layoutResId;
	Context context;

	public TaskHallAdapter(Context context, int layoutResId, List items) {
		super();
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row, not on every
	 * bind.
	 */
	public class ViewHolder {
		TextView title, price, time, tag, action;
		RoundAngleImageView image;
		ProgressBar progress;
		LinearLayout shareLayout, itemLayout;
	}

	public JSONObject getItemObject(int pos) {
		return (JSONObject) items.get(pos);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null root, so the inflater does not apply the layout's own root
			// layout parameters.
			convertView = LayoutInflater.from(context).inflate(layoutResId,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.tv_item_price);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.pb_item_progress);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.iv_item_image);
			holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.action = (TextView) convertView.findViewById(R.id.tv_btn_fx);
			holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_fx);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			// Storing the holder in the tag lets the else branch recover it when the list hands
			// back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final JSONObject item = getItemObject(position);

		// A missing unit_price falls back to "0", so the price still renders as ￥0 in the
		// highlighted font.
		Spanned priceStr = Html.fromHtml("任务单价：" + "<font color=\"#f06f1a\"><b>￥"
				+ item.optString("unit_price", "0") + "</b></font>");
		Spanned timeStr = Html.fromHtml("发布时间：" + "<b>"
				+ item.optString("start_time", "") + "</b>");

		holder.title.setText(item.optString("title", ""));
		holder.price.setText(priceStr);
		holder.time.setText(timeStr);

		// optString without a default yields an empty string when picture_url is absent; loading
		// uses the shared list bitmap config.
		BitmapHelp.getBitmapUtils(context).display(holder.image,
				item.optString("picture_url"),
				BitmapConfig.getBitmapConfig_list(context));

		// carry_status 2 gets the "a" button background and an empty bar. Otherwise the bar shows
		// the remaining share: rate "0.25" gives 100 - 25 = 75. The cast truncates, so "0.333"
		// gives 100 - 33 = 67. A non-numeric rate makes Float.parseFloat throw
		// NumberFormatException.
		if (2 == item.optInt("carry_status")) {
			holder.action.setBackgroundResource(R.drawable.item_btn_a_bg);
			holder.progress.setProgress(0);

		} else {
			holder.action.setBackgroundResource(R.drawable.item_btn_b_bg);
			holder.progress.setProgress(100 - (int) (Float.parseFloat(item.optString(
					"rate", "0")) * 100));
		}
		// Each check defaults to its own constant, so a missing task_type matches this first
		// branch as type 1. Values other than 1, 3, 4 and 5 change none of these views, so a
		// recycled row keeps what it showed before.
		if (1 == item.optInt("task_type", 1)) {
			holder.tag.setBackgroundResource(R.drawable.item_tag_day_bg);
			holder.tag.setText(R.string.item_type_day);
			holder.action.setText("分享赚钱");
			holder.shareLayout.setVisibility(View.VISIBLE);
		} else if (3 == item.optInt("task_type", 3)) {
			holder.tag.setBackgroundResource(R.drawable.item_tag_answer_bg);
			holder.tag.setText(R.string.item_type_as);
			holder.action.setText("答题赚钱");
			holder.shareLayout.setVisibility(View.VISIBLE);
		} else if (4 == item.optInt("task_type", 4)) {
			holder.action.setText("分享赚钱");
			holder.tag.setBackgroundResource(R.drawable.item_tag_article_bg);
			holder.tag.setText(R.string.item_type_article);
			holder.shareLayout.setVisibility(View.GONE);
		} else if (5 == item.optInt("task_type", 5)) {
			holder.action.setText("马上参加");
			holder.tag.setBackgroundResource(R.drawable.item_tag_miao_bg);
			holder.tag.setText(R.string.item_type_miao);
			holder.shareLayout.setVisibility(View.VISIBLE);
		}
		// A fresh listener is set on every bind and captures this row's final item, so a recycled
		// row never acts on the previous item's data.
		holder.itemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Missing id and ad_type both default to "0"; an ad_type of "0" matches no branch
				// below.
				String ad_id = item.optString("id", "0");
				String ad_type = item.optString("ad_type", "0");

				// A null result from CacheSet.getLoginInfo routes to LoginActivity instead of any
				// detail screen.
				if (null == CacheSet.getLoginInfo(context)) {

					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {

					// ad_type "1" and "2" share one detail screen. Each branch passes only the id,
					// as the string extra "ad_id", and any other ad_type starts nothing.
					if ("1".equals(ad_type) || "2".equals(ad_type)) {
						Intent intent = new Intent(context,
								AdDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ad_id", ad_id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if ("3".equals(ad_type)) {
						Intent intent = new Intent(context,
								AnswerDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ad_id", ad_id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if ("4".equals(ad_type)) {
						Intent intent = new Intent(context,
								ArticleDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ad_id", ad_id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if ("5".equals(ad_type)) {
						Intent intent = new Intent(context,
								MiaoshaDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ad_id", ad_id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}

			}

		});
		return convertView;
	}

}

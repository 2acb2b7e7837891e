/*
 * Binds article records (JSONObjects with title, description, picture_url and url) to list rows.
 * Each row loads its picture through BitmapHelp and opens the article's url in WebActivity when
 * its container is tapped. Recycled rows keep their views in a ViewHolder tag. Each getView call
 * rebinds the text, the image and the click listener for the current position.
 */
package com.cq.cbcm.adapter.taskHall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.WebActivity;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.widget.RoundAngleImageView;

import java.util.List;

import org.json.JSONObject;

public class ArticleDetailAdapter extends BaseAdapter{

	/**
	 * Used both to inflate rows and to start WebActivity from the click listener.
	 */
	Context context;

	private int layoutResId;
	private List items;

	public ArticleDetailAdapter(Context context, int layoutResId, List items) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}

	public JSONObject getJsonItem(int position) {
		return (JSONObject)items.get(position);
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.upload_image);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.descriptionView = (TextView) convertView
					.findViewById(R.id.description);
			viewHolder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// It is final so the anonymous click listener can capture this position's article.
		final JSONObject article = getJsonItem(position);
		viewHolder.titleView.setText(article.optString("title",""));
		viewHolder.descriptionView.setText(article.optString("description",""));
		// With no default given, optString returns "" when "picture_url" is missing. The image is
		// shown with the list bitmap config.
		BitmapHelp.getBitmapUtils(context).display(viewHolder.imageView, article.optString("picture_url"),
				BitmapConfig.getBitmapConfig_list(context));

		// A new listener is set on every bind, so a recycled row opens its current article and not
		// the one it showed before.
		viewHolder.container.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
		    	// A missing title becomes "" and a missing url also becomes "" through optString.
		    	// The WebInfo travels under the extra key "TAG_WEB_INFO".
		    	intent.putExtra("TAG_WEB_INFO", new WebInfo(article.optString("title",""),article.optString("url")));
		    	context.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		RoundAngleImageView imageView;
		TextView titleView;
		TextView descriptionView;
		LinearLayout container;
	}
}

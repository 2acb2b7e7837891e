/*
 * Binds a list of article JSON objects to rows that show a picture, a title and a description, and
 * makes each row open its article in WebActivity. getView inflates a row once and caches its views
 * in an ArticleHolder stored as the view tag. On every bind it fills those views from the JSON and
 * attaches a fresh ArticleClickListener. The adapter keeps the caller's list by reference, so
 * callers change that list and then notify the adapter.
 */
package com.cq.cbcm.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.widget.RoundAngleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows articles as rows that open a WebActivity when clicked.
 */
public class ArticleAdapter extends BaseAdapter {
	private List<JSONObject> articles;
	/**
	 * Package-private so ArticleClickListener can start the activity from it.
	 */
	Context context;
	private int layoutId;

	public ArticleAdapter(Context context, int layoutId, List<JSONObject> articles) {
		this.context = context;
		this.layoutId = layoutId;
		this.articles = articles;
	}

	public JSONObject getArticle(int position){
		return articles.get(position);
	}
	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ArticleHolder(this);
			holder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.image);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ArticleHolder) convertView.getTag();
		}

		JSONObject article = getArticle(position);
		// Missing keys show as empty text rather than failing.
		holder.titleView.setText(article.optString("title", ""));
		holder.contentView.setText(article.optString("description", ""));
		//加载图片
		BitmapHelp.getBitmapUtils(context).display(holder.imageView, article.optString("picture_url"),
				BitmapConfig.getBitmapConfig_list(context));
		// A new listener is set on every bind, so a recycled row opens the article it now shows
		// and not the one it showed before.
		holder.itemLayout.setOnClickListener(new ArticleClickListener(this,article));
		return convertView;
	}
}

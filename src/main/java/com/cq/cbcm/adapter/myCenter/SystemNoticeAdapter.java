/*
 * Renders notice records, each a JSONObject, in rows that show title, content and time. Notices
 * already read are drawn in grey, and a picture is shown only when the record names one. Rows come
 * from the caller's layout and are recycled through a ViewHolder, and each bind resets colours and
 * picture visibility so a reused row carries nothing over from its last record.
 */
package com.cq.cbcm.adapter.myCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;

import java.util.List;

import org.json.JSONObject;

public class SystemNoticeAdapter extends BaseAdapter {

	private Context context;
	private List items;// 数据
	private int layoutId;// 行布局
	

	public SystemNoticeAdapter(Context context, int layoutId, List items) {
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
		// Each element must be a JSONObject, or the cast throws.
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
			// The layout must contain the four ids looked up below, since the holder's views are
			// used without null checks.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.listitem_release_task_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.listitem_task_title);
			holder.picView = (ImageView) convertView.findViewById(R.id.listitem_release_task_img);
			holder.dateView = (TextView) convertView.findViewById(R.id.listitem_release_task_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject item = getItemAt(position);
		// Absent fields become empty text through optString.
		holder.titleView.setText(item.optString("title"));
		holder.contentView.setText(item.optString("content"));
		holder.dateView.setText(item.optString("dateline"));
		
		// Only is_read equal to 1 counts as read; 0, any other value or a missing field shows the
		// unread colours.
		if (item.optInt("is_read") == 1){
			// 已读文字颜色
			holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_94));
			holder.contentView.setTextColor(context.getResources().getColor(R.color.gray_94));
			holder.dateView.setTextColor(context.getResources().getColor(R.color.gray_94));
		}else{
			// 未读文字颜色
			holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
			holder.contentView.setTextColor(context.getResources().getColor(R.color.black));
			holder.dateView.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// 图片
		if (item.optString("pic","").equals("")) {
			holder.picView.setVisibility(View.GONE);
		}else{
			holder.picView.setVisibility(View.VISIBLE);
			BitmapHelp.getBitmapUtils(context)
					.display(holder.picView,item.optString("pic",""),BitmapConfig.getBitmapConfig_banner(context));
		}

		return convertView;
	}

	public static class ViewHolder {
		final SystemNoticeAdapter owner;
		public ViewHolder(SystemNoticeAdapter owner) {
			this.owner = owner;
		}
	
		TextView titleView;
		TextView contentView;
		ImageView picView;
		TextView dateView;
	}

}

/*
 * Lists messages held as JSON objects, one row each, showing the title and dateline strings and an
 * icon that marks unread messages. Rows are inflated from the layout id given to the constructor,
 * and their views are reused through a MessageViewHolder stored as the tag. The list is held by
 * reference, so changes made to it by the caller appear once the list is redrawn.
 */
package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;

import java.util.List;

import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter{
	private Context context;
	private int layoutResId;
	private List<JSONObject> items;

	public MessageAdapter(Context context, int layoutResId, List<JSONObject> items) {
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
		MessageViewHolder viewHolder=null;
		if(null==convertView) {
			convertView=LayoutInflater.from(context).inflate(layoutResId,null);

			viewHolder=new MessageViewHolder(this);
			viewHolder.titleView=(TextView) convertView.findViewById(R.id.title);
			viewHolder.iconView=(ImageView) convertView.findViewById(R.id.icon);
			viewHolder.timeView=(TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(MessageViewHolder) convertView.getTag();
		}

		// Position must be below getCount, since List.get throws otherwise.
		JSONObject message=getJsonItem(position);
		//标题
		viewHolder.titleView.setText(message.optString("title"));
		//日期
		viewHolder.timeView.setText(message.optString("dateline"));
		//已读与未读
		if(message.optInt("is_read")==1){
			// Only is_read equal to 1 hides the icon; a missing key reads 0 through optInt, so
			// such a message shows as unread.
			viewHolder.iconView.setVisibility(View.GONE);
		}else{
			viewHolder.iconView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
}

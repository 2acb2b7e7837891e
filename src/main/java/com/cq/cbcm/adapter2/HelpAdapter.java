/*
 * Lists help entries, each with a title and an icon loaded from the entry's pic through
 * BitmapHelp. A null list counts as empty. Rows are recycled through a HelpViewHolder kept in the
 * row's tag.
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
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.model.HelpList;

import java.util.ArrayList;

public class HelpAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HelpList> helps;

	public HelpAdapter(Context context, ArrayList<HelpList> helps) {
		this.context = context;
		this.helps = helps;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so no row is requested.
		if(helps==null) return 0;
		return helps.size();
	}

	@Override
	public Object getItem(int position) {

		return helps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpViewHolder viewHolder = null;
		// Only a new row is inflated and has its views looked up; a recycled row keeps the holder
		// it already has.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.help_detail_item, null);

			viewHolder = new HelpViewHolder(this);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.image_help_detail_icon);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.text_help_detail_title);

			convertView.setTag(viewHolder);

		}

		// The holder is read back from the tag on both paths, so a freshly inflated row gets the
		// one stored just above.
		viewHolder = (HelpViewHolder) convertView.getTag();

		viewHolder.titleText.setText(helps.get(position).getTitle());

		// The icon is loaded from the pic value through the shared bitmap utility.
		BitmapHelp.getBitmapUtils(context).display(viewHolder.icon,
				helps.get(position).getPic());

		return convertView;
	}

}

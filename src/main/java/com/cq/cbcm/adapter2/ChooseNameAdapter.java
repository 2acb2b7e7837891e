/*
 * Shows a list of JSON choices, one name per row. Each row is inflated from a layout the caller
 * passes in, and that layout must contain a TextView with the id choose_name. Rows are recycled
 * through a ChooseNameViewHolder kept in the row's tag, so each row's lookup happens once.
 */
package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.cbcm.R;

import java.util.List;

import org.json.JSONObject;

public class ChooseNameAdapter extends BaseAdapter {

	private Context context;

	private int layoutId;

	private List<JSONObject> choices;

	public ChooseNameAdapter(Context context, int layoutId,
			List<JSONObject> choices) {
		this.context = context;
		this.layoutId = layoutId;
		this.choices = choices;

	}

	public JSONObject getChoice(int position) {
		// The position must be within the list, because List.get throws IndexOutOfBoundsException
		// otherwise.
		return choices.get(position);
	}

	@Override
	public int getCount() {
		return choices.size();
	}

	@Override
	public Object getItem(int position) {
		return getChoice(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseNameViewHolder viewHolder = null;
		// A row is inflated only when none is recycled. Its holder is stored in the tag so that a
		// reused row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			viewHolder = new ChooseNameViewHolder(this);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.choose_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChooseNameViewHolder) convertView.getTag();
		}

		JSONObject choice = getChoice(position);

		// A choice that has no name field shows 其他.
		viewHolder.nameText.setText(choice.optString("name", "其他"));

		return convertView;
	}

}

/*
 * Lists hobby JSON objects, each with a name and a chosen/unchosen icon. Rows are inflated from a
 * layout the caller passes in, which must contain choose_icon and choose_name. The chosen state is
 * read from each object's isChoose flag, so the adapter keeps no selection of its own. Changing
 * the flag in the list and redrawing updates the icon.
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
import com.cq.cbcm.util.DebugLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择爱好
 */
public class HobbiesAdapter extends BaseAdapter {
	/**
	 * This is the log tag used when setting the icon fails.
	 */
	private final String tag = "ChooseHobbiesAdapter";
	private Context context;
	private int layoutId;
	private List<JSONObject> hobbies;

	public HobbiesAdapter(Context context, int layoutId,
			List<JSONObject> hobbies) {

		this.context = context;
		this.layoutId = layoutId;
		this.hobbies = hobbies;
	}

	public JSONObject getHobby(int position) {
		return hobbies.get(position);
	}

	@Override
	public int getCount() {

		return hobbies.size();
	}

	@Override
	public Object getItem(int position) {
		return getHobby(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HobbiesViewHolder viewHolder = null;
		if (convertView == null) {
			// A row is inflated only when none is recycled, and the views are looked up once and
			// cached in the tag.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			viewHolder = new HobbiesViewHolder(this);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.choose_icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.choose_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HobbiesViewHolder) convertView.getTag();
		}

		JSONObject hobby = getHobby(position);

		// A hobby that has no name field shows 其他.
		viewHolder.nameText.setText(hobby.optString("name", "其他"));

		// 显示是否选择
		try {

			// A missing or non-boolean isChoose reads as false and shows the default icon. The
			// string "true" also counts as chosen.
			if (hobby.optBoolean("isChoose")) {

				viewHolder.icon.setBackgroundResource(R.drawable.choose);
			} else {

				viewHolder.icon.setBackgroundResource(R.drawable.choose_default);
			}

		} catch (Exception e) {
			// An exception while setting the icon is logged under the tag instead of being thrown.
			// The row then keeps its new name and its old icon.
			DebugLog.info(tag, e == null ? "getView error!" : e.getMessage());
		}

		return convertView;
	}

}

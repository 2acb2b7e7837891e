/*
 * Binds a list of income records, each a JSONObject, to list rows showing fund type, time and
 * amount. Rows are reused through a HolderView kept in the view's tag, and all three TextViews are
 * refilled on every call so no stale text stays on a recycled row.
 */
package com.cq.cbcm.adapter.myEarnings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.cbcm.R;

import java.util.List;

import org.json.JSONObject;

public class GetIncomeAdapter extends BaseAdapter{

	private Context context;
	private List items;
	private int layoutResId;

	public GetIncomeAdapter(Context context , int layoutResId, List items){
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}

	/**
	 * Each list element must be a JSONObject, or the cast throws ClassCastException.
	 */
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
		HolderView holderView;
		// Views are looked up only when a new row is inflated, and a recycled row brings its
		// holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			holderView = new HolderView();
			holderView.fundTypeView = (TextView) convertView.findViewById(R.id.fund_type);
			holderView.timeView = (TextView) convertView.findViewById(R.id.time);
			holderView.fundView = (TextView) convertView.findViewById(R.id.fund);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		JSONObject item = getJsonItem(position);
		holderView.fundTypeView.setText(item.optString("fund_type",""));
		holderView.timeView.setText(item.optString("ctime",""));
		// The amount always gets a leading "+". A missing "fund" shows "+0.00", while a present
		// value such as "5" shows as "+5", unformatted.
		holderView.fundView.setText("+"+item.optString("fund","0.00"));
		return convertView;
	}


	class HolderView{
		TextView fundTypeView,timeView,fundView;
	}
}

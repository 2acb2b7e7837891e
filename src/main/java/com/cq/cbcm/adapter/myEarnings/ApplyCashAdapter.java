/*
 * Binds a list of withdrawal records, each a JSONObject, to list rows showing status, pay type,
 * amount, withdraw number and time. getView inflates a row only when no recycled view is offered,
 * caches its five TextViews in a ViewHolder stored as the view's tag, then refills every field
 * from the record at that position. The constructor keeps the caller's list by reference, so later
 * changes to it show only after notifyDataSetChanged.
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

//提现列表适配器
public class ApplyCashAdapter extends BaseAdapter{
	private Context context;
	private int layoutResId;
	private List items;
	
	private final String TAG = "ApplyCashAdapter";
	
	public ApplyCashAdapter(Context context, int layoutResId, List items) {
		super();
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}
	
	/**
	 * Every list element must be a JSONObject, or this cast throws ClassCastException.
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
		// The id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The findViewById lookups run only for a freshly inflated row, and a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			viewHolder = new ViewHolder();
			viewHolder.statusView = (TextView) convertView
					.findViewById(R.id.cash_status);
			viewHolder.payTypeView = (TextView) convertView
					.findViewById(R.id.pay_way);
			viewHolder.cashView = (TextView) convertView
					.findViewById(R.id.grade);
			viewHolder.withdrawNumberView = (TextView) convertView
					.findViewById(R.id.withdraw_number);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JSONObject jsonObject = getJsonItem(position);
		String cashStatus = jsonObject.optString("cash_status","");
		String cashStatusName = jsonObject.optString("cash_status_name","");
		
		// The color is set in both branches because rows are recycled, so a red row must be reset
		// when reused. Status "2" is red, and any other value, including a missing field read as
		// "", is dark gray.
		if ("2".equals(cashStatus)) {
			viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_red));
		}else {
			viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_dark_gray_bg));
		}
		viewHolder.statusView.setText(cashStatusName);
		// Missing fields show as empty text after the prefix. For example, cash "12.50" shows as
		// "￥12.50", and a missing cash shows just "￥".
		viewHolder.payTypeView.setText("支付方式:"+jsonObject.optString("pay_type",""));
		viewHolder.cashView.setText("￥"+jsonObject.optString("cash",""));
		viewHolder.withdrawNumberView.setText(jsonObject.optString("withdraw_number",""));
		viewHolder.timeView.setText(jsonObject.optString("ctime",""));
		return convertView;
	}
	
	public class ViewHolder {
		TextView statusView,payTypeView,cashView,withdrawNumberView,timeView;
	}

}

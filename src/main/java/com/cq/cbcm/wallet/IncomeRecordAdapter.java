/*
 * Binds income-detail JSON records to rows that show a time and an amount, recycling views like
 * the fund-detail list but with no type column. A new row is inflated from the caller's layout,
 * and its two TextViews are kept in an IncomeRecordHolder on the view tag. A recycled row takes
 * the holder back from its tag before both fields are refilled.
 */
package com.cq.cbcm.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.cbcm.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 收益明细adapter
 */
public class IncomeRecordAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<JSONObject> records;
    public IncomeRecordAdapter(Context context, int layoutId, List<JSONObject> records) {
        this.context = context;
        this.layoutId = layoutId;
        this.records = records;
    }

    public JSONObject getRecord(int position){
        return records.get(position);
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeRecordHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new IncomeRecordHolder(this);
            holder.timeView = (TextView) convertView.findViewById(R.id.ctime);
            holder.moneyView = (TextView) convertView.findViewById(R.id.fund);
            convertView.setTag(holder);
        } else {
            holder = (IncomeRecordHolder) convertView.getTag();
        }
        JSONObject record = getRecord(position);
        holder.timeView.setText(record.optString("ctime", ""));
        // The plus sign goes in front of the raw text, so a missing fund shows +0.00 and "3.20"
        // shows +3.20.
        holder.moneyView.setText("+"+record.optString("fund", "0.00"));
        return convertView;
    }
}

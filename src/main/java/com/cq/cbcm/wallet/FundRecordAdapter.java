/*
 * Binds fund-detail JSON records to rows that show a fund type, a time and an amount. getView
 * inflates the caller's layout once per new row and keeps its three TextViews in a
 * FundRecordHolder set as the view tag. On every bind it refills them from the record at that
 * position.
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
 * 资金明细adapter
 */
public class FundRecordAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<JSONObject> records;
    public FundRecordAdapter(Context context, int layoutId, List<JSONObject> records) {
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
        // Ids are positions, so they shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundRecordHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new FundRecordHolder(this);
            holder.fundTypeView = (TextView) convertView
                    .findViewById(R.id.fund_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.ctime);
            holder.moneyView = (TextView) convertView.findViewById(R.id.fund);
            convertView.setTag(holder);
        } else {
            holder = (FundRecordHolder) convertView.getTag();
        }
        JSONObject record = getRecord(position);
        holder.fundTypeView.setText(record.optString("fund_type", ""));
        holder.timeView.setText(record.optString("ctime", ""));
        // Every amount gets a plus sign. A missing fund shows as +0.00, and a value such as 12.5
        // shows as +12.5 because the text is used as it is.
        holder.moneyView.setText("+"+record.optString("fund", "0.00"));
        return convertView;
    }
}

/*
 * Binds a list of withdrawal-record JSON objects to rows that show status, payment method, amount,
 * withdrawal number and time. getView inflates the given layout once per new row and caches its
 * five TextViews in a CashRecordHolder held as the view tag. It fills them from the record on
 * every bind. The list is kept by reference, so callers change it and then notify the adapter.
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

public class CashRecordAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<JSONObject> records;
    private final String tag="ApplyCashAdapter";
    public CashRecordAdapter(Context context, int layoutId, List<JSONObject> records) {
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
        CashRecordHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new CashRecordHolder(this);
            holder.resultView = (TextView) convertView
                    .findViewById(R.id.tv_cash_result);
            holder.wayView = (TextView) convertView.findViewById(R.id.tv_cash_way);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_cash_money);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_cash_num);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_cash_time);
            convertView.setTag(holder);
        } else {
            holder = (CashRecordHolder) convertView.getTag();
        }
        JSONObject record = getRecord(position);
        // Both fields default to empty strings when absent, so a missing status falls into the red
        // branch.
        String cash_status = record.optString("cash_status", "");
        String cash_status_name = record.optString("cash_status_name", "");
        // Only status "2" shows green, and every other value, including empty, shows red. The
        // color is set on each bind, so a recycled row never keeps the previous record's color.
        if("2".equals(cash_status)){
            holder.resultView.setTextColor(context.getResources().getColor(R.color.green_text));
        }else{
            holder.resultView.setTextColor(context.getResources().getColor(R.color.red_text_2));
        }
        holder.resultView.setText(cash_status_name);
        holder.wayView.setText("支付方式:"+record.optString("pay_type", ""));
        // Example: a cash value of "50.00" shows as ￥50.00, and a missing one shows just ￥.
        holder.moneyView.setText("￥"+record.optString("cash", ""));
        holder.numView.setText(record.optString("withdraw_number", ""));
        holder.timeView.setText(record.optString("ctime", ""));
        return convertView;
    }
}

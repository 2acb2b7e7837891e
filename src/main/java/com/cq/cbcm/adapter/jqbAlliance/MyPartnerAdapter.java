/*
 * Binds a list of partner JSON objects to list rows, caching looked-up child views in a HolderView
 * stored in each row's tag. Each row shows the account, creation time and total income, and
 * chooses a default avatar and frame background from sex and is_active. Two labels are shown or
 * hidden by is_active and is_verify. Either the loaded head picture or the default layout is
 * shown, depending on whether pic is empty.
 */
package com.cq.cbcm.adapter.jqbAlliance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.widget.CircleImageView;

import java.util.List;

import org.json.JSONObject;

public class MyPartnerAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Raw list; every element must be a JSONObject because getItemObject casts without checking.
	 */
	private List items;
	private int layoutResId;
	
	public MyPartnerAdapter(Context context, int layoutResId, List items){
		super();
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
	}
	
	/**
	 * Holds the row's child views so lookups happen only when a row is first inflated.
	 */
	class HolderView {
        RelativeLayout  defaultLayout;
        CircleImageView defaultImage;
        FrameLayout     imageFrame;
        TextView        account;
        TextView        inactiveLabel, unverifiedLabel;
        TextView        time;
        TextView        income;
        CircleImageView headImage;
    }
	
	@Override
	public Object getItem(int position) {
		return getItemObject(position);
	}
	
	public JSONObject getItemObject(int pos){
		return (JSONObject) items.get(pos);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
        if(convertView == null){
            // Inflated with a null root, so the inflater does not apply the layout's own root
            // layout parameters.
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            holder = new HolderView();
            holder.defaultLayout = (RelativeLayout) convertView.findViewById(R.id.view_default);
            holder.defaultImage = (CircleImageView) convertView.findViewById(R.id.iv_item_image);
            holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_item_parent);
            holder.account = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.inactiveLabel = (TextView) convertView.findViewById(R.id.tv_item_wrz);
            holder.unverifiedLabel = (TextView) convertView.findViewById(R.id.tv_item_gwz);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.income = (TextView) convertView.findViewById(R.id.tv_item_con);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_item_head);
            convertView.setTag(holder);
        }else{
            holder = (HolderView) convertView.getTag();
        }
        JSONObject item = getItemObject(position);
        // sex 1 pairs the _nan default image with _nv frame drawables. Any other value, including
        // a missing key (optInt gives 0), uses the reverse pairing.
        if(item.optInt("sex") == 1){
            holder.defaultImage.setImageResource(R.drawable.bg_default_image_nan);
            // is_active 1 selects the _rx variant of the frame; a missing value counts as 0.
            if(item.optInt("is_active") == 1){
                holder.imageFrame.setBackgroundResource(R.drawable.item_icom_fx_nv_rx);
            }else{
                holder.imageFrame.setBackgroundResource(R.drawable.item_icom_fx_nv);
            }
        }else{
            holder.defaultImage.setImageResource(R.drawable.bg_default_image_nv);
            if(item.optInt("is_active") == 1){
                holder.imageFrame.setBackgroundResource(R.drawable.item_icom_fx_nan_rx);
            }else{
                holder.imageFrame.setBackgroundResource(R.drawable.item_icom_fx_nan);
            }
        }
        holder.account.setText(item.optString("user_account", ""));
        holder.time.setText(item.optString("ctime", ""));
        // total_income "12.50" renders as "收入：12.50元"; a missing value shows 0.00.
        holder.income.setText(String.format("收入：%s元", item.optString("total_income", "0.00")));
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state; a missing is_active shows the label.
        if(item.optInt("is_active") == 1){
            holder.inactiveLabel.setVisibility(View.GONE);
        }else{
            holder.inactiveLabel.setVisibility(View.VISIBLE);
        }
        // A missing is_verify reads as 0, so the label is shown.
        if(item.optInt("is_verify") == 1){
            holder.unverifiedLabel.setVisibility(View.GONE);
        }else{
            holder.unverifiedLabel.setVisibility(View.VISIBLE);
        }
        // Only a non-empty pic triggers a network load. Both views are toggled either way, so a
        // recycled row never shows a stale head image over the default layout.
        if(item.optString("pic", "").equals("")){
            holder.headImage.setVisibility(View.GONE);
            holder.defaultLayout.setVisibility(View.VISIBLE);
        }else{
            holder.headImage.setVisibility(View.VISIBLE);
            holder.defaultLayout.setVisibility(View.GONE);
            BitmapHelp.getBitmapUtils(context).display(holder.headImage, item.optString("pic", ""), BitmapConfig.getBitmapConfig_list(context));
        }
        return convertView;
	}

}

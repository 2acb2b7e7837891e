/*
 * Lists ranking entries with a rank, avatar, account name and total, reusing inflated rows through
 * a holder tag. The type field, given at construction or together with new items in setItems,
 * picks the unit after each total: type 2 shows a count of people, and any other value shows an
 * amount of money.
 */
package com.cq.cbcm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.model.GetTopInfo;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.widget.CircleImageView;

import java.util.List;

public class InvitationListAdapter extends BaseAdapter {

    private Context context;
    private List<GetTopInfo.ListBean> items;
    /**
     * Picks the unit of the total. With num 15, type 2 shows 15人 and type 1 shows 15元.
     */
    private int type;

    public InvitationListAdapter(Context context, List<GetTopInfo.ListBean> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    /**
     * Replaces both the list and the type before a single redraw, so no row is drawn with the new
     * items and the old unit.
     */
    public void setItems(List<GetTopInfo.ListBean> items, int type) {
        this.items = items;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items is read directly, so the adapter needs a non-null list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitationViewHolder viewHolder = null;
        if (convertView == null) {
            // 获取view对象
            convertView = LayoutInflater.from(context).inflate(R.layout.invitation_list_item, null);
            viewHolder = new InvitationViewHolder(this);
            viewHolder.rankingText = (TextView) convertView.findViewById(R.id.text_ranking);
            viewHolder.avatarImage = (CircleImageView) convertView.findViewById(R.id.image_picture);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_other_name);
            viewHolder.totalText = (TextView) convertView.findViewById(R.id.text_all_num);

            // 缓存当前viewHolder
            convertView.setTag(viewHolder);
        } else {
            // 从缓存中获取viewHolder
            viewHolder = (InvitationViewHolder) convertView.getTag();
        }

        // 访问list中的每一个元素
        viewHolder.rankingText.setText(items.get(position).getTop_num());
        // ImageUtil receives the entry's sex together with its picture address.
        ImageUtil.loadAvatar(context, viewHolder.avatarImage, items.get(position).getTx_pic(), items.get(position).getSex());
        if (type == 2) {
            viewHolder.totalText.setText(items.get(position).getNum() + "人");
        } else {
            viewHolder.totalText.setText(items.get(position).getNum() + "元");
        }

        // Every field of a reused row is set again here, so no text from its previous entry
        // remains.
        viewHolder.nameText.setText(items.get(position).getUser_account());

        return convertView;
    }
}

/*
 * Binds a list of task JSON objects to rows of a layout chosen by the caller, reusing inflated
 * rows through a holder tag. Each row shows the title, a styled price and start time, and a cover
 * picture. It also shows an action button colored by carry_status and a progress bar computed from
 * rate. The tag, button label and progress visibility are chosen by task_type. The click listener
 * is rebuilt with the current item on every bind, so a reused row acts on the item it now shows.
 */
package com.cq.cbcm.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.widget.RoundAngleImageView;

import java.util.List;

import org.json.JSONObject;

public class TaskListAdapter extends BaseAdapter {
    /**
     * Row layout supplied by the caller; it must contain every id looked up in getView, or the
     * holder fields stay null.
     */
    private int layoutId;
    private List<JSONObject> items = null;
    Context context = null;

    public TaskListAdapter(Context context, int layoutId, List<JSONObject> data) {
        this.context = context;
        this.layoutId = layoutId;
        items = data;
    }

    /**
     * position must lie within items; getItem and getView both read through here.
     */
    public JSONObject getJsonObject(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getJsonObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder viewHolder = null;
        if (convertView == null) {
            // 获取view对象
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            viewHolder = new AdViewHolder(this);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.price);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.experience_progressbar);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
            viewHolder.coverImage = (RoundAngleImageView) convertView.findViewById(R.id.icon);
            viewHolder.tagText = (TextView) convertView.findViewById(R.id.small_icon);
            viewHolder.actionText = (TextView) convertView.findViewById(R.id.transpond);
            viewHolder.progressLayout = (LinearLayout) convertView.findViewById(R.id.progressbar_box);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);

            // 缓存当前viewHolder
            convertView.setTag(viewHolder);
        } else {
            // 从缓存中获取viewHolder
            viewHolder = (AdViewHolder) convertView.getTag();
        }

        // 访问list中的每一个元素
        JSONObject item = getJsonObject(position);
        // Html.fromHtml turns the markup into styled text. A unit_price of 2.5 renders as
        // 任务单价：￥2.5 in bold orange, and a missing value shows ￥0.
        Spanned priceText = Html.fromHtml("任务单价：<font color=\"#f06f1a\"><b>￥" + item.optString("unit_price", "0") + "</b></font>");
        Spanned dateText = Html.fromHtml("发布时间：<b>" + item.optString("start_time", "") + "</b>");
        viewHolder.titleText.setText(item.optString("title", ""));
        viewHolder.priceText.setText(priceText);
        viewHolder.timeText.setText(dateText);
        Log.i("result", "任务    、、" + item.optString("picture_url"));
        BitmapHelp.getBitmapUtils(context).display(viewHolder.coverImage, item.optString("picture_url"), BitmapConfig.getBitmapConfig_list(context));
        // carry_status 2 gets the gray button and an empty bar. Any other value, including a
        // missing key read as 0, gets the orange button.
        if (item.optInt("carry_status") == 2) {
            viewHolder.actionText.setBackgroundResource(R.drawable.text_bg_gray_fillet);
            viewHolder.progressBar.setProgress(0);
        } else {
            viewHolder.actionText.setBackgroundResource(R.drawable.text_bg_orange_fillet);
            // The bar shows what is left of rate as a percentage. For example, rate "0.35" gives
            // 100 - 35 = 65, and a missing rate gives 100. A rate that is not a number makes
            // parseFloat throw.
            viewHolder.progressBar.setProgress(100 - (int) (Float.parseFloat(item.optString("rate", "0")) * 100));
        }

        // 任务类型标签
        if (item.optInt("task_type", 1) == 1) {
            // A missing task_type reads as 1 and lands here. The later fallbacks 3 to 7 never take
            // effect, because a missing key has already matched this branch.
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_ad_fillet);
            viewHolder.tagText.setText(R.string.filter_task_trans);
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.actionText.setVisibility(View.VISIBLE);
            viewHolder.actionText.setText("分享赚钱");
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        } else if (item.optInt("task_type", 3) == 3) {
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_answer_fillet);
            viewHolder.tagText.setText(R.string.filter_task_answer);
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.actionText.setText("答题赚钱");
            viewHolder.actionText.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        } else if (item.optInt("task_type", 4) == 4) {
            viewHolder.actionText.setText("分享赚钱");
            viewHolder.actionText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_article_fillet);
            viewHolder.tagText.setText(R.string.filter_task_article);
            viewHolder.tagText.setVisibility(View.VISIBLE);
            // The article type hides the progress box, unlike every other handled type.
            viewHolder.progressLayout.setVisibility(View.GONE);
        } else if (item.optInt("task_type", 5) == 5) {
            viewHolder.actionText.setText("马上参加");
            viewHolder.actionText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_seckill_fillet);
            viewHolder.tagText.setText(R.string.filter_task_redpacket);
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        } else if (item.optInt("task_type", 6) == 6) {
            viewHolder.actionText.setText("参与赚钱");
            viewHolder.actionText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_task_fillet);
            viewHolder.tagText.setText(R.string.register_red_packet);
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        } else if (item.optInt("task_type", 7) == 7) {
            viewHolder.actionText.setText("参与赚钱");
            viewHolder.actionText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_task_awards);
            viewHolder.tagText.setText(R.string.task_awards);
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
        }
        // Types other than 1 and 3 to 7, for example 2, match no branch and leave the tag, label
        // and progress box as the reused row last had them. The listener is replaced on every
        // bind, so it always holds this position's item.
        viewHolder.itemLayout.setOnClickListener(new AdClickListener(this, item));
        return convertView;
    }

}

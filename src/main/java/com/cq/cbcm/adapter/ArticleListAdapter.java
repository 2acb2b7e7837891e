/*
 * Fills a list with articles, inflating each row once and reusing it through a holder stored as
 * the view's tag. Each row shows either a one-picture layout or a layout with up to three
 * pictures, chosen from the article's picture count. Both layouts show the title, unit price and
 * creation time. Pictures load through the shared bitmap helper with the list's bitmap settings.
 */
package com.cq.cbcm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.model.ArticleListInfo;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleListInfo.ListBean> articles;

    public ArticleListAdapter(Context context, List<ArticleListInfo.ListBean> articles) {
        this.context = context;
        this.articles = articles;
    }

    /**
     * Stores the given list reference as the adapter's data and redraws the rows; later changes to
     * that list show up on the next redraw.
     */
    public void setArticles(List<ArticleListInfo.ListBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // articles is read directly, so the adapter needs a non-null list from construction or
        // setArticles.
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleListViewHolder viewHolder = null;
        // A new row looks up all twelve child views once; a reused row takes them from its tag
        // instead.
        if (convertView == null) {
            // 获取view对象
            convertView = LayoutInflater.from(context).inflate(R.layout.article_listview_item, null);
            viewHolder = new ArticleListViewHolder(this);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.multiTitleText = (TextView) convertView.findViewById(R.id.text_title01);
            viewHolder.multiPriceText = (TextView) convertView.findViewById(R.id.text_price01);
            viewHolder.multiTimeText = (TextView) convertView.findViewById(R.id.text_time01);

            viewHolder.singleImage = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.multiImage1 = (ImageView) convertView.findViewById(R.id.image01);
            viewHolder.multiImage2 = (ImageView) convertView.findViewById(R.id.image02);
            viewHolder.multiImage3 = (ImageView) convertView.findViewById(R.id.image03);

            viewHolder.singleImageBox = (RelativeLayout) convertView.findViewById(R.id.relative_image);
            viewHolder.multiImageBox = (RelativeLayout) convertView.findViewById(R.id.relative_images);

            // 缓存当前viewHolder
            convertView.setTag(viewHolder);
        } else {
            // 从缓存中获取viewHolder
            viewHolder = (ArticleListViewHolder) convertView.getTag();
        }

        // The layout is chosen from picture_num, not from the length of picture_url, so
        // picture_url must hold as many addresses as the chosen branch reads, up to three.
        int picNum = articles.get(position).getPicture_num();
        // Two or more pictures use the multi-image box. For example, picture_num 2 shows the first
        // two addresses and hides the third slot, and picture_num 5 shows only the first three.
        if (picNum > 1) {
            // Both boxes are set every time because a reused row may still show the other layout.
            viewHolder.singleImageBox.setVisibility(View.GONE);
            viewHolder.multiImageBox.setVisibility(View.VISIBLE);

            if (picNum == 1) {
                BitmapHelp.getBitmapUtils(context).display(viewHolder.multiImage1, articles.get(position).getPicture_url().get(0), BitmapConfig.getBitmapConfig_list(context));
            } else if (picNum == 2) {
                BitmapHelp.getBitmapUtils(context).display(viewHolder.multiImage1, articles.get(position).getPicture_url().get(0), BitmapConfig.getBitmapConfig_list(context));
                BitmapHelp.getBitmapUtils(context).display(viewHolder.multiImage2, articles.get(position).getPicture_url().get(1), BitmapConfig.getBitmapConfig_list(context));
                viewHolder.multiImage3.setVisibility(View.INVISIBLE); // a recycled row may hold a third picture
            } else if (picNum >= 3) {
                // Shown again because a reused row may have had the third slot hidden by a
                // two-picture article.
                viewHolder.multiImage3.setVisibility(View.VISIBLE);
                BitmapHelp.getBitmapUtils(context).display(viewHolder.multiImage1, articles.get(position).getPicture_url().get(0), BitmapConfig.getBitmapConfig_list(context));
                BitmapHelp.getBitmapUtils(context).display(viewHolder.multiImage2, articles.get(position).getPicture_url().get(1), BitmapConfig.getBitmapConfig_list(context));
                BitmapHelp.getBitmapUtils(context).display(viewHolder.multiImage3, articles.get(position).getPicture_url().get(2), BitmapConfig.getBitmapConfig_list(context));
            }
            viewHolder.multiTitleText.setText(articles.get(position).getTitle());
            // Builds the price line around unit_price; for example, 0.5 reads 任务单价：¥ 0.5元.
            viewHolder.multiPriceText.setText("任务单价：¥ " + String.valueOf(articles.get(position).getUnit_price()) + "元");
            viewHolder.multiTimeText.setText(articles.get(position).getCtime());

        } else {
            // Picture counts of 1 or less, including 0, fall through to the single-picture layout.
            viewHolder.singleImageBox.setVisibility(View.VISIBLE);
            viewHolder.multiImageBox.setVisibility(View.GONE);
            // An article without a picture address shows the list's placeholder.
            BitmapHelp.getBitmapUtils(context).display(viewHolder.singleImage, articles.get(position).getPicture_url().isEmpty() ? ""
                    : articles.get(position).getPicture_url().get(0), BitmapConfig.getBitmapConfig_list(context));
            viewHolder.titleText.setText(articles.get(position).getTitle());
            viewHolder.priceText.setText("任务单价：¥ " + String.valueOf(articles.get(position).getUnit_price()) + "元");
            viewHolder.timeText.setText(articles.get(position).getCtime());

        }


        return convertView;
    }

}

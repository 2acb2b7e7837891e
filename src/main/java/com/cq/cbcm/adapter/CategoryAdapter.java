/*
 * Shows category names in a grid, one text cell per category, and gives the cell at the selected
 * index the checked background. Cells are inflated once and reused through a holder tag.
 * setSelectedIndex stores a new index and redraws the visible cells, so only the cell at that
 * index shows the checked look.
 */
package com.cq.cbcm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.model.ArticleTitle;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleTitle> categories;
    /**
     * Position in categories of the highlighted cell. A value outside 0 to size-1, such as -1,
     * leaves every cell with the plain background.
     */
    private int selectedIndex;

    public CategoryAdapter(Context context, List<ArticleTitle> categories, int selectedIndex) {
        this.context = context;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
    }

    /**
     * 更新选中位置并刷新列表
     *
     * @param selectedIndex 选中项的位置
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // categories is read directly, so it must not be null.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder = null;
        if (convertView == null) {
            // 获取view对象
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
            viewHolder = new CategoryViewHolder(this);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_title);

            // 缓存当前viewHolder
            convertView.setTag(viewHolder);
        } else {
            // 从缓存中获取viewHolder
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // 访问list中的每一个元素
        viewHolder.nameText.setText(categories.get(position).getCat_name());
        // Both backgrounds are set each time because a reused cell may still carry the checked
        // look from another position.
        if (position == selectedIndex) {
            viewHolder.nameText.setBackgroundResource(R.drawable.radiobutton_background_checked);
        } else {
            viewHolder.nameText.setBackgroundResource(R.drawable.radiobutton_background);
        }

        return convertView;
    }
}

package com.bigkoo.convenientbanner.a;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.b.b;
import com.bigkoo.convenientbanner.c_2;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

/**
 * Pager adapter that repeats its data list. When c is true, the pager reports 300 times the real
 * count so paging can continue in both directions.
 */
public class a<T> extends PagerAdapter {
    protected List<T> a;
    protected com.bigkoo.convenientbanner.b.a b;
    private CBLoopViewPager d;
    /**
     * Repeat factor used by getCount while c is true. For example, 4 items give 1200 pages.
     */
    private final int e = 300;

    private boolean c = true;

    public a(com.bigkoo.convenientbanner.b.a holderCreator, List<T> data) {
        this.b = holderCreator;
        this.a = data;
    }

    public int a() {
        return a == null ? 0 : a.size();
    }

    /**
     * Maps a pager position to a data index. With 4 items, position 9 gives index 1. Null or empty
     * data returns 0, which avoids a modulo by zero.
     */
    public int a(int position) {
        int realCount = a();
        return realCount == 0 ? 0 : position % realCount;
    }

    /**
     * A holder is created only when convertView is null. Otherwise the holder is read back from
     * the view's tag.
     */
    public View a(int position, View convertView, ViewGroup container) {
        b holder;
        if (convertView == null) {
            holder = (b) b.createHolder();
            convertView = holder.createView(container.getContext());
            try {
                convertView.setTag(c_2.cb_item_tag, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder = (b) convertView.getTag(c_2.cb_item_tag);
        }

        // With no data the view is returned unbound, because get(position) would throw.
        if (a == null || a.isEmpty())
            return convertView;

        holder.UpdateUI(container.getContext(), position, a.get(position));
        return convertView;
    }

    public void a(CBLoopViewPager viewPager) {
        this.d = viewPager;
    }

    public void a(List<T> data) {
        this.a = data;
        this.notifyDataSetChanged();
    }

    public void a(boolean bool) {
        this.c = bool;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Runs after every pager update. When the current page is the first or last, it jumps without
     * animation to d.getFristItem or d.getLastItem.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        int position = d.getCurrentItem();
        if (position == 0) {
            position = d.getFristItem();
        } else if (position == getCount() - 1) {
            position = d.getLastItem();
        }
        // setCurrentItem can throw IllegalStateException here. It is ignored so the update still
        // finishes.
        try {
            d.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public int getCount() {
        return c ? a() * e : a();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * If the position of object changes in the data set, the view should be removed and added again.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = a(position);
        Log.i("result", "---instantiateItem--" + position);

        // Passing null always builds a fresh view and holder for each page.
        View itemView = a(realPosition, null, container);
        container.addView(itemView);
        return itemView;
    }


}

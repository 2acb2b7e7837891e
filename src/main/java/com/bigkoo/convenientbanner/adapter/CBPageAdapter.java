package com.bigkoo.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.R;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

/**
 * Pager adapter that repeats its data list. When canLoop is true, the pager reports 300 times the
 * real count so paging can continue in both directions.
 */
public class CBPageAdapter<T> extends PagerAdapter {
    /**
     * May be null after setDatas(null); getRealCount and toRealPosition treat null like an empty
     * list.
     */
    protected List<T> mDatas;
    protected CBViewHolderCreator holderCreator;
    private CBLoopViewPager viewPager;
    /**
     * Repeat factor used by getCount while canLoop is true. For example, 4 items give 1200 pages.
     */
    private final int MULTIPLE_COUNT = 300;

    /**
     * Starts true, so getCount multiplies until setCanLoop(false). Changing it does not call
     * notifyDataSetChanged by itself.
     */
    private boolean canLoop = true;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.mDatas = data;
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Maps a pager position to a data index. With 4 items, position 9 gives index 1. Null or empty
     * data returns 0, which avoids a modulo by zero.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    /**
     * A holder is created only when convertView is null. Otherwise the holder is read back from
     * the view's tag.
     */
    public View getView(int position, View convertView, ViewGroup container) {
        Holder holder;
        if (convertView == null) {
            // The creator must return a Holder, or this cast throws ClassCastException.
            holder = (Holder) holderCreator.createHolder();
            convertView = holder.createView(container.getContext());
            try {
                convertView.setTag(R.id.cb_item_tag, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A reused view must already carry its Holder under R.id.cb_item_tag, or holder is
            // null below.
            holder = (Holder) convertView.getTag(R.id.cb_item_tag);
        }

        // With no data the view is returned unbound, because get(position) would throw.
        if (mDatas == null || mDatas.isEmpty())
            return convertView;

        // position must already be a data index below mDatas.size(). instantiateItem passes the
        // mapped index, not the pager position.
        holder.UpdateUI(container.getContext(), position, mDatas.get(position));
        return convertView;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setDatas(List<T> data) {
        this.mDatas = data;
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, not just the
        // changed ones.
        this.notifyDataSetChanged();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page view itself as its key.
        container.removeView((View) object);
    }

    /**
     * Runs after every pager update. When the current page is the first or last, it jumps without
     * animation to viewPager.getFristItem or viewPager.getLastItem.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        // setViewPager must be called before the first update, since viewPager is dereferenced
        // here.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        // setCurrentItem can throw IllegalStateException here. It is ignored so the update still
        // finishes.
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public int getCount() {
        // With 4 items, looping gives 1200 pages; with looping off, 4.
        return canLoop ? getRealCount() * MULTIPLE_COUNT : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which uses the view itself as the page key.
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
        // With 4 items, pager position 1197 maps to data index 1.
        int realPosition = toRealPosition(position);
        Log.i("result", "---instantiateItem--" + position);

        // Passing null always builds a fresh view and holder for each page.
        View itemView = getView(realPosition, null, container);
        container.addView(itemView);
        return itemView;
    }


}

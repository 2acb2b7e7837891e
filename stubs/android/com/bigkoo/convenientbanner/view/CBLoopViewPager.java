// Stand-in for ConvenientBanner's view.CBLoopViewPager: a ViewPager over the looping page adapter
// (CBPageAdapter) that reports data positions to its page listener and to the item click listener.
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

public class CBLoopViewPager extends ViewPager {
    private CBPageAdapter adapter;
    private OnPageChangeListener outerListener;
    private OnItemClickListener onItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public CBLoopViewPager(Context context) {
        this(context, null);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerListener != null && adapter != null) {
                    outerListener.onPageScrolled(adapter.toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (outerListener != null && adapter != null) {
                    outerListener.onPageSelected(adapter.toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerListener != null) {
                    outerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * The adapter learns its pager before the first populate, as CBPageAdapter.finishUpdate reads it.
     */
    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        adapter = (CBPageAdapter) pagerAdapter;
        adapter.setViewPager(this);
        super.setAdapter(pagerAdapter);
        setCurrentItem(getFristItem(), false);
    }

    /**
     * The listener sees data positions (0 to the real count - 1), not pager positions.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        outerListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * First pager position: one full round of pages in, so paging backwards works from the start.
     */
    public int getFristItem() {
        return adapter.getRealCount();
    }

    public int getLastItem() {
        return adapter.getRealCount() - 1;
    }

    public int getRealItem() {
        return adapter.toRealPosition(getCurrentItem());
    }

    /**
     * A touch that ends within the touch slop of where it began is an item click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onItemClickListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                    && adapter.getRealCount() > 0) {
                onItemClickListener.onItemClick(getRealItem());
            }
        }
        return super.onTouchEvent(ev);
    }
}

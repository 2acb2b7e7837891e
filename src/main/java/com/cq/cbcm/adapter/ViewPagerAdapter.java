package com.cq.cbcm.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of prebuilt views. Each page object is the view itself, which
 * isViewFromObject relies on.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private View currentView;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * position must be within the views list. The page is an embedded activity's decor view,
     * whose context is not the activity itself on newer Android; its content view is, so that
     * is what callers get to find the activity.
     */
    public View getViewAt(int position) {
        return ((ViewGroup) views.get(position).findViewById(android.R.id.content)).getChildAt(0);
    }

    // 将position位置的View添加到ViewPager中，并返回该View作为页面对象。
    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    // 从ViewPager中移除position位置的View。
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    // 判断View是否就是instantiateItem返回的对象。
    @Override
    public boolean isViewFromObject(View container, Object object) {
        return container == object;
    }

    // 返回ViewPager当中管理的页数。
    @Override
    public int getCount() {
        return views.size();
    }

    // 记录当前显示的View。
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updated every time the pager changes its primary page.
        currentView = (View) object;
    }

}

package com.bigkoo.convenientbanner.listener;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Page listener that swaps indicator images on selection. It forwards every callback to
 * onPageChangeListener when it is set.
 */
public class CBPageChangeListener implements OnPageChangeListener {
    private OnPageChangeListener onPageChangeListener;
    /**
     * One indicator per real page. onPageSelected indexes this list with the position it receives.
     */
    private ArrayList<ImageView> pointViews;
    /**
     * page_indicatorId[0] is the image for unselected indicators and page_indicatorId[1] for the
     * selected one, so at least two entries are needed.
     */
    private int[] page_indicatorId;

    public CBPageChangeListener(ArrayList<ImageView> indicatorViews, int[] indicatorImages) {
        this.pointViews = indicatorViews;
        this.page_indicatorId = indicatorImages;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With no delegate set, the callback is dropped.
        if (onPageChangeListener != null)
            onPageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (onPageChangeListener != null)
            onPageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // 选中页的指示器用page_indicatorId[1]，其余用page_indicatorId[0]
        for (int i = 0; i < pointViews.size(); i++) {
            // position must be a valid index into pointViews.
            pointViews.get(position).setImageResource(page_indicatorId[1]);
            // Every indicator except the one at position gets the unselected image, so exactly one
            // shows as selected.
            if (position != i) {
                pointViews.get(i).setImageResource(page_indicatorId[0]);
            }

        }
        // The delegate runs after the indicators change, so it sees them already updated.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }

    }
}

package com.bigkoo.convenientbanner.c;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Page listener that swaps indicator images on selection. It forwards every callback to c when c
 * is set.
 */
public class a implements OnPageChangeListener {
    private OnPageChangeListener c;
    private ArrayList<ImageView> a;
    /**
     * b[0] is the image for unselected indicators and b[1] for the selected one, so at least two
     * entries are needed.
     */
    private int[] b;

    public a(ArrayList<ImageView> indicatorViews, int[] indicatorImages) {
        this.a = indicatorViews;
        this.b = indicatorImages;
    }

    public void a(OnPageChangeListener listener) {
        this.c = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (c != null)
            c.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (c != null)
            c.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // 选中页的指示器用b[1]，其余用b[0]
        for (int i = 0; i < a.size(); i++) {
            // position must be a valid index into a.
            a.get(position).setImageResource(b[1]);
            if (position != i) {
                a.get(i).setImageResource(b[0]);
            }

        }
        if (c != null) {
            c.onPageSelected(position);
        }

    }
}

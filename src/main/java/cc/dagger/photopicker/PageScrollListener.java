/*
 * Relays ViewPager scroll progress to the preview activity through onPreviewScrolled; page
 * selection and scroll-state changes are ignored.
 */
package cc.dagger.photopicker;

import android.support.v4.view.ViewPager;

class PageScrollListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewActivity activity;

    PageScrollListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager calls this repeatedly while a page moves, so the activity method runs many
        // times per swipe.
        activity.onPreviewScrolled();
    }

    @Override
    public void onPageSelected(int position) {
        // do nothing;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing;
    }
}

/*
 * Feeds a ViewPager from a caller-supplied list of already-built Views. Each page object is the
 * View itself: it is added to the pager when the page is instantiated and removed when the page is
 * destroyed. Because of that, a plain identity comparison is enough to match views to page
 * objects.
 */
package com.cq.cbcm.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NavPagerAdapter extends PagerAdapter {

	/**
	 * Raw list whose elements must all be Views, or the casts in getPage, instantiateItem and
	 * destroyItem throw ClassCastException.
	 */
	private List pages;
	private View currentView;

	public NavPagerAdapter(List pages) {
		super();
		this.pages = pages;
	}

	public View getPage(int index){
		return (View) pages.get(index);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView((View) pages.get(position));

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the very View it added, so reference equality correctly pairs a
		// child view with its page object.
		return view == obj;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Records whichever page the pager currently reports as primary.
		currentView = (View) object;
	}

}

/*
 * Pages through a fixed list of fragments and keeps each one in the fragment manager. A fragment
 * is hidden when its page leaves the pager's kept range and shown when it returns. Because
 * getItemPosition answers POSITION_NONE, notifyDataSetChanged makes the pager recreate every kept
 * page.
 */
package com.cq.cbcm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TransactionFragmentAdapterAlt extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public TransactionFragmentAdapterAlt(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //停用fragment
        Fragment fragment = fragments.get(position);
        // The hide is committed even if the host has already saved its state; that change is
        // dropped if the saved state is later restored.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //启用fragment
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super returns the fragment for this position, creating it when needed; the show reverses
        // a hide made by destroyItem.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();

        return fragment;
    }
}

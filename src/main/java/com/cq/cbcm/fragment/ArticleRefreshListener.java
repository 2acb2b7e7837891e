/*
 * Routes the pull-to-refresh list's two gestures to one ArticleFragment: pulling down calls
 * refreshData and pulling up calls loadMoreData, each of which runs its work after a 500 ms delay.
 */
package com.cq.cbcm.fragment;

import android.widget.ListView;

import com.cq.cbcm.widget.refreshview.PullToRefreshBase;

class ArticleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ArticleFragment fragment;

    ArticleRefreshListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshListView) {
        fragment.refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshListView) {
        fragment.loadMoreData();
    }
}

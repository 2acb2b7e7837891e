package com.cq.cbcm.fragment;

import com.cq.cbcm.R;
import com.cq.cbcm.model.ArticleListInfo;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.util.AppUtils;

/**
 * Receives article page results and failures for ArticleFragment.
 */
class ArticleLoadCallback implements ObjectCallback {
    final ArticleFragment fragment;

    ArticleLoadCallback(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    public void applyList(ArticleListInfo articleListInfo)
    {
        fragment.hideState();
        // Load mode 1 replaces the list with the response list object itself, while later pages
        // append to it. Replacing after clear means the response list becomes the list that later
        // pages append to.
        if(fragment.loadMode == 1)
        {
            fragment.articles.clear();
            fragment.articles = articleListInfo.getList();
        } else
        {
            fragment.articles.addAll(articleListInfo.getList());
        }
        fragment.adapter.setArticles(fragment.articles);
        // Refresh is finished whether the page was the first or a later one.
        fragment.finishRefresh(fragment.listView);
    }

    @Override
    public void onFailure(String message)
    {
        // The refresh indicator stops before the state view is chosen, so a failure never leaves
        // it spinning.
        fragment.finishRefresh(fragment.listView);
        // a failed later page is asked for again on the next pull-up
        if (fragment.page > 1) fragment.page--;
        // A failure with a connection shows the load-failed state, and one without shows the
        // no-network state.
        if(AppUtils.isNetworkConnected(fragment.getActivity()))
        {
            fragment.showState(R.id.load_fail);
            return;
        } else
        {
            fragment.showState(R.id.load_no_network);
            return;
        }
    }

    @Override
    public void onSuccess(Object result)
    {
        applyList((ArticleListInfo)result);
    }
}

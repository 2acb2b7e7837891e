/*
 * Refresh action: back to page 1, with loadMode 1 so the next result replaces the list rather than
 * appending.
 */
package com.cq.cbcm.fragment;

class ArticleRefreshRunnable implements Runnable {
    final ArticleFragment fragment;

    ArticleRefreshRunnable(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.page = 1;
        fragment.loadMode = 1;
        fragment.requestArticles();
    }
}

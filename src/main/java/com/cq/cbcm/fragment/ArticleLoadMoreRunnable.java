package com.cq.cbcm.fragment;

/**
 * Load-more action: advances the page, and loadMode 2 makes the result append instead of
 * replace.
 */
class ArticleLoadMoreRunnable implements Runnable {
    final ArticleFragment fragment;

    ArticleLoadMoreRunnable(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.page = 1 + fragment.page;
        fragment.loadMode = 2;
        fragment.requestArticles();
    }
}

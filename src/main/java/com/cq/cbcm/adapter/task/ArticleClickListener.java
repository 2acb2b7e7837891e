/*
 * Handles a click on one article row by building a WebInfo from the article's title and url and
 * starting WebActivity with it under the extra key TAG_WEB_INFO.
 */
package com.cq.cbcm.adapter.task;

import android.content.Intent;
import android.view.View;

import com.cq.cbcm.activity.WebActivity;
import com.cq.cbcm.core.WebInfo;

import org.json.JSONObject;

class ArticleClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    final JSONObject article;

    ArticleClickListener(ArticleAdapter adapter, JSONObject article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,WebActivity.class);
        // An absent url becomes an empty string, as optString gives for missing keys.
        WebInfo info = new WebInfo(article.optString("title", ""), article.optString("url"));
        intent.putExtra("TAG_WEB_INFO", info);
        adapter.context.startActivity(intent);
    }
}

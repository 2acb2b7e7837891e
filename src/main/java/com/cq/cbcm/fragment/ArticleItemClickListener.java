/*
 * Handles taps on the article list by starting the article detail activity from the fragment, with
 * the tapped article's id in a Bundle under ad_id.
 */
package com.cq.cbcm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.util.StringUtil;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final ArticleFragment fragment;

    ArticleItemClickListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    // List positions are offset by one against the article list
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Nothing opens while the list is empty or the article's id is empty by
        // StringUtil.isEmpty; tapping position 3 reads articles.get(2).
        if(fragment.articles.size() > 0 && !StringUtil.isEmpty(fragment.articles.get(position - 1).getId()))
        {
            Intent intent = new Intent(fragment.getActivity(), ArticleDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ad_id", fragment.articles.get(position - 1).getId());
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }
    }
}

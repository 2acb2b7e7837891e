/*
 * Shows one category's articles in a pull-to-refresh list, with an overlay panel for loading and
 * other states. The overridden setArguments reads the category name and id. onAttach runs it again
 * when a recreated fragment holds arguments it never read. onCreateView inflates the layout once
 * and keeps it, shows the loading state and requests the current page; the reply goes to
 * ArticleLoadCallback. Pull gestures arrive through ArticleRefreshListener at refreshData or
 * loadMoreData, which post their runnables after 500 ms.
 */
package com.cq.cbcm.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter.ArticleListAdapter;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.ArticleListInfo;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleFragment extends Fragment {

    ArticleListAdapter adapter;

    private AnimationDrawable loadingAnimation;

    PullToRefreshListView listView;

    private RelativeLayout loadPanel;
    private LinearLayout loadingLayout;

    private ImageView loadingImage;

    private int categoryId;

    private String categoryName;

    private View rootView;

    /**
     * Sent as "page" with each request; starts at 1 and, being package-private, can be changed by
     * other classes in this package.
     */
    int page = 1;

    List<ArticleListInfo.ListBean> articles = new ArrayList<ArticleListInfo.ListBean>();

    /**
     * Bound to the main looper, so the delayed runnables run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    int loadMode = 1;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Labels the list with the current time, then ends its refresh state.
     */
    void finishRefresh(PullToRefreshListView listView) {
        listView.setLastUpdatedLabel("最后更新：" + dateFormat.format(new Date()));
        listView.onRefreshComplete();
    }

    final void refreshData() {
        handler.postDelayed(new ArticleRefreshRunnable(this), 500);
    }

    final void loadMoreData() {
        handler.postDelayed(new ArticleLoadMoreRunnable(this), 500);
    }

    /**
     * Adds category_id only when categoryId is not -1. For example, categoryId 3 on page 2 sends
     * category_id=3, page=2, limit=10, while -1 leaves the category out.
     */
    public void requestArticles() {
        RequestParams params = AppUtils.buildRequestParams(getActivity());
        if (categoryId != -1) {
            params.put("category_id", categoryId);
        }
        params.put("page", page);
        params.put("limit", 10);
        UserApi.getArticlesByCategory(getActivity(), params, new ArticleLoadCallback(this));
    }

    /**
     * Does nothing before onCreateView has found the panel. Each child is cast to LinearLayout,
     * and only the one whose id matches stays visible. The animation runs only for R.id.loading.
     */
    public void showState(int id) {
        if (loadPanel != null) {
            loadPanel.setVisibility(View.VISIBLE);
            int childCount = loadPanel.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LinearLayout layout = (LinearLayout) loadPanel.getChildAt(i);
                if (layout.getId() == id) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
            if (id == R.id.loading) {
                loadingAnimation.start();
            } else {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Hides every child and then the panel, stopping the animation only if it is running.
     */
    public void hideState() {
        if (loadPanel != null) {
            int childCount = loadPanel.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LinearLayout layout = (LinearLayout) loadPanel.getChildAt(i);
                layout.setVisibility(View.GONE);
            }
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null categoryName means the fields were never filled. Passing the stored bundle back
        // skips super.setArguments through the identity check and only reads name and id.
        if (categoryName == null && getArguments() != null) {
            setArguments(getArguments()); // restored: the saved arguments came without setArguments
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view outlives view recreation, so lookups happen only on the first inflate.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.article_fragment_item, null);
            listView = (PullToRefreshListView) rootView
                    .findViewById(R.id.pullToRefreshListView1);
            loadPanel = (RelativeLayout) rootView.findViewById(R.id.load_panel);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading);
            loadingImage = (ImageView) loadingLayout
                    .findViewById(R.id.loading_img);
        }
        try {
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        } catch (Exception e) {

        }
        adapter = new ArticleListAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        showState(R.id.loading);
        requestArticles();
        listView.setOnRefreshListener(new ArticleRefreshListener(this));
        listView.setOnItemClickListener(new ArticleItemClickListener(this));
        // A reused root view may still sit in its old container and must be detached, or adding it
        // to the new one throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * A missing id becomes 0; the bundle must not be null, since it is read directly.
     */
    @Override
    public void setArguments(Bundle bundle) {
        if (bundle != getArguments()) {
            super.setArguments(bundle); // kept, so a restored fragment has them again
        }
        categoryName = bundle.getString("name");
        categoryId = bundle.getInt("id", 0);
    }
}

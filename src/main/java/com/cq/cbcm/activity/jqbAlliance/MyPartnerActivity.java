/*
 * Lists the current user's partners in a pull-to-refresh list, with summary counts, fetched page
 * by page from "user/getUserInferior". initData requests page 1. Pull-down resets the page to 1,
 * and pull-up advances it; each waits 500 ms before calling reqData. The request callback fills
 * mList. For page 1 it replaces the rows and posts what_init_data, so the handler sets the summary
 * texts and builds a fresh adapter. Later pages append rows and post what_more_data, which only
 * refreshes the existing adapter. Failed or empty loads step page back, so the next pull-up asks
 * for the same page again.
 */
package com.cq.cbcm.activity.jqbAlliance;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.BaseActivity.CallBack;
import com.cq.cbcm.friend.FriendAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase.OnRefreshListener2;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的盟友
 */
public class MyPartnerActivity extends BaseActivity {

    private final String tag = "MyPartnerActivity";

    @ViewInject(R.id.c_active_n_c_verify_n)
    TextView mActiveVerify;

    @ViewInject(R.id.count)
    TextView mCount;

    @ViewInject(R.id.income)
    TextView mIncome;

    @ViewInject(R.id.pullToRefreshListView1)
    PullToRefreshListView mListView;

    @ViewInject(R.id.load_no_content_tips)
    TextView mLoadNoContentTips;

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    /**
     * Holds the data object of the latest response. The summary texts read "count", "c_verify_n"
     * and "c_active_n" from it, each 0 when absent, and "income", which defaults to "0.00".
     */
    JSONObject mData = new JSONObject();

    /**
     * The same list backs every adapter built by newsData, so rows added by reqData appear once
     * the adapter is notified.
     */
    List<JSONObject> mList = new ArrayList<JSONObject>();

    // 适配器
    private FriendAdapter mAdapter = null;

    // 每页条数
    private int count = Constant.limit;

    // 当前页
    int page = 1;

    /**
     * Message codes: what_init_data rebuilds the list after page 1, and what_more_data refreshes
     * it after a later page.
     */
    private final int what_init_data = 0x1;
    private final int what_more_data = 0x2;

    /**
     * The page is advanced inside the delayed task, just before the request, so 2 becomes 3 only
     * when page 3 is actually asked for.
     */
    final void loadMore() {
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                reqData();
            }
        }, 500);
    }

    final void loadNews() {
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                reqData();
            }
        }, 500);
    }

    /**
     * Created on the activity's thread, so its view updates run there. Any exception while
     * updating is logged and dropped.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case what_init_data:
                        mCount.setText(String.format("共%d人", mData.optInt("count")));
                        mIncome.setText(String.format("邀请收入：%s元", mData.optString("income", "0.00")));
                        mActiveVerify.setText(String.format("未认证：%d人  未激活：%d人", mData.optInt("c_verify_n"), mData.optInt("c_active_n")));
                        newsData();
                        break;

                    case what_more_data:
                        moreData();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                DebugLog.info(tag, null != e ? e.getMessage() : "handleMessage error!");
            }
        }
    };

    /**
     * Needs the adapter that an earlier page-1 load created in newsData.
     */
    final void moreData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches a new adapter over the shared mList on every page-1 load, which also resets the
     * list's scroll position.
     */
    final void newsData() {
        mAdapter = new FriendAdapter(MyPartnerActivity.this, R.layout.my_partner_item, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.my_partner);
    }

    /**
     * The loading view is shown only when the network is up, but reqData runs either way so that
     * its onNoNetwork callback can report the missing network.
     */
    @Override
    public void initData() {
        if (isNetworkAvailable()) {
            showLoadByResid(R.id.loading);
        }
        reqData();
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(getResources().getString(R.string.title_my_partner));
        if (mLoadNoContentTips != null) {
            mLoadNoContentTips.setText(getResources().getString(R.string.load_no_tips_friends));
        }
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    /**
     * Sends the current page and the page size from Constant.limit as string body parameters.
     */
    public void reqData() {
        SignedParams params = new SignedParams("user/getUserInferior");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("count", String.valueOf(count));
        super.callRequest(params, new CallBack() {

            @Override
            public void onFailure(String strMsg) {
                // Undoes loadMore's increment so a retry asks for the same page; page 1 is never
                // lowered.
                if (page > 1) page--;
                showLoadByResid(R.id.load_fail);
                ToastUtils.showToast(mActivity, strMsg);
                onRefreshComplete(mListView);
            }

            @Override
            public void onNoNetwork() {
                if (page > 1) page--;
                ToastUtils.showToast(mActivity, R.string.nonet);
                onRefreshComplete(mListView);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadAll();
                ApiResponse response = checkData(result);
                // A missing response or a nonzero error code steps back, for example from page 3
                // to 2. A non-null response is still parsed below.
                if ((response == null || response.getErrCode() != 0) && page > 1) page--;
                if (response != null) {
                    try {
                        mData = response.getDataObject();
                        JSONArray array = mData.optJSONArray("list");
                        // Page 1 replaces all rows; an absent or empty "list" shows the no-content
                        // view instead.
                        if (page == 1) {
                            if (array == null || array.length() == 0) {
                                showLoadByResid(R.id.load_no_content);
                            } else {
                                hideLoadAll();
                            }
                            mList.clear();
                            // The null check inside the loop condition lets a missing "list" leave
                            // mList empty.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                mList.add(array.getJSONObject(i));
                            }
                            mHandler.sendEmptyMessage(what_init_data);
                        } else {
                            // If the network has gone, this response's rows are not added, and the
                            // refresh animation is ended here before returning.
                            if (!isNetworkAvailable()) {
                                onRefreshComplete(mListView);
                                return;
                            }
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    mList.add(array.getJSONObject(i));
                                }
                                mHandler.sendEmptyMessage(what_more_data);
                            } else {
                                // An empty later page means the end has been reached. For example,
                                // asking for page 4 and getting nothing sets page back to 3.
                                page--;
                                ToastUtils.showToast(mActivity, R.string.no_more_data);
                            }
                        }

                    } catch (Exception e) {
                        DebugLog.info(tag, null != e ? e.getMessage() : "initData error!");
                    }
                }
                // Ends the pull-to-refresh animation whether or not any rows were parsed.
                onRefreshComplete(mListView);
            }

        });
    }
}

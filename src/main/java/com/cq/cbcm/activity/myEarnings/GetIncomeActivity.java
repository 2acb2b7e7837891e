/*
 * Shows the user's income records in a pull-to-refresh list, ten per page, from the
 * "user/getIncome" endpoint, with the w_fund and m_fund totals from the same response above the
 * list. Pulling down calls loadNews and pulling up calls loadMore; each waits 500 ms, sets page
 * and calls reqData. The request callback fills the shared mList, then sends a message to
 * mHandler. For page 1 the handler builds a new FundRecordAdapter; for later pages it only
 * refreshes the existing one. page is the shared cursor, and the error paths lower it so that a
 * failed page is requested again on the next pull.
 */
package com.cq.cbcm.activity.myEarnings;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.wallet.FundRecordAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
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

public class GetIncomeActivity extends BaseActivity {
    private final String tag = "GetIncomeActivity";
    @ViewInject(R.id.top_title)
    TextView mTopTitle;
    @ViewInject(R.id.load_no_content_tips)
    TextView mLoadNoContentTips;
    @ViewInject(R.id.w_fund)
    TextView mWFund;
    @ViewInject(R.id.m_fund)
    TextView mMFund;
    @ViewInject(R.id.pullToRefreshListView1)
    PullToRefreshListView mListView;

    /**
     * Backing list for whichever adapter newsData last created; a non-empty first page replaces
     * its contents and later pages append to it.
     */
    List<JSONObject> mList = new ArrayList<JSONObject>();
    /**
     * Page number sent with the next request; starts at 1 and loadNews resets it to 1.
     */
    int page = 1;
    private int count = 10;


    /**
     * Totals from the latest parsed response, "0.00" until then; they reach the screen only when
     * newsData runs.
     */
    String w_fund = "0.00";
    String m_fund = "0.00";


    private FundRecordAdapter mAdapter;

    /**
     * Message codes for mHandler: what_init_data rebuilds the adapter and totals, what_more_data
     * only notifies the adapter.
     */
    private final int what_init_data = 1, what_more_data = 2;
    /**
     * Created with the activity, so it binds to the looper of the thread that constructs it;
     * exceptions from newsData or moreData are logged here and go no further.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try {

                switch (msg.what) {
                    case what_init_data:
                        newsData();
                        break;
                    case what_more_data:
                        moreData();
                        break;
                }

            } catch (Exception e) {
                DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage error!");
            }
        }

    };

    /**
     * The 500 ms delay comes before page++, so a second pull within that window raises page twice.
     * page is lowered again after an empty or failed response.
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

    /**
     * After 500 ms page is set back to 1, so the reply takes the first-page branch and replaces
     * mList instead of appending.
     */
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
     * Needs mAdapter to have been built by newsData for a first page; it only tells the adapter
     * that rows were appended to mList.
     */
    final void moreData() {
        mAdapter.notifyDataSetChanged();
    }

    final void newsData() {
        mWFund.setText(w_fund);
        mMFund.setText(m_fund);
        // Each non-empty first page attaches a new adapter over the same mList.
        mAdapter = new FundRecordAdapter(this, R.layout.get_income_item, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void initContentView() {
        setContentView(R.layout.get_income);
    }

    @Override
    public void initData() {
        // The loading view is shown only when the network is up, but reqData runs either way with
        // page still 1.
        if(isNetworkAvailable()){
            showLoadByResid(R.id.loading);
        }
        reqData();
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(getResources().getString(R.string.title_get_income));
        if (mLoadNoContentTips != null) {
            mLoadNoContentTips.setText(getResources().getString(
                    R.string.load_no_tips_content));
        }
        // Both callbacks only schedule work; the pull indicator is stopped later by
        // onRefreshComplete in the request callback.
        mListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadNews();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });

    }

    public void reqData() {
        SignedParams params = new SignedParams("user/getIncome");
        // With count fixed at 10, the third page sends page=3 and count=10.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("count", String.valueOf(count));
        super.callRequest(params, new CallBack() {

            @Override
            public void onSuccess(String result) {
                hideLoadAll();
                ApiResponse apiData = checkData(result);
                // Example: a pull-up raises page to 3 and the reply has a non-zero errCode, so
                // page drops back to 2 and the next pull-up asks for 3 again; page 1 is never
                // lowered. Parsing below still runs for any non-null response, whatever its
                // errCode.
                if ((apiData == null || apiData.getErrCode() != 0) && page > 1) page--;
                if (apiData != null) {
                    try {
                        JSONObject data = apiData.getDataObject();
                        // Missing keys fall back to "0.00".
                        w_fund = data.optString("w_fund", "0.00");
                        m_fund = data.optString("m_fund", "0.00");
                        JSONArray records = data.optJSONArray("list");
                        // An empty first page shows the no-content view, while mList and the
                        // adapter keep their earlier rows.
                        if (page == 1) {
                            if (null == records || 0 == records.length()) {
                                showLoadByResid(R.id.load_no_content);
                            } else {
                                hideLoadAll();
                                mList.clear();
                                for (int i = 0; i < records.length(); i++) {
                                    mList.add(records.getJSONObject(i));
                                }
                                // The adapter is updated through mHandler rather than directly
                                // here.
                                mHandler.sendEmptyMessage(what_init_data);

                            }
                        } else {
                            // If the network dropped, the rows are dropped and the pull-up indicator
                            // is stopped.
                            if (!isNetworkAvailable()) {
                                onRefreshComplete(mListView);
                                return;
                            }
                            // A null list on a later page changes nothing: no rows are added, no
                            // toast appears and page stays raised.
                            if (records != null) {
                                if (records.length() > 0) {
                                    for (int i = 0; i < records
                                            .length(); i++) {
                                        mList.add(records
                                                .getJSONObject(i));
                                    }
                                    mHandler.sendEmptyMessage(what_more_data);
                                } else {
                                    // Example: a pull-up that asks for page 4 gets an empty list,
                                    // so page goes back to 3 and the next pull-up asks for 4
                                    // again.
                                    page--;
                                    ToastUtils.showToast(mActivity,
                                            R.string.no_more_data);
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.info(tag, e != null ? e.getMessage() : "user/getIncome error!");
                    }

                }
                // Stops the pull indicator on every success path except the offline return above,
                // which stops it itself.
                onRefreshComplete(mListView);

            }

            @Override
            public void onFailure(String msg) {
                // Undoes the loadMore increment unless page is 1, then shows the load_fail view, a
                // toast with the callback's message, and stops the indicator.
                if (page > 1) page--;
                showLoadByResid(R.id.load_fail);
                ToastUtils.showToast(mActivity, msg);
                onRefreshComplete(mListView);
            }

            @Override
            public void onNoNetwork() {
                // Unlike onFailure, no failure view is shown, only the no-network toast.
                if (page > 1) page--;
                ToastUtils.showToast(mActivity, R.string.nonet);
                onRefreshComplete(mListView);
            }
        });
    }

}

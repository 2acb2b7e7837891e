/*
 * Shows the user's task records from "user/getShareList" as a paged list, with pull-down to reload
 * from page 1 and pull-up to append the next page. page and mList are shared state. The refresh
 * listeners change page after a 500 ms delay and call reqData. The response callback fills mList
 * and then posts a handler message: page 1 builds a new adapter and later pages only notify the
 * existing one. Every response callback ends the pull-to-refresh animation. Tapping a record opens
 * a detail screen chosen by its ad_type or task_type.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.activity.taskHall.TaskDetailActivity;
import com.cq.cbcm.adapter2.TaskRecordAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase.Mode;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase.OnRefreshListener2;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskRecordActivity extends BaseActivity implements OnItemClickListener {
	private final String tag = "TaskRecordActivity";
	private TaskRecordAdapter mAdapter;
	/**
	 * Backing list for the adapter, passed by reference in newsData, so records appended in
	 * reqData appear after notifyDataSetChanged.
	 */
	List<JSONObject> mList = new ArrayList<JSONObject>();

	@ViewInject(R.id.pullToRefreshListView1)
	PullToRefreshListView mListView;

	@ViewInject(R.id.top_title)
	TextView mTopTitle;

	@ViewInject(R.id.load_no_content_tips)
	TextView mLoadNoContentTips;

	/**
	 * Page size, sent as "count" with every request; page is 1-based.
	 */
	private int count = Constant.limit;
	int page = 1;

	private final int what_init_data = 1,what_more_data = 2;

	/**
	 * Applies adapter changes on the main thread: what_init_data rebuilds the adapter and
	 * what_more_data only refreshes it.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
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
				DebugLog.info(tag, ((e != null)?e.getMessage():"handleMessage error!"));
			}
		};
	};
	/**
	 * Pull-up: after 500 ms, increments page before requesting, so the response is treated as an
	 * append.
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
	 * Pull-down: after 500 ms, resets page to 1, so the response replaces mList.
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
	 * mAdapter is created only in newsData, so this expects a non-empty first page to have
	 * arrived; otherwise the call throws and the handler logs it.
	 */
	final void moreData(){

		mAdapter.notifyDataSetChanged();
	}
	final void newsData(){
		// A fresh adapter is built on every page-1 load and replaces the previous one on the list.
		mAdapter = new TaskRecordAdapter(this, R.layout.task_record_item, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.task_record);
	}

	@Override
	public void initData() {
		if (isNetworkAvailable()) {
			showLoadByResid(R.id.loading);
		}
		reqData();
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.title_task_record));
		if (mLoadNoContentTips != null) {
			mLoadNoContentTips.setText(getResources().getString(R.string.load_no_tips_taskrecord));
		}
		// BOTH enables both pull-down (reload) and pull-up (next page).
		mListView.setMode(Mode.BOTH);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the list view itself; a null item ends the tap with no action.
		JSONObject record = (JSONObject)parent.getItemAtPosition(position);
		if (record == null) {
			return;
		}
		Intent intent = null;
		Bundle bundle = new Bundle();
		// Checked in order, so ad_type 1 or 2 wins over any task_type. optInt gives 0 for missing
		// keys, and unmatched records leave intent null, so the tap does nothing. Example:
		// {ad_type:0, task_type:6} opens TaskDetailActivity with flg 2.
		if (record.optInt("ad_type") == 1 || record.optInt("ad_type") == 2) {
			intent = new Intent(mActivity, AdDetailActivity.class);
		}else if (record.optInt("task_type") == 3) {
			intent = new Intent(mActivity, AnswerDetailActivity.class);
		}else if (record.optInt("task_type") == 4) {
			intent = new Intent(mActivity, ArticleDetailActivity.class);
		}else if (record.optInt("task_type") == 5) {// 秒杀
			intent = new Intent(mActivity, MiaoshaDetailActivity.class);
		}else if (record.optInt("task_type") == 6) {// 注册红包: the record is where its screenshots are submitted
			intent = new Intent(mActivity, TaskDetailActivity.class);
			bundle.putInt("flg", 2);
		}else if (record.optInt("task_type") == 7) {
			intent = new Intent(mActivity, TaskDetailActivity.class);
			bundle.putInt("flg", 1);
		}
		if (intent != null) {
			// Every target receives the record's "id" as "ad_id", or "0" if absent; only task
			// types 6 and 7 also carry flg.
			bundle.putString("ad_id", record.optString("id","0"));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	public void reqData(){
		SignedParams params = new SignedParams("user/getShareList");
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", String.valueOf(count));
		super.callRequest(params, new CallBack() {

			@Override
			public void onSuccess(String result) {
				hideLoadAll();
				ApiResponse apiResponse = checkData(result);
				if (apiResponse != null) {
					try {
						JSONArray records = apiResponse.getDataArray();
						// First page: an empty or null array shows the no-content view and leaves
						// mList and the adapter untouched; otherwise mList is cleared, refilled
						// and rebuilt through what_init_data.
						if (page == 1) {
							if (records == null || records.length() == 0) {
								showLoadByResid(R.id.load_no_content);
							}else {
								hideLoadAll();
								mList.clear();
								for (int i = 0; i < records.length(); i++) {
									mList.add(records.getJSONObject(i));
								}
								mHandler.sendEmptyMessage(what_init_data);
							}
						}else {
							// Later pages: the response is dropped if the network is gone when it
							// arrives. A null array would throw at length() and be logged by the
							// catch below.
							if (!isNetworkAvailable()) {
								return;
							}
							// Example: page 2 returns 3 records, mList grows by 3, and the adapter
							// is notified; an empty array only shows the no-more-data toast.
							if (records.length() > 0) {
								int max = records.length();
								for (int i = 0; i < max; i++) {
									mList.add(records.getJSONObject(i));
								}
								mHandler.sendEmptyMessage(what_more_data);
							}else {
								ToastUtils.showToast(mActivity, R.string.no_more_data);
							}
						}
					} catch (Exception e) {
						DebugLog.info(tag, ((e != null)?e.getMessage():"user/getShareList error!"));
					}
				}
				// Reached on success whether or not checkData accepted the result, so the refresh
				// animation always stops.
				onRefreshComplete(mListView);
			}

			@Override
			public void onFailure(String msg) {
				showLoadByResid(R.id.load_fail);
				ToastUtils.showToast(mActivity, msg);
				onRefreshComplete(mListView);
			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
				onRefreshComplete(mListView);
			}

		});
	}
}

/*
 * Shows system notices from user/getMsgList in a paged pull-to-refresh list. Pulling down sets
 * page to 1 and pulling up raises it, each after 500 ms through mHandler. reqData then fetches
 * that page. Page 1 replaces mList and rebuilds the adapter, and later pages are appended. List
 * changes reach the view through messages sent to mHandler. Tapping a row opens
 * SystemNoticeDetailActivity for a result, and returning from it reloads page 1. Leaving by the
 * back key or the back button posts two refresh events on EventBus before finishing.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.adapter2.MessageAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.event.LabelValue;
import com.cq.cbcm.event.StringValue;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统通知
 */
public class SystemNoticeActivity extends BaseActivity {
	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.load_no_content_tips)
	TextView mLoadNoContentTips;
	@ViewInject(R.id.pullToRefreshListView1)
	PullToRefreshListView mListView;
	private final String tag = "SystemNoticeActivity";
	private MessageAdapter mAdapter;
	/**
	 * Raw JSON rows shared with MessageAdapter, so adding here and then notifying the adapter is
	 * how the list is updated.
	 */
	List<JSONObject> mList = new ArrayList<JSONObject>();
	/**
	 * 1-based page number sent with each request and changed by loadNews, loadMore and the request
	 * callbacks.
	 */
	int page = 1;
	/**
	 * Page size sent as "count", taken from Constant.limit.
	 */
	private int count = Constant.limit;
	/**
	 * Message codes handled by mHandler: 1 rebuilds the adapter, 2 refreshes it.
	 */
	private final int what_init_data = 1;
	private final int what_more_data = 2;

	@Override
	public void initContentView() {
		setContentView(R.layout.system_notice);
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.title_system_notice));
		if (mLoadNoContentTips != null) {
			mLoadNoContentTips.setText(getResources().getString(
					R.string.load_no_tips_notice));
		}
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		// 跳转到详情页面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final JSONObject item = (JSONObject) parent
						.getItemAtPosition(position);
				// RESULT_OK is set for the caller whenever any notice is opened.
				SystemNoticeActivity.this.setResult(RESULT_OK);
				Intent intent = new Intent(SystemNoticeActivity.this,
						SystemNoticeDetailActivity.class);
				Bundle bundle = new Bundle();
				// Missing keys fall back to id 0, an empty title and is_read 2.
				bundle.putInt("id", item.optInt("id", 0));
				bundle.putString("title", item.optString("title", ""));
				bundle.putInt("is_read", item.optInt("is_read", 2));
				intent.putExtras(bundle);
				// onActivityResult reloads page 1 whatever request code or result comes back.
				startActivityForResult(intent, 1);

			}
		});

	}

	@Override
	public void initData() {
		if (isNetworkAvailable()) {
			// The loading view is shown only with a network, but reqData runs either way;
			// onNoNetwork handles the other case.
			showLoadByResid(R.id.loading);
		}
		reqData();
	}

	final void newsData() {
		// A new adapter is built on each first-page load, always over the same mList.
		mAdapter = new MessageAdapter(this, R.layout.system_notice_item, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	final void moreData() {
		// mList has already been extended by reqData, so the adapter is only notified.
		mAdapter.notifyDataSetChanged();
	}

	final void loadMore() {
		// page is increased only when the delayed task runs, half a second after the pull, and it
		// is lowered again when the request fails or returns nothing.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page++;
				reqData();
			}
		}, 500);
	}

	final void loadNews() {
		// Pulling down drops back to page 1 after the same 500 ms delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				reqData();
			}
		}, 500);
	}

	/**
	 * Created in a field initialiser with no looper given, so it binds to the thread that builds
	 * the activity, and messages and delayed runnables run there.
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
				DebugLog.info(tag,
						e != null ? e.getMessage() : "handleMessage error!");
			}
		}
	};

	// 返回时通知上个页面重新请求数据
	private void close() {
		// Two events, a LabelValue and a StringValue, both carrying "refresh", are posted before
		// finishing.
		de.greenrobot.event.EventBus.getDefault().post(new LabelValue("refresh"));
		de.greenrobot.event.EventBus.getDefault().post(new StringValue("refresh"));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true means the default back handling never runs; close does the finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Page 1 is reloaded after any return from the detail screen, after the 500 ms delay.
		loadNews();
	}

	@OnClick({ R.id.go_back_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back_btn:
			close();
			break;
		}
	}

	public void reqData() {

		SignedParams params = new SignedParams("user/getMsgList");
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", String.valueOf(count));
		super.callRequest(params, new CallBack() {
			public void onSuccess(String source) {
				hideLoadAll();// 隐藏加载
				ApiResponse response = checkData(source);
				// If page 3 comes back with an error, page drops to 2, so the next pull asks for
				// page 3 again; page 1 is never lowered.
				if ((response == null || response.getErrCode() != 0) && page > 1) page--;
				if (response != null) {
					try {
						JSONArray data = response
								.getDataArray();
						// An empty first page shows the no-content view and leaves mList
						// unchanged.
						if (page == 1) {
							if (data == null || data.length() == 0) {
								showLoadByResid(R.id.load_no_content);
							} else {
								hideLoadAll();
								// The first page replaces all rows rather than adding to them.
								mList.clear();
								if (data != null) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject json = data.optJSONObject(i);
										mList.add(json);
									}
								}
								mHandler.sendEmptyMessage(what_init_data);
							}
						} else {
							// With no network, a later page is dropped silently and the refresh
							// indicator is stopped.
							if (!isNetworkAvailable()) {
								onRefreshComplete(mListView);
								return;
							}
							// For example, 10 rows on page 2 are appended after page 1's rows, and
							// the adapter is then notified through message 2.
							if (data.length() > 0) {
								if (data != null) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject json = data.optJSONObject(i);
										mList.add(json);
									}
								}
								mHandler.sendEmptyMessage(what_more_data);
							} else {
								// An empty later page is asked for again on the next pull.
								page--;
								ToastUtils.showToast(mActivity,
										R.string.no_more_data);
							}
						}
					} catch (Exception e) {
						DebugLog.info(source,
								e != null ? e.getMessage() : "user/getMsgList error!");
					}
				}
				// The refresh indicator is stopped on every path here; the early return above stops
				// it itself.
				onRefreshComplete(mListView);
			}

			public void onFailure(String msg) {
				if (page > 1) page--;
				// The load_fail view is shown on any failure, including a failure on a later page.
				showLoadByResid(R.id.load_fail);
				ToastUtils.showToast(mActivity, msg);
				onRefreshComplete(mListView);
			}

			@Override
			public void onNoNetwork() {
				if (page > 1) page--;
				ToastUtils.showToast(mActivity, R.string.nonet);
				onRefreshComplete(mListView);
			}
		});
	}
}

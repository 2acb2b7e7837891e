/*
 * Shows a weekly ranking, of income when the intent's type is 1 and of invites otherwise, with the
 * user's own standing in a header above a pull-to-refresh list. getTop sends type, limit and page;
 * its success callback stores the reply in getTopInfo and posts a message. The handler fills the
 * header on a first-page load and then, by isMore, either appends the reply's entries or swaps
 * them in. Pull-down reloads page 1 and pull-up asks for the next page, each 500ms after the
 * gesture.
 */
package com.cq.cbcm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter.InvitationListAdapter;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.model.GetTopInfo;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CircleImageView;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class InvitationListActivity extends BaseActivity {
	@ViewInject(R.id.pullToRefreshListView1)
	PullToRefreshListView listView;
	InvitationListAdapter adapter;
	/**
	 * Entries shown by the adapter; after a first-page load this is the reply's own list, which
	 * later pages are appended to.
	 */
	List<GetTopInfo.ListBean> list;
	/**
	 * Latest reply, replaced on each success and read by mHandler.
	 */
	GetTopInfo getTopInfo = new GetTopInfo();
	@ViewInject(R.id.image_head_photo)
	CircleImageView headPhoto;
	@ViewInject(R.id.text_user_name)
	TextView userName;
	@ViewInject(R.id.text_people_num)
	TextView peopleNum;
	@ViewInject(R.id.text_ranking)
	TextView textRanking;
	@ViewInject(R.id.text_prompt)
	TextView textPrompt;
	@ViewInject(R.id.top_title)
	private TextView topTitle;
	/**
	 * Page last asked for, starting at 1.
	 */
	int page = 1;
	int type;

	private final int what_init_data = 1;
	private final int what_more_data = 2;
	/**
	 * Set by the refresh runnables to choose between append and replace when the next reply is
	 * handled.
	 */
	boolean isMore = false;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The header is filled only for first-page replies; more-data messages go straight to
			// the list handling below.
			case what_init_data:

				Log.i("jqbresult", "更新界面：" + getTopInfo.getUser_info().getTx_pic());
				ImageUtil.loadAvatar(InvitationListActivity.this, headPhoto, getTopInfo.getUser_info().getTx_pic(), getTopInfo.getUser_info().getSex());

				userName.setText(getTopInfo.getUser_info().getUser_account());
				textPrompt.setText("领先" + getTopInfo.getUser_info().getPercent() + "%的用户，继续加油哦！");
				// Type 1 shows last week's income and the lead percentage; other types show last
				// week's invite count and the rank, or an off-list note when user_top is empty.
				if (type == 1) {
					peopleNum.setText("上周收入" + getTopInfo.getUser_info().getAll_num() + "元");
					textRanking.setText("领先" + getTopInfo.getUser_info().getPercent() + "%的用户，继续加油哦！");
				} else {
					peopleNum.setText("上周邀请" + getTopInfo.getUser_info().getAll_num() + "人");
					if (StringUtil.isEmpty(getTopInfo.getUser_info().getUser_top())) {
						textRanking.setText("未进入榜单，继续加油哦！");
					} else {
						textRanking.setText("第" + getTopInfo.getUser_info().getUser_top() + "名，真是厉害！");
					}
				}
				break;

			default:
				break;
			}
			// Runs for both message kinds once the switch is done.
			if (isMore) {
				if (getTopInfo.getList().size() > 0) {
					list.addAll(getTopInfo.getList());
					adapter.setItems(list, type);
				} else {
					// An empty page leaves the list unchanged, tells the user there is no more data,
					// and is asked for again on the next pull-up.
					page--;
					ToastUtils.showToast(InvitationListActivity.this, "没有更多数据了！");
				}

			} else {
				// Empties the list the adapter was built with, then points list at the reply's
				// list.
				list.clear();
				list = getTopInfo.getList();
				adapter.setItems(list, type);
			}
		}
	};

	/**
	 * 获取top榜单
	 */
	final void getTop() {
		RequestParams params = AppUtils.buildRequestParams(this);
		params.put("type", type);
		params.put("limit", Constant.limit);
		params.put("page", page);
		UserApi.getTop(this, params, new ObjectCallback<GetTopInfo>() {
			@Override
			public void onFailure(String msg) {
				// a failed load-more page is asked for again on the next pull-up
				if (page > 1) page--;
				onRefreshComplete(listView);
				Log.i("jqbresult", "onFailure");
			}

			@Override
			public void onSuccess(GetTopInfo getTopInfo) {
				// Stored before posting so the handler reads this reply.
				InvitationListActivity.this.getTopInfo = getTopInfo;

				if (isMore) {
					mHandler.sendEmptyMessage(what_more_data);
				} else {
					mHandler.sendEmptyMessage(what_init_data);
				}
				onRefreshComplete(listView);
				Log.i("jqbresult", "onSuccess");
			}
		});
	}

	/**
	 * 加载更多数据
	 */
	final void loadMore() {
		// The request starts 500ms after the pull gesture. page is advanced before the request, so
		// it asks for the next page; a failure lowers it again.
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				getTop();
				// The handler reads isMore when the reply's message is handled, not when the
				// request starts.
				isMore = true;
			}
		}, 500);
	}

	/**
	 * 加载最新的数据
	 */
	final void loadNews() {
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Restarts paging: after pages 1 to 3 have loaded, a pull-down asks for page 1 and
				// the reply replaces the list.
				page = 1;
				getTop();
				isMore = false;
			}

		}, 500);
	}

	@OnClick({ R.id.go_back_btn,  R.id.image_invitation_friend  })
	private void onClick(View view) {

		switch (view.getId()) {
		case R.id.go_back_btn:
			finish();
			break;
		case R.id.image_invitation_friend:
			startActivity(new Intent(InvitationListActivity.this, InvitationFriendsActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.invitation_list_activity);
	}

	@Override
	public void initData() {
		// Any value but 1, including a missing extra, gives the invite ranking.
		type = getIntent().getIntExtra("type", 2);
		if (type == 1) {
			topTitle.setText(R.string.income_ranking);
		} else {
			topTitle.setText(R.string.invite_ranking);
		}
		list = new ArrayList<>();
		adapter = new InvitationListAdapter(this, list, type);
		listView.setAdapter(adapter);
		// First load: isMore is still false, so the reply replaces the empty list and fills the
		// header.
		getTop();

	}

	@Override
	public void initLayout() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
}

/*
 * Shows a task list that loads pages from the "user/getAdList" request, filtered by a task type
 * code and a status code picked from two drop-down popups. The first page replaces mList and later
 * pages are appended to it; the first page comes from the initial load, a pull-down refresh or any
 * filter tap, and later pages come from pull-up. Request callbacks change only mList and the page
 * counter, then post a message to mHandler, which rebuilds or refreshes the adapter. The shared
 * fields type, status and page are read when each list request is built, so callers set them
 * before calling reqTaskListData. The screen also shows or hides a newbie guide header from a
 * status request, marks whether the user has checked in, shows an unread-message dot on resume,
 * and runs an update check guarded by a cached flag.
 */
package com.cq.cbcm.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.SystemNoticeActivity;
import com.cq.cbcm.activity.taskHall.CheckInActivity;
import com.cq.cbcm.activity.taskHall.NoviceRadiersActivity;
import com.cq.cbcm.adapter.TaskListAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.model.MsgNoReadCount;
import com.cq.cbcm.util.AppUpdater;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase.OnRefreshListener2;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务大厅界面
 */
public class TaskHallActivity extends BaseActivity {

    /**
     * Log tag passed to DebugLog in the catch blocks.
     */
    private final String tag = "TaskHallActivity";

    @ViewInject(R.id.rl_message)
    RelativeLayout mMessage;
    @ViewInject(R.id.image_has_message)
    ImageView hasMessage;
    @ViewInject(R.id.checkin_btn)
    FrameLayout mCheckinBtn;
    @ViewInject(R.id.checkin_state)
    ImageView mCheckinState;
    @ViewInject(R.id.go_back_btn)
    LinearLayout mGoBackBtn;
    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.pullToRefreshListView1)
    PullToRefreshListView mListView;
    @ViewInject(R.id.tab_task_name)
    TextView mTabTaskName;
    @ViewInject(R.id.task_arrows)
    ImageView mTaskArrows;
    @ViewInject(R.id.tab_task)
    LinearLayout mTabTask;
    @ViewInject(R.id.tab_state_name)
    TextView mTabStateName;
    @ViewInject(R.id.state_arrows)
    ImageView mStateArrows;
    @ViewInject(R.id.tab_state)
    LinearLayout mTabState;

    /**
     * Rows shown in the list, one JSON object per task, filled by reqTaskListData and handed to
     * TaskListAdapter; the screen shows changes only after mHandler rebuilds or refreshes the
     * adapter.
     */
    List<JSONObject> mList = new ArrayList<JSONObject>();
    /**
     * Both popups are built on first open and then reused; ClickListener dismisses whichever one
     * is showing.
     */
    PopupWindow popupTaskMenu;
    PopupWindow popupStateMenu;

    TaskListAdapter mAdapter;

    /**
     * 1-based page number sent with each list request; 1 means the reply replaces the list, and a
     * value above 1 means the reply is appended.
     */
    int page = 1;
    /**
     * Page size sent as "count" with every list request.
     */
    private int count = Constant.limit;
    /**
     * Task type code sent as "type"; it starts from the "type" intent extra and is changed by the
     * task popup items.
     */
    int type = 0;
    /**
     * Completion status code sent as "status", set to 0, 1 or 2 by the state popup items.
     */
    int status = 0;
    /**
     * initLayout overwrites this from the cache, so the initial true does not decide whether a
     * check runs.
     */
    private boolean isCheckUpdate = true;// 需要检查更新
    @ViewInject(R.id.load_no_content_tips)
    TextView mLoadNoContentTips;

    /**
     * Message codes for mHandler: rebuild the adapter, refresh the adapter, show the newbie guide,
     * hide it.
     */
    private final int what_init_data = 1;
    private final int what_more_data = 2;
    private final int what_show_novice = 3;
    private final int what_hide_novice = 4;

    private AppUpdater appUpdater;
    /**
     * Guide block inside the list header; it stays null until initLayout inflates the header.
     */
    private LinearLayout mNewbieGuide;
    private View headerView;
    private ListView listView;
    //初始化
    private AppUpdater getAppUpdater() {
        // Creates the updater on first use and returns the same instance on later calls.
        if (appUpdater == null)
            appUpdater = new AppUpdater(this);
        return appUpdater;
    }

    /**
     * Created with the no-argument constructor in a field initializer, so messages are handled on
     * the looper of the thread that builds the activity, the main thread; adapter and visibility
     * changes therefore happen there.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case what_init_data: // 初始化数据
                    newsData();
                    break;

                case what_more_data: // 加载更多数据
                    moreData();
                    break;

                case what_show_novice:
                    showNoviceView(true);
                    break;

                case what_hide_novice:
                    showNoviceView(false);
                    break;

                default:
                    break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    };

    // 初始化方案
    final void newsData() {
        // Each call sets a new adapter over the same mList; it is used for every first-page reply,
        // including an empty one.
        mAdapter = new TaskListAdapter(this, R.layout.task_hall_item, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    final void moreData() {
        // Needs mAdapter from an earlier newsData call; it only tells the existing adapter that
        // rows were appended.
        mAdapter.notifyDataSetChanged();
    }

    final void showNoviceView(boolean show) {
        if (show){
            mNewbieGuide.setVisibility(View.VISIBLE);
        } else {
            mNewbieGuide.setVisibility(View.GONE);
        }
    }

    final void loadNews() {
        // Runs after 500 ms on baseHandler and resets page to 1, so after scrolling to page 3 a
        // pull-down asks for page 1 and replaces the list.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                reqTaskListData();
            }
        }, 500);
    }

    final void loadMore() {
        // Also delayed by 500 ms. For example, from page 2 a pull-up sets page to 3 and requests
        // it; if page 3 is empty the reply handler brings page back to 2.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is increased before the request. It is lowered again if the request fails
                // or comes back empty.
                page++;
                reqTaskListData();
            }
        }, 500);
    }

    /**
     * Handles a tap on any item of either filter popup: it closes the menu, stores the code for
     * the tapped item, copies its text into the matching tab label and reloads from page 1.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // 点击成完成后要关闭筛选菜单
                if (popupTaskMenu != null && popupTaskMenu.isShowing()) {
                    popupTaskMenu.dismiss();
                }
                if (popupStateMenu != null && popupStateMenu.isShowing()) {
                    popupStateMenu.dismiss();
                }
                // The cast holds because only the TextViews found in the two popups get this
                // listener; copying their text keeps the tab label equal to what was tapped.
                TextView textFilter = (TextView) view;
                switch (view.getId()) {
                // 完成状态
                case R.id.state_all:
                    // Status items use 0, 1 and 2, and the task items below use 0, 1 and 3 to 7,
                    // the same type codes that setTaskType maps to labels.
                    status = 0;
                    mTabStateName.setText(textFilter.getText());
                    break;
                case R.id.state_unfinished:
                    status = 1;
                    mTabStateName.setText(textFilter.getText());
                    break;
                case R.id.state_over:
                    status = 2;
                    mTabStateName.setText(textFilter.getText());
                    break;
                    // 任务类型
                case R.id.task_all:
                    type = 0;
                    mTabTaskName.setText(textFilter.getText());
                    break;
                case R.id.task_trans:
                    type = 1;
                    mTabTaskName.setText(textFilter.getText());
                    break;
                case R.id.task_answer:
                    type = 3;
                    mTabTaskName.setText(textFilter.getText());
                    break;
                case R.id.task_article:
                    type = 4;
                    mTabTaskName.setText(textFilter.getText());
                    break;
                case R.id.task_redpacket:
                    type = 5;
                    mTabTaskName.setText(textFilter.getText());
                    break;
                case R.id.register_red_packet:
                    type = 6;
                    mTabTaskName.setText(textFilter.getText());
                    break;
                case R.id.task_awards:
                    type = 7;
                    mTabTaskName.setText(textFilter.getText());
                    break;
                default:
                    break;
                }
                // Every tap, even one with an unmatched id, restarts at page 1 with the current
                // filters; for example, tapping task_answer while status is 1 requests type 3,
                // status 1, page 1.
                page = 1;
                reqTaskListData();                
            } catch (Exception e) {
                // Errors are only logged, and any filter value already set stays in place.
                DebugLog.info(tag, e != null ? e.getMessage() : "ClickListener error!");
            }
        }
    }
    // 弹出完成状态
    private void popupStateFilter(View anchor) {
        // 这里是将下拉选择框替换为一个PopupWindow
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_state_filter, null);

        // Toggles the status menu under anchor: the first call builds the PopupWindow around the
        // view inflated here and hooks its listeners, and later calls open the menu if it is
        // hidden or close it if it is showing, switching the arrow icon to match.
        TextView state_all = (TextView) view.findViewById(R.id.state_all);
        TextView state_unfinished = (TextView) view
                .findViewById(R.id.state_unfinished);
        TextView state_over = (TextView) view.findViewById(R.id.state_over);
        
        state_all.setOnClickListener(new ClickListener());
        state_unfinished.setOnClickListener(new ClickListener());
        state_over.setOnClickListener(new ClickListener());
        
        // A background drawable together with the outside-touchable setting lets a touch outside
        // the window dismiss it.
        if (popupStateMenu == null) {
            popupStateMenu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            // 设置一个透明的背景图片
            popupStateMenu.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击外部区域是否产生反应
            popupStateMenu.setFocusable(true);
            popupStateMenu.setOutsideTouchable(true);
            // 监听箭头变化
            popupStateMenu.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // However the menu closes (item tap, outside touch or tab toggle), the arrow
                    // goes back to pointing down.
                    mStateArrows.setImageResource(R.drawable.arrows_down);
                }
            });
            // 监听滚动事件，自己定义其动作
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches that no item consumes reach the content view and close the menu;
                    // returning false leaves the event unconsumed.
                    if (popupStateMenu.isShowing()) {
                        popupStateMenu.dismiss();
                    }
                    return false;
                }
            });
        }

        // A tab tap while the menu is open closes it; otherwise the menu opens directly below
        // anchor with the arrow pointing up.
        if (popupStateMenu.isShowing()) {
            mStateArrows.setImageResource(R.drawable.arrows_down);
            popupStateMenu.dismiss();
        } else {
            mStateArrows.setImageResource(R.drawable.arrows_up);
            // 这里就是简单的显示在下方
            popupStateMenu.showAsDropDown(anchor, 0, 0);
        }
    }

    // 弹出任务类型
    private void popupTaskFilter(View anchor) {
        // 这里是将下拉选择框替换为一个PopupWindow
        View view = LayoutInflater.from(this).inflate(R.layout.popup_task_filter,
                null);

        // Works like the status menu but for task types; each of the seven items gets its own
        // ClickListener.
        TextView task_all = (TextView) view.findViewById(R.id.task_all);
        TextView task_trans = (TextView) view.findViewById(R.id.task_trans);
        TextView task_answer = (TextView) view.findViewById(R.id.task_answer);
        TextView task_article = (TextView) view.findViewById(R.id.task_article);
        TextView taskRedPacket = (TextView) view.findViewById(R.id.task_redpacket);
        TextView registerPacket = (TextView) view.findViewById(R.id.register_red_packet);
        TextView task_awards = (TextView) view.findViewById(R.id.task_awards);
        
        task_all.setOnClickListener(new ClickListener());
        task_trans.setOnClickListener(new ClickListener());
        task_answer.setOnClickListener(new ClickListener());
        task_article.setOnClickListener(new ClickListener());
        taskRedPacket.setOnClickListener(new ClickListener());
        registerPacket.setOnClickListener(new ClickListener());
        task_awards.setOnClickListener(new ClickListener());
        // Same one-time setup as the status menu, with the dismiss listener resetting mTaskArrows
        // instead.
        if (popupTaskMenu == null) {
            popupTaskMenu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            // 设置一个透明的背景图片
            popupTaskMenu.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击外部区域是否产生反应
            popupTaskMenu.setFocusable(true);
            popupTaskMenu.setOutsideTouchable(true);
            // 监听箭头变化
            popupTaskMenu.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTaskArrows.setImageResource(R.drawable.arrows_down);
                }
            });
            // 监听滚动事件，自己定义其动作
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupTaskMenu.isShowing()) {
                        popupTaskMenu.dismiss();
                    }
                    return false;
                }
            });
        }

        if (popupTaskMenu.isShowing()) {
            mTaskArrows.setImageResource(R.drawable.arrows_down);
            popupTaskMenu.dismiss();
        } else {
            mTaskArrows.setImageResource(R.drawable.arrows_up);
            // 这里就是简单的显示在下方
            popupTaskMenu.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * 获取任务列表数据
     */
	final void reqTaskListData() {
        // Parameters are read from the shared fields when the request is built, so page, type and
        // status must already hold the wanted values; "source" is always "2".
        SignedParams params = new SignedParams("user/getAdList");
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("status", String.valueOf(status));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("count", String.valueOf(count));
        params.addBodyParameter("source", "2");
        super.callRequest(params, new CallBack() {
            @Override
            public void onSuccess(String response) {
                // Loading and failure views are hidden before the reply is parsed.
                hideLoadAll();
                ApiResponse res = checkData(response);
                // For example, a pull-up moved page from 2 to 3 and the reply is missing or
                // carries a non-zero error code, so page returns to 2; on page 1 it stays at 1.
                if ((res == null || res.getErrCode() != 0) && page > 1) page--;
                if (res != null) {
                    try {
                        JSONArray array = res.getDataArray();

                        // The first page replaces the whole list, while later pages append to it.
                        // An empty first page empties the list and shows the no-content view.
                        if (page == 1) {
                            if (array == null || array.length() == 0) {
                                mList.clear();
                                // Posting what_init_data with the cleared list removes the old
                                // rows from the screen before the no-content view appears.
                                mHandler.sendEmptyMessage(what_init_data);
                                showLoadByResid(R.id.load_no_content);
                            } else {
                                hideLoadAll();
                                // The list is cleared before copying, so a refresh never mixes old
                                // and new rows.
                                mList.clear();                               
                                for (int i = 0; i < array.length(); i++) {
                                    mList.add(array.optJSONObject(i));
                                }
                                mHandler.sendEmptyMessage(what_init_data);
                            }
                        } else {
                            // On a later page with no network, the rows are dropped and the pull
                            // indicator is stopped.
                            if (!isNetworkAvailable()) {
                                onRefreshComplete(mListView);
                                return;
                            }
                            // New rows go after the existing ones, and what_more_data refreshes
                            // the current adapter instead of replacing it, so the scroll position
                            // is kept.
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    mList.add(array.optJSONObject(i));
                                }
                                mHandler.sendEmptyMessage(what_more_data);
                            } else {
                                // An empty later page shows a toast, and the next pull-up asks for
                                // the same page again.
                                page--;
                                ToastUtils.showToast(mActivity,
                                        R.string.no_more_data);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are logged, and the pull indicator is still stopped below.
                        DebugLog.info(tag, e != null? e.getMessage() : "requestTaskListData error!");
                    }
                }
                // Reached for every success reply except the no-network early return, which stops
                // the indicator itself.
                onRefreshComplete(mListView);
            }

            @Override
            public void onFailure(String error) {
                // On failure a later page is rolled back, the indicator stops, the failure view
                // shows and the error text is toasted.
                if (page > 1) page--;
                onRefreshComplete(mListView);
                showLoadByResid(R.id.load_fail);
                ToastUtils.showToast(mActivity, error);
            }

            @Override
            public void onNoNetwork() {
                // Without network only a toast is shown; the list and the load views stay as they
                // are.
                if (page > 1) page--;
                onRefreshComplete(mListView);
                ToastUtils.showToast(mActivity, R.string.nonet);
            }
        });
    }

    @Override
    public void initData() {
        // The "type" intent extra preselects the task type filter; a missing extra gives 0.
        type = getIntent().getIntExtra("type", 0);
        // Only the tab label is set here. Values other than 1 and 3 to 7 keep the label from
        // the layout.
        setTaskType(type);
        DebugLog.debug("result", "---initData---" + isNetworkAvailable());
        // When offline none of the three requests runs and only the failure view is shown.
        if (AppUtils.isNetworkConnected(this)) {
            // 展示菊花图
            showLoadByResid(R.id.loading);
            // The three requests are independent: the list, the guide and the checkin marker each
            // update when their own reply arrives.
            reqTaskListData();
            reqNoviceStatus();
            isCheckinState();
        } else {
            showLoadByResid(R.id.load_fail);
        }
    }

    /*
     * 初始化容器
     * @see
     * com.cq.cbcm.activity.BaseActivity#initContentView()
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.task_hall);
    }

    @Override
    public void initLayout() {
        // 初始化标题工具栏
        mTopTitle.setText(R.string.task_hall);
        // On this screen the back button is shown, and the checkin button and message entry are
        // hidden.
        mGoBackBtn.setVisibility(View.VISIBLE);
        mCheckinBtn.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        // 初始化自动更新工作
        try {
            // The check runs only while the cached "isCheckUpdate" flag is true, and the flag is
            // saved as false right after, so later openings skip it until true is stored again.
            isCheckUpdate = CacheSet.getCheckUpdate(mActivity, "isCheckUpdate");
            if (isCheckUpdate) {
                getAppUpdater().checkUpdate(1);// 检查更新
                isCheckUpdate = false;
                CacheSet.saveBoolean(mActivity, "isCheckUpdate", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLoadNoContentTips != null) {
            mLoadNoContentTips.setText(getResources().getString(R.string.load_no_tips_content));
        }
        // Pull-down reloads page 1 and pull-up loads the next page, both through the delayed
        // runners above.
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
        // 初始化新手上路的布局
        try {
            // AbsListView.LayoutParams are used because the header lives inside the ListView;
            // inflating with the list as parent but not attached keeps the view free until
            // addHeaderView.
            LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            headerView = getLayoutInflater().inflate(R.layout.novice_radier, mListView, false);
            headerView.setLayoutParams(lp);
        } catch (Exception e) {
            // If the header cannot be built, the rest of this setup is skipped, leaving listView
            // and mNewbieGuide null.
            return;
        }
        listView = mListView.getRefreshableView();
        // The header is added only while the list holds fewer than two header views.
        if (listView.getHeaderViewsCount() < 2) {
            listView.addHeaderView(headerView);
        }
        // Tapping the header opens NoviceRadiersActivity; mNewbieGuide is the block that
        // reqNoviceStatus shows or hides.
        LinearLayout novice = (LinearLayout) headerView.findViewById(R.id.ll_novice);
        mNewbieGuide = (LinearLayout) headerView.findViewById(R.id.newbie_guide);
        novice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, NoviceRadiersActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * xUtils binds these four ids to this method; each tab tap toggles its popup below the tapped
     * tab.
     */
    @OnClick({R.id.go_back_btn, R.id.rl_message, R.id.tab_state, R.id.tab_task})
    public void clickBtn(View view){
        try {
            switch (view.getId()){
            case R.id.go_back_btn:
                this.finish();
                break;

            case R.id.rl_message:
                startActivity(new Intent(this, SystemNoticeActivity.class));
                break;

            case R.id.tab_task:
                popupTaskFilter(mTabTask);
                break;

            case R.id.tab_state:
                popupStateFilter(mTabState);
                break;

            default:
                break;
            }
        } catch (Exception e){
            DebugLog.info(tag, e != null? e.getMessage() : "clickBtn error!");
        }

    }

    // 检测是否有消息的请求
    public void initUnreadMessage(){
        // Called on every resume; a count above 0 shows the dot, a null result or a count of 0
        // hides it, and a failure leaves it as it was.
        UserApi.getMsgNoReadCount(this, AppUtils
                .buildRequestParams(this), new ObjectCallback<MsgNoReadCount>() {

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(MsgNoReadCount msgNoReadCount) {
                if (msgNoReadCount != null && msgNoReadCount.getCount() > 0) {
                    hasMessage.setVisibility(View.VISIBLE);
                } else {
                    hasMessage.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 点击签到按钮
     * @param v 当前视图
     */
    public void checkin(View v) {
        // Logged-in users start CheckInActivity through the parent activity, so the result with
        // CHECKIN_REQUESTCODE goes to the parent; others go to the login screen.
        if (isLogin()) {
            Intent intent = new Intent(this, CheckInActivity.class);
            getParent().startActivityForResult(intent, MainActivity.CHECKIN_REQUESTCODE);
        } else {
        	// 跳转到登陆界面
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
    
    @Override
    protected void onResume() {    	
        super.onResume();
        // Refreshes the unread dot each time the screen comes back to the foreground.
        initUnreadMessage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    // 初始化方法
    public void goBackClick(View view) {
        // Clears the load views and runs initData again, so the network check, the filter label
        // and all three requests repeat.
        hideLoadAll();
        initData();
    }

    // 请求签到状态
    public void isCheckinState() {
        // Runs only when login info is cached; otherwise the checkin marker keeps its current
        // visibility.
        if (CacheSet.getLoginInfo(mActivity) != null) {
            super.callRequest(new SignedParams("user/signList"),
                    new CallBack() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                ApiResponse res = checkData(response);
                                if (res != null) {
                                    // A missing is_sign reads as 2; only 1 hides the marker, so 0
                                    // or a missing value shows it. Failure and no network leave it
                                    // unchanged.
                                    int state = res.getData().optInt("is_sign", 2);
                                    if (state == 1)
                                        mCheckinState.setVisibility(View.GONE);
                                    else
                                        mCheckinState.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                        }

                        @Override
                        public void onNoNetwork() {
                        }
                    });
        }
    }

    // 新手必备请求
    public void reqNoviceStatus(){
        // Logged-out users never see the guide.
        if(!super.isLogin()){
            mHandler.sendEmptyMessage(what_hide_novice);
        } else {
            super.callRequest(new SignedParams("user/getNoviceStatus"), new CallBack() {

                @Override
                public void onSuccess(String response) {
                    hideLoadAll();
                    ApiResponse res = checkData(response);
                    if (res != null && res.getCode() == 0) {
                        JSONObject data = res.getData();
                        // The guide is hidden only when all four flags are exactly the string "1";
                        // for example, three "1" values and one "0" or missing flag show it. A
                        // null reply or a non-zero code leaves the visibility unchanged.
                        if (data != null
                                && "1".equals(data.optString("is_ck_mb"))
                                && "1".equals(data.optString("is_ws"))
                                && "1".equals(data.optString("is_task"))
                                && "1".equals(data.optString("is_bind"))) {
                            mHandler.sendEmptyMessage(what_hide_novice);
                        } else {
                            mHandler.sendEmptyMessage(what_show_novice);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }

                @Override
                public void onNoNetwork() {
                }
            });
        }
    }

    public void setTaskType(int taskType) {
        // Labels here come from string resources, whereas ClickListener copies the tapped text;
        // the case values match the type codes that ClickListener sets.
        switch (taskType) {
        case 1:
            mTabTaskName.setText(R.string.filter_task_trans);
            break;
        case 3:
            mTabTaskName.setText(R.string.filter_task_answer);
            break;
        case 4:
            mTabTaskName.setText(R.string.filter_task_article);
            break;
        case 5:
            mTabTaskName.setText(R.string.filter_task_redpacket);
            break;
        case 6:
            mTabTaskName.setText(R.string.register_red_packet);
            break;
        case 7:
            mTabTaskName.setText(R.string.task_awards);
            break;
        default:
            break;
        }
    }
}

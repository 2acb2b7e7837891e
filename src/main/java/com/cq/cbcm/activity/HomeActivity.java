/*
 * Runs the home screen: a pull-to-refresh task list whose header holds an ad banner, a scrolling
 * notice ticker, a novice or check-in red-packet entry and shortcut tiles to the task hall,
 * invitation and ranking screens. initLayout builds the header and list listeners, and initData
 * then issues five requests. The task-list, novice-status and lookup-status results go through
 * mHandler, which rebuilds or refreshes the adapter and updates header views; the banner and
 * notice callbacks update their views directly. The page field is shared by loadNews, loadMore and
 * the list callbacks. EventBus registration in initLayout is paired with unregister in onDestroy,
 * and StringValue events rerun the status requests.
 */
package com.cq.cbcm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cq.cbcm.R;
import com.cq.cbcm.adapter.TaskListAdapter;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.SystemNoticeActivity;
import com.cq.cbcm.activity.myCenter.SystemNoticeDetailActivity;
import com.cq.cbcm.activity.taskHall.CheckInActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.event.StringValue;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.PagedCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.model.HomeBanner;
import com.cq.cbcm.model.IndexMessage;
import com.cq.cbcm.model.LookupStatusInfo;
import com.cq.cbcm.model.MsgNoReadCount;
import com.cq.cbcm.util.AppUpdater;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DensityUtils;
import com.cq.cbcm.util.IntentRouter;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.VerticalTextview;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    /**
     * Message codes for mHandler: 1 rebuilds the list adapter, 2 notifies it of appended rows, 3
     * applies a novice-status object and 4 applies the stored lookup status.
     */
    private final int what_init_data = 1;
    private final int what_more_data = 2;
    private final int init_get_novice_status = 3;
    private final int init_get_lookup_status = 4;
    /**
     * The true default is replaced by the cached value in initLayout before it is used.
     */
    private boolean isCheckUpdate = true;
    @ViewInject(R.id.top_title)
    TextView mTopTitle;
    @ViewInject(R.id.go_back_btn)
    LinearLayout mGoBackBtn;
    @ViewInject(R.id.checkin_btn)
    FrameLayout mCheckinBtn;
    @ViewInject(R.id.pullToRefreshListView1)
    PullToRefreshListView mListView;
    @ViewInject(R.id.image_new_task)
    ImageView newTask;
    @ViewInject(R.id.image_new_miaosha)
    ImageView newMiaosha;
    @ViewInject(R.id.image_new_answer)
    ImageView newAnswer;
    @ViewInject(R.id.image_new_contests)
    ImageView newContests;
    @ViewInject(R.id.image_new_ad)
    ImageView newAd;
    @ViewInject(R.id.checkin_state)
    ImageView hasMessage;
    private TaskListAdapter mAdapter;
    /**
     * One-based page number sent to user/getAdList. loadNews resets it to 1, loadMore raises it,
     * and the callbacks lower it again when a later page fails or is empty.
     */
    int page = 1;
    private int count = Constant.limit;
    /**
     * type and status are sent as 0 with every list request; no code in this class assigns them.
     */
    private int type = 0;
    private int status = 0;
    /**
     * Backing list shared with the adapter. A first-page result replaces its contents, and later
     * pages append to it.
     */
    List<JSONObject> mList = new ArrayList<JSONObject>();
    private Gson gson;
    private JSONObject mData;
    Intent intent;
    ConvenientBanner banner;
    private TextView textRedPacketPrompt;
    private ImageView imageRedPacket;
    TextView textRedPacket;
    /**
     * Replaced by each non-empty banner response; the banner click handler indexes it by the
     * clicked position.
     */
    List<HomeBanner> adList;
    public VerticalTextview textMessage;
    /**
     * Cleared after a header tile opens a screen. While it is false, header tile taps start
     * nothing until something sets it back to true.
     */
    public boolean isClick = true;
    /**
     * The ticker click handler reads this field at click time, so it always uses the list from the
     * latest successful notice response.
     */
    List<IndexMessage> listMessage = new ArrayList<IndexMessage>();
    LookupStatusInfo lookupStatusInfo;
    /**
     * Makes startAutoScroll run only on the first successful notice load; later loads only swap
     * the text list.
     */
    boolean isFirst = true;
    /**
     * Applied on the main thread through message 4 after getLookUpStatus stores lookupStatusInfo.
     * A flag equal to "1" shows its badge, and any other value hides it; flags 1, 3, 5, 6 and 7
     * map to the ad, answer, miaosha, task and contests badges. A null flag throws from equals,
     * handleMessage prints the exception, and the remaining badges stay as they were.
     */
    final void fillGetLookUpStatus() {
        if (lookupStatusInfo.getNew_type_1().equals("1")) {
            newAd.setVisibility(View.VISIBLE);
        } else {
            newAd.setVisibility(View.GONE);
        }
        if (lookupStatusInfo.getNew_type_3().equals("1")) {
            newAnswer.setVisibility(View.VISIBLE);
        } else {
            newAnswer.setVisibility(View.GONE);
        }

        if (lookupStatusInfo.getNew_type_5().equals("1")) {
            newMiaosha.setVisibility(View.VISIBLE);
        } else {
            newMiaosha.setVisibility(View.GONE);
        }
        if (lookupStatusInfo.getNew_type_6().equals("1")) {
            newTask.setVisibility(View.VISIBLE);
        } else {
            newTask.setVisibility(View.GONE);
        }
        if (lookupStatusInfo.getNew_type_7().equals("1")) {
            newContests.setVisibility(View.VISIBLE);
        } else {
            newContests.setVisibility(View.GONE);
        }
    }

    /**
     * All four flags must equal 1 for the daily check-in look. optInt returns 0 for a missing key,
     * so a missing flag gives the novice look. Example: is_ck_mb=1, is_ws=1, is_task=0, is_bind=1
     * gives the novice red packet. The label set here is what the red-packet tile click compares
     * later.
     */
    final void fillGetNoviceStatus(JSONObject data) {
        mData = data;
        if (data.optInt("is_ck_mb") == 1 && data.optInt("is_ws") == 1 && data.optInt("is_task") == 1 && data.optInt("is_bind") == 1) {
            textRedPacket.setText(R.string.daily_check);
            textRedPacketPrompt.setText(R.string.daily_check1);
            imageRedPacket.setImageResource(R.drawable.sign);
        } else {
            textRedPacket.setText(R.string.new_user_red_packet);
            textRedPacketPrompt.setText(R.string.new_user_red_packet1);
            imageRedPacket.setImageResource(R.drawable.new_user_red_packet);
        }
    }

    /**
     * The handler is created as a field while the activity is constructed on the main thread, so
     * it runs on the main looper and the request callbacks use it to touch views. Any exception
     * from a case is printed and dropped.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case what_init_data:
                        newsData();
                        break;
                    case what_more_data:
                        moreData();
                        break;
                    case init_get_novice_status:
                        fillGetNoviceStatus((JSONObject) msg.obj);
                        break;
                    case init_get_lookup_status:
                        fillGetLookUpStatus();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AppUpdater appUpdater;

    /**
     * Created lazily on first use and reused for later update checks.
     */
    private AppUpdater getAppUpdater() {
        if (appUpdater == null) {
            appUpdater = new AppUpdater(this);
        }
        return appUpdater;
    }
    /**
     * Configures the notice ticker with 14, 8 dp converted to pixels and the black text colour, a
     * 2500 ms still time and a 300 ms animation. It then wires item clicks to the login or
     * notice-detail screens.
     */
    private void initTextMessage() {

        textMessage.setTextList(listMessage);
        textMessage.setText(14, DensityUtils.dpToPx(this, 8), getResources().getColor(R.color.black_text));
        textMessage.setTextStillTime(2500);
        textMessage.setAnimTime(300);
        textMessage.setTextList(listMessage);
        textMessage.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                intent = new Intent();
                // A logged-out user is sent to login instead of the detail page.
                if (!AppUtils.isLoggedIn(HomeActivity.this)) {
                    intent.setClass(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    intent.setClass(HomeActivity.this, SystemNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // mid is a string; a non-numeric value makes parseInt throw
                    // NumberFormatException inside the click handler.
                    bundle.putInt("id", Integer.parseInt(listMessage.get(position).getMid()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The 500 ms delay lets the pull-up indicator show before the request starts. The page is
     * incremented before the request, and lowered again if that request fails or comes back empty.
     */
    final void loadMore() {
        baseHandler.postDelayed(new Runnable() {
            public void run() {
                ++page;
                reqTaskListData();
            }
        }, 500);
    }

    /**
     * Uses the same 500 ms delay as loadMore. Resetting page to 1 makes the response take the
     * replace branch, which clears mList.
     */
    final void loadNews() {
        baseHandler.postDelayed(new Runnable() {
            public void run() {
                page = 1;
                reqTaskListData();
            }
        }, 500);
    }

    /**
     * The adapter already holds mList, so rows appended in onSuccess appear after this notify.
     */
    final void moreData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A new adapter is built and attached on every first-page load, replacing the previous one.
     */
    final void newsData() {
        mAdapter = new TaskListAdapter(this, R.layout.task_hall_item, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posts user/getAdList with type, status, page, count, source 2 and index 1. The callbacks
     * keep page in step with what was actually loaded. Example: a pull-up moves page from 2 to 3;
     * if the request fails, page returns to 2, so the next pull-up asks for page 3 again.
     */
    final void reqTaskListData() {
        SignedParams params = new SignedParams("user/getAdList");
        params.addBodyParameter("type", String.valueOf(this.type));
        params.addBodyParameter("status", String.valueOf(this.status));
        params.addBodyParameter("page", String.valueOf(this.page));
        params.addBodyParameter("count", String.valueOf(this.count));
        params.addBodyParameter("source", "2");
        params.addBodyParameter("index", "1");
        super.callRequest(params, new CallBack() {
            @Override
            public void onNoNetwork() {
                // Only later pages are rolled back; page never goes below 1.
                if (page > 1) page--;
                onRefreshComplete(mListView);
                showLoadByResid(R.id.load_no_network);
                ToastUtils.showToast(mActivity, R.string.nonet);

            }

            @Override
            public void onSuccess(String result) {

                hideLoadAll();
                ApiResponse resp = checkData(result);
                // A null response or a non-zero error code undoes the increment for later pages
                // before the data is inspected. A first-page error keeps page at 1.
                if ((resp == null || resp.getErrCode() != 0) && page > 1) page--;
                if (resp != null) {
                    try {
                        JSONArray dataArray = resp.getDataArray();
                        // On the first page, an empty or missing array shows the no-content view
                        // and leaves the old mList untouched. A non-empty array replaces mList and
                        // asks the handler to rebuild the adapter.
                        if (page == 1) {
                            if (dataArray == null || dataArray.length() == 0) {
                                showLoadByResid(R.id.load_no_content);
                            } else {
                                hideLoadAll();
                                mList.clear();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    mList.add(dataArray.optJSONObject(i));
                                }
                                mHandler.sendEmptyMessage(what_init_data);
                            }
                        } else {
                            // For later pages the result is dropped when there is no network, and
                            // the refresh indicator is completed.
                            if (!isNetworkAvailable()) {
                                onRefreshComplete(mListView);
                                return;
                            }
                            // If dataArray is null here, length() throws, the empty catch swallows
                            // it, and the indicator is completed below. Example of an empty page:
                            // page 4 returns [], page goes back to 3 and the no-more-data toast
                            // shows.
                            if (dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    mList.add(dataArray.optJSONObject(i));
                                }
                                mHandler.sendEmptyMessage(what_more_data);
                            } else {
                                page--;
                                ToastUtils.showToast(mActivity, R.string.no_more_data);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs on every successful callback; the no-network return above stops the
                // indicator itself.
                onRefreshComplete(mListView);
            }

            @Override
            public void onFailure(String error) {
                // Same rollback as onNoNetwork, plus the load-fail view and a toast with the
                // server error text.
                if (page > 1) page--;
                onRefreshComplete(mListView);
                showLoadByResid(R.id.load_fail);
                ToastUtils.showToast(mActivity, error);
            }
        });
    }

    /**
     * A non-empty banner list is stored, the banner is made visible and its pages are rebuilt. A
     * null or empty list leaves the banner as it was, and a failure hides it.
     */
    public void getAd() {

        UserApi.getBanners(this, AppUtils.buildRequestParams(this), new PagedCallback<ArrayList<HomeBanner>>() {
            @Override
            public void onSuccess(ArrayList<HomeBanner> homeBanners, int totalCount, int pages) {

                if (homeBanners != null && homeBanners.size() > 0) {
                    adList = homeBanners;
                    banner.setVisibility(View.VISIBLE);
                    initBanner();
                }
            }

            @Override
            public void onFailure(String message) {
                banner.setVisibility(View.GONE);
            }
        }, 1);

    }

    /**
     * A successful response replaces the ticker list; a failure keeps the previous messages
     * showing.
     */
    public void getIndexMessage() {
        UserApi.getIndexMessages(this, AppUtils.buildRequestParams(this), new PagedCallback<ArrayList<IndexMessage>>() {
            @Override
            public void onSuccess(ArrayList<IndexMessage> indexMessages, int totalCount, int pages) {
                listMessage = indexMessages;
                textMessage.setTextList(listMessage);
                if (isFirst) {
                    textMessage.startAutoScroll();
                    isFirst = false;
                }

            }

            @Override
            public void onFailure(String message) {
            }
        }, 1);
    }

    /**
     * The status object is stored in a field first, and then message 4 tells the handler to apply
     * it on the main thread.
     */
    public void getLookUpStatus() {
        UserApi.getLookupStatus(this, AppUtils.buildRequestParams(this), new ObjectCallback<LookupStatusInfo>() {
            @Override
            public void onSuccess(LookupStatusInfo statusInfo) {
                lookupStatusInfo = statusInfo;
                mHandler.sendMessage(mHandler.obtainMessage(init_get_lookup_status));
            }

            @Override
            public void onFailure(String message) {

            }
        }, 1);
    }

    /**
     * The data object goes to the handler as message 3. No-network and failure do nothing, so the
     * red-packet entry keeps its last label. A null data object makes fillGetNoviceStatus throw,
     * and the handler catches it.
     */
    public void getNoviceStatus() {
        SignedParams params = new SignedParams("user/getNoviceStatus");
        super.callRequest(params, new CallBack() {
            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onSuccess(String result) {
                // This call also clears the loading view that initData shows.
                hideLoadAll();
                ApiResponse resp = checkData(result);
                if (resp != null) {
                    try {
                        mHandler.sendMessage(mHandler.obtainMessage(init_get_novice_status, resp.getDataObject()));
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }


    // 顶部返回按钮点击
    @Override
    public void goBackClick(View v) {
        // Clears any load-state view and reruns the whole initData sequence.
        hideLoadAll();
        initData();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.home_two_activity);
    }

    /**
     * Requests are issued only when a network connection is reported. Otherwise only the load-fail
     * view is shown, and none of the five requests is sent.
     */
    @Override
    public void initData() {
        // 开启加载状态
        if (AppUtils.isNetworkConnected(this)) {
            showLoadByResid(R.id.loading);

            reqTaskListData();
            getAd();
            getNoviceStatus();
            getIndexMessage();
            getLookUpStatus();
        } else {
            showLoadByResid(R.id.load_fail);
        }
    }

    /**
     * The holder factory, page data, indicator drawables, alignment and click handler are passed
     * to the banner library's chained setters. The setDatas(adList) call sets the data again.
     */
    public void initBanner() {
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, adList)
                .setPageIndicator(new int[]{R.mipmap.dot_not_choose, R.mipmap.dot_choose})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Passes the clicked banner's url, ad type and title to IntentRouter,
                        // which decides where to go.
                        IntentRouter.navigate(HomeActivity.this, adList.get(position).getUrl(), adList.get(position).getAd_type(), adList.get(position).getTitle());
                    }
                });

        banner.setDatas(adList);
        if (banner != null) {
            // Auto-turns every 2500 ms only when there are at least two banners. Example: a single
            // banner calls stopTurning and stays still.
            if (adList != null && adList.size() > 1) {
                banner.startTurning(2500L);
            } else {
                banner.stopTurning();
            }

        }

    }

    /**
     * 加载网络图片
     */
    public class LocalImageHolderView implements Holder<HomeBanner> {
        /**
         * createView assigns this view before the banner library calls UpdateUI, and each holder
         * instance owns one view.
         */
        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, HomeBanner data) {
            // Loads the banner's picture address into the view using the home-banner bitmap
            // configuration.
            BitmapHelp.getBitmapUtils(HomeActivity.this).display(imageView, data.getPic(), BitmapConfig.getBitmapConfig_homeBanner(HomeActivity.this));
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

    @Override
    public void initLayout() {
        // Registered here and unregistered in onDestroy; onEventMainThread receives StringValue
        // events while the activity is alive.
        EventBus.getDefault().register(this);
        mTopTitle.setText(R.string.title_home);
        mGoBackBtn.setVisibility(View.GONE);

        mCheckinBtn.setVisibility(View.VISIBLE);
        // Must run before any request callback, because banner, textMessage and the red-packet
        // views stay null until the header is built.
        initListHeader();
        try {
            // The update check runs only when the cached flag is true. The flag is then stored as
            // false, so later launches skip the check until the stored value becomes true again.
            // Any exception is printed, and setup continues.
            isCheckUpdate = CacheSet.getCheckUpdate(mActivity, "isCheckUpdate");

            if (isCheckUpdate) {
                getAppUpdater().checkUpdate(1);
                isCheckUpdate = false;
                CacheSet.saveBoolean(mActivity, "isCheckUpdate", isCheckUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pull-down reloads from page 1 through loadNews, and pull-up fetches the next page
        // through loadMore.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
     * Inflates the header with mListView as the layout parent but without attaching it. It looks
     * up the views, wires all nine tiles to onClickListener and sets up the ticker. It then gives
     * the header AbsListView layout params, as ListView header views require, and adds it.
     */
    public void initListHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_two_header_activity, mListView, false);
        banner = (ConvenientBanner) view.findViewById(R.id.banner_home);
        LinearLayout linearShareAd = (LinearLayout) view.findViewById(R.id.linear_share_ad);
        LinearLayout linearRedPacket = (LinearLayout) view.findViewById(R.id.linear_red_packet);
        LinearLayout linearFilterTaskRedPacket = (LinearLayout) view.findViewById(R.id.linear_filter_task_redpacket);
        LinearLayout linearRegisterRedPacket = (LinearLayout) view.findViewById(R.id.linear_register_red_packet);
        LinearLayout linearTaskAwards = (LinearLayout) view.findViewById(R.id.linear_task_awards);
        RelativeLayout relativeRedPacket = (RelativeLayout) view.findViewById(R.id.relative_red_packet);
        RelativeLayout relativeInvitation = (RelativeLayout) view.findViewById(R.id.relative_invitation);
        RelativeLayout relativeInvitationRank = (RelativeLayout) view.findViewById(R.id.relative_invitation_rank);
        RelativeLayout relativeIncomeRank = (RelativeLayout) view.findViewById(R.id.relative_income_rank);
        textRedPacket = (TextView) view.findViewById(R.id.text_red_packet);
        textRedPacketPrompt = (TextView) view.findViewById(R.id.text_red_packet_prompt);
        imageRedPacket = (ImageView) view.findViewById(R.id.image_red_packet);
        textMessage = (VerticalTextview) view.findViewById(R.id.text_message);
        linearShareAd.setOnClickListener(onClickListener);
        linearRedPacket.setOnClickListener(onClickListener);
        linearFilterTaskRedPacket.setOnClickListener(onClickListener);
        linearRegisterRedPacket.setOnClickListener(onClickListener);
        linearTaskAwards.setOnClickListener(onClickListener);
        relativeRedPacket.setOnClickListener(onClickListener);
        relativeInvitation.setOnClickListener(onClickListener);
        relativeInvitationRank.setOnClickListener(onClickListener);
        relativeIncomeRank.setOnClickListener(onClickListener);
        initTextMessage();
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        mListView.getRefreshableView().addHeaderView(view);
    }

    /**
     * The five linear tiles open the task hall with type extras 1, 3, 5, 6 and 7, the same numbers
     * as the lookup flags read in fillGetLookUpStatus. The login-gated tiles return early for
     * logged-out users without clearing isClick, so taps keep working after a login redirect.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            intent = new Intent();
            switch (v.getId()) {
                case R.id.linear_share_ad:
                    if (isClick) {
                        intent.setClass(HomeActivity.this, TaskHallActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                case R.id.linear_red_packet:
                    if (isClick) {
                        intent.setClass(HomeActivity.this, TaskHallActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                case R.id.linear_filter_task_redpacket:
                    if (isClick) {
                        intent.setClass(HomeActivity.this, TaskHallActivity.class);
                        intent.putExtra("type", 5);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                case R.id.linear_register_red_packet:
                    if (isClick) {
                        intent.setClass(HomeActivity.this, TaskHallActivity.class);
                        intent.putExtra("type", 6);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                case R.id.linear_task_awards:
                    if (isClick) {
                        intent.setClass(HomeActivity.this, TaskHallActivity.class);
                        intent.putExtra("type", 7);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                case R.id.relative_red_packet:
                    if (isClick) {
                        if (!AppUtils.isLoggedIn(HomeActivity.this)) {
                            intent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // Chooses the target by comparing the current label text with a literal.
                        // Only that label selects the novice red-packet screen; any other text
                        // opens check-in.
                        if (textRedPacket.getText().toString().equals("新手红包")) {
                            intent = new Intent(HomeActivity.this, NewRedEnvelopesActivity.class);
                            // Started through the parent activity with DO_RED_PACKET_TASK so the
                            // parent receives the result. This needs the activity to be hosted as
                            // a child, because getParent() is null otherwise.
                            getParent().startActivityForResult(intent, Constant.DO_RED_PACKET_TASK);
                            isClick = false;
                        } else {
                            intent = new Intent(HomeActivity.this, CheckInActivity.class);
                            startActivity(intent);
                            isClick = false;
                        }

                    }
                    break;
                case R.id.relative_invitation: // 邀请好友
                    if (isClick) {
                        if (!AppUtils.isLoggedIn(HomeActivity.this)) {
                            intent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        intent.setClass(HomeActivity.this, InvitationFriendsActivity.class);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                case R.id.relative_invitation_rank:
                    if (isClick) {
                        if (!AppUtils.isLoggedIn(HomeActivity.this)) {
                            intent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        intent = new Intent(HomeActivity.this, InvitationListActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                case R.id.relative_income_rank:
                    if (isClick) {
                        if (!AppUtils.isLoggedIn(HomeActivity.this)) {
                            intent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        intent = new Intent(HomeActivity.this, InvitationListActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        isClick = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the unread marker when the count is above zero. A null response or a zero count hides
     * it, and a failure leaves it unchanged.
     */
    public void initUnreadMessage() {
        UserApi.getMsgNoReadCount(this, AppUtils.buildRequestParams(this), new ObjectCallback<MsgNoReadCount>() {
            @Override
            public void onSuccess(MsgNoReadCount msgNoReadCount) {
                if (msgNoReadCount != null && msgNoReadCount.getCount() > 0) {
                    hasMessage.setVisibility(View.VISIBLE);
                } else {
                    hasMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * When logged in, the check-in button opens the system notice list; when logged out, it sends
     * the user to login.
     */
    @OnClick({R.id.checkin_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkin_btn:
                if (!AppUtils.isLoggedIn(HomeActivity.this)) {
                    intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    startActivity(new Intent(this, SystemNoticeActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件接收函数
     */
    public void onEventMainThread(StringValue string) {
        // Reruns the unread-count, novice-status, notice and lookup-status requests on every
        // event.
        initUnreadMessage();
        getNoviceStatus();
        getIndexMessage();
        getLookUpStatus();
        // An "exit" value resets the label to the novice look at once. If the novice-status
        // response arrives afterwards, fillGetNoviceStatus overwrites this again.
        if (string.getValue().equals("exit")) {
            textRedPacket.setText(R.string.new_user_red_packet);
            textRedPacketPrompt.setText(R.string.new_user_red_packet1);
            imageRedPacket.setImageResource(R.drawable.new_user_red_packet);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends a home-screen intent and returns true, so the default back handling does not
        // run and the activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键回到桌面
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

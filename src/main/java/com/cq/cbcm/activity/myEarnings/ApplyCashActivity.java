/*
 * Shows the user's withdrawable balance and withdrawal instructions on one tab, and a paged,
 * pull-to-refresh list of past withdrawals on the other, switched by a radio group. Choosing
 * WeChat or Alipay opens a binding screen when the cached user info lacks that account. Otherwise
 * it opens the matching withdraw screen for a result, and a RESULT_OK return selects the record
 * tab. Selecting the record tab resets page to 1 and calls initRecordData, whose callback fills
 * mList and posts what_init_data or what_more_data to mHandler, which rebuilds or refreshes the
 * adapter. Pull gestures go through loadNews and loadMore, which delay the fetch by 500 ms.
 */
package com.cq.cbcm.activity.myEarnings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.myCenter.EditMyAliPayActivity;
import com.cq.cbcm.wallet.CashRecordAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase;
import com.cq.cbcm.widget.refreshview.PullToRefreshBase.OnRefreshListener2;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*申请提现Activity*/
public class ApplyCashActivity extends BaseActivity implements OnCheckedChangeListener
{
    private final String tag = "ApplyCashActivity";

    private static final int REQUEST_CODE_WECHAT = 1;
    private static final int REQUEST_CODE_ALIPAY = 2;

    /**
     * One-based page number shared by loadNews, loadMore, onCheckedChanged and the record
     * callback; the callback treats page 1 as a replacement of mList and any later page as an
     * append.
     */
    int page = 1;
    /**
     * Page size sent with every list request; nothing here changes it.
     */
    private int count = 10;
    List<JSONObject> mList = new ArrayList<JSONObject>();
    private CashRecordAdapter mAdapter;
    /**
     * Starts as an empty object, but initData replaces it with whatever CacheSet returns.
     */
    private JSONObject mUserInfo = new JSONObject();
    /**
     * Balance string read once in initLayout and written back to tv_remainder each time the apply
     * tab is selected.
     */
    private String remainder;

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.pullToRefreshListView1)
    PullToRefreshListView mListView;

    @ViewInject(R.id.load_no_content_tips)
    TextView mLoadNoContentTips;

    @ViewInject(R.id.rg_applycash)
    RadioGroup rg_applycash;

    @ViewInject(R.id.rb_applycash)
    RadioButton rb_applycash;

    @ViewInject(R.id.rb_cashrecord)
    RadioButton rb_cashrecord;

    @ViewInject(R.id.ll_apply_cash)
    LinearLayout ll_apply_cash;

    @ViewInject(R.id.cash_intro)
    TextView cashIntro;// 提现说明

    @ViewInject(R.id.item_weixin_cash)
    LinearLayout item_weixin_cash;

    @ViewInject(R.id.item_alipay_cash)
    LinearLayout item_alipay_cash;

    @ViewInject(R.id.tv_remainder)
    TextView tv_remainder;

    final void initRecordData()
    {
        SignedParams params = new SignedParams("user/getWithdrawList");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("count", String.valueOf(count));

        super.callRequest(params, new CallBack(){

            @Override
            public void onFailure(String msg)
            {
                showLoadByResid(R.id.load_fail);
                ToastUtils.showToast(mActivity, msg);
                onRefreshComplete(mListView);
            }

            @Override
            public void onNoNetwork()
            {
                ToastUtils.showToast(mActivity, R.string.nonet);
                onRefreshComplete(mListView);
            }

            @Override
            public void onSuccess(String result)
            {
                hideLoadAll();
                ApiResponse response = checkData(result);
                if (response != null)
                {
                    try
                    {
                        JSONArray array = response.getDataArray();
                        // On page 1 an empty array leaves mList and the adapter as they were and
                        // shows the empty-state view only while the list is visible. A non-empty
                        // array clears mList before refilling it, so a pull-down refresh replaces
                        // rows rather than duplicating them.
                        if (page == 1)
                        {
                            if (array == null || array.length() == 0)
                            {
                                if (mListView.getVisibility() == View.VISIBLE)
                                {
                                    showLoadByResid(R.id.load_no_content);
                                }
                            }
                            else
                            {
                                hideLoadAll();
                                mList.clear();

                                for (int i = 0; i < array.length(); i++)
                                {
                                    mList.add(array.optJSONObject(i));
                                }
                                mHandler.sendEmptyMessage(what_init_data);
                            }
                        }
                        else
                        {
                            if (!isNetworkAvailable())
                            {
                                return;
                            }
                            // Later pages append to mList; an empty array only shows the
                            // no-more-data toast.
                            if (array.length() > 0)
                            {
                                for (int i = 0; i < array.length(); i++)
                                {
                                    mList.add(array.optJSONObject(i));
                                }
                                mHandler.sendEmptyMessage(what_more_data);
                            }
                            else
                            {
                                ToastUtils.showToast(mActivity, R.string.no_more_data);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        DebugLog.info(tag, e != null ? e.getMessage() : "user/getWithdrawList error!");
                    }
                }
                onRefreshComplete(mListView);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; it turns the callback's message codes into adapter work.
     */
    Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                switch (msg.what)
                {// 分发消息
                case what_init_data:
                    newsData();
                    break;
                case what_more_data:
                    moreData();
                    break;
                default:
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    };

    /**
     * Declared final with constant values so they can serve as case labels in mHandler's switch.
     */
    private final int what_init_data = 1;
    private final int what_more_data = 2;

    /**
     * Each pull-up advances page before fetching, e.g. from 1 to 2 after the first load, so the
     * request asks for the second page of 10-item pages.
     */
    final void loadMore()
    {
        baseHandler.postDelayed(new Runnable(){
            @Override
            public void run()
            {
                page += 1;
                initRecordData();
            }
        }, 500);
    }

    // 显示用户信息中的提现说明
    private void reqCashIntro()
    {
        // A missing withdraw_msg key throws JSONException, which is swallowed and leaves the intro
        // text as it was.
        try
        {
            cashIntro.setText(mUserInfo.getString("withdraw_msg"));
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * Resets to page 1 after the delay, so the callback clears mList and reloads it from the first
     * page.
     */
    final void loadNews()
    {
        baseHandler.postDelayed(new Runnable(){
            @Override
            public void run()
            {
                page = 1;
                initRecordData();
            }
        }, 500);
    }

    // 选择提现方式：未绑定时先去绑定，否则进入提现页面
    @OnClick({
            R.id.item_weixin_cash, R.id.item_alipay_cash
    })
    public void clickItem(View view)
    {
        // Reads the cache again on every tap rather than using mUserInfo, so the check reflects
        // the cached account fields at tap time.
        JSONObject userInfo = CacheSet.getUserInfo(mActivity);
        String openId = userInfo.optString("open_id");
        String aliPay = userInfo.optString("zfb_account");
        Intent intent;
        switch (view.getId())
        {
        case R.id.item_weixin_cash:
            if (StringUtil.isEmpty(openId))
            {
                // The binding screens are started without a request code, so returning from them
                // never triggers the tab switch in onActivityResult.
                startActivity(new Intent(this, WeChatBindActivity.class));
            }
            else
            {
                intent = new Intent(this, WeChatWithdrawActivity.class);
                startActivityForResult(intent, REQUEST_CODE_WECHAT);
            }
            break;
        case R.id.item_alipay_cash:
            if (StringUtil.isEmpty(aliPay))
            {
                startActivity(new Intent(this, EditMyAliPayActivity.class));
            }
            else
            {
                intent = new Intent(this, AlipayWithdrawActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ALIPAY);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void initContentView()
    {
        setContentView(R.layout.applycash_activity);
    }

    @Override
    public void initData()
    {
        mUserInfo = CacheSet.getUserInfo(mActivity);
        reqCashIntro();
    }

    @Override
    public void initLayout()
    {
        mTopTitle.setText(R.string.apply_cash);

        if (mLoadNoContentTips != null)
        {
            mLoadNoContentTips.setText(getResources().getString(R.string.load_no_tips_withdraw));
        }
        rg_applycash.setOnCheckedChangeListener(this);
        this.remainder = CacheSet.getExtraEarn(mActivity);
        if (!StringUtil.isEmpty(remainder))
        {
            tv_remainder.setText(remainder);
        }
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadNews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadMore();
            }
        });
        // Callers can pass showCashRecord to open on the record tab; checking the second radio
        // child fires onCheckedChanged, which starts the first-page load.
        if (getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().getBoolean("showCashRecord", false))
            {
                RadioButton radioButton = (RadioButton) rg_applycash.getChildAt(1);
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Only notifies the existing adapter, since the appended rows are already in mList; it relies
     * on newsData having created mAdapter.
     */
    protected void moreData()
    {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh adapter over mList on each first-page load and attaches it to the list view.
     */
    protected void newsData()
    {
        mAdapter = new CashRecordAdapter(this, R.layout.cash_record_item, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act here, such as the one AlipayWithdrawActivity sets after a
        // zero error code.
        if (resultCode == RESULT_OK)
        {
            RadioButton radioButton = null;
            switch (requestCode)
            {
            // This case has no break, so it shares the Alipay case; checking the radio button
            // fires onCheckedChanged, which reloads the records from page 1.
            case REQUEST_CODE_WECHAT:
                // 切换到提现记录Tab
            case REQUEST_CODE_ALIPAY:
                radioButton = (RadioButton) rg_applycash.getChildAt(1);
                radioButton.setChecked(true);
                break;

            default:
                break;
            }
        }

    }

    // 切换申请提现和提现记录
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // The apply branch restores the stored balance and intro and hides any loading view left
        // by the record tab. The other branch shows a loading view only when online and always
        // restarts from page 1, so each switch to records refetches instead of reusing mList.
        if (checkedId == R.id.rb_applycash)
        {// 申请提现
            ll_apply_cash.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            tv_remainder.setText(remainder);
            hideLoadAll();
            reqCashIntro();
        }
        else
        {// 提现记录
            ll_apply_cash.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (isNetworkAvailable())
            {
                showLoadByResid(R.id.loading);
            }
            page = 1;
            initRecordData();
        }
    }

}

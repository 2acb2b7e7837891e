/*
 * Supplies the shared lifecycle and helpers for the app's screens. onCreate fixes the setup order:
 * window feature, the subclass's content view, registration with ActivityM, lookup of the shared
 * load panel, xUtils view injection, then the subclass's initLayout and initData. Network calls go
 * through callRequest, which adds the cached login to each request, caches every successful reply
 * under its request path and replays that cache when offline; checkData then parses a reply and
 * toasts server errors. The load-panel helpers switch between loading, no-network and other state
 * views, and several methods navigate back to the main tab screens through ActivityM.
 */
package com.cq.cbcm.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.util.Log;

import com.cq.cbcm.CustomApplication;
import com.cq.cbcm.R;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.ShareLimit;
import com.cq.cbcm.util.AppUpdater;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {

    public CustomApplication mApplication;
    public Activity mActivity;
    public Bundle mSavedInstanceState;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    public Handler baseHandler = new Handler(Looper.getMainLooper());
    /**
     * Month-day hour:minute pattern for the pull-to-refresh label.
     */
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final String tag = "BaseActivity";
    /**
     * Builds request URLs; created lazily by initBase or callRequest, whichever runs first.
     */
    private AppUpdater mAppUpdater;
    /**
     * Panel whose children are the loading, no-network and other state views; it is null when the
     * layout has none, which turns the show and hide helpers into no-ops.
     */
    private RelativeLayout mLoadPanelView;
    private LinearLayout mLoadingView;
    private AnimationDrawable mLoadingAnim;

    /**
     * Passes the class names of the five main screens to ActivityM.keepActivity;
     * goBackTaskHallActivity calls this before searching the tracked screens for MainActivity.
     */
    private void goBackMainActivity(){


        List<String> list = new ArrayList<String>();
        list.add(MainActivity.class.getName());
        list.add(TaskHallActivity.class.getName());
        list.add(MyEarningsActivity.class.getName());
        list.add(JqbAllianceActivity.class.getName());
        list.add(MyCenterActivity.class.getName());
        ActivityM.getInstance().keepActivity(list);
    }

    /**
     * Must run after the content view is set, since it looks up the load panel. A layout without a
     * loading view makes findViewById return null and the next call throw; the catch only logs it,
     * leaving the later fields null.
     */
    final void initBase() {
        if (mAppUpdater == null) {
            mAppUpdater = new AppUpdater(this);
        }
        try {
            mLoadPanelView = (RelativeLayout) this.findViewById(R.id.load_panel);
            mLoadingView = (LinearLayout) this.findViewById(R.id.loading);
            ImageView img = (ImageView) mLoadingView.findViewById(R.id.loading_img);
            mLoadingAnim = (AnimationDrawable) img.getDrawable();
        } catch (Exception e) {
            DebugLog.info(tag, e != null ? e.getMessage() : "initBase is error!");
        }

    }

    /**
     * The callback sees one of three sequences: offline with a cached reply, onSuccess with that
     * cached JSON and then onNoNetwork; offline without one, the no-network panel and then
     * onNoNetwork; online, a single onSuccess or a single onFailure.
     */
    public void callRequest(final SignedParams params, final CallBack callBack) {
        if (!isNetworkAvailable()) {
            // The cache key is the encoded request path, the same key that onSuccess below writes,
            // so this replays the last successful reply for this request.
            String json = CacheSet.getList(mActivity, params.encodedPathWithSuffix());
            if (json != null) {
                callBack.onSuccess(json);
            } else {
                showLoadByResid(R.id.load_no_network);
            }
            callBack.onNoNetwork();
        } else {
            JSONObject json = CacheSet.getLoginInfo(mActivity);
            if (json != null) {
                // When a login record is cached, its session values are sent; missing keys fall
                // back to an empty token and uid 0.
                params.addBodyParameter("token_key", json.optString("token_key", ""));
                params.addBodyParameter("uid", json.optString("uid", "0"));
            }
            // Added on every online request, whether or not the user is logged in.
            params.addBodyParameter("source", "2");


            if (mAppUpdater == null) {
                mAppUpdater = new AppUpdater(this);
            }
            DebugLog.debug("result", "---url---" + mAppUpdater.buildUrl(params.getPath()));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpMethod.POST, mAppUpdater.buildUrl(params
                    .getPath()), params, new RequestCallBack<String>() {
                // each request has its own flag, so one request's failure leaves another's prompt
                boolean isPrompt = true;

                @Override
                public void onCancelled() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (isPrompt) {
                        callBack.onFailure("连接超时，请稍候再试");
                        isPrompt = false;
                    }

                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    // Stored before delivery, so a later offline call to the same path can replay
                    // this reply even if the callback throws.
                    CacheSet.saveList(mActivity, params.encodedPathWithSuffix(), response.result);
                    callBack.onSuccess(response.result);
                }

            });
        }
    }

    /**
     * Returns null for null input, or for unparsable JSON after a data-error toast. A reply with a
     * non-zero error code is toasted but still returned, so callers must check getErrCode
     * themselves, as reqWeiXinAppId does.
     */
    public ApiResponse checkData(String json) {
        ApiResponse resultData = null;
        if (json == null) {
            return resultData;
        } else {
            try {
                resultData = new ApiResponse(json);
                if (resultData.getErrCode() != 0) {
                    ToastUtils.showToast(mActivity, resultData.getErrMsg());
                }
            } catch (JSONException e1) {
                ToastUtils.showToast(mActivity, R.string.data_error);
            }
        }
        return resultData;
    }

    /**
     * 屏蔽字体大小改变时造成的视图变形
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        // setToDefaults gives a fontScale of 1, so pushing this configuration into the resources
        // on every call keeps sp sizes independent of the system font setting.
        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }


    /**
     * Fetches the share limit, parses its android_more value as an int and passes it to
     * setWechatShare on the application; a failed request is ignored and changes nothing.
     */
    public void getShareLimit() {
        UserApi.getMsgInfo(this, AppUtils.buildRequestParams(this),
                new ObjectCallback<ShareLimit>() {

                    @Override
                    public void onSuccess(ShareLimit response) {
                        if (response != null) {
                            ((CustomApplication) getApplication())
                                    .setWechatShare(Integer.parseInt(response
                                            .getAndroid_more()));
                        }
                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });
    }

    /**
     * Default back action, which asks ActivityM to finish this screen; AdWebActivity overrides it
     * to walk its page history first.
     */
    public void goBackClick(View v) {

        ActivityM.getInstance().finishActivity(mActivity);

    }

    /**
     * After trimming to the main screens, tells the first MainActivity among the tracked screens
     * to switch to page current; any exception is only printed.
     */
    public void goBackTaskHallActivity(int current) {

        try {
            goBackMainActivity();
            Activity[] activities = ActivityM.getInstance().toArray();
            for (int index = 0; index < activities.length; index++) {
                if (activities[index] instanceof MainActivity) {
                    ((MainActivity) activities[index]).setCurrentActivity(current);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses showLoadByResid by hiding every state view, stopping the spinner and hiding the
     * panel; each child is cast to LinearLayout, so the panel may hold only LinearLayout children.
     */
    public void hideLoadAll() {
        if (mLoadPanelView != null) {
            final int size = mLoadPanelView.getChildCount();
            for (int i = 0; i < size; i++) {
                LinearLayout view = (LinearLayout) mLoadPanelView.getChildAt(i);
                view.setVisibility(View.GONE);
            }
            if (mLoadingAnim.isRunning()) {
                mLoadingAnim.stop();
            }
            mLoadPanelView.setVisibility(View.GONE);
        }
    }

    public void hideTheSoftKeyboard() {
        try {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called first among the hooks in onCreate and must call setContentView, since initBase and
     * view injection look up views afterwards.
     */
    public abstract void initContentView();

    /**
     * Loads the screen's data; called last in onCreate and again by refreshBtn and retryBtn.
     */
    public abstract void initData();

    /**
     * Sets up views after injection and before initData.
     */
    public abstract void initLayout();

    /*
     * 判断某个界面是否在前台
     *
     * Params: Context
     * Return: 是否在前台显示
     */
    public boolean isActivityRunning(Context context, String activityName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        // Asking for one task returns at most the top task, and activityName must be a fully
        // qualified class name to match topActivity.getClassName().
        List<ActivityManager.RunningTaskInfo> list = activityManager
                .getRunningTasks(1);
        if (list != null && list.size() > 0) {
            if (activityName.equals(list.get(0).topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;
            }
        }

        return false;
    }

    /**
     * Logged in means only that a login record is cached; its contents are not checked.
     */
    public boolean isLogin() {
        JSONObject json = CacheSet.getLoginInfo(mActivity);
        if (json != null) {
            return true;
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkConnected(this);
    }

    /**
     * 是否需要重启MainActivity
     */
    public boolean isRestartMainActivity() {
        boolean isRestart = false;
        try {
            // True when ActivityM tracks at most this one screen and MainActivity is not on top of
            // the task; for example, a tracked count of 1 with another activity on top gives true,
            // and any exception gives false.
            if (ActivityM.getInstance().size() <= 1 && !isActivityRunning(mActivity, MainActivity.class.getName())) {
                isRestart = true;
            }
        } catch (Exception e) {
            DebugLog.info(tag, e != null ? e.getMessage()
                    : "isRestartMainActivity is error");
        }
        return isRestart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which initContentView calls, or
        // the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView();
        mActivity = this;
        mSavedInstanceState = savedInstanceState;
        mApplication = (CustomApplication) getApplication();
        // Registered with ActivityM so that goBackClick, the stack trimming and
        // isRestartMainActivity can all see this screen.
        ActivityM.getInstance().addActivity(mActivity);
        // on this thread, before initData may show the load panel
        initBase();
        // Fills the @ViewInject fields and binds the @OnClick handlers after the content view
        // exists, so initLayout can use them.
        ViewUtils.inject(mActivity);
        initLayout();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call for Umeng session tracking.
        MobclickAgent.onPause(this);
    }


    public void onRefreshComplete(PullToRefreshListView mPullRefreshListView) {
        // Stamps the label with the current time as month-day hour:minute before ending the
        // refresh animation.
        mPullRefreshListView.setLastUpdatedLabel("最后更新：" + mDateFormat.format(new Date()));
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Both this method and retryBtn just rerun initData so the subclass reloads its content; the
     * View parameter fits an XML onClick handler.
     */
    public void refreshBtn(View v) {
        initData();
    }

    /**
     * 获取微信的APPID和APPSECRET
     */
    public void reqWeiXinAppId() {
        // Requested only when logged in; failures and offline results are ignored, though an
        // offline call with a cached reply still stores that reply's values.
        if (isLogin()) {
            SignedParams params = new SignedParams("user/wxAppSet");
            callRequest(params, new CallBack() {

                @Override
                public void onFailure(String result) {

                }

                @Override
                public void onNoNetwork() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        ApiResponse resultData = checkData(result);
                        if (resultData != null
                                && resultData.getErrCode() == 0) {
                            JSONObject json = resultData.getDataObject();
                            // Missing keys are stored as the string 0.
                            String appId = json.optString("appid", "0");
                            String appSecret = json.optString("appsecret", "0");
                            Log.i("result", "---appid--=" + appId);
                            CacheSet.saveWeiXinAppId(mActivity, appId);
                            CacheSet.saveWeiXinAppSecret(mActivity, appSecret);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public void retryBtn(View v) {
        initData();
    }

    public void setLocationPopProgessBarVisible(int visible) {
        View progressBar = findViewById(R.id.location_progress_bar);
        progressBar.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // An empty listener makes the bar clickable, so it consumes taps instead of letting
            // them reach the views beneath it while it is shown.
            progressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public void setUIPopProgessBarVisible(int visible) {
        View progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // As with the location bar, the empty listener swallows taps while the bar is shown.
            progressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Example: showLoadByResid(R.id.load_no_network) shows the panel, shows only the child with
     * that id, hides the loading child and stops the spinner. An id that matches no child leaves
     * the panel visible but empty.
     */
    public void showLoadByResid(int resid) {
        if (mLoadPanelView != null) {
            mLoadPanelView.setVisibility(View.VISIBLE);
            final int size = mLoadPanelView.getChildCount();
            for (int i = 0; i < size; i++) {
                LinearLayout view = (LinearLayout) mLoadPanelView.getChildAt(i);
                if (view.getId() == resid) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            if (resid == R.id.loading) {
                mLoadingAnim.start();
            } else {
                mLoadingAnim.stop();
            }
        }
    }

    /**
     * Result hooks for callRequest: onSuccess receives raw JSON from the server or the cache,
     * onFailure a ready-to-show message, and onNoNetwork the offline signal after any cached
     * delivery.
     */
    public interface CallBack {

        void onFailure(String error);

        void onNoNetwork();

        void onSuccess(String response);
    }

}

/*
 * Shows one ad fetched from "user/getAdInfo" and lets the user share it. The ad id comes from the
 * "ad_id" intent extra in initLayout, and reqData sends that id, so the extra is read before the
 * request goes out. Network callbacks pass their results to mHandler, which runs fillData to fill
 * the share fields and show the ad. For link ads the ad is a page in mWebView; for post ads it is
 * HTML in the rich editor. clickShare checks account status, server share status and the share
 * interval before opening ShareView. A completed share, reported by the share callback or by an
 * incoming intent carrying share=1, is sent to "user/shareAdd" and ends in the mask dialog.
 */
package com.cq.cbcm.activity.taskHall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.ShareSDKR;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.Web2App;
import com.cq.cbcm.model.ShareText;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CustomAlertDialog;
import com.cq.cbcm.widget.MaskView;
import com.cq.cbcm.widget.RichEditor;
import com.cq.cbcm.widget.ShareDialog;
import com.cq.cbcm.widget.sharesdk.ShareView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdDetail 接口返回
 * title 		String 	 分享标题
 * picture_url 	String 	分享附带的图片地址
 * description 	String 	分享标题下的描述文字
 * last_share_time int 	上次分享广告内容的时间（时间戳，秒）
 * time_limit 	int 	分享的时间间隔（单位分钟）
 * carry_status 	int 	分享的接取情况  2:不可再分享
 * ad_type    int     广告类型 1:推广链接型 2:推广帖子型
 *
 */
public class AdDetailActivity extends BaseActivity {

    /**
     * Log tag passed to DebugLog in the request callbacks; handleMessage passes the same text as a
     * literal.
     */
    private final String tag = "AdDetailActivity";

    /**
     * Starts as an empty object so clickShare and shouldOverrideUrlLoading can read it before the
     * server answers; there optInt("user_status") gives 0 and optJSONObject("share_status") gives
     * null. fillData replaces it with the response's data object.
     */
    JSONObject mAdInfoData = new JSONObject();

    MaskView mDialog;
    @ViewInject(R.id.top_title)
    TextView mTopTitle;
    @ViewInject(R.id.ad_webview)
    WebView mWebView;
    @ViewInject(R.id.ad_content)
    RichEditor mContent;
    @ViewInject(R.id.video_ad_detail)
    FrameLayout video;
    @ViewInject(R.id.rl_add_detail)
    RelativeLayout mContentView;
    private String url = "";
    @ViewInject(R.id.btn_share)
    Button btn_share;

    /**
     * fillData replaces this with optJSONArray("share_url"), which can be null, so fillData and
     * showShareDialog test for null before use.
     */
    private JSONArray share_url = new JSONArray();
    /**
     * Holds the last server share_status whose status is "1", saved by clickShare and passed to
     * showShare; otherwise it stays the empty object.
     */
    private JSONObject share_status = new JSONObject();
    private String title;
    private String description;
    private String picture_url;
    private String carry_status;
    private String ad_type;
    private String id;
    /**
     * Share interval in minutes from time_limit, and the last share time in epoch seconds from
     * last_share_time; clickShare compares them.
     */
    private int time;
    private int shareTime;
    private ShareDialog shareDialog;
    private ArrayList<ShareText> shareTextArrayList;
    private ImageView img_cancel;
    AlertDialog dialog;
    private int flg;//android_more，为1时微信分享绕过审核
    private MyWebChromeClient myWebChromeClient;
    private ShareView mShareView;
    View mCustomView;

    /**
     * Defaults to 1; fillData overwrites it with show_browser from the first share_url entry, and
     * clickShare passes it to showShare.
     */
    private int browserType = 1;

    /**
     * 分享间隔提示对话框
     */
    private void showTipsDialog(){
        // The custom layout is set on the window only after show(), replacing the content the
        // builder created.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口里的布局
        window.setContentView(R.layout.share_tips_dialog);

        TextView tv_share2 = (TextView)window.findViewById(R.id.tv_tip_content2);
        img_cancel = (ImageView)window.findViewById(R.id.img_cancel);
        // Shows the interval in minutes, taken from time_limit.
        tv_share2.setText("每次分享需间隔"+time+"分钟");
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @OnClick(R.id.btn_share)
    public void clickShare(View view) {


        if (mAdInfoData != null) {

            //先判断是否属于账户异常
            if(mAdInfoData.optInt("user_status")==2){
                final CustomAlertDialog  dialog = new CustomAlertDialog(mActivity);
                dialog.setTitle("账户异常");
                dialog.setContent("账号异常被冻结，将退出登录");
                dialog.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        CacheSet.clearLoginInfo(mActivity);
                        CacheSet.clearUserInfo(mActivity);
                        Intent intent = new Intent(AdDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.close();
                    }
                });
                dialog.setOnClickXListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        CacheSet.clearLoginInfo(mActivity);
                        CacheSet.clearUserInfo(mActivity);
                        Intent intent = new Intent(AdDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.close();
                    }
                });
                return;
            }

            // This local shadows the field. Status "0" builds a dialog with the server's title and
            // msg and stops the share; status "1" is kept in the field for showShare. Any other
            // value, or no object, falls through and leaves the field as it was.
            JSONObject share_status = mAdInfoData.optJSONObject("share_status");
            boolean dismiss = false;
            if(share_status!=null){
                if(share_status.optString("status").equals("0")){
                    CustomAlertDialog dialog = new CustomAlertDialog(mActivity);
                    dialog.setTitle(share_status.optString("title"));
                    dialog.setContent(share_status.optString("msg"));
                    dismiss = true;
                }else if(share_status.optString("status").equals("1")){
                    this.share_status = share_status;
                }
                if(dismiss){
                    return;
                }
            }

            // Compares seconds since the last share with the interval in seconds. Example:
            // time_limit 5 and last_share_time 100 s ago gives 100 < 300, so the tips dialog
            // shows. With time_limit 0 the test only passes when last_share_time lies in the
            // future.
            if ((System.currentTimeMillis() / 1000) - shareTime < time * 60) {
                showTipsDialog();
            } else {
                // Arguments are positional; the nulls and the trailing 1 fill ShareView parameters
                // not used on this screen.
                mShareView.showShare(title, share_url, description, picture_url, this.share_status, flg, id,null,shareTextArrayList,null, browserType ,1);
            }
        }
    }

    /**
     * Runs only from the handler's ad-info case. An exception here, for example a share_cmt_list
     * entry that is not an object, goes up to handleMessage's catch, which logs it, and every
     * field after that point keeps its old value.
     */
    protected void fillData(JSONObject data) throws JSONException {
        Log.i("result", "----fillData---" + data.toString());

        mAdInfoData = data;
        title = data.optString("title", "广告详情");
        getShareList(data.optJSONArray("share_cmt_list"));

        picture_url = data.optString("picture_url", "");
        description = data.optString("description", "");
        // carry_status "2" greys out and disables the share button; other values leave the button
        // as laid out.
        carry_status = data.optString("carry_status");
        time = data.optInt("time_limit", 0);
        shareTime = data.optInt("last_share_time", 0);
        ad_type = data.optString("ad_type");

        mTopTitle.setText(title);

        share_url = data.optJSONArray("share_url");

        if ("2".equals(carry_status)) {
            btn_share.setBackgroundResource(R.drawable.button_bg_cancel_gray);
            btn_share.setEnabled(false);
        }

        // ad_type "1" loads link_url in mWebView; "2" writes content as HTML into the rich editor.
        // Any other value leaves both views as the layout set them.
        if ("1".equals(ad_type)) {
            mWebView.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            mWebView.loadUrl(data.optString("link_url", ""));
        } else if ("2".equals(ad_type)) {
            mWebView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mContent.writetHtml(data.optString("content", ""));
        }

        flg = data.optInt("android_more",0);
        if(flg == 1)
            mShareView.setWechatBypassApproval(true);

        // Any entry with share_type 8 switches ShareView to the custom logo. initSdkInfo runs
        // after all the ShareView settings above, even when share_url is null.
        if(null != share_url){
            for(int i = 0 ; i < share_url.length(); ++i){
                browserType = share_url.optJSONObject(0).optInt("show_browser",1);
                JSONObject jsonObject = share_url.optJSONObject(i);
                if(jsonObject != null){
                    int sharetype = jsonObject.optInt("share_type");
                    if(sharetype == 8){
                        mShareView.setCustomerLogo();
                    }
                }
            }
        }
        mShareView.initSdkInfo();
    }

    /**
     * Turns each share_cmt_list object into a ShareText through Gson. The list is always replaced,
     * and a null array leaves it empty because the loop condition checks for null first.
     */
    public void getShareList(JSONArray data) throws JSONException {

        shareTextArrayList = new ArrayList();

        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject entry = (JSONObject) data.get(i);
            ShareText shareText = AppUtils.createGson().fromJson(entry.toString(), ShareText.class);
            shareTextArrayList.add(shareText);
        }

    }

    @Override
    public void goBackClick(View view) {
        // When isRestartMainActivity says so, back starts MainActivity and finishes this screen
        // through ActivityM instead of the base back handling.
        if (super.isRestartMainActivity()) {
            startActivity(new Intent(this, MainActivity.class));
            ActivityM.getInstance().finishActivity(mActivity);
        } else {
            super.goBackClick(view);
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.addetail_activity);
    }

    @Override
    public void initData() {
        // The loading view appears only when there is a network, but reqData runs either way, so
        // offline users get the no-network toast.
        if (isNetworkAvailable()) {
            showLoadByResid(R.id.loading);
        }
        reqData();
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(getResources().getString(R.string.addetail_activity));

        // State saving is off for the rich editor, so the view does not save or restore it.
        // JavaScript is on, and the editor is registered as "mEditor" before the asset page loads
        // so the page script can call it. The editor is not focusable, and its scroll callback
        // does nothing.
        mContent.setSaveEnabled(false);
        WebSettings settings = mContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        mContent.addJavascriptInterface(mContent, "mEditor");
        mContent.loadUrl("file:///android_asset/rich_editor.html");
        mContent.setFocusable(false);
        mContent.setScroll(new RichEditor.Scroll() {

            @Override
            public void run() {


            }
        });

        initShareView();

        // Mask view opened by the handler after the server accepts a share report.
        mDialog = new MaskView(this, R.style.MyDialog);

        initWebView();

        //获取传入的广告id
        Intent intent = getIntent();
        Bundle extras;
        try {
            extras = intent.getExtras();
            if (null != extras) {
                id = extras.getString("ad_id", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A completed share shows a toast and reports it through shareSuccess. A share error sends the
     * throwable to mHandler, where its class name picks a toast. Cancelling does nothing.
     */
    public void initShareView() {
        mShareView = new ShareView(this);
        mShareView.setCallBack(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                ToastUtils.showToast(mActivity, "分享成功");
                shareSuccess();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                mHandler.sendMessage(mHandler.obtainMessage(what_share_error, throwable));
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
    }


    @SuppressWarnings("deprecation")
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient());

		/*要支持JavaScript
         * 要支持插件
		 * 要可以访问数据库
		 * 要把网页适应屏幕
		 * 要在WebView内部去跳转
		 */
        WebSettings webSettings = mWebView.getSettings();
        // Turns on JavaScript, script-opened windows, network images, DOM storage, database and
        // app cache, and wide viewport with overview mode, so ad pages run scripts and fit the
        // screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // GBK is used only for pages that do not declare their own encoding.
        webSettings.setDefaultTextEncodingName("gbk");

        mWebView.setVerticalScrollBarEnabled(true);
        // Pages in mWebView can call the Web2App object under the name "web2app".
        mWebView.addJavascriptInterface(new Web2App(this), "web2app");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL ending in ".apk" goes to the system through ACTION_VIEW. A URL whose host
                // equals link_url's host loads inside this WebView. Both of these return false.
                // TextUtils.equals treats two null hosts as equal.
                if (url.endsWith(".apk")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (TextUtils.equals(Uri.parse(url).getHost(),
                        Uri.parse(mAdInfoData.optString("link_url", "")).getHost())) {
                    view.loadUrl(url);
                } else {
                    // a page of another site opens in the system browser, away from web2app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An incoming intent whose data URI has share=1 counts as a completed share and is
        // reported; any other value, or no data URI, is ignored.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String share = data.getQueryParameter("share");
                Log.i("result", "--share---=" + share);
                if (share != null && share.equals("1")) {
                    shareSuccess();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause exists from Honeycomb on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }


    public void reqData() {

        // Posts the ad id to user/getAdInfo. On success the loading view is hidden and, if
        // checkData accepts the result, the raw string goes to the handler, which parses it again.
        // On failure the load_fail view is shown.
        SignedParams params = new SignedParams("user/getAdInfo");
        params.addBodyParameter("id", id);
        Log.i("result", "--ad---id=" + id);
        super.callRequest(params, new CallBack() {

            @Override
            public void onSuccess(String result) {
                hideLoadAll();
                ApiResponse apiResponse = checkData(result);
                if (apiResponse != null) {
                    try {
                        mHandler.sendMessage(mHandler.obtainMessage(what_get_ad_info, result));
                    } catch (Exception e) {
                        DebugLog.info(tag, e != null ? e.getMessage() : "initData error!");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                showLoadByResid(R.id.load_fail);
            }

            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(mActivity, R.string.nonet);
            }

        });
    }

    /**
     * Builds share parameters from the fields fillData filled; url is set by showShareDialog just
     * before this runs.
     */
    public Platform.ShareParams setShareParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(picture_url);
        sp.setTitle(title);
        sp.setText(description);
        sp.setSite(getResources().getString(R.string.app_name));
        sp.setTitleUrl(url);
        return sp;
    }

    /**
     * Reports the share to user/shareAdd; only errCode 0 triggers the mask dialog. Failure and
     * no-network end silently.
     */
    public void shareSuccess() {

        SignedParams params = new SignedParams("user/shareAdd");
        params.addBodyParameter("ad_id", id);
        callRequest(params, new CallBack() {

            @Override
            public void onSuccess(String result) {
                ApiResponse apiResponse = checkData(result);
                if (apiResponse != null) {
                    try {
                        if (apiResponse.getErrCode() == 0)
                            mHandler.sendEmptyMessage(what_share_add);
                    } catch (Exception e) {
                        DebugLog.info(tag, e != null ? e.getMessage() : "shareAdd is error!");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onNoNetwork() {
            }
        });
    }
    /**
     * url comes from the first share_url entry. The dialog is built once and reused, so a later
     * url does not reach an existing dialog.
     */
    public void showShareDialog() {
        if (share_url != null) {
            url = share_url.optJSONObject(0).optString("share_url");
        }
        if (shareDialog == null)
            shareDialog = new ShareDialog(this, url, setShareParams());
        shareDialog.show();
    }

    /**
     * Message codes that route each posted result to its case in handleMessage.
     */
    private final int what_get_ad_info = 1;
    private final int what_share_add = 2;
    private final int what_share_error = 3;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case what_get_ad_info: {
                        ApiResponse apiResponse = new ApiResponse((String) msg.obj);
                        fillData(apiResponse.getDataObject());
                    }
                    break;
                    case what_share_add: {
                        mDialog.show();
                        mDialog.open();
                    }
                    break;
                    case what_share_error: {
                        // Matches on the throwable's simple class name. The three WeChat cases
                        // share one string resource and the QQ case uses another. Any other error
                        // leaves tip at 0, so no toast shows.
                        String errorName = msg.obj.getClass().getSimpleName();
                        int tip = 0;
                        if ("WechatClientNotExistException".equals(errorName)) {
                            tip = ShareSDKR.getStringRes(mActivity, "ssdk_wechat_client_inavailable");
                        } else if ("WechatTimelineNotSupportedException".equals(errorName)) {
                            tip = ShareSDKR.getStringRes(mActivity, "ssdk_wechat_client_inavailable");
                        } else if ("WechatFavoriteNotSupportedException".equals(errorName)) {
                            tip = ShareSDKR.getStringRes(mActivity, "ssdk_wechat_client_inavailable");
                        } else if ("QQClientNotExistException".equals(errorName)) {
                            tip = ShareSDKR.getStringRes(mActivity, "ssdk_qq_client_inavailable");
                        }
                        if (tip > 0) {
                            ToastUtils.showToast(mActivity, getResources().getString(tip));
                        }
                    }
                    break;
                    default:
                        break;
                }

            } catch (Exception e) {
                DebugLog.info("AdDetailActivity", e != null ? e.getMessage() : "handleMessage error!");
            }

        }
    };

    /**
     * Handles full-screen video for a web page by moving the page's custom view into the video
     * frame and back.
     */
    public class MyWebChromeClient extends WebChromeClient{
    	private CustomViewCallback mCustomViewCallback;
    	/**
    	 * Orientation saved when a custom view is shown and put back in onHideCustomView; it
    	 * starts at 1.
    	 */
    	private int mOriginalOrientation = 1;

        public MyWebChromeClient() {
    		super();
    	}
    	//全屏播放所需要的重写的两个方法onShowCustomView和onHideCustomView
    	@Override
    	public void onShowCustomView(View view, CustomViewCallback callback) {
    		super.onShowCustomView(view, callback);

    		// The web view is hidden before the duplicate check, so it stays hidden even when a
    		// second custom view is rejected.
    		mWebView.setVisibility(android.view.View.INVISIBLE);

    		// Only one custom view at a time; a second request is refused by calling its
    		// callback's onCustomViewHidden right away.
    		if(mCustomView!=null){
    			callback.onCustomViewHidden();
    			return;
    		}

    		// Only on Ice Cream Sandwich or later is the view moved into the video frame, with the
    		// content hidden and the callback and orientation kept.
    		if(AppUtils.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    	        video.addView(view);
    	        mCustomView = view;
    	        mCustomViewCallback = callback;
    	        mOriginalOrientation = getRequestedOrientation();
    	        mContentView.setVisibility(android.view.View.INVISIBLE);
    	        video.setVisibility(android.view.View.VISIBLE);
    			video.bringToFront();
    			setRequestedOrientation(mOriginalOrientation);
    		}
    	}

    	@Override
    	public void onHideCustomView() {
    		// The content view is shown again even when no custom view is present.
    		mContentView.setVisibility(android.view.View.VISIBLE);
            if (mCustomView == null) {
                return;
            }

            mCustomView.setVisibility(android.view.View.GONE);
            video.removeView(mCustomView);
            mCustomView = null;
            video.setVisibility(android.view.View.GONE);
            try {
            	// Exceptions from the saved callback are swallowed so the orientation is still
            	// restored.
            	mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {}
            setRequestedOrientation(mOriginalOrientation);
        }
    }

}

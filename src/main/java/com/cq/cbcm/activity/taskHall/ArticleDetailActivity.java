/*
 * Shows one ad article and lets the user share it for a reward. initLayout prepares the
 * WebView-based content view, the share view and the ad id from the intent. initData then fetches
 * "user/getAdInfo" for that id, posts the response to mHandler, and fillData applies it, storing
 * the title, cooldown, share links and status that later steps read. clickShare checks the account
 * state, the server's share status and the cooldown before it opens the share view. A completed
 * share, reported either by the share callback or by a returning intent carrying share=1, goes to
 * "user/shareAdd" through shareSuccess, and an accepted report shows the mask dialog via mHandler.
 */
package com.cq.cbcm.activity.taskHall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.ShareSDKR;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.MainActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.model.ShareText;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CustomAlertDialog;
import com.cq.cbcm.widget.MaskView;
import com.cq.cbcm.widget.RichEditor;
import com.cq.cbcm.widget.RichEditor.Scroll;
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
 * 广告详情页
 *
 */
public class ArticleDetailActivity extends BaseActivity{

	@ViewInject(R.id.btn_share) Button btn_share;
	
	@ViewInject(R.id.top_title) TextView mTopTitle;// 头部标题

	@ViewInject(R.id.tv_source) TextView tv_source;
	@ViewInject(R.id.tv_time) TextView tv_time;
	@ViewInject(R.id.tv_title) TextView tv_title;
	
	@ViewInject(R.id.ad_content) RichEditor mContent;
	
	@ViewInject(R.id.scrollView1) ScrollView mScrollView;

	/**
	 * Cooldown tips dialog; showTipsDialog builds a new one on each call, and its cancel image
	 * closes it.
	 */
	AlertDialog dialog;
	/**
	 * Mask dialog shown once the server accepts a share report; it is created in initLayout.
	 */
	MaskView mDialog;
	private ImageView img_cancel;
	
	private ShareView mShareView;// 分享主题部分
	
	// 广告详情数据，用于填充页面数据
	JSONObject mAdInfoData = new JSONObject();
	/**
	 * Status object handed to the share view; fillData replaces it with the server's
	 * "share_status" (null if that key is absent), and clickShare sets it again when the status is
	 * "1".
	 */
	private JSONObject share_status = new JSONObject();
	/**
	 * Share link entries; the list starts empty so clickShare can run before data arrives, but
	 * fillData sets it to null when "share_url" is absent.
	 */
	private JSONArray share_url = new JSONArray();
	/**
	 * ShareText entries built by getShareList from "share_cmt_list"; this stays null until
	 * fillData runs.
	 */
	private ArrayList<ShareText> shareTextArrayList;
	
	private String title;
	private String ctime;
	private String type_name;
	private String id;// 广告id
	private String picture_url;
	private String description;
	/**
	 * Share cooldown in minutes from "time_limit"; it is 0 until data arrives, and 0 makes the
	 * cooldown check pass.
	 */
	private int time;
	/**
	 * Last share time from "last_share_time"; clickShare compares it with the current time in
	 * seconds.
	 */
	private int shareTime;
	private final String tag = "ArticleDetailActivity";

	private final int what_init_data = 1;// 请求网络数据后填充页面
	private final int what_share_add = 2;// 分享结果
	private final int what_share_error = 3;// 分享错误
	/**
	 * Value of "android_more"; 1 turns on the WeChat bypass in fillData, and the value is also
	 * passed to showShare.
	 */
	private int androidMore = 0;
	/**
	 * The handler is bound to the thread that creates the activity, so network and share callbacks
	 * post here before touching views; an exception in any branch is only logged.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case what_init_data:
					ApiResponse apiData = (ApiResponse) msg.obj;
					fillData(apiData.getDataObject());
					break;

				case what_share_add:
					mDialog.show();
					mDialog.open();
					break;
					
					
				case what_share_error:

            		// The error kind is told apart by the exception's simple class name; any other
            		// type shows nothing.
            		String exp_name = msg.obj.getClass().getSimpleName();
					if ("WechatClientNotExistException".equals(exp_name)
	                        || "WechatTimelineNotSupportedException".equals(exp_name)
	                        || "WechatFavoriteNotSupportedException".equals(exp_name)) {
	                    // getStringRes gives 0 or less when the named string is missing, and the
	                    // toast is then skipped.
	                    int resId = ShareSDKR.getStringRes(mActivity, "ssdk_wechat_client_inavailable");
	                    if (resId > 0) {
	                    	ToastUtils.showToast(mActivity, getResources().getString(resId));
	                    }
                    }else if ("QQClientNotExistException".equals(exp_name)) {
                        int resId = ShareSDKR.getStringRes(mActivity, "ssdk_qq_client_inavailable");
                        if (resId > 0) {
                        	ToastUtils.showToast(mActivity, getResources().getString(resId));
                        }
                    }
					break;
				}
			} catch (Exception e) {
				DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage error!");
			}
		}
	};
	/**
	 * Title URL for the dialog share; only showShareDialog fills it, from the first share_url
	 * entry.
	 */
	private String url = "";
	/**
	 * Browser mode passed to showShare; it stays 1 unless fillData reads "show_browser".
	 */
	private int browserType = 1;
	private ShareDialog shareDialog;
	
	/**
	 * 获取详情页面头部数据
	 */
	private void getTopData() {
		// id may still be null here if the intent carried no extras.
		SignedParams params = new SignedParams("user/getAdInfo");
		params.addBodyParameter("id", id);
		super.callRequest(params, new CallBack() {

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onSuccess(String result) {
				// Loading is hidden before the result is checked, so it goes away even when
				// checkData rejects the response.
				hideLoadAll();
				ApiResponse apiData = checkData(result);
				if (apiData != null) {
					try {
						// fillData updates views, so the parsed response goes through mHandler
						// instead of being applied in this callback.
						mHandler.sendMessage(mHandler.obtainMessage(what_init_data, apiData));
					} catch (Exception e) {
						DebugLog.info(tag, e != null ? e.getMessage() : "initData error!");
					}
				}else {
					Log.i("result", "ArticleDetailActivity--apiData==null");
				}
			}

			@Override
			public void onFailure(String msg) {
				ToastUtils.showToast(mActivity, msg);
				showLoadByResid(R.id.load_fail);
			}
		});
	}
	
	/**
	 * Tells the user the minutes required between shares; for example, time 5 shows 每次分享需间隔5分钟.
	 */
	private void showTipsDialog(){
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.share_tips_dialog);

		TextView tv_content = (TextView) window.findViewById(R.id.tv_tip_content2);
		img_cancel = (ImageView) window.findViewById(R.id.img_cancel);
		
		tv_content.setText("每次分享需间隔"+time+"分钟");
		
		img_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}

	/**
	 * 点击分享按钮显示分享窗口
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_share) public void clickShare(View view) {
		
		if (mAdInfoData!=null) {
			
			// user_status 2 marks a frozen account. Both the confirm button and the close X clear
			// the stored login and user info, open LoginActivity and close the dialog, and sharing
			// stops. Before fillData, mAdInfoData is empty, so optInt gives 0 and this branch is
			// skipped.
			if (mAdInfoData.optInt("user_status")==2) {
				
				final CustomAlertDialog dialog=new CustomAlertDialog(mActivity);
				dialog.setTitle("账户异常");
				dialog.setContent("账号异常被冻结，将退出登录");
				dialog.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CacheSet.clearLoginInfo(mActivity);
						CacheSet.clearUserInfo(mActivity);
	        			Intent intent=new Intent(ArticleDetailActivity.this,LoginActivity.class);
	        			startActivity(intent);
						dialog.close();
					}
				});
				
				dialog.setOnClickXListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CacheSet.clearLoginInfo(mActivity);
						CacheSet.clearUserInfo(mActivity);
	        			Intent intent=new Intent(ArticleDetailActivity.this,LoginActivity.class);
	        			startActivity(intent);
						dialog.close();
					}
				});
				return;
			}
			
			JSONObject share = mAdInfoData.optJSONObject("share_status");

			boolean mark = false;

			if (share != null) {

				// Status "0" blocks sharing and builds a dialog with the server's title and
				// message. Status "1" keeps this object as share_status. Any other value falls
				// through to the cooldown check with what fillData stored.
				if (share.optString("status").equals("0")) {

					mark = true;

					CustomAlertDialog dialog = new CustomAlertDialog(mActivity);
					dialog.setTitle(share.optString("title"));
					dialog.setContent(share.optString("msg"));

				} else if (share.optString("status").equals("1")) {

					share_status = share;
				}

			}

			if (mark) {
				return;
			}

			// Example: with time 5 and a last share 200 seconds ago, 200 < 300, so the tips dialog
			// appears; at 400 seconds the check passes and the share view opens.
			long nowTime = System.currentTimeMillis() / 1000;
			if ((nowTime - shareTime) < time * 60) {
				showTipsDialog();

			} else {
				mShareView.showShare(title, share_url, description, picture_url, share_status, androidMore, id, null,
						shareTextArrayList, null, browserType, 2);
			}

		}


		
	}
	
	/**
	 * Replaces every cached share field from one response. If data is null, the first use throws,
	 * and handleMessage logs the exception while the old fields stay.
	 */
	protected void fillData(JSONObject data) throws JSONException {
		mAdInfoData = data;
        getShareList(mAdInfoData.optJSONArray("share_cmt_list"));
        Log.i("result", "---fillData--"+mAdInfoData.toString());
		title = data.optString("title", "文章详情");
		ctime = data.optString("ctime", "");
		type_name = data.optString("type_name", "");
		picture_url = data.optString("picture_url", "");
		description = data.optString("description", "");
		time = data.optInt("time_limit", 0);
		shareTime = data.optInt("last_share_time", 0);
		share_url = data.optJSONArray("share_url");
		share_status = data.optJSONObject("share_status");
		
		mTopTitle.setText(title);
		mContent.writetHtml(data.optString("content", ""));
		tv_time.setText(ctime);
		tv_source.setText(type_name);
		tv_title.setText(title);
		
		//分享资讯赚红包是否走微信白名单
		androidMore = data.optInt("android_more");
		Log.i("result", "---fillData--"+androidMore);
		if (androidMore == 1) {
			mShareView.setWechatBypassApproval(true);
		}
		
		// browserType is read from entry 0 on every pass, so only the first entry's "show_browser"
		// counts. Any entry with share_type 8 switches to the customer logo. initSdkInfo runs
		// after these flags are set.
		if (share_url!=null) {
			for (int i = 0; i < share_url.length(); i++) {
				browserType = share_url.optJSONObject(0).optInt("show_browser", 1);
				if (share_url.optJSONObject(i).optInt("share_type")==8) {
					mShareView.setCustomerLogo();
				}
			}
		}
		mShareView.initSdkInfo();
		
	}
	
	/**
	 * A null array yields an empty list; each element must be a JSONObject and is mapped onto
	 * ShareText with Gson.
	 */
	public void getShareList(JSONArray array) throws JSONException{
		
		shareTextArrayList = new ArrayList<ShareText>();
		
		for (int i = 0; array != null && i < array.length(); i++) {
			
			JSONObject entry = (JSONObject)array.get(i);
			
			ShareText shareText = AppUtils.createGson().fromJson(entry.toString(), ShareText.class);
			
			shareTextArrayList.add(shareText);

		}
	}

	@Override
	public void goBackClick(View view) {

		// When isRestartMainActivity is true, back opens MainActivity and finishes this activity
		// through ActivityM instead of the default back handling.
		if (isRestartMainActivity()) {
			startActivity(new Intent(this, MainActivity.class));
			ActivityM.getInstance().finishActivity(mActivity);
		} else {
			super.goBackClick(view);
		}
	}
	
	@Override
	public void initContentView() {

		setContentView(R.layout.artdetail_activity);
	}

	@Override
	public void initData() {

		// The loading view appears only with a network, but getTopData runs either way, and its
		// onNoNetwork callback shows the toast.
		if (isNetworkAvailable()) {
			showLoadByResid(R.id.loading);
		}
		getTopData();
		
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.artdetail_activity));
		
		mContent.setSaveEnabled(false);
		mContent.setWebChromeClient(new WebChromeClient());
		WebSettings settings = mContent.getSettings();//获取webViwe设置属性
		if (settings != null) {
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);//大视图模式  
			settings.setGeolocationEnabled(true);
			settings.setBuiltInZoomControls(false);// 不使用内置缩放控件
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setLoadWithOverviewMode(true);
			settings.setPluginState(WebSettings.PluginState.ON);
		}
	
		// Exposes the RichEditor object itself to page JavaScript as "mEditor" before
		// rich_editor.html is loaded.
		mContent.addJavascriptInterface(mContent, "mEditor");
		mContent.loadUrl("file:///android_asset/rich_editor.html"); 
		mContent.setFocusable(false);
		// The editor's scroll callback returns the outer ScrollView to the top.
		mContent.setScroll(new Scroll() {
			
			@Override
			public void run() {
				try {
					mScrollView.scrollTo(0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		initShareView();
		
		mDialog = new MaskView(this,R.style.MyDialog);
		
		// 获取传递过来的广告id
		Intent data = getIntent();
		try {
			Bundle dataBundle = data.getExtras();
			if (dataBundle != null) {
				// The id becomes "0" when extras lack "ad_id" and stays null when there are no
				// extras.
				id = dataBundle.getString("ad_id","0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public void initShareView(){
		mShareView = new ShareView(this);
		// onError posts the throwable to mHandler for the missing-client toasts, onComplete toasts
		// and reports through shareSuccess, and onCancel only logs.
		mShareView.setCallBack(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
        		Log.i("result", "---onError--"+throwable.toString());
        		mHandler.sendMessage(mHandler.obtainMessage(what_share_error, throwable));
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				ToastUtils.showToast(mActivity, "分享成功");
				shareSuccess();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				Log.i("result", "---onError--"+action);
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				// A returning URI such as ...?share=1 counts as a completed share; any other or
				// missing value is ignored.
				String result = uri.getQueryParameter("share");
				Log.i("result", "--share---="+result);
				if (result != null && result.equals("1")) {
					shareSuccess();
				}
			}
			
		}
	};
	
	@SuppressLint("NewApi") @Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause exists from API 11, so on older versions the content is not paused.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mContent.onPause();
		}
	}
	
	@SuppressLint("NewApi") 
	public Platform.ShareParams setShareParams(){
		Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(picture_url);
        sp.setTitle(title);
        sp.setText(description);
        sp.setSite(getResources().getString(R.string.app_name));
        sp.setTitleUrl(url);
        return sp;
	}
	/**
	 * 分享成功并通知服务器
	 */
	public void shareSuccess(){
		// No-network and failure callbacks do nothing; only errCode 0 shows the mask through
		// mHandler.
		SignedParams params = new SignedParams("user/shareAdd");
		params.addBodyParameter("ad_id", id);
		super.callRequest(params,new CallBack() {

			@Override
			public void onNoNetwork() {
			}
			
			@Override
			public void onSuccess(String result) {
				
				ApiResponse response = checkData(result);
				if (response != null) {
					try {
						if (response.getErrCode() == 0) {
							mHandler.sendEmptyMessage(what_share_add);
						}
					} catch (Exception e) {
						DebugLog.info(tag, e != null ? e.getMessage() : "shareAdd is error!");
					}
				}
				
			}
			
			@Override
			public void onFailure(String msg) {
			}
		});
	}
	/**
	 * 显示分享页面
	 */
	public void showShareDialog(){
		// The dialog is created once, with the url and params current at the first call, and later
		// calls reuse it.
		if (share_url!=null) {
			url = share_url.optJSONObject(0).optString("share_url");
		}
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this, url, setShareParams());
		}
		shareDialog.show();
	}
}

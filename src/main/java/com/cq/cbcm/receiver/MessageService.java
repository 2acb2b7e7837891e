/*
 * Background service that polls the server for user messages and turns them into system
 * notifications. onCreate registers a local receiver for ACTION_MESSAGE, a screen on/off receiver
 * and a MessageReceiver for JPush actions. The first onStartCommand starts a single-thread loop
 * that sleeps pollInterval and then calls getUcenterMessage. A successful response's data object
 * travels through msgHandler, which builds a MessageItemInfo and sends it as a local
 * ACTION_MESSAGE broadcast. mBroadcastReceiver then plays a sound and posts a notification whose
 * tap target comes from getIntent.
 */
package com.cq.cbcm.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.SystemNoticeDetailActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.MessageItemInfo;
import com.cq.cbcm.util.AppUpdater;
import com.cq.cbcm.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MessageService extends Service {

	/**
	 * 通知广播的 action
	 */
	private static final String ACTION_MESSAGE = "message";
	/**
	 * The JPush receiver registered in registerBroadcastReceivers and unregistered in onDestroy.
	 */
	private MessageReceiver receiver;
	private IntentFilter filter;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerBroadcastReceivers();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (poller != null) {
			return super.onStartCommand(intent, flags, startId); // one poll loop per service
		}
		// The poller stays non-null until the service dies, which makes later start commands
		// return early.
		poller = Executors.newSingleThreadExecutor();
		poller.execute(new Runnable() {
			@Override
			public void run() {
				// onDestroy's shutdownNow interrupts the sleep; the InterruptedException is
				// caught, isShutdown is then true and the loop ends. The first poll happens only
				// after a full interval.
				while (!poller.isShutdown()) {
					try {
						Thread.sleep(pollInterval);
						getUcenterMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}

	private ExecutorService poller;
	/**
	 * 10 × 60 × 1000 = 600000 ms, i.e. ten minutes, used both by the poll loop and by the one-shot
	 * screen-event polls.
	 */
	long pollInterval = 10 * 60 * 1000;
	/**
	 * Created on the thread that builds the service (the main thread), so message parsing and the
	 * local broadcast happen there rather than on the HTTP or poll threads.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIFY_MESSAGE:
				JSONObject messageJson = (JSONObject) msg.obj;
				// A null or empty data object sends no broadcast.
				if (messageJson != null && messageJson.length() > 0) {
					// 发送intent广播
					Intent intent = new Intent(ACTION_MESSAGE);
					MessageItemInfo message = new MessageItemInfo();
					// Missing keys fall back to "0" for ids and types and "" for text, so the
					// receiving side never sees null from these fields.
					message.setId(messageJson.optString("id", "0"));
					message.setAd_type(messageJson.optString("ad_type", "0"));
					message.setMsg(messageJson.optString("msg", ""));
					message.setType(messageJson.optString("type", "0"));
					message.setType_id(messageJson.optString("type_id", "0"));
					message.setName(messageJson.optString("name", ""));
					// The item travels as a Serializable extra and is read back with
					// getSerializable in mBroadcastReceiver.
					intent.putExtra("TAG_MESSAGE_PUSH_INFO", message);
					LocalBroadcastManager.getInstance(MessageService.this)
							.sendBroadcast(intent);
				}
				break;
			}
		}
	};

	/**
	 * Each screen-on or screen-off event starts its own executor that waits one pollInterval and
	 * polls once, separate from the main poll loop.
	 */
	BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Executors.newSingleThreadExecutor().execute(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(pollInterval);
						getUcenterMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	private AppUpdater updater;

	/**
	 * Created lazily on first use and reused for the network check and URL building on later
	 * polls.
	 */
	private AppUpdater getUpdater() {
		if (this.updater == null) {
			this.updater = new AppUpdater(this);
		}
		return this.updater;
	}

	protected void getUcenterMessage() {
		AppUpdater updater = getUpdater();
		// With no network, the poll does nothing and waits for the next cycle.
		if (updater.isNetworkAvailable()) {
			JSONObject loginInfo = CacheSet.getLoginInfo(this);
			// 生成http请求参数
			SignedParams params = new SignedParams("user/pushMsg");
			params.addBodyParameter("method", params.getPath());
			params.addBodyParameter("deviceToken",
					StringUtil.getDeviceToken(this));
			params.addBodyParameter("source", "1");
			// token_key is sent only when login info is cached, so a logged-out device polls with
			// only the device token and source.
			if (loginInfo != null) {
				params.addBodyParameter("token_key",
						loginInfo.optString("token_key", ""));
			}
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					updater.buildUrl(params.getPath()),
					params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							try {
								JSONObject resObj = new JSONObject(result.result);
								// optInt yields 0 when errcode is absent, so a response without
								// that field is handled the same as success.
								int errcode = resObj.optInt("errcode");
								if (errcode == 0) {
									// 解析返回结果
									JSONObject dataObj = new ApiResponse(
											result.result).getDataObject();
									msgHandler.sendMessage(msgHandler
											.obtainMessage(NOTIFY_MESSAGE,
													dataObj));
								}
							} catch (Exception e) {
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}

						@Override
						public void onCancelled() {
						}
					});
		}
	}

	NotificationManager notificationManager;

	/**
	 * The only message code msgHandler handles; other codes are ignored.
	 */
	private static final int NOTIFY_MESSAGE = 1;

	private void registerBroadcastReceivers() {
		// ACTION_MESSAGE goes through LocalBroadcastManager, so only broadcasts sent inside this
		// process reach mBroadcastReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_MESSAGE);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mBroadcastReceiver, intentFilter);

		// Screen-off and screen-on are registered as two filters on the same screenReceiver, so
		// both events start a delayed poll.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(screenReceiver, filter);

		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(screenReceiver, filter);

		/**
		 * 注册极光推送广播监听
		 */
		receiver = new MessageReceiver();
		this.filter = new IntentFilter();
		// The JPush filter gets system-high priority and the five JPush actions that
		// MessageReceiver branches on.
		this.filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		this.filter.addAction(JPushInterface.ACTION_REGISTRATION_ID);
		this.filter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
		this.filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		this.filter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		this.filter.addAction(JPushInterface.ACTION_CONNECTION_CHANGE);
		registerReceiver(receiver, this.filter);

	}

	/**
	 * Posts a notification only when the intent carries extras, an action and a message item, and
	 * user info is cached; a logged-out user gets nothing.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		// 定义发送通知的方法
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			if (bundle == null || action == null)
				return;
			MessageItemInfo info = (MessageItemInfo) bundle
					.getSerializable("TAG_MESSAGE_PUSH_INFO");
			JSONObject userInfo = CacheSet.getUserInfo(getApplicationContext());
			if (userInfo == null || info == null) {
				return;
			}
			if (action.equals(ACTION_MESSAGE)) {
				String title = info.getName();
				if (StringUtil.isEmpty(title)) {
					title = "金钱豹";
				}
				String content = info.getMsg();
				// The id is "10" followed by the message id; for example, "25" gives 1025 and the
				// default "0" gives 100. A non-numeric id makes parseInt throw. Distinct ids let
				// notifications stack, and the same value serves as the PendingIntent request
				// code, so each message keeps its own target.
				int notificationId = Integer.parseInt("10" + info.getId());
				// 实例化一个通知，指定图标、概要、时间
				Notification notification = new Notification(
						android.R.drawable.ic_menu_share, null,
						System.currentTimeMillis());
				// 定义一个PendingIntent，点击Notification后启动一个Activity
				Intent msgIntent = getIntent(context, info);
				PendingIntent pending = PendingIntent.getActivity(context,
						notificationId, msgIntent, 0);
				notification.deleteIntent = PendingIntent.getBroadcast(context,
						0, msgIntent, 0);

				Notification notification2 = new Notification.Builder(context)
						// 设置此标志后，用户点击通知后，自动消除
						.setAutoCancel(true)
						// 设置通知的标题
						.setContentTitle(title)
						// 设置通知的内容
						.setContentText(content)
						// 设置点击通知后需要跳转到的页面
						.setContentIntent(pending)
						// 设置状态栏小图标
						.setSmallIcon(R.drawable.ic_launcher)
						// 设置通知被创建或者更新的时间
						.setWhen(System.currentTimeMillis()).build();

				// A sound resource is played for each message delivered here, alongside the
				// notification.
				MediaPlayer player = MediaPlayer.create(getApplicationContext(),
						R.raw.message);
				player.start();

				// Vibration and auto-cancel are also set through the notification's fields after
				// build().
				notification2.defaults |= Notification.DEFAULT_VIBRATE;
				// 点击后自动取消
				notification2.flags |= Notification.FLAG_AUTO_CANCEL;
				notification2.icon = R.drawable.ic_launcher;
				notification2.tickerText = title;

				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(notificationId, notification2);
			}
		}
	};

	/**
	 * Unlike MessageReceiver's version, this only builds and returns the intent: ad_type "1" to
	 * "4" and type "2" are matched, and anything else returns an empty Intent rather than null.
	 */
	protected Intent getIntent(Context context, MessageItemInfo info) {
		String type = info.getType();
		String type_id = info.getType_id();
		String ad_type = info.getAd_type();
		Intent intent = null;
		doSaveMessageList(String.valueOf(info.getId()));
		if (type != null && "1".equals(type)) {
			if ((ad_type != null && "1".equals(ad_type)) || "2".equals(ad_type)) {
				intent = new Intent(context, AdDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ad_id", type_id);
				intent.putExtras(bundle);
			} else if (ad_type != null && "3".equals(ad_type)) {
				intent = new Intent(context, AnswerDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ad_id", type_id);
				intent.putExtras(bundle);
			} else if (ad_type != null && "4".equals(ad_type)) {
				intent = new Intent(context, ArticleDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ad_id", type_id);
				intent.putExtras(bundle);
			}
		} else if (type != null && "2".equals(type)) {
			intent = new Intent(context, SystemNoticeDetailActivity.class);
			Bundle bundle = new Bundle();
			// type_id must parse as an int, or parseInt throws NumberFormatException.
			bundle.putInt("id", Integer.parseInt(type_id));
			bundle.putString("title", info.getName());
			intent.putExtras(bundle);
		}
		if (intent == null) {
			intent = new Intent();
		}
		return intent;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (poller != null) {
			poller.shutdownNow(); // ends the poll loop
		}
		unregisterReceiver(receiver);
	}

	// 是否存储过不弹窗显示
	private void doSaveMessageList(String messageId) {
		// Same read-list update as in MessageReceiver, using the service as the Context: an id
		// already in the comma-separated list returns without saving; otherwise ",id" is appended
		// and the list is stored.
		String readIds = CacheSet.getReadMessageList(this);
		if (readIds == null)
			readIds = "";
		List<String> readIdList = Arrays.asList(readIds.split(","));
		if (readIdList != null) {
			if (readIdList.contains(messageId)) {
				return;
			} else {
				readIds += "," + messageId;
			}
		}
		CacheSet.saveReadMessageList(this, readIds);
	}

}

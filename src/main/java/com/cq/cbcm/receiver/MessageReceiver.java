/*
 * Handles push broadcasts from the JPush SDK. Every intent's extras are logged first, then the
 * code branches on the intent's action. For a custom message, the extra JSON is parsed by Gson
 * into a MessageItemInfo and shown as a local notification through startNotification. For an
 * opened notification, the same extra is parsed and getIntent routes it to a detail activity
 * chosen by type and ad_type, after doSaveMessageList adds the message id to the cached read list.
 * onReceive stores its Context in mContext, which startNotification and doSaveMessageList read, so
 * both rely on onReceive having run first.
 */
package com.cq.cbcm.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.SystemNoticeDetailActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.ContestsActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.activity.taskHall.TaskDetailActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.MessageItemInfo;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MessageReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	@SuppressWarnings("deprecation")
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	/**
	 * Set at the start of each onReceive call and read later by startNotification and
	 * doSaveMessageList, which have no Context parameter of their own.
	 */
	private Context mContext;
	private NotificationManager nm;
	/**
	 * Shared parser for the JSON carried in JPushInterface.EXTRA_EXTRA, used by both the
	 * custom-message and the notification-opened branches.
	 */
	private Gson gson = AppUtils.createGson();

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras();
		// printBundle runs for every action before any branch is chosen, so its handling of the
		// extras applies to all intents this receiver gets.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String action = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println("收到了自定义消息--------->:" + action);
			// Gson returns null when the extra is null or empty, which the next check covers;
			// extra text that is not valid JSON makes fromJson throw instead.
			MessageItemInfo info = gson.fromJson(action, MessageItemInfo.class);
			if (info == null) {
				info = new MessageItemInfo(); // no extra: the default title and an empty text
			}
			String title = info.getName();
			// A missing or empty name falls back to a fixed title, so the notification always has
			// a title.
			if (StringUtil.isEmpty(title)) {
				title = "金钱豹";
			}
			String content = info.getMsg();

			startNotification(title, content);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceive r] 用户点击打开了通知");
			String action = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println("点击了自定义消息--------->:");
			// 打开自定义的Activity
			MessageItemInfo info = gson.fromJson(action, MessageItemInfo.class);
			// An opened notification whose extra does not parse to an object opens nothing and
			// leaves the read list unchanged.
			if (info != null) {
				getIntent(context, info);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 根据推送的消息拼装intent
	private void getIntent(Context context, MessageItemInfo info) {
		Log.i("极光推送", "点击跳转");
		String type = info.getType();
		String type_id = info.getType_id();
		String ad_type = info.getAd_type();
		Intent intent = null;
		// The id is recorded as read before the type is examined, so even a message that matches
		// no activity is marked.
		doSaveMessageList(String.valueOf(info.getId()));
		if (type != null && "1".equals(type)) {
			// ad_type "1" and "2" both open the ad detail screen; "3" through "7" each get their
			// own screen below, and any other ad_type leaves intent null.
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
			} else if (ad_type != null && "5".equals(ad_type)) {
				intent = new Intent(context, MiaoshaDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ad_id", type_id);
				intent.putExtras(bundle);
			} else if (ad_type != null && "6".equals(ad_type)) {
				intent = new Intent(context, TaskDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ad_id", type_id);
				// TaskDetailActivity gets flg 1 and ContestsActivity gets flg 2, together with the
				// same ad_id key that the other ad screens receive.
				bundle.putInt("flg", 1);
				intent.putExtras(bundle);
			} else if (ad_type != null && "7".equals(ad_type)) {
				intent = new Intent(context, ContestsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("flg", 2);
				bundle.putString("ad_id", type_id);
				intent.putExtras(bundle);
			}

		} else if (type != null && "2".equals(type)) {
			intent = new Intent(context, SystemNoticeDetailActivity.class);
			Bundle bundle = new Bundle();
			// type_id must be numeric here; for example, "15" becomes id 15, while a non-numeric
			// value makes parseInt throw NumberFormatException.
			bundle.putInt("id", Integer.parseInt(type_id));
			bundle.putString("title", info.getName());
			intent.putExtras(bundle);
		}
		// 未匹配到对应的类型时不跳转
		if (intent == null) {
			intent = new Intent();
		} else {
			// A receiver's Context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Builds one line per key, reading each key with a getter that matches how JPush stores
		// it: int for the notification id, boolean for the connection state, and string for the
		// rest.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is skipped with a log line, so no entries are added for it.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				// Each top-level key of the extra JSON is listed on its own line; if the JSON
				// cannot be parsed, an error is logged and the loop moves on to the next bundle
				// key.
				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String extraKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + extraKey + " - "
								+ json.optString(extraKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 启动通知
	 */
	@SuppressWarnings("deprecation")
	public void startNotification(String title, String content) {
		// Uses mContext, so it must run after onReceive has assigned it.
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setContentTitle(title) // 标题
				.setContentText(content) // 内容
				.setWhen(System.currentTimeMillis()) // 发送时间
				.setPriority(Notification.PRIORITY_DEFAULT) // 优先级
				.setAutoCancel(true) // 自动取消
				.setOngoing(false) // ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
				.setDefaults(Notification.DEFAULT_VIBRATE) // 向通知添加振动效果
				.setSmallIcon(R.drawable.ic_launcher);
		if (mBuilder != null) {
			// Every custom message is posted under the fixed id 2, so a new one replaces the one
			// already showing instead of stacking.
			mNotificationManager.notify(2, mBuilder.build());
		}
	}

	// 是否存储过不弹窗显示
	private void doSaveMessageList(String messageId) {
		// The read list is one comma-separated string; for example, the cached "7,9" with
		// messageId "12" becomes "7,9,12" and is saved, while messageId "9" returns without
		// saving.
		String readIds = CacheSet.getReadMessageList(mContext);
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
		CacheSet.saveReadMessageList(mContext, readIds);
	}
}

/*
 * Handles a tap on one ad row of the task list. Without a stored login it opens the login screen.
 * Otherwise it opens the detail screen that matches the ad's ad_type. The ad JSON and the adapter
 * are fixed at construction, so each listener serves a single row, and the adapter's context
 * starts every activity.
 */
package com.cq.cbcm.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.ContestsActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.activity.taskHall.TaskDetailActivity;
import com.cq.cbcm.core.CacheSet;

import org.json.JSONObject;

class AdClickListener implements View.OnClickListener {

	final JSONObject ad;

	final TaskListAdapter adapter;

	AdClickListener(TaskListAdapter adapter, JSONObject ad) {
		this.adapter = adapter;
		this.ad = ad;
	}

	@Override
	public void onClick(View view) {
		// Both fields fall back to the string "0" when missing, so the checks below never see
		// null.
		String id = ad.optString("id", "0"); // 广告id

		String adType = ad.optString("ad_type", "0");// 广告类型

		// Login is checked on every tap before any routing, so a user without login info goes only
		// to the login screen, and the id and type read above go unused.
		if (CacheSet.getLoginInfo(adapter.context) == null) {
			Intent toLogin = new Intent(adapter.context, LoginActivity.class);
			adapter.context.startActivity(toLogin);
		} else {

			// Types 1 and 2 share one detail screen, and every branch passes the id under the key
			// ad_id. A type outside 1 to 7, including the default "0", matches no branch, so the
			// tap does nothing.
			if ("1".equals(adType) || "2".equals(adType)) {
				// ——》广告(现成广告与offer广告)
				Intent detail = new Intent(adapter.context,
						AdDetailActivity.class);
				Bundle extras = new Bundle();
				extras.putString("ad_id", id);
				detail.putExtras(extras);
				adapter.context.startActivity(detail);
			} else if ("3".equals(adType)) {
				// ——》回答悬赏(答案列表)
				Intent answer = new Intent(adapter.context,
						AnswerDetailActivity.class);
				Bundle extras = new Bundle();
				extras.putString("ad_id", id);
				answer.putExtras(extras);
				adapter.context.startActivity(answer);
			} else if ("4".equals(adType)) {
				// ——》文章悬赏(文章列表)
				Intent article = new Intent(adapter.context,
						ArticleDetailActivity.class);

				Bundle extras = new Bundle();
				extras.putString("ad_id", id);
				article.putExtras(extras);
				adapter.context.startActivity(article);
			} else if ("5".equals(adType)) {
				// ——》微购秒杀(秒杀详情)
				Intent seckill = new Intent(adapter.context,
						MiaoshaDetailActivity.class);

				Bundle extras = new Bundle();
				extras.putString("ad_id", id);
				seckill.putExtras(extras);
				adapter.context.startActivity(seckill);
			} else if ("6".equals(adType)) {
				// ——》悬赏任务详情
				Intent task = new Intent(adapter.context,
						TaskDetailActivity.class);

				Bundle extras = new Bundle();
				extras.putString("ad_id", id);
				// Only the task and contest branches add the int flg: it is 1 here and 2 for
				// contests.
				extras.putInt("flg", 1);
				task.putExtras(extras);
				adapter.context.startActivity(task);
			} else if ("7".equals(adType)) {
				// ——》竞赛
				Intent task = new Intent(adapter.context,
						ContestsActivity.class);

				Bundle extras = new Bundle();
				extras.putString("ad_id", id);
				extras.putInt("flg", 2);
				task.putExtras(extras);
				adapter.context.startActivity(task);
			}

		}
	}

}

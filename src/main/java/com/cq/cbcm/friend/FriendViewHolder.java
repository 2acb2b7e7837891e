/*
 * Caches the views of one FriendAdapter row, kept in the row's tag so a recycled row is refilled
 * without new lookups. The views are the avatar images and containers, the account, the activation
 * and verification labels, the join time, the income, the friend count and the reward icon.
 */
package com.cq.cbcm.friend;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.widget.CircleImageView;
import com.cq.cbcm.widget.XCRoundRectImageView;

class FriendViewHolder {

	/**
	 * This is looked up with the row but not set by FriendAdapter's getView.
	 */
	RelativeLayout defAvatar;

	XCRoundRectImageView userAvatar;// 用户头像

	FrameLayout avatarBox;

	ImageView rewardIcon;// 奖励图标

	TextView accountText;// 用户账户

	TextView activeText;// 是否激活

	TextView verifyText;// 是否认证

	/**
	 * Filled with the friend's ctime string as given.
	 */
	TextView timeText;// 注册时间

	TextView incomeText;// 总收入

	CircleImageView wxAvatar;// 微信头像

	TextView friendNumberText;// 好友人数

	/**
	 * This is the adapter that created the holder.
	 */
	final FriendAdapter adapter;

	FriendViewHolder(FriendAdapter adapter) {

		this.adapter = adapter;
	}
}

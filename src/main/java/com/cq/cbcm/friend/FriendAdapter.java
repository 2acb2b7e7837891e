/*
 * Fills one row per friend JSON object from a layout the caller passes in. Each row shows the
 * account, the join time, the total income and friend count rendered from HTML, and the activation
 * and verification states with their icons and colors. It also shows an avatar that is either
 * loaded from the pic URL or a default chosen by sex. Rows are recycled through a FriendViewHolder
 * kept in the row's tag, so every field is set on each call to overwrite the previous friend's
 * values.
 */
package com.cq.cbcm.friend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.widget.CircleImageView;
import com.cq.cbcm.widget.XCRoundRectImageView;

import java.util.List;

import org.json.JSONObject;

public class FriendAdapter extends BaseAdapter {

	private Context context;
	private int layoutId;
	private List<JSONObject> friends;

	public FriendAdapter(Context context, int layoutId, List<JSONObject> friends) {
		this.context = context;
		this.layoutId = layoutId;
		this.friends = friends;
	}

	public JSONObject getFriend(int position) {
		return friends.get(position);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 当进入页面时会调用这方法，拿到view,在用viewholder拿到里面的控件进行赋值
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FriendViewHolder viewHolder = null;
		if (convertView == null) {
			// A row is inflated and its views looked up only when none is recycled; later calls
			// take the holder from the tag.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			viewHolder = new FriendViewHolder(this);
			viewHolder.defAvatar = (RelativeLayout) convertView
					.findViewById(R.id.def_avatar);
			viewHolder.userAvatar = (XCRoundRectImageView) convertView
					.findViewById(R.id.user_avatar);
			viewHolder.avatarBox = (FrameLayout) convertView
					.findViewById(R.id.user_avatar_box);
			viewHolder.accountText = (TextView) convertView
					.findViewById(R.id.user_account);
			viewHolder.activeText = (TextView) convertView
					.findViewById(R.id.is_active);
			viewHolder.verifyText = (TextView) convertView
					.findViewById(R.id.is_verify);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.ctime);
			viewHolder.incomeText = (TextView) convertView
					.findViewById(R.id.total_income);

			// 微信头像
			viewHolder.wxAvatar = (CircleImageView) convertView
					.findViewById(R.id.wx_avatar);
			// 好友人数
			viewHolder.friendNumberText = (TextView) convertView
					.findViewById(R.id.text_friend_number);
			viewHolder.rewardIcon = (ImageView) convertView
					.findViewById(R.id.image_reward);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (FriendViewHolder) convertView.getTag();
		}

		JSONObject friend = getFriend(position);

		// A missing sex reads as 0, which falls to the mm_default image, as does any value other
		// than 1.
		final int sex = friend.optInt("sex");// 性别

		// 默认头像
		if (sex == 1) {
			// The default avatar set here is replaced again by the avatar block at the end of the
			// method.
			viewHolder.userAvatar.setImageResource(R.drawable.gg_default);
		} else {
			viewHolder.userAvatar.setImageResource(R.drawable.mm_default);
		}

		final int active = friend.optInt("is_active");// 是否激活

		int verify = friend.optInt("is_verify");// 是否认证

		// A missing total_income shows 0.00, and a missing ctime or user_account shows an empty
		// string.
		String income = friend.optString("total_income", "0.00");// 总收入

		String time = friend.optString("ctime", "");// 时间

		String account = friend.optString("user_account", "");// 账户

		int lowerNum = friend.optInt("lower_num");// 下级人数

		// The count is wrapped in a font tag with the color #f06f1a for Html.fromHtml. For
		// example, a lower_num of 3 shows 好友人数：3人 with the 3 colored, and a missing lower_num
		// shows 0.
		String friendNumber = "好友人数：<font size=\"24\" color=\"#f06f1a\">"
				+ lowerNum + "</font>人";

		// The income string goes into the same colored font tag through %s, so 12.50 renders as
		// 总收入：12.50元 with the amount colored.
		String totalIncome = String.format(
				"总收入：<font size=\"24\" color=\"#f06f1a\">%s</font>元", income);

		viewHolder.friendNumberText.setText(Html.fromHtml(friendNumber));

		viewHolder.accountText.setText(account);
		viewHolder.timeText.setText(time);
		viewHolder.incomeText.setText(Html.fromHtml(totalIncome));

		// Only an is_active of exactly 1 counts as active. A missing field reads as 0 and shows
		// 未激活 with the grey text color.
		if (active == 1) {

			viewHolder.activeText.setTextColor(context.getResources().getColor(
					R.color.app_bg));
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.activation_yes);
			// The bounds must be set, because setCompoundDrawables draws a drawable at its own
			// bounds, and without them the icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.activeText.setCompoundDrawables(drawable, null, null,
					null);
			viewHolder.activeText.setText("已激活");

		} else {

			viewHolder.activeText.setTextColor(context.getResources().getColor(
					R.color.black_text_2));
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.activation_no);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.activeText.setCompoundDrawables(drawable, null, null,
					null);

			viewHolder.activeText.setText("未激活");

		}

		// The reward icon follows is_verify, not is_active. Only an is_verify of 1 shows
		// reward_yes, the app_bg color and the verified phone icon; any other value shows the no
		// versions.
		if (verify == 1) {

			viewHolder.verifyText.setTextColor(context.getResources().getColor(
					R.color.app_bg));
			viewHolder.rewardIcon.setImageResource(R.drawable.reward_yes);

			Drawable drawable = context.getResources().getDrawable(
					R.drawable.phone_authentication_yes);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.verifyText.setCompoundDrawables(drawable, null, null,
					null);

		} else {

			viewHolder.rewardIcon.setImageResource(R.drawable.reward_no);
			viewHolder.verifyText.setTextColor(context.getResources().getColor(
					R.color.black_text_2));
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.phone_authentication_no);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.verifyText.setCompoundDrawables(drawable, null, null,
					null);
		}

		// 用户头像
		if (friend.optString("pic", "").equals("")) {

			if (friend.optInt("sex") == 1) {

				viewHolder.userAvatar.setImageResource(R.drawable.gg_default);
			} else {

				viewHolder.userAvatar.setImageResource(R.drawable.mm_default);
			}
		} else {

			BitmapHelp.getBitmapUtils(context).display(viewHolder.userAvatar,
					friend.optString("pic", ""),
					BitmapConfig.getBitmapConfig_list(context));

		}
		return convertView;

	}
}

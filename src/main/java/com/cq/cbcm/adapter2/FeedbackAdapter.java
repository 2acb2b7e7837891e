/*
 * Renders a feedback conversation. Messages of type "1" use the user layout with the user's
 * avatar, and all other types use the admin layout. Before the text is set, each row decides
 * whether to show a time header by comparing its time with the previous message's time.
 * setFeedbacks swaps the list, and getCount treats a null list as empty.
 */
package com.cq.cbcm.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.model.Feedback;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Feedback> feedbacks;
	private String key;
	private int userid;

	public FeedbackAdapter(Context context, ArrayList<Feedback> feedbacks,
			String key, int userid) {
		this.context = context;
		this.feedbacks = feedbacks;
		this.key = key;
		this.userid = userid;
	}

	public void setFeedbacks(ArrayList<Feedback> feedbacks) {
		this.feedbacks = feedbacks;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list view asks for no rows.
		if(feedbacks==null) return 0;
		return feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ImageView image_message_item_admin = null;
		ImageView image_picture_item_user = null;
		TextView text_message_item_user = null;
		TextView text_message_item_admin = null;
		TextView text_message_item_time = null;
		Feedback feedback = null;

		// Each call inflates a new row and does not reuse convertView. The layout is chosen from
		// the message's type.
		if ("1".equals(feedbacks.get(position).getType())) {

			view = LayoutInflater.from(context).inflate(
					R.layout.item_message_user, null);
			text_message_item_user = (TextView) view
					.findViewById(R.id.text_message_item_user);
			image_picture_item_user = (ImageView) view
					.findViewById(R.id.image_message_item_user);
			text_message_item_time = (TextView) view
					.findViewById(R.id.text_message_item_time);
			feedback = feedbacks.get(position);
			// The avatar is loaded from the key and user id given at construction, so every user
			// row shows the same avatar.
			ImageUtil.loadAvatar(context, image_picture_item_user, key,
					String.valueOf(userid));

		} else {

			view = LayoutInflater.from(context).inflate(
					R.layout.item_message_admin, null);
			image_message_item_admin = (ImageView) view
					.findViewById(R.id.image_message_item_admin);
			text_message_item_admin = (TextView) view
					.findViewById(R.id.text_message_item_admin);
			text_message_item_time = (TextView) view
					.findViewById(R.id.text_message_item_time);

			feedback = feedbacks.get(position);
		}

		String time = feedback.getTime();
		// A message with no time shows no header. The first row always shows its time, with 30 px
		// of top padding. A later row shows its time only when it falls on a different day than
		// the previous row's time. For example, if rows 0 and 1 share a day, row 1 has no header,
		// and a row 2 on the next day shows one.
		if (time != null && !time.equals("")) {
			if (position != 0) {
				if (position == feedbacks.size() - 1) {
					// The last row gets 30 px of bottom padding. This happens only when it is not
					// also row 0, so a one-item list gets only the top padding.
					view.setPadding(0, 0, 0, 30);
				}
				try {
					String previousTime = feedbacks.get(position - 1).getTime();
					if (previousTime != null && !previousTime.equals("")) {
						String currentTime = feedback.getTime();
						boolean sameDay = TimeUtil.isSameDay(
								TimeUtil.parseMillis(previousTime),
								TimeUtil.parseMillis(currentTime));
						if (!sameDay) {
							text_message_item_time.setText(currentTime);
							text_message_item_time.setVisibility(View.VISIBLE);
						}
					}
				} catch (ParseException e) {
					// When either time fails to parse, the stack trace is printed and the header
					// keeps the visibility set in its layout.
					e.printStackTrace();
				}
			} else {
				view.setPadding(0, 30, 0, 0);
				text_message_item_time.setText(feedback.getTime());
				text_message_item_time.setVisibility(View.VISIBLE);
			}
		}
		// The text view to fill follows the same type test as the layout choice above, so the view
		// it uses was always found.
		if ("1".equals(feedback.getType())) {

			text_message_item_user.setText(feedback.getMsg());

		} else {

			text_message_item_admin.setText(feedback.getMsg());
		}

		return view;
	}

}

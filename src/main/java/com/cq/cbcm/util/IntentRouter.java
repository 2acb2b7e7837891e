/*
 * Opens the screen for a target string. The type code picks a detail activity; when no type
 * matches, the text before the first underscore picks the message or out route. The id passed on
 * is everything after the first colon, or the whole string when it has no colon.
 */
package com.cq.cbcm.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cq.cbcm.activity.WebActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.SystemNoticeDetailActivity;
import com.cq.cbcm.activity.taskHall.AdDetailActivity;
import com.cq.cbcm.activity.taskHall.AnswerDetailActivity;
import com.cq.cbcm.activity.taskHall.ArticleDetailActivity;
import com.cq.cbcm.activity.taskHall.ContestsActivity;
import com.cq.cbcm.activity.taskHall.MiaoshaDetailActivity;
import com.cq.cbcm.activity.taskHall.TaskDetailActivity;
import com.cq.cbcm.core.WebInfo;

public class IntentRouter {
    public static void navigate(Context context, String targetUrl,String type,String title) {
        // A null target does nothing, and a target whose type and prefix both match nothing starts
        // no screen.
        if (targetUrl != null) {
            Intent intent = new Intent();
            // Example: message_x:12 gives the prefix message and the id 12.
            String prefix = targetUrl.indexOf("_") < 0 ? targetUrl : targetUrl.substring(0,targetUrl.indexOf("_"));
            String id = targetUrl.substring(targetUrl.indexOf(":")+1,targetUrl.length());
            // Types 1 and 2 share the ad detail screen. The checks run in order, so a matching
            // type code wins over the prefix.
            if (type.equals("1") || type.equals("2")){
            	intent.setClass(context, AdDetailActivity.class);
            	Bundle bundle = new Bundle();
				bundle.putString("ad_id", id);
				intent.putExtras(bundle);
				context.startActivity(intent);
            }else if (type.equals("3")){
            	intent.setClass(context, AnswerDetailActivity.class);
            	Bundle bundle = new Bundle();
				bundle.putString("ad_id", id);
				intent.putExtras(bundle);
				context.startActivity(intent);
            }else if (type.equals("4")){
            	// 文章
            	if(!StringUtil.isEmpty(id)){
            		intent.setClass(context, ArticleDetailActivity.class);
        			Bundle bundle = new Bundle();
        			bundle.putString("ad_id",id);
        			// flg is 2 here and for types 5 and 7, and 1 for type 6.
        			bundle.putInt("flg", 2);
        			intent.putExtras(bundle);
        			context.startActivity(intent);
            	}
            }else if (type.equals("5")){
            	intent.setClass(context, MiaoshaDetailActivity.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("ad_id", id);
    			bundle.putInt("flg", 2);
    			intent.putExtras(bundle);
    			context.startActivity(intent);
            }else if (type.equals("6")){
            	intent.setClass(context, TaskDetailActivity.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("ad_id", id);
    			bundle.putInt("flg", 1);
    			intent.putExtras(bundle);
    			context.startActivity(intent);
            }
            else if (type.equals("7")){
            	intent.setClass(context, ContestsActivity.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("ad_id", id);
    			bundle.putInt("flg", 2);
    			intent.putExtras(bundle);
    			context.startActivity(intent);
            }else if (prefix.equals("message")){
            	// Message details need a logged-in user; otherwise the login screen opens with no
            	// extras.
            	if (AppUtils.isLoggedIn(context)){
					intent.setClass(context, SystemNoticeDetailActivity.class);
					Bundle bundle = new Bundle();
					// The id must parse as an integer, otherwise parseInt throws
					// NumberFormatException.
					bundle.putInt("id", Integer.parseInt(id));
					intent.putExtras(bundle);
					context.startActivity(intent);
            	}else{
            		intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
            	}
            	
            }else if (prefix.equals("out")){
            	intent.setClass(context, WebActivity.class);
				// Because the id starts after the first colon, any later colons stay inside it;
				// the id and title travel together in a WebInfo under TAG_WEB_INFO.
				intent.putExtra("TAG_WEB_INFO", new WebInfo(title, id));
				context.startActivity(intent);
            }
        }
    }
}

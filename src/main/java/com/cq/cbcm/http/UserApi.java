/*
 * Maps each server operation to a relative path under RequestSender's base URL and pairs it with
 * the matching response handler. Single-object endpoints build a JsonObjectResponseHandler that
 * reads the "data" field into the given model class. List endpoints build a
 * JsonArrayResponseHandler that parses the "data" array and reports pageSize as the count. Callers
 * supply the RequestParams and a callback, and results arrive asynchronously through that
 * callback, or not at all when there is no network.
 */
package com.cq.cbcm.http;

import android.content.Context;

import com.cq.cbcm.model.ArticleListInfo;
import com.cq.cbcm.model.ArticleTitle;
import com.cq.cbcm.model.EditUserInfo;
import com.cq.cbcm.model.Feedback;
import com.cq.cbcm.model.GetTopInfo;
import com.cq.cbcm.model.HelpDetails;
import com.cq.cbcm.model.HelpList;
import com.cq.cbcm.model.HomeBanner;
import com.cq.cbcm.model.IndexMessage;
import com.cq.cbcm.model.LookupStatusInfo;
import com.cq.cbcm.model.MsgNoReadCount;
import com.cq.cbcm.model.MyHomeInfo;
import com.cq.cbcm.model.PrizeActivityInfo;
import com.cq.cbcm.model.ReceiveTask;
import com.cq.cbcm.model.RewardRulesInfo;
import com.cq.cbcm.model.ShareImage;
import com.cq.cbcm.model.ShareLimit;
import com.cq.cbcm.model.TaskDetail;
import com.cq.cbcm.model.UpdataPwdInfo;
import com.cq.cbcm.model.UploadImage;
import com.cq.cbcm.model.VerificationCode;
import com.cq.cbcm.model.VersionUpdate;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 申请API接口
 */
public class UserApi {
	/*
	 * 获取服务器的验证码
	 */
	public static void sendVerificationCode(Context context,
			RequestParams params, ObjectCallback<VerificationCode> callback) {
		// Parses data into VerificationCode. When errcode is non-zero, the server's errmsg reaches
		// callback.onFailure instead.
		RequestSender.sendJsonObjectRequest("user/sendCode",
				params,
				new JsonObjectResponseHandler<VerificationCode>(context,
						VerificationCode.class, callback, "data", true),
				callback, context);
	}
	
	/*
	 * 获取用户查看状态信息
	 */
	public static void getLookupStatus(Context context,
									 RequestParams params, ObjectCallback<LookupStatusInfo> callback, int pageSize) {
		// The pageSize argument is never used here; only the array requests pass it on.
		RequestSender.sendJsonObjectRequest("user/getlookupstatus",
				params,
				new JsonObjectResponseHandler<LookupStatusInfo>(context,
						LookupStatusInfo.class, callback, "data", true),
				callback, context);
	}

	/*
	 * 获取广告图片列表
	 */
	public static void getBanners(Context context,
									   RequestParams params, PagedCallback<ArrayList<HomeBanner>> callback, int pageSize) {
		// pageSize becomes the count reported to PagedCallback.onSuccess; the page reported is
		// always 0.
		RequestSender.sendJsonArrayRequest("user/getbanner", params,
				new JsonArrayResponseHandler<HomeBanner>(context,
						HomeBanner.class, callback, "data", pageSize),
				callback, context);
	}
	
	/*
	 * 更新用户登录记录
	 */
	public static void renewLoginLog(Context context,
								  RequestParams params, ObjectCallback callback) {
		// Handler with a null dataClass: the callback gets whatever JSON value sits under data,
		// such as a JSONObject or a string, or null when it is absent, not a model object.
		RequestSender.sendJsonObjectRequest("user/renewLoginLog",
				params,
				new JsonObjectResponseHandler(context,
						null, callback, "data", true),
				callback, context);
	}

	/*
	 * 用户帮助列表
	 */
	public static void getUserHelpList(Context context, RequestParams params,
										PagedCallback<ArrayList<HelpList>> callback, int pageSize) {
		// Each element of the data array becomes a HelpList. Elements Gson cannot parse are
		// reported through onFailure and left out of the list.
		RequestSender.sendJsonArrayRequest("user/userHelpList", params,
				new JsonArrayResponseHandler<HelpList>(context,
						HelpList.class, callback, "data", pageSize),
				callback, context);

	}

	/*
	 * 显示个人信息 接口路径：user/editDetails
	 */

	public static void getEditDetails(Context context,
									  RequestParams params, ObjectCallback<EditUserInfo> callback) {
		// Reads data as a JSON object into EditUserInfo; if data is missing or is not an object,
		// onSuccess gets null.
		RequestSender.sendJsonObjectRequest("user/editDetails",
				params,
				new JsonObjectResponseHandler<EditUserInfo>(context,
						EditUserInfo.class, callback, "data", true),
				callback, context);
	}
	/*
	 * 用户反馈信息列表
	 */
	public static void getFeedbackList(Context context, RequestParams params,
										PagedCallback<ArrayList<Feedback>> callback, int pageSize) {
		// The Feedback list arrives whole; pageSize is only echoed back as the count, so the
		// caller must track paging itself.
		RequestSender.sendJsonArrayRequest("user/feedbackList", params,
				new JsonArrayResponseHandler<Feedback>(context,Feedback.class, callback, "data", pageSize),
				callback, context);

	}

	/*
	 * 获取我的主页信息
	 */
	public static void getUser(Context context,
				 			    RequestParams params, ObjectCallback<MyHomeInfo> callback) {
		// Fills MyHomeInfo from the data object. A model class without a usable no-arg constructor
		// makes every call report data_error.
		RequestSender.sendJsonObjectRequest("user/GetUser",
				params,
				new JsonObjectResponseHandler<MyHomeInfo>(context,
						MyHomeInfo.class, callback, "data", true),
				callback, context);
	}

	/**
	 * 获取文章分类列表
	 */
	public static void getArticleCategories(Context context,
												 RequestParams params, PagedCallback<ArrayList<ArticleTitle>> callback, int pageSize) {
		// Article categories arrive as a list. An errcode other than 0 reports errmsg and delivers
		// no list.
		RequestSender.sendJsonArrayRequest("user/GetArticleCategory", params,
				new JsonArrayResponseHandler<ArticleTitle>(context,
						ArticleTitle.class, callback, "data", pageSize),
				callback, context);
	}

	/**
	 * 获取未读消息数
	 */
	public static void getMsgNoReadCount(Context context,
											   RequestParams params, ObjectCallback<MsgNoReadCount> callback) {
		// Uses the same MsgNoReadCount model as getFeedbackNoReadCount, but a different path.
		RequestSender.sendJsonObjectRequest("user/getMsgNoReadCount",
				params,
				new JsonObjectResponseHandler<MsgNoReadCount>(context,
						MsgNoReadCount.class, callback, "data", true),
				callback, context);
	}

	// 获取首页消息列表
	public static void getIndexMessages(Context context,
										RequestParams params, PagedCallback<ArrayList<IndexMessage>> callback, int pageSize) {
		// A response whose data is not an array goes to onFailure with the exception text, not the
		// localized data_error string used by object requests.
		RequestSender.sendJsonArrayRequest("user/getindexmessage", params,
				new JsonArrayResponseHandler<IndexMessage>(context,
						IndexMessage.class, callback, "data", pageSize),
				callback, context);
	}
	
    //修改密码
	public static void editPassword(Context context, RequestParams params, ObjectCallback<UpdataPwdInfo> callback) {
		// The password change result is parsed from data into UpdataPwdInfo; the RequestParams
		// carry whatever fields the caller set.
		RequestSender.sendJsonObjectRequest("user/editPassword",
				params,
				new JsonObjectResponseHandler<UpdataPwdInfo>(context,
						UpdataPwdInfo.class, callback, "data", true),
				callback, context);
	}
	//提交用户反馈信息
	public static void submitFeedback(Context context, RequestParams params, ObjectCallback callback) {
		// With parseData false only errcode is checked, so a successful submission calls onSuccess
		// with null.
		RequestSender.sendJsonObjectRequest("user/feedback",
				params,
				new JsonObjectResponseHandler(context,
						null, callback, "data", false),
				callback, context);
	}
	
	// 获取每日转发信息
		public static void getMsgInfo(Context context,
									  RequestParams params, ObjectCallback<ShareLimit> callback) {
			// Daily forwarding limits are parsed from the data object into ShareLimit, or null
			// when data is not an object.
			RequestSender.sendJsonObjectRequest("user/getMsgInfo", params,
					new JsonObjectResponseHandler<ShareLimit>(context,
							ShareLimit.class, callback, "data", true), callback,
					context);
		}
	
	
	
	/**
	 * 检查更新
	 */
	public static void checkUpgrade(Context context, RequestParams params,
			ObjectCallback<VersionUpdate> callback) {
		// Uses the appversion path rather than user; the result is a VersionUpdate, or null when
		// data is not an object.
		RequestSender.sendJsonObjectRequest("appversion/upGrade", params,
				new JsonObjectResponseHandler<VersionUpdate>(context, VersionUpdate.class,
						callback, "data", true), callback, context);
	}
	
	
	//获取任务详情
		public static void getAdInfo(Context context, RequestParams params, ObjectCallback<TaskDetail> callback){
			// Same user/getAdInfo path as getPrizeActivityInfo; both read the response's data
			// object, here as TaskDetail.
			RequestSender.sendJsonObjectRequest("user/getAdInfo", 
					params, 
					new JsonObjectResponseHandler<TaskDetail>(context,
							TaskDetail.class, callback, "data", true),callback,context);
		}
		
    //获取奖励活动页面
		public static void getPrizeActivityInfo(Context context, RequestParams params, ObjectCallback<PrizeActivityInfo> callback){
			// Posts to user/getAdInfo like getAdInfo, but Gson maps the data object onto
			// PrizeActivityInfo, and fields absent from the JSON stay at their defaults.
			RequestSender.sendJsonObjectRequest("user/getAdInfo", 
					params, 
					new JsonObjectResponseHandler<PrizeActivityInfo>(context,
							PrizeActivityInfo.class, callback, "data", true),callback,context);
		}

    // 显示用户帮助信息
	public static void getUserHelpInfo(Context context, RequestParams params, ObjectCallback<HelpDetails> callback) {
		// Help details come back as a single HelpDetails object, unlike getUserHelpList, which
		// yields a list.
		RequestSender.sendJsonObjectRequest("user/userHelpInfo",
				 params,
				new JsonObjectResponseHandler<HelpDetails>(context,
						HelpDetails.class, callback, "data", true),
				callback, context);
	}
	
   //获取分享图片
	public static void getShareImage(Context context, RequestParams params, ObjectCallback<ShareImage> callback) {
		// ShareImage result. On an HTTP failure the callback gets the throwable's message, which
		// can be null.
		RequestSender.sendJsonObjectRequest("user/getShareImg",
				 params,
				new JsonObjectResponseHandler<ShareImage>(context,
						ShareImage.class, callback, "data", true),
				callback, context);
	}
	
    //上传图片
	public static void uploadImage(Context context, RequestParams params, ObjectCallback<UploadImage> callback) {
		// Sent as an ordinary POST; when params hold file entries, AsyncHttpClient encodes the
		// body as multipart.
		RequestSender.sendJsonObjectRequest("user/uploadImage",
				 params,
				new JsonObjectResponseHandler<UploadImage>(context,
						 UploadImage.class, callback, "data", true),
				callback, context);
	}
	
    //奖励活动审核
	public static void auditPrizeAct(Context context, RequestParams params, ObjectCallback callback) {
		// Like submitFeedback, only errcode matters, and onSuccess receives null on success.
		RequestSender.sendJsonObjectRequest("user/auditPrizeAct",
				 params,
				new JsonObjectResponseHandler(context,
						null, callback, "data", false),
				callback, context);
	}
	
    
    //获取反馈未读消息状态
	public static void getFeedbackNoReadCount(Context context,RequestParams params, ObjectCallback<MsgNoReadCount> callback){
		// Reuses MsgNoReadCount for the feedback unread state, parsed from the data object.
		RequestSender.sendJsonObjectRequest("user/getFeedbackNoReadCount", 
				params, 
				new JsonObjectResponseHandler<MsgNoReadCount>(context,
						MsgNoReadCount.class, callback, "data", true),callback,context);
		}
	
    //获取拉新分享链接
	public static void getRegLogShareUrl(Context context,RequestParams params, ObjectCallback<ReceiveTask>callback){
		// The share link data is read from the data object into ReceiveTask.
		RequestSender.sendJsonObjectRequest("user/getRegLogShareUrl",
				params, 
				new JsonObjectResponseHandler<ReceiveTask>(context,
						ReceiveTask.class, callback, "data", true),callback,context);
		}
	 
	//获取置顶信息
	public static void getTop(Context context,RequestParams params, ObjectCallback<GetTopInfo>callback){
		// Pinned info is parsed into GetTopInfo, or null when data is absent or not an object.
		RequestSender.sendJsonObjectRequest("user/GetTop",
				params, 
				new JsonObjectResponseHandler<GetTopInfo>(context,
						GetTopInfo.class, callback, "data", true),callback,context);
		}
	
	//某个类别的文章列表
	public static void getArticlesByCategory(Context context, RequestParams params, ObjectCallback<ArticleListInfo> callback) {
		// Uses the object handler, so the whole data object becomes one ArticleListInfo and no
		// page or count is reported, unlike the array-based endpoints.
		RequestSender.sendJsonObjectRequest("user/GetArticleBycategoryid",
				params,
				new JsonObjectResponseHandler<ArticleListInfo>(context,
						ArticleListInfo.class, callback, "data", true),
				callback, context);
	}

	
	//获取邀请奖励规则 
	public static void getInviteAwardRule(Context context, RequestParams params, ObjectCallback<RewardRulesInfo> callback) {
		// Reward rules are parsed into RewardRulesInfo. A JSON error or a model class that cannot
		// be instantiated yields data_error.
		RequestSender.sendJsonObjectRequest("user/InviteAwardRule",
				params,
				new JsonObjectResponseHandler<RewardRulesInfo>(context,
						RewardRulesInfo.class, callback, "data", true),
				callback, context);
	} 
	
	
	
}

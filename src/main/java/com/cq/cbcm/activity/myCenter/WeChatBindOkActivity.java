/*
 * Shows the WeChat account linked to the user. The screen requests "user/getWxInfo" through
 * BaseActivity.callRequest, and a successful, checked reply is posted as raw JSON to mHandler. The
 * handler parses that JSON again and passes its data object to fillData. If subscribe is 1,
 * fillData shows the nickname, the avatar and a message with the word "jqianbao" coloured;
 * otherwise it hides the info block. Load views are switched on before the request and changed
 * again by the callbacks.
 */
package com.cq.cbcm.activity.myCenter;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

public class WeChatBindOkActivity extends BaseActivity {
    private final String tag = "WeChatBindOkActivity";
    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.wechat_info)
    LinearLayout mWeChatInfo;
    @ViewInject(R.id.wechat_nickname)
    TextView mNickName;
    @ViewInject(R.id.wechat_avatar)
    ImageView mAvatar;

    @ViewInject(R.id.rebind)
    TextView mRebind;

    private String msg;

    @Override
    public void initContentView() {
        setContentView(R.layout.wechat_bind_ok);
    }

    @Override
    public void initData() {
        // The loading view appears only when a network is available, but the request is sent
        // either way; the onNoNetwork callback then shows a toast.
        if (isNetworkAvailable()) {
            showLoadByResid(R.id.loading);
        }
        reqWxInfo();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ApiResponse response;
            try {
                // Any exception here, such as malformed JSON or a missing data object, is only
                // logged, and the views stay unfilled.
                response = new ApiResponse((String) msg.obj);
                fillData(response.getDataObject());
            } catch (Exception e) {
                DebugLog.info(tag, e != null ? e.getMessage() : "initData error!");
            }
        }
    };

    final void fillData(JSONObject dataObject) {
        //subscribe=1已关注1绑定；0，未关注
        int subscribe = dataObject.optInt("subscribe");
        if (subscribe == 1) {
            mWeChatInfo.setVisibility(View.VISIBLE);
            mNickName.setText(dataObject.optString("nickname", ""));
            BitmapHelp.getBitmapUtils(mActivity).display(mAvatar, dataObject.optString("pic", ""), BitmapConfig.getBitmapConfig_banner(mActivity));
            String keyword = "jqianbao";
            msg = dataObject.optString("msg", "");
            // An empty or missing msg leaves mRebind with the text it already had.
            if (!StringUtil.isEmpty(msg)) {
                // Only the first match of keyword is coloured; any later ones stay plain text.
                int index = msg.indexOf(keyword);
                if (index != -1) {
                    String toReplace = msg.substring(index, index + keyword.length());
                    String startWith = msg.substring(0, index);
                    // Example: msg "bind jqianbao now" gives index 5, so startWith is "bind ", the
                    // coloured part is "jqianbao" and " now" follows.
                    String html = startWith + "<font color='#f06f1a'>" + toReplace + "</font>" + msg.substring(index + keyword.length(), msg.length());
                    mRebind.setText(Html.fromHtml(html));
                } else
                    mRebind.setText(msg);
            }
        } else {
            mWeChatInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(getResources().getString(R.string.title_wechat_bind_ok));
    }

    public void reqWxInfo() {
        SignedParams params = new SignedParams("user/getWxInfo");
        BaseActivity.CallBack callback = new BaseActivity.CallBack() {

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(mActivity, message);
                // A failed request replaces the loading view with the load-failure view.
                showLoadByResid(R.id.load_fail);
            }

            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(mActivity, R.string.nonet);
            }

            @Override
            public void onSuccess(String json) {
                hideLoadAll();
                // The view is filled only when checkData returns a non-null response.
                ApiResponse response = checkData(json);
                if (response != null) {
                    try {
                        // The message code 1 is never checked by the handler; only obj, the raw
                        // JSON, is read.
                        mHandler.sendMessage(mHandler.obtainMessage(1, json));
                    } catch (Exception e) {
                        DebugLog.info(tag, e != null ? e.getMessage() : "initData error!");
                    }
                }
            }
        };
        super.callRequest(params, callback);

    }
}

/*
 * Fetches the invite reward rules through UserApi.getInviteAwardRule and shows them as HTML text.
 * The success callback stores the rule text in content and sends an empty message to mHandler.
 * handleMessage then renders content into textRules on the looper thread that built the handler.
 */
package com.cq.cbcm.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.model.RewardRulesInfo;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.util.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//赏金规则
public class RewardRulesActivity extends BaseActivity{

    @ViewInject(R.id.top_title)
    private TextView topTitle;
    @ViewInject(R.id.text_reward_rules)
    TextView textRules;

    public void getRewardRules(){
        UserApi.getInviteAwardRule(RewardRulesActivity.this, AppUtils.buildRequestParams(RewardRulesActivity.this), new ObjectCallback<RewardRulesInfo>() {

            @Override
            public void onSuccess(RewardRulesInfo info) {
                // Stored before the message is sent, because the handler reads the field rather
                // than the message.
                content = info.getContent();
              mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String resultJson) {

            }
        });
    }

    String content;
    /**
     * Ignores msg.what; every message re-renders the current content.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textRules.setText(Html.fromHtml(content));
        }
    };



    @Override
    public void initContentView() {
        setContentView(R.layout.reward_rules_activity);
    }

    @Override
    public void initData() {
        getRewardRules();
    }

    @Override
    public void initLayout() {
        topTitle.setText(R.string.rules);
    }

    @OnClick({R.id.go_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn: // 返回
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows whether each of four novice reward tasks is done: phone check, personal data, task and
 * WeChat binding. initData marks the result as OK and requests user/getNoviceStatus. On success,
 * the response's data object is posted to mHandler, and fillGetNoviceStatus then flips each row
 * between its "not done" text and its "done" image and keeps the object in mData. onClick reads
 * the same flags from mData to decide between a "done" toast and opening that task's screen. Until
 * a response arrives, mData is empty, so every flag reads 0 and every row opens its screen.
 */
package com.cq.cbcm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.PersonalDataActivity;
import com.cq.cbcm.activity.myCenter.PhoneAuthActivity;
import com.cq.cbcm.activity.myEarnings.WeChatBindActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 新手红包
 *
 */
public class NewRedEnvelopesActivity extends BaseActivity {

    /**
     * Each task has a pair of views: a TextView shown while the task is open and an ImageView
     * shown once it is done; fillGetNoviceStatus keeps exactly one of each pair visible.
     */
    @ViewInject(R.id.text_more)
    TextView mPhoneNo; // 未认证
    @ViewInject(R.id.text_more1)
    TextView mPersonNo; // 未认证
    @ViewInject(R.id.text_more2)
    TextView mRenwuNo; // 未认证
    @ViewInject(R.id.text_more3)
    TextView mWechatNo; // 未认证
    @ViewInject(R.id.image_receive_ok)
    ImageView mPhoneOk; // 已认证
    @ViewInject(R.id.image_receive_ok1)
    ImageView mPersonOk; // 已认证
    @ViewInject(R.id.image_receive_ok2)
    ImageView mRenwuOk; // 已认证
    @ViewInject(R.id.image_receive_ok3)
    ImageView mWechatOk; // 已认证

    private final String tag = "MyEarningsActivity";
    /**
     * Message what value used when posting the status object to mHandler.
     */
    private final int init_get_novice_status = 3;

    @ViewInject(R.id.top_title)
    TextView topTitle;

    /**
     * Starts empty so onClick can call optInt before the first response; every flag then falls
     * back to 0.
     */
    private JSONObject mData = new JSONObject();
    private Intent intent;

    /**
     * 刷新view
     */
    final void fillGetNoviceStatus(JSONObject data) {
        // Stored first so later clicks use the same flags that drive the visibility below.
        mData = data;

        // optInt with default 0 means a missing or non-numeric flag is treated as not done; only
        // the value 1 counts as done.
        if (data.optInt("is_ck_mb", 0) == 1) {
            mPhoneNo.setVisibility(View.GONE);
            mPhoneOk.setVisibility(View.VISIBLE);
        } else {
            mPhoneNo.setVisibility(View.VISIBLE);
            mPhoneOk.setVisibility(View.GONE);
        }
        if (data.optInt("is_ws", 0) == 1) {
            mPersonNo.setVisibility(View.GONE);
            mPersonOk.setVisibility(View.VISIBLE);
        } else {
            mPersonNo.setVisibility(View.VISIBLE);
            mPersonOk.setVisibility(View.GONE);
        }
        if (data.optInt("is_task", 0) == 1) {
            mRenwuNo.setVisibility(View.GONE);
            mRenwuOk.setVisibility(View.VISIBLE);
        } else {
            mRenwuNo.setVisibility(View.VISIBLE);
            mRenwuOk.setVisibility(View.GONE);
        }
        if (data.optInt("is_bind", 0) == 1) {
            mWechatNo.setVisibility(View.GONE);
            mWechatOk.setVisibility(View.VISIBLE);
        } else {
            mWechatNo.setVisibility(View.VISIBLE);
            mWechatOk.setVisibility(View.GONE);
        }
    }

    // 新手红包信息
    public void getNoviceStatus() {
        callRequest(new SignedParams("user/getNoviceStatus"), new CallBack() {

            @Override
            public void onSuccess(String json) {
                // Hidden before parsing so the loading state ends even when the response is
                // rejected or has no data object.
                hideLoadAll();

                // A null result from checkData leaves the screen and mData unchanged.
                ApiResponse response = checkData(json);
                if (response != null) {
                    try {
                        if (response.getDataObject() != null) {
                            // The UI update is posted to mHandler rather than done here, so
                            // fillGetNoviceStatus runs on the handler's looper thread.
                            mHandler.sendMessage(mHandler.obtainMessage(init_get_novice_status, response.getDataObject()));
                        }
                    } catch (Exception e) {
                        DebugLog.info(tag, e != null ? e.getMessage() : "getNoviceStatus is error!");
                    }
                }
            }

            // Failure and no-network leave the views and mData as they are; no retry is made.
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onNoNetwork() {
            }

        });
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.new_red_envelopes_activity);
    }

    @Override
    public void initData() {
        // Set before the request, so the calling screen gets RESULT_OK however this screen closes.
        setResult(RESULT_OK);
        getNoviceStatus();
    }

    @Override
    public void initLayout() {
        topTitle.setText("新手红包");
    }

    @OnClick({R.id.go_back_btn, R.id.relative_phone, R.id.relative_wx, R.id.relative_data, R.id.relative_task})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn: // 返回
                finish();
                break;
            case R.id.relative_phone:
                // A done task only shows a toast and returns early, skipping the shared intent
                // field and startActivity.
                if (mData.optInt("is_ck_mb", 0) == 1) {
                    ToastUtils.showToast(mActivity, "已认证");
                    return;
                }
                intent = new Intent(NewRedEnvelopesActivity.this, PhoneAuthActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_wx:
                if (mData.optInt("is_bind", 0) == 1) {
                    ToastUtils.showToast(mActivity, "已认证");
                    return;
                }
                intent = new Intent(NewRedEnvelopesActivity.this, WeChatBindActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_data:
                if (mData.optInt("is_ws", 0) == 1) {
                    ToastUtils.showToast(mActivity, "已认证");
                    return;
                }
                intent = new Intent(NewRedEnvelopesActivity.this, PersonalDataActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_task:
                if (mData.optInt("is_task", 0) == 1) {
                    ToastUtils.showToast(mActivity, "已认证");
                    return;
                }
                intent = new Intent(NewRedEnvelopesActivity.this, TaskHallActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Created as the activity is built, so it is bound to that thread's looper. handleMessage does
     * not check msg.what; it casts obj to JSONObject, and any exception is logged.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                fillGetNoviceStatus((JSONObject) msg.obj);
            } catch (Exception e) {
                DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage is error!");
            }
        }
    };
}

/*
 * Shows the logged-in user's invited-partner count, the income from those partners and the user's
 * invite code, all fetched from the "user/getInferiorIncome" endpoint. initData checks the network
 * and login state, then calls reqData. On success reqData stores the returned data object in mData
 * and posts a message to mHandler, whose handler calls fillData to write the three text views. The
 * same mData also feeds the copy, invite-dialog and share actions in clickInvited, so those use
 * whatever the last successful response held, or an empty object before one arrives.
 */
package com.cq.cbcm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.CustomApplication;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.jqbAlliance.MyPartnerActivity;
import com.cq.cbcm.activity.myEarnings.JiaChengActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ScreenUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.InviteCodeDialog;
import com.cq.cbcm.widget.sharesdk.ShareView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class JqbAllianceActivity extends BaseActivity {
    @ViewInject(R.id.go_back_btn)
    LinearLayout mGoBackBtn;
    @ViewInject(value = R.id.top_title)
    TextView mTopTitle;
    private CustomApplication application;
    @ViewInject(R.id.count)
    TextView mCount;
    @ViewInject(R.id.income)
    TextView mIncome;

    @ViewInject(R.id.invite_code)
    TextView mInviteCode;

    @ViewInject(R.id.ll_invited)
    LinearLayout invited;

    /**
     * Starts as an empty object, so optString reads before any response return their defaults.
     * Each successful reqData replaces the whole object.
     */
    JSONObject mData = new JSONObject();

    private final String tag = "JqbAllianceActivity";
    @ViewInject(R.id.iv_pic)
    ImageView ivPic;
    /**
     * Message code that mHandler maps to fillData.
     */
    private final int what_get_inferior_income = 1;
    private ShareView mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.jqb_alliance);
    }

    @Override
    public void initData() {
        // With no network only the failure view is shown. When logged out, the loading view is
        // hidden and no request is made, so the text views keep their layout text.
        if (this.isNetworkAvailable()) {
            this.showLoadByResid(R.id.loading);
            if (this.isLogin()) {
                reqData();
            } else {
                this.hideLoadAll();
            }
        } else {
            this.showLoadByResid(R.id.load_fail);
        }
    }

    @Override
    public void goBackClick(View v) {
        // Clears any loading or failure view and reruns the full network and login check, so this
        // acts as a retry.
        this.hideLoadAll();
        this.initData();
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(R.string.tab2_name);
        application = (CustomApplication) getApplication();

        // The bitmap is decoded only to read its pixel size for the height calculation below.
        Bitmap bitmap = BitmapFactory.decodeResource(JqbAllianceActivity.this.getResources(), R.drawable.jqb_banner);
        int curwidth = bitmap.getWidth();
        int curheight = bitmap.getHeight();

        // Scale the banner height so it keeps its aspect ratio at full screen width
        int bannerHeight = (curheight * ScreenUtil.getScreenWidth(mActivity)) / curwidth;

        // Example: a 750x300 banner on a 1080-pixel-wide screen gets 300*1080/750 = 432.
        // Multiplying before dividing keeps integer truncation to the last step.
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        layoutParams.height = bannerHeight;
        ivPic.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.ll_invited, R.id.go_back_btn, R.id.btn_copy, R.id.btn_left, R.id.ll_jiacheng, R.id.btn_right})
    public void clickInvited(View v) {
        try {
            switch (v.getId()) {
                case R.id.go_back_btn:
                    finish();
                    break;
                case R.id.ll_invited:
                    this.startActivity(new Intent(mActivity, MyPartnerActivity.class));
                    break;
                case R.id.ll_jiacheng:
                    this.startActivity(new Intent(mActivity, JiaChengActivity.class));
                    break;
                case R.id.btn_copy:
                    // Copies what fillData last wrote to the view, which is its layout text until
                    // data has loaded.
                    copy2memory(mInviteCode.getText().toString());
                    break;
                case R.id.btn_left:
                    // The dialog is constructed with the current mData, and no reference to it is
                    // kept here.
                    new InviteCodeDialog(v.getContext(), mData);
                    break;
                case R.id.btn_right:
                    // The ShareView is built and its SDK set up only once, on the first tap after
                    // reqData has filled mData, and reused afterwards; changes to android_more
                    // after that do not reconfigure it.
                    if(mShareView == null && mData.has("android_more")) {
                        mShareView = new ShareView(this.mActivity);

                        if (mData.getInt("android_more") == 1) {
                            mShareView.setWechatBypassApproval(true);
                        }

                        mShareView.initSdkInfo();
                    }

                    // Missing share fields fall back to empty strings, but android_more is read
                    // with getInt, which throws when the key is absent.
                    mShareView.showShare(mData.optString("share_title", ""),
                            mData.optString("share_url", ""),
                            mData.optString("share_description", ""),
                            mData.optString("share_pic", ""),
                            mData.getInt("android_more"),
                            mData.optString("share_type", ""));
                    break;
            }
        } catch (Exception e) {
            DebugLog.info(tag, e != null ? e.getMessage() : "longClickBtn is error!");
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity. The
     * request callback posts here so that fillData runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case what_get_inferior_income:
                        fillData();
                        break;
                }
            } catch (Exception e) {
                DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage is error!");
            }
        }
    };

    private void copy2memory(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // android.text.ClipboardManager.setText replaces the clipboard contents with plain text,
        // then a success toast is shown.
        cm.setText(content);
        ToastUtils.showToast(this.mActivity, "成功复制到剪贴版");
    }

    final void fillData() {
        // The suffixes are the units, 人 for people and 元 for yuan. The defaults "0" and "0.00"
        // appear when a key is missing.
        mCount.setText(mData.optString("count", "0") + "人");
        mIncome.setText(mData.optString("income", "0.00") + "元");
        mInviteCode.setText(mData.optString("invite_code", ""));
    }

    public void reqData() {
        final SignedParams params = new SignedParams("user/getInferiorIncome");
        super.callRequest(params, new CallBack() {

            @Override
            public void onSuccess(String result) {
                // The loading view is hidden before checkData runs. If checkData returns null,
                // nothing else happens and the fields keep their previous values.
                hideLoadAll();

                final ApiResponse resp = checkData(result);
                if (resp != null) {
                    try {
                        mData = resp.getDataObject();
                        mHandler.sendEmptyMessage(what_get_inferior_income);
                    } catch (Exception e) {
                        DebugLog.info(tag, e != null ? e.getMessage() : "initData is error!");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(mActivity, msg);
                // The failure view replaces the loading view, and goBackClick can then retry.
                showLoadByResid(R.id.load_fail);
            }

            @Override
            public void onNoNetwork() {
                // Only a toast is shown here, and the loading view is left as it was.
                ToastUtils.showToast(mActivity, R.string.nonet);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Passes every key event to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }
}

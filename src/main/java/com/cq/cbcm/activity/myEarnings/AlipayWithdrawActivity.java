/*
 * Lets the user pick a withdrawal amount and request a transfer of it to the account shown from
 * the cached user info. initLayout fills the title, real-name and account labels. Tapping the
 * amount row runs showDialog, whose buttons write 30, 50 or 100 into the amount label. Tapping the
 * confirm button runs doWithdraw, which posts that label's text. A zero error code in the response
 * goes through mHandler, which sets RESULT_OK and finishes the screen so the caller can react.
 */
package com.cq.cbcm.activity.myEarnings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CustomSelectDialog;
import com.cq.cbcm.widget.WithdrawMoneyDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class AlipayWithdrawActivity extends BaseActivity
{
    private final String tag = "AlipayWithdrawActivity";

    private WithdrawMoneyDialog mMoneyDialog;

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.user_name)
    TextView mUserName;

    @ViewInject(R.id.zfb_account)
    TextView mZfbAccount;

    @ViewInject(R.id.withdraw_money_item)
    LinearLayout mWithdrawMoneyItem;

    @ViewInject(R.id.withdraw_money)
    TextView mWithdrawMoney;

    /**
     * Sends the current text of the amount label as the money parameter, so whatever showDialog
     * last wrote there, or the label's initial text, is what gets requested.
     */
    private void doWithdraw()
    {
        SignedParams params = new SignedParams("user/payToZfb");
        params.addBodyParameter("money", mWithdrawMoney.getText().toString());

        super.callRequest(params, new CallBack(){

            @Override
            public void onFailure(String msg)
            {
                ToastUtils.showToast(mActivity, msg);
            }

            @Override
            public void onNoNetwork()
            {
                ToastUtils.showToast(mActivity, R.string.nonet);
            }

            @Override
            public void onSuccess(String result)
            {
                // When checkData yields null, or the error code is non-zero, the callback ends
                // without notifying the user and the screen stays open.
                ApiResponse response = checkData(result);
                if (response != null)
                {
                    try
                    {
                        if (response.getErrCode() == 0)
                        {
                            // mHandler does not inspect the message number; any message it
                            // receives closes the screen.
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                    catch (Exception e)
                    {
                        DebugLog.info(tag, e != null ? e.getMessage() : "initData is error!");
                    }
                }
            }

        });
    }

    private void showDialog()
    {
        // Each amount button dismisses the dialog before writing its fixed value, so from here the
        // amount label only ever takes one of three preset strings; cancel leaves the label
        // unchanged.
        final CustomSelectDialog dialog = new CustomSelectDialog(AlipayWithdrawActivity.this, 4);
        dialog.setButton30yuan(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                mWithdrawMoney.setText("30");
            }
        });
        dialog.setButton50yuan(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                mWithdrawMoney.setText("50");
            }
        });
        dialog.setButton100yuan(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                mWithdrawMoney.setText("100");
            }
        });
        dialog.setCancelButton(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                // The result code is set before finishing so that the caller's onActivityResult
                // sees RESULT_OK; ApplyCashActivity uses that to switch to its record tab.
                setResult(RESULT_OK);
                ActivityM.getInstance().finishActivity(mActivity);
            }
            catch (Exception e)
            {
                DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage is error!");
            }
        }

    };

    @OnClick({
            R.id.withdraw_money_item, R.id.btn_ok
    })
    public void clickBtn(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_ok:
            doWithdraw();
            break;
        case R.id.withdraw_money_item:
            showDialog();
            break;
        }
    }
    @Override
    public void initContentView()
    {
        setContentView(R.layout.alipay_withdraw);
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initLayout()
    {
        mTopTitle.setText(getResources().getString(R.string.title_alipay_cash));

        JSONObject userInfo = CacheSet.getUserInfo(mActivity);
        if (userInfo != null)
        {
            // optString with an empty default keeps a missing field from showing as null, so only
            // the Chinese prefix appears.
            mUserName.setText("真实姓名：" + userInfo.optString("user_name", ""));
            mZfbAccount.setText("支付宝账号：" + userInfo.optString("zfb_account", ""));
        }
    }

}

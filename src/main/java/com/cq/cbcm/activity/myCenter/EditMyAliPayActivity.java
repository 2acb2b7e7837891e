/*
 * Lets the user bind an Alipay account after confirming an SMS code sent to the mobile number
 * cached with the user info. initLayout reads that number and closes the screen if no user info is
 * cached. The get-code button calls sendCode, which requests an SMS, keeps the returned code_name
 * and starts a 60-second TimeCount that keeps the button disabled and shows the seconds left. The
 * confirm button calls updateAlipayCommit, which checks the three inputs and sends them with
 * code_name. On success it caches the account and name, sets RESULT_OK and closes; onDestroy stops
 * any running countdown.
 */
package com.cq.cbcm.activity.myCenter;

import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.BaseActivity.CallBack;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class EditMyAliPayActivity extends BaseActivity {

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.et_name)
    EditText et_name;

    @ViewInject(R.id.tv_phoneNum)
    TextView tv_phoneNum;

    @ViewInject(R.id.et_alipay_account)
    EditText et_alipay_account;

    @ViewInject(R.id.et_Code)
    EditText et_Code;

    @ViewInject(R.id.btn_get_code)
    TextView btnGetCode;

    /**
     * The running countdown, if any; each successful sendCode replaces it and onDestroy clears it.
     */
    TimeCount timeCount;

    private String token_key;
    private String mobile;

    /**
     * Token from the last sendCode reply, sent back with the code on confirm; it stays null until
     * a sendCode reply arrives.
     */
    String code_name;
    @Override
    public void initContentView() {
        setContentView(R.layout.edit_my_alipay);
    }

    private final String tag = "EditMyAliPayActivity";

    @Override
    public void initData() {

    }

    @Override
    public void initLayout() {

        mTopTitle.setText(getResources().getString(R.string.title_my_alipay));
        JSONObject userInfo = CacheSet.getUserInfo(mActivity);
        if (userInfo != null) {
            mobile = userInfo.optString("mobile", "");
            tv_phoneNum.setText("手机号："+mobile);
        } else {
            // Without cached user info there is no mobile number to send codes to, so the screen
            // closes at once.
            finish();
        }

    }

    @OnClick({R.id.btn_confirm, R.id.btn_get_code, R.id.btn_cancel})
    public void clickBtn(View view) {

        switch (view.getId()) {
            case R.id.btn_confirm:
                updateAlipayCommit();
                break;
            case R.id.btn_get_code:
                sendCode();
                break;
            case R.id.btn_cancel:
                ActivityM.getInstance().finishActivity(mActivity);
                break;

        }
    }






    private void updateAlipayCommit() {
        String code = et_Code.getText().toString().trim();
        String alipayAccount = et_alipay_account.getText().toString().trim();

        String name = et_name.getText().toString().trim();


        // Checks run in the order code, account, name, and only the first empty field's prompt is
        // shown.
        if (StringUtil.isEmpty(code)) {
            ToastUtils.showToast(this, R.string.hint_code);
            return;
        }
        if (StringUtil.isEmpty(alipayAccount)) {
            ToastUtils.showToast(this, R.string.input_alipay_account);
            return;
        }
        if (StringUtil.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.input_name);
            return;
        }

        super.hideTheSoftKeyboard();
        // The progress overlay stays up until one of the three callbacks below hides it.
        setUIPopProgessBarVisible(View.VISIBLE);
        SignedParams params = new SignedParams("user/editZfb");
        params.addBodyParameter("method", params.getPath());
        params.addBodyParameter("zfb_account", alipayAccount);
        params.addBodyParameter("user_name", name);
        params.addBodyParameter("code", code);
        params.addBodyParameter("code_name", code_name);

        super.callRequest(params, new CallBack() {

            private String errmsg;

            @Override
            public void onFailure(String msg) {
                setUIPopProgessBarVisible(View.GONE);
                ToastUtils.showToast(mActivity, msg);
            }

            @Override
            public void onNoNetwork() {
                setUIPopProgessBarVisible(View.GONE);
                ToastUtils.showToast(mActivity, R.string.nonet);
            }

            @Override
            public void onSuccess(String result) {
                setUIPopProgessBarVisible(View.GONE);
                ApiResponse response = checkData(result);
                if (response != null
                        && response.getErrCode() == 0) {
                    ToastUtils.showToast(mActivity, response.getErrMsg());
                    // Account and name go into CacheSet only after the server accepts them, so
                    // other screens read the new values from there.
                    CacheSet.saveAlipayAccount(mActivity, alipayAccount);
                    CacheSet.saveAlipayName(mActivity, name);
                    setResult(RESULT_OK );
                    ActivityM.getInstance().finishActivity(mActivity);
                }
            }
        });
    }

    /*
    * 发送短信
    * */
    private void sendCode(){
        SignedParams params = new SignedParams("user/sendCode");
        params.addBodyParameter("method", params.getPath());
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("type", Constant.SMS_TYPE_ZFB);
        super.callRequest(params, new CallBack() {

            @Override
            public void onFailure(String msg) {
                setUIPopProgessBarVisible(View.GONE);
                ToastUtils.showToast(mActivity, msg);
            }

            @Override
            public void onNoNetwork() {
                setUIPopProgessBarVisible(View.GONE);
                ToastUtils.showToast(mActivity, R.string.nonet);
            }

            @Override
            public void onSuccess(String result) {
                setUIPopProgessBarVisible(View.GONE);
                ApiResponse response = checkData(result);
                if (response != null) {
                    try{
                        JSONObject data = response.getDataObject();
                        // code_name is kept even when the error code is nonzero; only a zero code
                        // disables the button and starts the countdown.
                        code_name = data.optString("code_name","");
                        if(response.getErrCode()==0) {

                            // The button stays disabled until TimeCount.onFinish calls endTime, so
                            // no new code can be requested during the 60 seconds.
                            btnGetCode.setEnabled(false);
                            btnGetCode.setTextColor(Color.parseColor("#aaaaaa"));
                            // 60000 ms in total with a tick every 1000 ms, so the label counts
                            // down in whole seconds.
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                        }
                        ToastUtils.showToast(mActivity,response.getErrMsg());
                    }catch(Exception ex){
                        DebugLog.info(tag,ex != null ? ex.getMessage() : "sendCode is error!");
                    }
                }
            }
        });
    }

    /**
     * Restores the get-code button to its ready look and re-enables it; the background is set only
     * on API 16 and up, where View.setBackground exists.
     */
    final void endTime() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnGetCode.setBackground(getResources().getDrawable(R.drawable.button_bg_orange));
        }
        btnGetCode.setTextColor(getResources().getColor(R.color.white));
        btnGetCode.setText(R.string.get_code);
        btnGetCode.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops further ticks, and the direct onFinish call puts the button back through
        // endTime before the timer is dropped.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount.onFinish();
            timeCount = null;
        }

    }

    /**
     * Countdown that drives the get-code button's label; as an inner class its callbacks reach
     * btnGetCode and endTime directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            endTime();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btnGetCode.setBackground(getResources().getDrawable(R.drawable.verification_code_bg));
            }

            btnGetCode.setTextColor(getResources().getColor(R.color.white));
            // Whole seconds left are zero-padded below ten: 9500 ms gives 9 and shows "09", while
            // 42300 ms gives 42 with no padding.
            if(millisUntilFinished/1000 <10) {
                btnGetCode.setText("0"+millisUntilFinished / 1000 + "秒后重新发送");
            }else{
                btnGetCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
            }
        }

    }

}

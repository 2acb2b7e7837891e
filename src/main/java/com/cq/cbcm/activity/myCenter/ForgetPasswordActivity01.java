/*
 * Runs the first step of password recovery. The user requests an SMS code for a phone number, then
 * submits the number and the code to receive a reset token. clickGetCode sends the code request,
 * keeps the returned code_name, and starts a 60-second countdown that disables the button.
 * clickBtnNext sends the mobile number, the code and that code_name for checking; on success it
 * opens ForgetPasswordActivity02 with the token_key. Both handlers share phone and code_name, so
 * Next carries a code_name only after a code request made from this screen.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.RegexUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 忘记密码第一页
 */
public class ForgetPasswordActivity01 extends BaseActivity{
    private final String tag = "ForgetPasswordActivity01";
    /**
     * Set from the sendCode response and sent back with the check; it stays null if no code was
     * requested while this screen is alive.
     */
    String code_name;
    private String phone;

    @ViewInject(R.id.top_title) TextView mTopTitle;
    @ViewInject(R.id.et_phoneNum) EditText et_phoneNum;
    @ViewInject(R.id.btn_get_code) TextView btnGetCode;
    @ViewInject(R.id.et_Code) EditText et_Code;

    TimeCount timeCount;

    @Override
    public void initContentView() {
        setContentView(R.layout.findpassword01_activity);
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(R.string.findpassword);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn_next)
    public void clickBtnNext(final View view){
        // Both inputs are trimmed before validation, so surrounding spaces never reach the server.
        phone = et_phoneNum.getText().toString().trim();
        String code = et_Code.getText().toString().trim();

        // The checks run in order: empty phone, malformed phone, then empty code. The first
        // failure shows its toast, and nothing is sent.
        if(StringUtil.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.hint_phone);
            return;
        }

        if(!RegexUtil.isMobileNumber(phone)){
            ToastUtils.showToast(this, R.string.hint_phone_username_error);
            return;
        }

        if(StringUtil.isEmpty(code)){
            ToastUtils.showToast(this, R.string.hint_code);
            return;
        }

        super.hideTheSoftKeyboard();
        setUIPopProgessBarVisible(View.VISIBLE);

        SignedParams params=new SignedParams("user/checkFindMobile");
        // The body repeats the request path as the method parameter.
        params.addBodyParameter("method", params.getPath());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("code", code);
        params.addBodyParameter("code_name", code_name);
        super.callRequest(params, new CallBack() {

            @Override
            public void onSuccess(String strResult) {
                setUIPopProgessBarVisible(View.GONE);

                ApiResponse resp = checkData(strResult);
                // A null response or a nonzero error code ends here without navigating, so the
                // user stays on this screen.
                if (null == resp || resp.getErrCode() != 0) {
                    return;
                }

                JSONObject json = resp.getDataObject();
                if(json == null){
                    return;
                }

                // A missing token_key becomes an empty string and is still passed to step two.
                String token_key = json.optString("token_key", "");

                Intent intent = new Intent(ForgetPasswordActivity01.this, ForgetPasswordActivity02.class);
                intent.putExtra("token_key", token_key);
                startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
                setUIPopProgessBarVisible(View.GONE);
                ToastUtils.showToast(mActivity, message);
            }

            @Override
            public void onNoNetwork() {
                setUIPopProgessBarVisible(View.GONE);
                ToastUtils.showToast(mActivity, R.string.nonet);
            }
        });

    }

    @OnClick(R.id.btn_get_code)
    public void clickGetCode(final View view){
        phone = et_phoneNum.getText().toString().trim();
        if(StringUtil.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.hint_phone);
            return;
        }

        if(!RegexUtil.isMobileNumber(phone)){
            ToastUtils.showToast(this, R.string.hint_phone_username_error);
            return;
        }

        super.hideTheSoftKeyboard();
        setUIPopProgessBarVisible(View.VISIBLE);

        SignedParams params=new SignedParams("user/sendCode");
        params.addBodyParameter("method", params.getPath());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", Constant.SMS_TYPE_FIND_PASSWORD);
        super.callRequest(params, new CallBack() {

            @Override
            public void onSuccess(String strResult) {
                setUIPopProgessBarVisible(View.GONE);

                ApiResponse resp = checkData(strResult);
                if (null == resp) {
                    return;
                }

                try {
                    JSONObject json = resp.getDataObject();
                    // code_name is stored before the error code is checked, so it is kept even
                    // when errCode is nonzero. If the response has no data object, the call
                    // throws; the exception is logged, and neither the countdown nor the toast
                    // happens.
                    code_name = json.optString("code_name", "");

                    if (resp.getErrCode() == 0) {
                        btnGetCode.setEnabled(false);
                        // Counts 60000 ms in 1000 ms ticks, so the button stays disabled for about
                        // 60 seconds.
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                    }
                   // The server's message is shown whether or not the request succeeded.
                   ToastUtils.showToast(mActivity, resp.getErrMsg());
                }
                catch (Exception e) {
                    DebugLog.info(tag, e != null ? e.getMessage() : "clickGetCode is error!");
                }
            }

            @Override
            public void onFailure(String message) {
                setUIPopProgessBarVisible(View.GONE);

                ToastUtils.showToast(mActivity, "验证码发送失败");
            }

            @Override
            public void onNoNetwork() {
                setUIPopProgessBarVisible(View.GONE);
                ToastUtils.showToast(mActivity, R.string.nonet);
            }
        });
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            endTime();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setTextColor(Color.parseColor("#aaaaaa"));
            // Seconds below ten get a leading zero. For example, 9500 ms left gives 9 and shows
            // "09秒后重新发送", while 15000 ms shows "15秒后重新发送".
            if(millisUntilFinished / 1000 < 10){
                btnGetCode.setText("0" + millisUntilFinished / 1000 + "秒后重新发送");
            } else {
                btnGetCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
            }
        }
    }

    /**
     * Restores the button's colour, label and enabled state; it runs whenever the countdown
     * finishes.
     */
    final void endTime() {
        btnGetCode.setTextColor(this.getResources().getColor(R.color.orange_text));
        btnGetCode.setText(R.string.get_code);
        btnGetCode.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timeCount != null){
            // cancel() stops further ticks, and onFinish is then called directly so the button is
            // reset. The reference is cleared so this cleanup runs only once.
            timeCount.cancel();
            timeCount.onFinish();
            timeCount = null;
        }
    }
}

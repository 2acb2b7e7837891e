/*
 * Runs the second step of password recovery: the user enters a new password twice, and it is sent
 * with the reset token. clickBtnNext validates the pair locally and posts the password and token
 * to user/findPassword. On success it shows the server's message and asks ActivityM to remove both
 * recovery screens.
 */
package com.cq.cbcm.activity.myCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码第二页
 */
public class ForgetPasswordActivity02 extends BaseActivity{
    private final String tag = "ForgetPasswordActivity02";
    private String token_key;
    @ViewInject(R.id.top_title) TextView mTopTitle;
    @ViewInject(R.id.et_input_newpassword) EditText inputNewpassword;
    @ViewInject(R.id.et_input_newpassword_second) EditText inputNewpasswordSecond;

    @Override
    public void initContentView() {
        setContentView(R.layout.findpassword02_activity);
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(R.string.findpassword);
        initExtras();
    }

    @Override
    public void initData() {
    }

    private void initExtras(){
        // Step one supplies the reset token_key; SetActivity opens this screen without extras for
        // a user with no password yet, and then only the session's token is sent.
        token_key = getIntent().getStringExtra("token_key");
    }

    @OnClick(R.id.btn_confirm)
    public void clickBtnNext(final View view){
        // Spaces at either end are trimmed, so they never become part of the password.
        String newPwd = inputNewpassword.getText().toString().trim();
        String newPwdAgain = inputNewpasswordSecond.getText().toString().trim();

        // Validation runs in order: both fields filled, both identical, no special characters
        // (which shows a tip dialog), then 6 to 20 characters. For example, "abc12" has 5
        // characters and fails the length check.
        if(StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(newPwdAgain)){
            ToastUtils.showToast(this, R.string.hint_input_newpassword);
            return;
        }

        if(!newPwd.equals(newPwdAgain)){
            ToastUtils.showToast(this, R.string.password_no_same);
            return;
        }

        if(StringUtil.hasSpecialChar(newPwd) || StringUtil.hasSpecialChar(newPwdAgain)){
            showTipDialog();
            return;
        }

        if(!(newPwd.length()>=6 && newPwd.length()<=20)){
            ToastUtils.showToast(this, R.string.prompt_pwd_length_error);
            return;
        }

        // The two strings are already known to be equal here, so this check always gives the same
        // result as the one above.
        if(!(newPwdAgain.length()>=6 && newPwdAgain.length()<=20)){
            ToastUtils.showToast(this, R.string.prompt_pwd_length_error);
            return;
        }

        super.hideTheSoftKeyboard();
        setUIPopProgessBarVisible(View.VISIBLE);

        SignedParams params=new SignedParams("user/findPassword");
        params.addBodyParameter("method", params.getPath());
        params.addBodyParameter("password", newPwd);
        params.addBodyParameter("token_key", token_key);
        super.callRequest(params, new CallBack() {

            @Override
            public void onSuccess(String strResult) {
                setUIPopProgessBarVisible(View.GONE);

                ApiResponse resp = checkData(strResult);
                // Only a zero error code reaches the success path. Otherwise the user stays here
                // with the fields still filled.
                if (null == resp || resp.getErrCode() != 0) {
                    return;
                }

                try {
                ToastUtils.showToast(mActivity, resp.getErrMsg());

                    List<String> list = new ArrayList<>();
                    // Both recovery screens are removed by class name, which takes the user back
                    // to whatever started the flow.
                    list.add(ForgetPasswordActivity01.class.getName());
                    list.add(ForgetPasswordActivity02.class.getName());
                    ActivityM.getInstance().delActivity(list);
                }
                catch (Exception e) {
                    DebugLog.info(tag, e != null ? e.getMessage() : "findPassword is error!");
                }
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

    private void showTipDialog() {
        // The dialog's positive button only dismisses it, and the password fields keep their
        // content.
        final TipDialogView dialog = new TipDialogView(mActivity, 2);
        dialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}

/*
 * Runs the change-password screen, which has three password fields (old, new, new again) and one
 * confirm button. Focus listeners record the active field in edit, and one shared TextWatcher uses
 * it to cap that field at 20 characters. Confirm checks the fields, then submit() sends the old
 * and new password through UserApi.editPassword. isClick blocks repeat submits until the server
 * replies with an error or the request fails; on success the screen closes.
 */
package com.cq.cbcm.activity.myCenter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.UpdataPwdInfo;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 说明:修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    @ViewInject(R.id.top_title)
    TextView topTitle;
    @ViewInject(R.id.et_input_outpassword)
    EditText outPwd;
    @ViewInject(R.id.et_input_newpassword)
    EditText newPwd;
    @ViewInject(R.id.et_input_newpassword_second)
    EditText newPwdSecond;

    private String pwdOld;
    private String pwdNew;
    private String pwdNewSecond;
    private JSONObject mUserInfo = new JSONObject();

    @Override
    public void initContentView() {
        setContentView(R.layout.update_pwd_activity);
    }

    /**
     * Which field last gained focus: 1 is old, 2 is new, 3 is the repeat. One TextWatcher serves
     * all three fields, and this value is how it picks which EditText to read and trim.
     */
    int edit = 1;
    /**
     * Set false right after submit() starts the request, so further taps are ignored until a
     * callback sets it back.
     */
    boolean isClick = true;

    @Override
    public void initData() {
        outPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit = 1;
                    // The password input type is set again each time the field gains focus, so its
                    // text stays masked.
                    outPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        newPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit = 2;
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        newPwdSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit = 3;
                    newPwdSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // The same watcher instance goes on all three fields, so its lastText and selection fields
        // are shared and are overwritten on every change.
        newPwdSecond.addTextChangedListener(textWatcher);
        newPwd.addTextChangedListener(textWatcher);
        outPwd.addTextChangedListener(textWatcher);
    }


    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;//监听文字输入
        private int editStart;//起始位置
        private int editEnd;   //结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Holds the whole text after the change; afterTextChanged checks its length.
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (edit == 1) {
                editStart = outPwd.getSelectionStart();
                editEnd = outPwd.getSelectionEnd();
            } else if (edit == 2) {
                editStart = newPwd.getSelectionStart();
                editEnd = newPwd.getSelectionEnd();
            } else {
                editStart = newPwdSecond.getSelectionStart();
                editEnd = newPwdSecond.getSelectionEnd();
            }
            // Reaching exactly 20 characters hides the keyboard.
            if (lastText.length() == 20) {
                hideTheSoftKeyboard();
            }
            if (lastText.length() > 20) {
                // Removes the character just before the cursor, which is the one just typed. For
                // example, typing a 21st character at index 5 leaves the cursor at 6, so delete(5,
                // 6) brings the text back to 20.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;

                if (edit == 1) {
                    // setText fires this watcher again with 20 characters, which then hides the
                    // keyboard.
                    outPwd.setText(s);
                    // The cursor goes back to the editStart read before the delete.
                    outPwd.setSelection(tempSelection);
                } else if (edit == 2) {
                    newPwd.setText(s);
                    newPwd.setSelection(tempSelection);
                } else {
                    newPwdSecond.setText(s);
                    newPwdSecond.setSelection(tempSelection);
                }
                ToastUtils.showToast(mActivity, "密码长度为6-20个字符");
            }
        }
    };

    @Override
    public void initLayout() {
        mUserInfo = CacheSet.getUserInfo(mActivity);
        topTitle.setText("修改密码");
    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The values are trimmed, so a field holding only spaces counts as empty. The
                // trimmed values are what submit() sends.
                pwdOld = outPwd.getText().toString().trim();
                pwdNew = newPwd.getText().toString().trim();
                pwdNewSecond = newPwdSecond.getText().toString().trim();
                // The checks run in order, and only the first failing one shows a toast.
                if (StringUtil.isEmpty(pwdOld)) {
                    ToastUtils.showToast(mActivity, "请输入旧密码");
                } else if (StringUtil.isEmpty(pwdNew)) {
                    ToastUtils.showToast(mActivity, "请输入新密码");
                } else if (StringUtil.isEmpty(pwdNewSecond)) {
                    ToastUtils.showToast(mActivity, "请再次输入新密码");
                } else if (!pwdNew.equals(pwdNewSecond)) {
                    ToastUtils.showToast(mActivity, "两次输入的密码不一致");
                } else {
                    if (isClick) {
                        // submit() only starts the asynchronous request, so the guard is cleared
                        // as soon as it returns.
                        submit();
                        isClick = false;
                    }
                }
                break;
        }
    }

    public void submit() {
        // Only the old and new passwords are sent; the repeat is only compared on the device.
        RequestParams params = AppUtils.buildRequestParams(this);
        params.put("old_password", pwdOld);
        params.put("new_password", pwdNew);
        UserApi.editPassword(this, params, new ObjectCallback<UpdataPwdInfo>() {
            @Override
            public void onSuccess(UpdataPwdInfo updataPwdInfo) {
                // Errcode 0 means the change succeeded. finish() then closes the screen, and
                // isClick stays false.
                if (updataPwdInfo.getErrcode() == 0) {
                    ToastUtils.showToast(mActivity, "修改密码成功");
                    finish();
                } else {
                    ToastUtils.showToast(mActivity, updataPwdInfo.getErrmsg());
                    isClick = true;
                }
            }

            // A refused or failed change shows why and lets confirm be tapped again.
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(mActivity, msg);
                isClick = true;
            }
        });
    }
}

/*
 * Settings screen. initData reads the cached user info once, labels the password item as change or
 * set from set_user_pwd, and shows the version and cache size. Clicks pick the next screen from
 * that cached info: Alipay edit or view by zfb_account, WeChat bind or bound page by open_id,
 * password change or reset by set_user_pwd. Cache cleaning shows a busy label, clears after a
 * two-second delay, then shows "0KB". Logout goes through a confirm dialog that clears the token
 * and cached login and user data, opens login, posts two EventBus events and finishes this screen.
 */
package com.cq.cbcm.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.CustomApplication;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.EditMyAliPayActivity;
import com.cq.cbcm.activity.myCenter.ForgetPasswordActivity02;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.MyAlipayActivity;
import com.cq.cbcm.activity.myCenter.UpdatePasswordActivity;
import com.cq.cbcm.activity.myCenter.VersionActivity;
import com.cq.cbcm.activity.myCenter.WeChatBindOkActivity;
import com.cq.cbcm.activity.myEarnings.WeChatBindActivity;
import com.cq.cbcm.callback.Marker;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.GlobalDeclar;
import com.cq.cbcm.event.LabelValue;
import com.cq.cbcm.event.StringValue;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.FileUtils;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CustomExitDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import java.io.File;

/**
 * 设置
 *
 */
public class SetActivity extends BaseActivity {

    @ViewInject(R.id.tv_cache_size)
    TextView cacheSize;// 缓存数据大小
    @ViewInject(R.id.top_title)
    TextView mTopTitle;
    @ViewInject(R.id.text_pwd)
    TextView textPwd;
    private Marker mListener;
    private JSONObject mUserInfo = new JSONObject();

    @ViewInject(R.id.text_version)
    TextView textVersion;

    @Override
    public void initContentView() {
        setContentView(R.layout.set_activity);
    }

    @Override
    public void initData() {
        mUserInfo = CacheSet.getUserInfo(mActivity);

        try {
            // getInt throws if the key is missing or not numeric; the empty catch then leaves the
            // layout's own label text.
            if (mUserInfo.getInt("set_user_pwd") ==1 ) {
                textPwd.setText("修改密码");
            } else {
                textPwd.setText("设置密码");
            }
        } catch (Exception e) {
        }

        textVersion.setText("V" + AppUtils.getVersionName(this));
        getCacheSize();
    }

    @Override
    public void initLayout() {
        mTopTitle.setText("设置");
    }

    @OnClick({R.id.go_back_btn, R.id.item_cache_cleaner, R.id.btn_exit, R.id.linear_wechat, R.id.linear_alipay, R.id.linear_update_pwd, R.id.linear_version})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn:
                finish();
                break;
            case R.id.item_cache_cleaner:
                // The label doubles as state: "0KB" is the exact text cleanCache writes when it
                // finishes, and "正在清理" marks a clean in progress, so repeated clicks start at most
                // one clean.
                if (cacheSize.getText().toString().equals("0KB")) {
                    ToastUtils.showToast(mActivity, "缓存已经全部清理");
                } else {
                    if (!cacheSize.getText().toString().equals("正在清理")) {
                        cacheSize.setText("正在清理");
                        cleanCache();
                    }
                }
                break;
            case R.id.btn_exit:// 退出
                showExitDialog();
                break;
            case R.id.linear_alipay:// 我的支付宝
                // optString with default "" sends a user with no zfb_account to the edit screen.
                if (mUserInfo.optString("zfb_account", "").equals("")) {
                    startActivity(new Intent(this, EditMyAliPayActivity.class));
                } else {
                    startActivity(new Intent(this, MyAlipayActivity.class));
                }

                break;
            case R.id.linear_wechat://微信号
                // An empty or missing open_id opens the binding screen; any value opens the
                // already-bound page.
                if ("".equals(mUserInfo.optString("open_id", ""))) {
                    startActivity(new Intent(this, WeChatBindActivity.class));
                } else {
                    startActivity(new Intent(this, WeChatBindOkActivity.class));
                }

                break;
            case R.id.linear_update_pwd://修改密码
                try {
                    // Same set_user_pwd test as the label in initData; if the key is missing, the
                    // catch swallows it and no screen opens.
                    if (mUserInfo.getInt("set_user_pwd") == 1) {
                        startActivity(new Intent(this, UpdatePasswordActivity.class));
                    } else {
                        startActivity(new Intent(this, ForgetPasswordActivity02.class));
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.linear_version:
                startActivity(new Intent(this, VersionActivity.class));
                break;
        }
    }

    // 退出清除提示框
    private void showExitDialog() {
        final CustomExitDialog dialog = new CustomExitDialog(
                this, 1, false,
                getResources().getString(R.string.to_quit), "");
        dialog.setNegativeButton(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before logout so the dialog is gone before this activity is finished.
                dialog.dismiss();
                clearUserLoginInfo();
            }
        });
    }

    // 清除数据缓存
    public void cleanCache() {
        // The Handler is bound to the calling thread, so the delayed clean runs there, after the
        // busy label has shown for 2 * 1000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                CacheSet.clearList(SetActivity.this);
                CacheSet.deleteFilesByDirectory(new File(GlobalDeclar.FILE_PATH));
                // Writes the exact text the click handler compares with, so a second click only
                // shows the "already cleared" toast.
                cacheSize.setText("0KB");
                ToastUtils.showToast(mActivity, "缓存清理完成");
            }
        }, 2 * 1000);
    }

    // 退出登录 缓存数据.
    public void clearUserLoginInfo() {
        CustomApplication application = (CustomApplication) getApplication();
        application.setTokenKey("");// token key 为空时 为未登录状态
        CacheSet.clearLoginInfo(mActivity);
        CacheSet.clearUserInfo(mActivity);
        // The login screen is started before this activity is finished, so the user lands on it.
        startActivity(new Intent(SetActivity.this, LoginActivity.class));
        // Posts "refresh" and "exit" events to any registered EventBus subscribers.
        de.greenrobot.event.EventBus.getDefault().post(new LabelValue("refresh"));
        de.greenrobot.event.EventBus.getDefault().post(new StringValue("exit"));
        // Finished through ActivityM rather than finish().
        ActivityM.getInstance().finishActivity(mActivity);

    }

    // 获取缓存数据大小
    public void getCacheSize() {
        // shared_prefs
        String path = getFilesDir().getParent() + "/";
        // Sums the app data directory's shared_prefs folder (the parent of getFilesDir) and
        // GlobalDeclar.FILE_PATH, then formats the byte total for display.
        long size = FileUtils.getFileSize(path + "shared_prefs") + FileUtils.getFileSize(GlobalDeclar.FILE_PATH);
        String info = FileUtils.formatSize(size);
        cacheSize.setText(info);
    }

}

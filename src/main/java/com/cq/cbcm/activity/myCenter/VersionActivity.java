/*
 * Shows the installed version, asks the server whether an upgrade exists, and offers a download
 * when it does. initData sends versionName with the fixed type "jinqianbao", and the activity is
 * its own callback. initLayout fills versionName, so the request carries a name only if initLayout
 * has already run. A successful reply stores the download URL, shows the new version's name, and
 * reveals the update button. Tapping that button hands the URL to AppUpdater.
 */
package com.cq.cbcm.activity.myCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.VersionUpdate;
import com.cq.cbcm.util.AppUpdater;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

/**
 * 说明:版本信息
 */
public class VersionActivity extends BaseActivity implements ObjectCallback<VersionUpdate> {
    @ViewInject(R.id.top_title)
    TextView title;
    @ViewInject(R.id.text_version)
    TextView textVersion;
    @ViewInject(R.id.text_version_details)
    TextView textVersionDetails;
    @ViewInject(R.id.text_update_now)
    TextView textUpdateNow;
    /**
     * Created on the first tap of the update button and reused on later taps.
     */
    private AppUpdater appUpdater;

    private String updateUrl;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.version_activity);
    }

    @Override
    public void initData() {
        RequestParams params = AppUtils.buildRequestParams(this);
        params.put("name", versionName);
        params.put("type", "jinqianbao");
        UserApi.checkUpgrade(this, params, this);
    }

    @Override
    public void initLayout() {
        versionName = AppUtils.getVersionName(this);
        title.setText("当前版本");
        textVersion.setText("V" + versionName);
    }

    @OnClick({R.id.text_update_now, R.id.text_version, R.id.text_version_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_update_now:
                if (null == appUpdater) {
                    appUpdater = new AppUpdater(this);
                }
                // The URL comes from the most recent successful check and is passed again on every
                // tap.
                appUpdater.setUpdateUrl(updateUrl);
                appUpdater.initNotification();
                ToastUtils.showToast(mActivity, "正在下载中...");
                break;
        }
    }

    @Override
    public void onSuccess(VersionUpdate versionUpdate) {
        // A null reply leaves the version text and the update button as they were.
        if (null != versionUpdate) {
            updateUrl = versionUpdate.getUpdate_url();
            textVersionDetails.setText("发现新版本" + versionUpdate.getName() + ",");
            textUpdateNow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed check leaves the screen unchanged and shows no message.
     */
    @Override
    public void onFailure(String str) {

    }
}

/*
 * Application subclass that starts the share, crash-report, photo-picker and push libraries when
 * the process is created, and turns on debug mode for analytics and push. It also keeps a few
 * app-wide values in memory that any component holding the application can read and change through
 * plain getters and setters.
 */
package com.cq.cbcm;

import android.app.Application;

import cc.dagger.photopicker.PhotoPicker;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.cq.cbcm.util.PhotoLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class CustomApplication extends Application {

    private String tokenKey = "";
    private Object value;
    /**
     * -1 is the starting value for both flags; the getters return it unchanged until a setter
     * runs.
     */
    private int wechatShare = -1;
    private int needUpdate = -1;


    public int getNeedUpdate() {
        return needUpdate;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public Object getValue() {
        return value;
    }

    public int getWechatShare() {
        return this.wechatShare;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per process before any activity, so every later screen can use these
        // libraries without its own setup.
        ShareSDK.initSDK(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        MobclickAgent.setDebugMode(true);
        PhotoPicker.init(new PhotoLoader(), null);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }


    public void setTokenKey(String token) {
        this.tokenKey = token;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setWechatShare(int wechatShare) {
        this.wechatShare = wechatShare;
    }

}

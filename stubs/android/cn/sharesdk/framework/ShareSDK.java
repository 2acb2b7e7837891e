// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (sharing to other apps): no network and no
// platform apps; getPlatform hands out a Platform whose share completes at once.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
        // Nothing to set up: there is no share server or platform registry here.
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

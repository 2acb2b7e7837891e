/*
 * Bottom-anchored dialog with one button per ShareSDK platform plus cancel; the share parameters
 * are fixed when it is built, and a tap closes the dialog and shares them through the named
 * platform.
 */
package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cq.cbcm.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Bottom list of share platforms for a link: a tap hands the given share parameters (or, without
 * them, just the link) to that ShareSDK platform.
 */
public class ShareDialog extends Dialog {

    /**
     * PLATFORMS and BUTTONS are parallel: index i ties a platform name to its button, so both must
     * keep the same order and length.
     */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone"};
    private static final int[] BUTTONS = {R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_qzone};

    public ShareDialog(Context context, String url, Platform.ShareParams params) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Platform.ShareParams sp;
        if (params != null) {
            sp = params;
        } else {
            // Without given parameters, the link serves as title, text and title link.
            sp = new Platform.ShareParams();
            sp.setTitle(url);
            sp.setText(url);
            sp.setTitleUrl(url);
        }
        // Each listener captures the same sp object and its own platform name, so every platform
        // shares identical content.
        for (int i = 0; i < PLATFORMS.length; i++) {
            final String name = PLATFORMS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ShareSDK.getPlatform(name).share(sp);
                }
            });
        }
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

package com.cq.cbcm.widget.sharesdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.model.ShareText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The share sheet: showShare opens a bottom list of platforms (WeChat friends, WeChat Moments,
 * QQ, QZone); a tap hands title, text, image and link to that ShareSDK platform, whose outcome
 * goes to the listener given to setCallBack.
 * Settings (WeChat bypass of app approval) take effect when initSdkInfo is called. With the bypass,
 * WeChat can carry only text and an image, so the link goes into the text there.
 */
public class ShareView {

    /**
     * These pair by index with BUTTONS: PLATFORMS[i] is shared by BUTTONS[i], so both must keep
     * the same order and length.
     */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone"};
    private static final int[] BUTTONS = {R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_qzone};

    private final Activity mActivity;
    private PlatformActionListener mCallBack;
    /**
     * The request and the applied setting are kept apart. A request made after initSdkInfo has no
     * effect until initSdkInfo runs again.
     */
    private boolean mBypassRequested;
    private boolean mWechatBypass;
    /**
     * Once set, every later share from this object uses the logo. Nothing resets it.
     */
    private boolean mCustomerLogo;

    public ShareView(Activity activity) {
        mActivity = activity;
    }

    public void setCallBack(PlatformActionListener callBack) {
        mCallBack = callBack;
    }

    /** Asks for WeChat sharing without app approval; applied by initSdkInfo. */
    public void setWechatBypassApproval(boolean bypass) {
        mBypassRequested = bypass;
    }

    /** Share the app's own logo instead of the content's picture. */
    public void setCustomerLogo() {
        mCustomerLogo = true;
    }

    /** Sets up ShareSDK with the settings made so far. */
    public void initSdkInfo() {
        ShareSDK.initSDK(mActivity);
        // The bypass is applied only after the SDK has been set up.
        mWechatBypass = mBypassRequested;
    }

    /**
     * Invitation share. android_more is applied through setWechatBypassApproval + initSdkInfo;
     * share type "8" shares the app's logo.
     */
    public void showShare(String title, String url, String text, String imageUrl, int androidMore, String shareType) {
        open(title, url, text, imageUrl, null, "8".equals(shareType));
    }

    /**
     * Ad, article and task share. The link is url, or else the first share_url of shareUrls; the
     * text is one of the share texts picked at random, or else text. A share status that lets the
     * share go ahead may carry a message, shown above the platforms. The ad id, browser choice and
     * source are not used by the sheet.
     */
    public void showShare(String title, JSONArray shareUrls, String text, String imageUrl, JSONObject shareStatus,
                          int androidMore, String id, String url, ArrayList<ShareText> shareTexts, String shareType,
                          int browserType, int from) {
        // An explicit url wins. optJSONObject(0) is null for an empty array or a non-object first
        // entry, leaving url null. A first entry without share_url gives an empty string, not
        // null.
        if (url == null && shareUrls != null && shareUrls.optJSONObject(0) != null) {
            url = shareUrls.optJSONObject(0).optString("share_url");
        }
        if (shareTexts != null && shareTexts.size() > 0) {
            // A new Random per call, each text equally likely, e.g. with 3 texts each has a 1 in 3
            // chance. A non-empty list always replaces text.
            text = shareTexts.get(new Random().nextInt(shareTexts.size())).getContent();
        }
        // The null fallback means a missing msg shows no hint.
        String hint = shareStatus == null ? null : shareStatus.optString("msg", null);
        open(title, url, text, imageUrl, hint, "8".equals(shareType));
    }

    private void open(final String title, final String url, final String text, String imageUrl, String hint,
                      boolean logo) {
        // Either the object-wide logo setting or share type 8 replaces the picture. If the logo
        // cannot be written, image is null.
        final String image = mCustomerLogo || logo ? logoUri() : imageUrl;
        final Dialog sheet = new Dialog(mActivity, R.style.MyDialog);
        sheet.setContentView(R.layout.dialog_share);
        sheet.getWindow().setGravity(Gravity.BOTTOM);
        sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView hintView = (TextView) sheet.findViewById(R.id.share_hint);
        // The hint line is made visible only for a non-empty hint. Otherwise it stays as the
        // layout has it.
        if (hint != null && hint.length() > 0) {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < PLATFORMS.length; i++) {
            final String name = PLATFORMS[i];
            sheet.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button shares the values captured when this sheet was opened.
                    sheet.dismiss();
                    share(name, title, url, text, image);
                }
            });
        }
        sheet.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        // Each call builds and shows a new sheet, and nothing keeps a reference to it.
        sheet.show();
    }

    private void share(String name, String title, String url, String text, String image) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // startsWith matches both Wechat and WechatMoments but not QQ or QZone. Under the bypass
        // only text and image are set, so the link is appended to the text, e.g. text "Hi" and url
        // u give "Hi u".
        if (mWechatBypass && name.startsWith("Wechat")) {
            sp.setText(url == null ? text : text + " " + url);
        } else {
            sp.setTitle(title);
            sp.setText(text);
            sp.setTitleUrl(url);
            // The site name shown with the share is the app's own name.
            sp.setSite(mActivity.getString(R.string.app_name));
        }
        sp.setImageUrl(image);
        Platform platform = ShareSDK.getPlatform(name);
        // The listener is set before share so this share's outcome goes to mCallBack. With no
        // callback set it is null and the outcome is not reported.
        platform.setPlatformActionListener(mCallBack);
        platform.share(sp);
    }

    /** The app's share logo, written once into the cache folder; null if it cannot be written. */
    private String logoUri() {
        // The file has a fixed name in the cache folder. It is written on the first request and
        // reused after that; if the cache is cleared it is written again.
        File file = new File(mActivity.getCacheDir(), "share_logo.png");
        if (!file.exists()) {
            Bitmap logo = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.share_icon);
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect.
                logo.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                // On a write error the share goes ahead with no image.
                return null;
            }
        }
        return Uri.fromFile(file).toString();
    }
}

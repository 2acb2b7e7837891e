/*
 * Loads the share image for an ad and lets the user save it to the photo gallery. initData sends
 * the "id" extra as ad_id to UserApi.getShareImage with this activity as the callback. onSuccess
 * loads the returned image URL into the view and keeps the decoded bitmap, which save writes
 * through MediaStore before closing the page.
 */
package com.cq.cbcm.activity.taskHall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.ShareImage;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

public class QRCodeActivity extends BaseActivity implements ObjectCallback<ShareImage> {
	
	@ViewInject(R.id.image_qrcode)
	ImageView image;

	private String id;
	Bitmap bitmap;
	public void click(View v){
		switch (v.getId()) {
		case R.id.text_qrcode_cancel:
			finish();
			break;
		case R.id.text_qrcode_save:
			save();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.qrcode_activity);
	}

	@Override
	public void initData() {
		this.id=getIntent().getStringExtra("id");
		RequestParams params=AppUtils.buildRequestParams(this);
		params.put("ad_id", id);
		UserApi.getShareImage(this, params, this);
		// Either image callback hides the loading view; a failed share-image request replaces it
		// with the load-fail view.
		this.showLoadByResid(R.id.loading);
	}

	@Override
	public void initLayout() {
	}

	@Override
	public void onFailure(String error) {
		hideLoadAll();
		this.showLoadByResid(R.id.load_fail);
	}

	@Override
	public void onSuccess(ShareImage shareImage) {
		if (shareImage!=null) {
			BitmapHelp.getBitmapUtils(this).display(image,shareImage.getImg(),BitmapConfig.getBitmapConfig_banner(this),new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					hideLoadAll();
					container.setImageBitmap(bitmap);
					// Kept in the field so that save can write this same bitmap later.
					QRCodeActivity.this.bitmap=bitmap;
				}

				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					hideLoadAll();
				}
			});
		}
	}
	
	/**
	 * 保存二维码图片到相册
	 */
	public void save() {
		// bitmap is set only after the share image finishes loading; saving earlier, or any insert
		// that fails, only tells the user and keeps the page.
		if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description") == null) {
			ToastUtils.showToast(mActivity, "图片保存失败");
			return;
		}
		// Asks the media scanner to rescan the external storage root so the gallery picks up the
		// new image, then closes the page.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
		ToastUtils.showToast(mActivity, "保存成功");
		finish();
	}
}

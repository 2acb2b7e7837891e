/*
 * Fetches a QR code image URL and an invite code from the server, shows both, and lets the user
 * save the QR image to storage or copy the code to the clipboard. initData starts the signed
 * "user/getQrCode" request. Its success callback posts the response data to mHandler, whose
 * handleMessage runs fillGetQrCode to store the URL in qrImgUrl, show the code and load the image.
 * The save handlers read qrImgUrl, so saving does nothing until that response has been applied.
 */
package com.cq.cbcm.activity.myEarnings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.core.GlobalDeclar;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class WeChatBindActivity extends BaseActivity {

	private final String tag = "WeChatBindOneActivity";
    @ViewInject(R.id.tips_info)						TextView mTipsInfo;
    @ViewInject(R.id.qr_img)						ImageView mQrImg;
    @ViewInject(R.id.top_title)						TextView mTopTitle;

    /**
     * textCommand holds the invite code that the copy button puts on the clipboard; imgQr is the
     * view fillGetQrCode loads the QR image into.
     */
    @ViewInject(R.id.text_command)	TextView textCommand;
    @ViewInject(R.id.text_html)		TextView textHtml;
    @ViewInject(R.id.image_qrcode)	ImageView imgQr;
    @ViewInject(R.id.tv_step1)						TextView tvStep1;
    @ViewInject(R.id.tv_step2)						TextView tvStep2;
    @ViewInject(R.id.tv_step3)						TextView tvStep3;
    /**
     * Starts empty so the isEmpty checks in onClick ignore save clicks made before the server
     * response arrives.
     */
    private String qrImgUrl="";
    /**
     * Points at the file for the latest save; each save replaces it with a new timestamped file.
     */
    File myCaptureFile;
    
    @Override
    public void initContentView() {
        setContentView(R.layout.wechat_bind);
    }

    @Override
    public void initData() {
        getQrCode();
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(getResources().getString(R.string.title_wechat_bind));
        // Html.fromHtml turns the <b> and <font color> tags into bold and colored spans, so the
        // labels render styled instead of showing raw markup.
        tvStep1.setText(Html.fromHtml("<b>步骤一</b>：截屏或长按保存二维码，打开微信扫一扫，再点右上角从相册选取二维码，自动识别。也可搜索微信公众号<font color='#f06f1a'>sampleaccount</font>"));
        tvStep2.setText(Html.fromHtml("<b>步骤二</b>：关注示例服务微信服务号，完成绑定"));
        tvStep3.setText(Html.fromHtml("<b>步骤三</b>：申请提现，等待审核通过、到账"));

        textHtml.setText(Html.fromHtml("搜索公众号 \"<font color='#ff6b07'>示例服务</font>\" 或 \"<font color='#ff6b07'>sampleaccount</font>\" 关注。点击复制下方口令，到公众号里回复口令并完成绑定"));
    }

    @OnClick({
        R.id.btn_save, 
        R.id.qr_img, 
        R.id.text_copy
        })
	public void onClick(View view) {
		// btn_save and qr_img take the same path; each catch only logs, so a thrown exception
		// shows the user nothing.
		switch (view.getId()) {
		case R.id.btn_save:
			try {
				if(!StringUtil.isEmpty(qrImgUrl)){
					saveQrImg(qrImgUrl);
				}

			} catch (Exception e) {
				DebugLog.info(tag,
						e != null ? e.getMessage() : "saveQrImg is error!");
			}
			break;
		case R.id.text_copy:
			try {
				// The text is read at click time, so before the invite code is filled in (or if it
				// came back empty) nothing is copied.
				if(!StringUtil.isEmpty(textCommand.getText().toString())){
				copy2memory(textCommand.getText().toString());		
			}
			} catch (Exception e) {
				DebugLog.info(tag,
						e != null ? e.getMessage() : "CopyBtn is error!");
			}
				
			break;
		case R.id.qr_img:
			try {
				if(!StringUtil.isEmpty(qrImgUrl)){
					saveQrImg(qrImgUrl);
				}

			} catch (Exception e) {
				DebugLog.info(tag,
						e != null ? e.getMessage() : "saveQrImg is error!");
			}
			break;
		default:
			break;
		}
	}

		/**
		 * The clipboard service object extends this android.text ClipboardManager, so the cast
		 * holds; setText replaces the current clipboard contents with plain text.
		 */
		private void copy2memory(String text){
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		ToastUtils.showToast(mActivity, "成功复制到剪贴板");
	}

	/**
	 * optString falls back to "" for a missing key, so a response without qr_img leaves qrImgUrl
	 * empty and saving disabled, and one without invite_code leaves nothing to copy.
	 */
	final void fillGetQrCode(JSONObject qrInfo) {
		mTipsInfo.setText(getResources().getString(R.string.tips_wechat_unbind));
    	qrImgUrl="";
		qrImgUrl=qrInfo.optString("qr_img", "");
		String inviteCode="";
		inviteCode=qrInfo.optString("invite_code", "");
		textCommand.setText(inviteCode);
		// 加载图片
		BitmapHelp.getBitmapUtils(mActivity).display(imgQr,
				qrImgUrl,
				BitmapConfig.getBitmapConfig_qr(mActivity));

	}

    private void getQrCode() {
		SignedParams params = new SignedParams("user/getQrCode");
		super.callRequest(params, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				// A null result from checkData means nothing is posted, leaving the screen without
				// a code or image.
				ApiResponse apiResponse = checkData(result);
				if (apiResponse != null) {
					try {
						// The UI update goes through mHandler so it runs in handleMessage on the
						// main thread, whose Looper the Handler bound to when the activity was
						// constructed.
						mHandler.sendMessage(
								mHandler.obtainMessage(fill_get_qr_code,
										apiResponse.getDataObject()));
					} catch (Exception e) {
						DebugLog.info(tag,
								e != null ? e.getMessage()
										: "initData is error!");
					}
				}
			}

			@Override
			public void onNoNetwork() {
				ToastUtils.showToast(mActivity, R.string.nonet);
			}

			@Override
			public void onFailure(String msg) {
				ToastUtils.showToast(mActivity, msg);
			}
		});
	}
	private final int fill_get_qr_code = 1;
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
            	
            	// Only fill_get_qr_code is handled; if msg.obj is not a JSONObject the cast throws
            	// and the catch just logs it.
            	switch (msg.what) {
            	case fill_get_qr_code:
            		fillGetQrCode((JSONObject)msg.obj);
            		break;
            		
                }
            } catch (Exception e) {
                DebugLog.info(tag, e != null ? e.getMessage() : "handleMessage is error!");
            }

        }
    };

    private void saveQrImg(String path){
    	 // Saving needs mounted external storage; otherwise the user only gets a toast asking for
    	 // a storage card.
    	 if (Environment.getExternalStorageState().equals(
     			Environment.MEDIA_MOUNTED)) {
     		File dcimDir = new File(GlobalDeclar.DCIM);
     		if (!dcimDir.exists()) {
     			dcimDir.mkdirs();
     		}
     		// The name is built from the current millisecond time, e.g. 123456789 gives
     		// IMG_123456789.jpg, so repeated saves do not overwrite each other.
     		String filename = "IMG_" + System.currentTimeMillis()
     				+ ".jpg";
     		myCaptureFile = new File(dcimDir, filename);
     		if (!myCaptureFile.exists()) {
     			try {
     				// An IOException here is only printed; the download below is still attempted.
     				myCaptureFile.createNewFile();
     			} catch (IOException e) {
     				e.printStackTrace();
     			}
     		}
     		HttpUtils http = new HttpUtils();
     		// The URL is read from the qrImgUrl field; concatenating the File with "" yields its
     		// path string, which download takes as the target.
     		http.download(qrImgUrl, myCaptureFile+"", new RequestCallBack<File>() {

     			@Override
     			public void onFailure(HttpException error, String msg) {
     				ToastUtils.showToast(mActivity,
     						"保存二维码图片失败");
     				
     			}

     			public void onSuccess(ResponseInfo<File> responseInfo) {
     				ToastUtils.showToast(mActivity,
     						"二维码图片已保存至"+GlobalDeclar.DCIM+"文件夹下");
     				// The media scan broadcast makes the saved image show up in gallery apps; it
     				// names the file this download wrote.
     				Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					// responseInfo.result is the file the download wrote.
					Uri uri = Uri.fromFile(responseInfo.result);//该图片的存储路径
					intent.setData(uri);
					sendBroadcast(intent);
     			};
     		})
;
     	} else {
     		ToastUtils.showToast(mActivity, "请插入存储卡");
     	}
    }
}

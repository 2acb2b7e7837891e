/*
 * Collects up to three screenshots and submits them with a user name to audit an ad task. Tapping
 * a slot stores its number in imageIndex and opens an image picker. onActivityResult resolves the
 * file path, loads and compresses a bitmap and uploads the file, and this activity's onSuccess
 * receives the uploaded address, stores it for that slot and shows the bitmap. imageIndex and
 * bitmap are shared between the pick and the upload callback, so both describe only the latest
 * pick. submit sends the ad id, addresses and name through UserApi.auditPrizeAct and closes the
 * screen on success.
 */
package com.cq.cbcm.activity.taskHall;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.UploadImage;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class AuditTaskActivity extends BaseActivity implements ObjectCallback<UploadImage> {
    @ViewInject(R.id.top_title)
    TextView title;
    private String  id;//广告ID
    private Bitmap  bitmap;
    private String  picturePath;
    /**
     * 1-based slot of the latest pick, or 0 before any pick; onSuccess stores the address at
     * imageIndex-1.
     */
    private int imageIndex = 0;
    @ViewInject(R.id.image_audit_one)
    ImageView imageOne;
    @ViewInject(R.id.image_audit_two)
    ImageView imageTwo;
    @ViewInject(R.id.image_audit_there)
    ImageView imageThree;
    @ViewInject(R.id.btn_audit_commit)
    Button commit;
    @ViewInject(R.id.edit_audit_username)
    EditText userName;
    /**
     * Uploaded addresses in slot order; created in initData.
     */
    private List<String> imageUrls;
    @Override
    public void initLayout() {
        title.setText("提交审核");
    }

    @Override
    public void initData() {
        // Ad id from the "id" extra, sent later as "ad_id".
        id=getIntent().getStringExtra("id");
        imageUrls=new ArrayList<String>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; the slot comes from the imageIndex set before the picker
        // opened.
        if(resultCode==RESULT_OK){
            Uri pictureUri=data.getData();
            // The MediaStore DATA column gives the file path that uploadImage sends.
            String[] columns={MediaStore.Images.Media.DATA};
            Cursor cursor=getContentResolver().query(pictureUri, columns, null, null, null);
            if(cursor!=null){
                cursor.moveToFirst();
                picturePath=cursor.getString(cursor.getColumnIndex(columns[0]));
                cursor.close();
                bitmap=ImageUtil.loadBitmap(picturePath);
                bitmap=ImageUtil.compressBitmap(bitmap);
                uploadImage();
            }
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.audit_register_red_packet_activity);
    }
    @OnClick({R.id.image_audit_one,R.id.image_audit_two,R.id.image_audit_there,R.id.btn_audit_commit})
    public void onClick(View view) {
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        switch (view.getId()) {
            case R.id.image_audit_one:
                imageIndex=1;
                startActivityForResult(intent, 1);
                break;
            case R.id.image_audit_two:
                imageIndex=2;
                startActivityForResult(intent, 2);
                break;
            case R.id.image_audit_there:
                imageIndex=3;
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_audit_commit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(UploadImage object) {
        String src = object != null ? object.getSrc() : null;
        // 重新选择同一位置的图片时替换原地址
        if(imageUrls.size() > imageIndex-1){
            imageUrls.set(imageIndex-1, src);
        }else {
            imageUrls.add(imageIndex-1, src);
        }

        // Each success shows the bitmap in its slot and reveals the next slot; slot 3 reveals
        // nothing.
        switch (imageIndex){
            case 1:
                imageOne.setImageBitmap(bitmap);
                imageTwo.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageTwo.setImageBitmap(bitmap);
                imageThree.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageThree.setImageBitmap(bitmap);
                break;
        }
    }

    public void submit(){
        // The name is required and is trimmed only for this check; the untrimmed text is sent
        // under "mobile".
        if(userName.getText()==null||userName.getText().toString().trim().length()==0){
            ToastUtils.showToast(mActivity, "请输入注册时的用户名");
            return;
        }
        // At least one uploaded address is needed before sending.
        if(imageUrls.size()==0){
            ToastUtils.showToast(mActivity, "请上传截图");
            return;
        }

        RequestParams params= AppUtils.buildRequestParams(this);
        params.put("ad_id",id);
        // All addresses go as one array under "image", including any null address from an empty
        // upload response.
        params.put("image",imageUrls.toArray());
        params.put("mobile", userName.getText().toString());
        UserApi.auditPrizeAct(this, params, new ObjectCallback<Object>(){

            @Override
            public void onSuccess(Object object) {
                ToastUtils.showToast(mActivity,"提交成功");
                AppUtils.hideKeyboard(AuditTaskActivity.this);
                finish();
            }

            @Override
            public void onFailure(String failureString) {
                ToastUtils.showToast(mActivity, "提交失败");
            }
        });
    }

    /**
     * A failed upload changes nothing, so the slot keeps its previous image and address.
     */
    @Override
    public void onFailure(String failureString) {

    }

    public void uploadImage(){
        RequestParams params= AppUtils.buildRequestParams(this);
        File imageFile=new File(picturePath);
        try {
            // If the file is missing, the exception is printed and the request is still sent
            // without "image".
            params.put("image", imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        UserApi.uploadImage(this,params,this);
    }
}

/*
 * Shows one task's detail screen. It reads an ad id and a mode flag from the launching intent,
 * asks the server for the task detail, and fills the header, label strip, sub-account list and
 * action buttons when the typed callback returns. The click handlers then act on the stored
 * detail: receiving the task sends a second request and swaps the receive button for the handling
 * row, and joining opens the detail's reglog url. Sharing opens the share view in mode 1 or the
 * audit screen in mode 2. A completed share is reported back to the server, and the mask dialog
 * appears only when that report comes back with error code 0.
 */
package com.cq.cbcm.activity.taskHall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.myCenter.TextActivity;
import com.cq.cbcm.adapter.task.LabelAdapter;
import com.cq.cbcm.adapter.task.SubAccountAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.BitmapConfig;
import com.cq.cbcm.core.BitmapHelp;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.model.ReceiveTask;
import com.cq.cbcm.model.TaskDetail;
import com.cq.cbcm.model.TaskDetail.Label;
import com.cq.cbcm.model.TaskDetail.Share;
import com.cq.cbcm.model.TaskDetail.Sub;
import com.cq.cbcm.widget.CustomListView;
import com.cq.cbcm.widget.MaskView;
import com.cq.cbcm.widget.ShareDialog;
import com.cq.cbcm.widget.sharesdk.ShareView;
import com.google.gson.internal.LinkedTreeMap;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ObjectCallback for the detail request, so getTaskDetail passes this and
 * the parsed TaskDetail lands in onSuccess below, or onFailure, which only hides the loading view.
 */
public class TaskDetailActivity extends BaseActivity implements ObjectCallback<TaskDetail> {
    @ViewInject(R.id.lv_task_detail)
    CustomListView lvTaskDetail;
    @ViewInject(R.id.recycle_task_detail)
    RecyclerView labelRecycler;//活动标签的recycleView
    @ViewInject(R.id.image_task_detail)
    ImageView image;//加载活动的主图

    @ViewInject(R.id.text_task_detail_participating_task)
    TextView join;//参与任务的button
    @ViewInject(R.id.text_task_detail_join_task)
    TextView receiveTask;//领取任务的button
    @ViewInject(R.id.text_task_detail_has_record)
    TextView hasRecord;//无子账号记录时的提示

    @ViewInject(R.id.text_task_detail_share_task)
    TextView share;//分享任务的button

    @ViewInject(R.id.title_task_detail)
    TextView title;//活动副标题
    @ViewInject(R.id.text_task_detail_red_paper)
    TextView redPaper;//红包金额
    @ViewInject(R.id.text_task_detail_surplus_number)
    TextView surplusNumber;//剩余份数
    @ViewInject(R.id.text_task_detail_time)
    TextView time;//时间
    @ViewInject(R.id.text_prompt)
    TextView prompt;//提示
    @ViewInject(R.id.top_title)
    TextView topTitle;//活动主标题


    @ViewInject(R.id.rl_task_detail_handle)
    LinearLayout handleTask;

    @ViewInject(R.id.ll_task_detail_state )
    LinearLayout state;

    /**
     * Set to an empty TaskDetail in initData before the request goes out, so the step and rule
     * clicks read an existing object instead of null until onSuccess replaces it with the server's
     * copy.
     */
    private TaskDetail taskDetail;//当前任务信息

    private ShareDialog shareDialog;//分享dialog
    MaskView mDialog;//分享成功后的弹框
    /**
     * Built lazily on the first share click from the detail's share_status map and cached after
     * that; it stays null when the server sent a list or an empty map.
     */
    private JSONObject shareStatus;//分享语
    private ShareView mShareView;
    //任务id
    String id;
    /**
     * Both urls are filled in onSuccess from the detail's share and reglog_url parts; before the
     * response arrives they are null.
     */
    private String shareUrl;
    private String joinUrl;
    /**
     * Mode read from the intent, 1 when the extra is missing; in mode 2 the screen opens with the
     * handling row shown and the share button turned into an audit submission.
     */
    private int flg;
    /**
     * Sends the id read in initContentView; the response comes back through this activity's
     * onSuccess or onFailure.
     */
    public void getTaskDetail() {
        RequestParams params = AppUtils.buildRequestParams(this);
        params.put("id", id);
        UserApi.getAdInfo(this, params, this);

    }
    @Override
    public void initContentView() {
        setContentView(R.layout.task_detail_activity);
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("ad_id");
        // Any value other than 2 behaves like 1 in initLayout and in the share click.
        flg = bundle.getInt("flg",1);
    }
    @Override
    public void initData() {

        // With a missing or empty ad_id nothing can be loaded, so the screen closes without making
        // a request.
        if (id != null && id.length() > 0) {
            showLoadByResid(R.id.loading);
            taskDetail = new TaskDetail();
            getTaskDetail();
        }else {
            finish();
        }

    }

    @Override
    public void initLayout(){
        // In mode 2 the task is treated as already received: the receive button is hidden and the
        // share button is relabelled "提交审核".
        if(flg == 2){
            receiveTask.setVisibility(View.GONE);
            handleTask.setVisibility(View.VISIBLE);
            share.setText("提交审核");
        }
        mDialog = new MaskView(this, R.style.MyDialog);

         mShareView = new ShareView(this);
        mShareView.setCallBack(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // After the toast, the completed share is reported to user/shareAdd with the ad
                // id; failure and no-network are ignored.
                ToastUtils.showToast(mActivity, "分享成功");

                SignedParams params = new SignedParams("user/shareAdd");
                params.addBodyParameter("ad_id", id);
                callRequest(params, new CallBack() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onNoNetwork() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        ApiResponse resp = checkData(result);
                        if (resp != null) {
                            try {
                                // The share-success mask is shown only for error code 0; any other
                                // code, or a null checkData result, leaves the screen unchanged.
                                if (resp.getErrCode() == 0) {
                                    mDialog.show();
                                    mDialog.open();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }

        });
    }
    /**
     * 子账号listview配置设置
     * @param subAccountList
     */
    public void initListView(ArrayList<Sub> subAccountList){
        SubAccountAdapter subAccountAdapter = new SubAccountAdapter(TaskDetailActivity.this, subAccountList);
        lvTaskDetail.setAdapter(subAccountAdapter);
    }
    /**
     * 标签recycleView
     * @param data
     */
    public void initRecycleView(ArrayList<Label> data){
        LabelAdapter labelAdapter = new LabelAdapter(this, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the labels scroll in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRecycler.setLayoutManager(linearLayoutManager);
        labelRecycler.setAdapter(labelAdapter);
    }

    @OnClick({R.id.text_task_detail_join_task,R.id.text_task_detail_participating_task,R.id.text_task_detail_share_task,R.id.rl_task_detail_event_,R.id.rl_task_detail_event_rule
    })
    //按钮的点击事件
    public void onClick(View v) throws JSONException {
        switch (v.getId()) {
            case R.id.rl_task_detail_event_://活动步骤
                Intent stepIntent = new Intent(this, TextActivity.class);
                stepIntent.putExtra("title", "活动步骤");
                // The step page gets the step text as both step and content, while the rule page
                // below sends the rule as content and the step as step; both open TextActivity
                // with type 1.
                stepIntent.putExtra("step", taskDetail.getStep());
                stepIntent.putExtra("content", taskDetail.getStep());
                stepIntent.putExtra("type",1);
                startActivity(stepIntent);
                break;

            case R.id.rl_task_detail_event_rule://任务规则
                Intent intent = new Intent(this, TextActivity.class);
                intent.putExtra("title", "活动规则");
                intent.putExtra("content", taskDetail.getRule());
                intent.putExtra("step", taskDetail.getStep());
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.text_task_detail_join_task:
                receiveTask();
               break;
            case R.id.text_task_detail_participating_task:
                Log.i("result","---joinUrl--");
                openUrl();
                break;


            case R.id.text_task_detail_share_task:
                // Mode 1 shares the task, and the else branch for mode 2 opens the audit screen
                // for this id instead.
                if(flg == 1){
                    Share shareInfo = taskDetail.getShare();

                    if (shareStatus == null) {
                        // share_status arrives from Gson either as an ArrayList, such as an empty
                        // JSON array, or as a map; only a non-empty map is re-serialised with Gson
                        // and parsed into a JSONObject.
                        if (!(taskDetail.getShare_status() instanceof ArrayList)) {
                            @SuppressWarnings("unchecked")
                            LinkedTreeMap<String, String> statusMap = (LinkedTreeMap<String, String>) taskDetail
                                    .getShare_status();
                            if (!(statusMap == null || statusMap.isEmpty())) {
                                shareStatus = new JSONObject(AppUtils.createGson().toJson(statusMap));
                            }
                        }
                    }

                    // With no share block in the detail, the click does nothing.
                    if (shareInfo != null) {
                        mShareView.showShare(shareInfo.getTitle(), null,
                                shareInfo.getDescription(), shareInfo.getPic(),
                                shareStatus, shareInfo.getAndroid_more(),
                                id, shareUrl, null,
                                shareInfo.getShare_type(), -1, 0);
                    }
                }else {
                    Intent auditIntent = new Intent(this,AuditTaskActivity.class);
                    auditIntent.putExtra("id",id);
                    startActivity(auditIntent);
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String msg) {
        hideLoadAll();


    }

    @Override
    public void onSuccess(TaskDetail taskDetail) {
        hideLoadAll();

        if(taskDetail != null ){
            this.taskDetail = taskDetail;
            topTitle.setText(taskDetail.getTitle());
            title.setText(taskDetail.getTitle());
            BitmapHelp.getBitmapUtils(this).display(image,taskDetail.getAd_pic(), BitmapConfig.getBitmapConfig_homeBanner(this));
            surplusNumber.setText(taskDetail.getHas_num());
            // A null or "0" remaining count disables the receive button as "已领完"; if carry_status
            // is also 2, the block below overwrites the text with "已结束".
            if(taskDetail.getHas_num() == null || taskDetail.getHas_num().equals("0")){
                receiveTask.setBackgroundResource(R.drawable.button_bg_cancel_gray);
                receiveTask.setText("已领完");
                receiveTask.setClickable(false);
            }
            if (StringUtil.isEmpty(taskDetail.getNote_content())) {
                prompt.setVisibility(View.GONE);
            } else {
                prompt.setVisibility(View.VISIBLE);
                prompt.setText(taskDetail.getNote_content());
            }
            // 红包金额
            redPaper.setText(taskDetail.getUnit_price());
            // 时间
            if (taskDetail.getEnd_time() == null || taskDetail.getEnd_time().equals("")) {
                time.setText(taskDetail.getStart_time() + "到永久");
            } else {
                time.setText(taskDetail.getStart_time() + "到"+ taskDetail.getEnd_time());
            }
            initRecycleView(taskDetail.getLabel_list());
            // The list replaces the no-record hint only when sub_list has entries; otherwise the
            // layout's default visibility stays.
            if(taskDetail.getSub_list() != null && taskDetail.getSub_list().size() > 0 ){
                lvTaskDetail.setVisibility(View.VISIBLE);
                hasRecord.setVisibility(View.GONE);
                initListView(taskDetail.getSub_list());
            }
            //分享信息
            if (taskDetail.getShare() != null) {
                shareUrl = taskDetail.getShare().getUrl();

                // Only android_more equal to 1 turns on the WeChat bypass flag; other values leave
                // the share view's setting as it was.
                if (taskDetail.getShare().getAndroid_more() == 1) {
                    mShareView.setWechatBypassApproval(true);
                }
            }
            // carry_status 2 marks the task as ended, so receive, join and share are all greyed
            // out and made unclickable.
            if(taskDetail.getCarry_status() == 2){
                receiveTask.setText("已结束");
                receiveTask.setBackgroundResource(R.drawable.button_bg_cancel_gray);
                receiveTask.setClickable(false);
                share.setClickable(false);
                join.setBackgroundResource(R.drawable.button_bg_cancel_gray);
                join.setClickable(false);
                share.setBackgroundResource(R.drawable.button_bg_gray_stroke);
                share.setTextColor(getResources().getColor(R.color.gray));

            }else {
                // Otherwise a reglog status of 1 means the task was already received, so the
                // handling row replaces the receive button, as after a successful receiveTask.
                if(taskDetail.getReglog_url() != null && taskDetail.getReglog_url().getStatus() == 1){
                    handleTask.setVisibility(View.VISIBLE);
                    receiveTask.setVisibility(View.GONE);
                }
            }
            if(taskDetail.getReglog_url() != null){
                joinUrl = taskDetail.getReglog_url().getUrl();
            }

            // Called after the share settings above are applied to mShareView, and only when a
            // detail arrived.
            mShareView.initSdkInfo();
        }
    }

    /**
     * 跳转到第三方
     */
    public void openUrl() {
        // nothing to open before the detail has brought a reglog url
        if (joinUrl == null) return;
        // The reglog url is handed to the system as an ACTION_VIEW intent without any checks, so
        // whatever app handles that uri opens it.
        Intent infoIntent = new Intent();
        infoIntent.setAction(Intent.ACTION_VIEW);
        infoIntent.setData(Uri.parse(joinUrl));
        startActivity(infoIntent);

    }
    /**
     * 领取任务接口
     */
    public void receiveTask(){
        RequestParams params = AppUtils.buildRequestParams(this);
        params.put("ad_id", id);
        Log.i("result","-------id---"+id);
        // The same ad id is posted as a receive request; only success changes the screen, swapping
        // in the handling row, and failure is silent.
        UserApi.renewLoginLog(this, params, new ObjectCallback<Object>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(Object result) {
                ToastUtils.showToast(mActivity, "领取任务成功");

                handleTask.setVisibility(View.VISIBLE);
                receiveTask.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 显示分享框
     */
    public void showShareDialog() {
        // The dialog is built once with the shareUrl current at that moment, so a later change to
        // shareUrl does not reach an existing dialog.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, shareUrl, null);
        }

        shareDialog.show();
    }

}

/*
 * Shows one step of a prize task: HTML content in a WebView, a check-item list stretched to full
 * height, optional phone, nickname and real-name inputs, and a footer that either opens a link or
 * lets the user pick up to four pictures. setArguments fills the settings from the bundle,
 * including check flags parsed from JSON. onCreateView reads them to choose which parts show and
 * whether controls are active. onActivityResult takes the picked paths, resets the upload state
 * and signals TaskImageHandler. uploadImage and submit send a picture and the audit request
 * through UserApi. The host activity must implement UploadListener and ImageListListener.
 */
package com.cq.cbcm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.ParticipateActivity;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.model.ImageUrlInfo;
import com.cq.cbcm.model.PrizeActivityInfo;
import com.cq.cbcm.widget.refreshview.PullToRefreshListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class TaskFragment extends Fragment {

    private RelativeLayout stepLayout;
    LinearLayout progressLayout;
    private RelativeLayout openTaskLayout;
    private ScrollView scrollView;
    private LinearLayout submitLayout;
    private LinearLayout uploadLayout;
    private LinearLayout nicknameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout nameLayout;

    private Button openTaskButton;

    private PullToRefreshListView listView;

    private View rootView;
    private View otherDivider;

    EditText phoneEdit;
    EditText nameEdit;
    EditText nicknameEdit;

    private String url;

    private WebView webView;
    private String content;

    private String footerButton;

    private String adId;

    private Button submitButton;

    private String tempFileName = "temp.jpeg";

    private Gson gson;

    private PrizeActivityInfo.CheckListBean checkList;

    /**
     * Handed to the picker so earlier choices start selected, and replaced by each picker result.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();

    private int pendingIndex = 0;

    /**
     * Copy of the latest selection, refilled on every picker result.
     */
    ArrayList<String> uploadPaths = new ArrayList<String>();

    /**
     * Cleared on every picker result, before the handler is signalled.
     */
    ArrayList<ImageUrlInfo> imageUrls = new ArrayList<ImageUrlInfo>();

    /**
     * Set once a selection reaches four pictures, the picker's maximum.
     */
    private boolean fullSelected = false;

    TextView uploadText1;
    TextView uploadText2;
    TextView uploadText3;
    TextView uploadText4;
    ImageView uploadImage1;
    ImageView uploadImage2;
    ImageView uploadImage3;
    ImageView uploadImage4;

    /**
     * Comes from the "type" argument, default 1. A value of 1 gives active colors and click
     * listeners to the upload texts and both buttons; any other value greys them and attaches
     * none.
     */
    private int type = 1;

    /**
     * Reset to 0 on each picker result.
     */
    int uploadIndex = 0;

    /**
     * Values sent by submit for the fields whose check flag is "1"; an empty one stops the
     * submission with a toast.
     */
    String phone;
    String nickname;
    String realName;

    /**
     * Each value is sent as other_0, other_1 and so on, in list order.
     */
    ArrayList<String> otherValues = new ArrayList<String>();

    boolean uploaded = false;

    /**
     * One listener shared by both buttons, the four upload texts and the four images.
     */
    View.OnClickListener clickListener = new TaskClickListener(this);

    com.cq.cbcm.adapter.task.CheckListAdapter checkListAdapter;

    /**
     * Receives message 1 after each picker result.
     */
    Handler handler = new TaskImageHandler(this);

    TextWatcher phoneWatcher = new TaskPhoneWatcher(this);

    TextWatcher nameWatcher = new TaskNameWatcher(this);

    /**
     * Set in onAttach from the host activity, as is stepCallback.
     */
    com.cq.cbcm.callback.UploadListener activityCallback;

    com.cq.cbcm.callback.ImageListListener stepCallback;

    /**
     * Enables JavaScript and pinch zoom with the on-screen zoom buttons hidden, and lets network
     * images load. It then loads content as UTF-8 HTML with no base URL.
     */
    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(
                    webView.getSettings().MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    /**
     * Shows the progress bar, then posts the file as the "image" part. If the file is missing, the
     * exception is only printed and the request goes out without that part.
     */
    public void uploadImage(String path) {
        progressLayout.setVisibility(View.VISIBLE);
        RequestParams params = AppUtils.buildRequestParams(getActivity());
        File file = new File(path);
        try {
            params.put("image", file);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }

        UserApi.uploadImage(getActivity(), params, new TaskUploadCallback(this));
    }


    public void submit() {

        // Image URLs come from the static ParticipateActivity.downList, in its order, not from
        // imageUrls.
        ArrayList<String> images = new ArrayList<String>();
        for (int i = 0; i < ParticipateActivity.downList.size(); i++) {
            images.add(ParticipateActivity.downList.get(i).getUrl());
        }
        RequestParams params = AppUtils.buildRequestParams(getActivity());
        params.put("ad_id", adId);
        params.put("image", images);

        // A flag of "1" makes a field required. Its value is added first, but an empty value
        // returns with a toast before any request is sent. Checks run phone, then nickname, then
        // real name, so only the first empty field is reported: with phone required and empty,
        // nothing else is checked.
        if (checkList.getCheck_mobile().equals("1")) {
            params.put("check_mobile", phone);
            if (phone.equals("")) {
                ToastUtils.showToast(getActivity(), "请填写手机号");
                return;
            }
        }
        if (checkList.getCheck_user_acount().equals("1")) {

            params.put("check_user_acount", nickname);

            if (nickname.equals("")) {
                ToastUtils.showToast(getActivity(), "请填写昵称!");
                return;
            }
        }

        if (checkList.getCheck_realname().equals("1")) {
            params.put("check_realname", realName);
            if (realName.equals("")) {
                ToastUtils.showToast(getActivity(), "请填写真实姓名");
                return;
            }
        }
        for (int i = 0; i < this.otherValues.size(); i++) {
            params.put("other_" + i, otherValues.get(i));
        }

        // The reply goes to TaskSubmitCallback.
        UserApi.auditPrizeAct(getActivity(), params, new TaskSubmitCallback(this));
    }

    /**
     * Any failure to start a viewer for url, such as no app handling it, shows a toast instead of
     * crashing.
     */
    public void openLink() {

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(getActivity(), "链接出错");
        }
    }

    /**
     * Opens a four-column grid with a camera tile and multi-select up to four, starting from
     * selectedPaths. It is started from this fragment, so the result comes back to
     * onActivityResult here.
     */
    public void selectPictures() {
        cc.dagger.photopicker.PhotoPicker.load().gridColumns(4).showCamera(true).multi()
                .maxPickSize(4).selectedPaths(selectedPaths).start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Both request codes replace selectedPaths,
        // refill uploadPaths, reset uploadIndex, clear imageUrls and send message 1. They differ
        // only in the extra key read, and only a fresh selection can set fullSelected.
        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == cc.dagger.photopicker.PhotoPicker.REQUEST_SELECTED) {
                selectedPaths = data.getStringArrayListExtra("select_result");
                uploadPaths.clear();
                uploadPaths.addAll(selectedPaths);
                if (selectedPaths.size() == 4) {
                    fullSelected = true;
                }
                uploadIndex = 0;
                imageUrls.clear();
                handler.sendEmptyMessage(1);
            } else if (requestCode == cc.dagger.photopicker.PhotoPicker.REQUEST_PREVIEW) {
                selectedPaths = data.getStringArrayListExtra("photo_picker_paths");
                uploadPaths.clear();
                uploadPaths.addAll(selectedPaths);
                uploadIndex = 0;
                imageUrls.clear();
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null checkList means the bundle was never parsed; a missing "submit" string also
        // leaves it null.
        if (checkList == null && getArguments() != null) {
            setArguments(getArguments()); // restored: the saved arguments came without setArguments
        }
        // Both casts throw ClassCastException unless the host activity implements both interfaces.
        activityCallback = (com.cq.cbcm.callback.UploadListener)activity;
        stepCallback = (com.cq.cbcm.callback.ImageListListener) activity ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view outlives view recreation, so lookups happen only on the first inflate; the
        // settings below are applied again each time.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.task_fragment_step, null);
            stepLayout = (RelativeLayout) rootView
                    .findViewById(R.id.relative_step);
            progressLayout = (LinearLayout) rootView.findViewById(R.id.relative_bar);
            submitLayout = (LinearLayout) rootView
                    .findViewById(R.id.linear_submit);
            nameLayout = (LinearLayout) rootView.findViewById(R.id.linear_name);
            nicknameLayout = (LinearLayout) rootView
                    .findViewById(R.id.linear_nickname);
            phoneLayout = (LinearLayout) rootView
                    .findViewById(R.id.linear_phone);
            uploadLayout = (LinearLayout) rootView
                    .findViewById(R.id.linear_upload_picture);
            openTaskButton = (Button) rootView
                    .findViewById(R.id.btn_open_task);
            openTaskLayout = (RelativeLayout) rootView
                    .findViewById(R.id.relative_open_task);
            uploadText1 = (TextView) rootView
                    .findViewById(R.id.text_upload_picture1);
            uploadText2 = (TextView) rootView
                    .findViewById(R.id.text_upload_picture2);
            uploadText3 = (TextView) rootView
                    .findViewById(R.id.text_upload_picture3);
            uploadText4 = (TextView) rootView
                    .findViewById(R.id.text_upload_picture4);
            uploadImage1 = (ImageView) rootView
                    .findViewById(R.id.image_upload_picture1);
            uploadImage2 = (ImageView) rootView
                    .findViewById(R.id.image_upload_picture2);
            uploadImage3 = (ImageView) rootView
                    .findViewById(R.id.image_upload_picture3);
            uploadImage4 = (ImageView) rootView
                    .findViewById(R.id.image_upload_picture4);
            webView = (WebView) rootView.findViewById(R.id.web_content);
            nameEdit = (EditText) rootView.findViewById(R.id.edit_name);
            phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
            nicknameEdit = (EditText) rootView.findViewById(R.id.edit_nickname);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            otherDivider = rootView.findViewById(R.id.view1);
            scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        }

        // The scroll view starts hidden and is shown only when content has text.
        scrollView.setVisibility(View.GONE);
        listView.setOnTouchListener(new TaskTouchListener(this));


        // With content, the submit section replaces the step layout; without it, the step layout
        // shows instead.
        if (StringUtil.hasContent(content)) {
            submitLayout.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            submitLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.VISIBLE);
        }

        // footer_btn "1" shows the open-task button, "2" shows the upload area, and any other
        // value hides both.
        if (footerButton.equals("1")) {
            openTaskLayout.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
        } else if (footerButton.equals("2")) {
            openTaskLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
        } else {
            openTaskLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
        }

        // Each check flag equal to "1" shows its input row.
        if (checkList.getCheck_mobile().equals("1")) {
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
        if (checkList.getCheck_realname().equals("1")) {
            nameLayout.setVisibility(View.VISIBLE);
        } else {
            nameLayout.setVisibility(View.GONE);
        }
        if (checkList.getCheck_user_acount().equals("1")) {
            nicknameLayout.setVisibility(View.VISIBLE);
        } else {
            nicknameLayout.setVisibility(View.GONE);
        }
        initWebView();

        // otherDivider shows only when othercheck has items.
        if (checkList.getOthercheck().size() <= 0) {
            otherDivider.setVisibility(View.GONE);
        } else {
            otherDivider.setVisibility(View.VISIBLE);
        }

        checkListAdapter = new com.cq.cbcm.adapter.task.CheckListAdapter(getActivity(), checkList);

        // Measure every item so the list can be given its full height.
        int totalHeight = 0;
        for (int i = 0; i < checkListAdapter.getCount(); i++) {

            // A null convertView makes the adapter build a fresh view. It is measured with
            // UNSPECIFIED specs so it reports its natural height.
            View listItem = checkListAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();

            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }
        // The fixed height is the row heights plus one divider per gap: three rows of 100 px with
        // a 2 px divider give 300 + 2 × 2 = 304 px.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Adds the divider's height once per gap between rows.
        layoutParams.height = totalHeight
                + (listView.getRefreshableView().getDividerHeight() * (checkListAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
        // The adapter is set only after the height is fixed.
        listView.setAdapter(checkListAdapter);

        // The type 1 branch wires clicks; the other branch only restyles, so its buttons and
        // upload texts get no listener here.
        if (type == 1) {
            uploadText1.setTextColor(getResources().getColor(
                    R.color.gray_3));
            uploadText2.setTextColor(getResources().getColor(
                    R.color.gray_3));
            uploadText3.setTextColor(getResources().getColor(
                    R.color.gray_3));
            uploadText4.setTextColor(getResources().getColor(
                    R.color.gray_3));
            openTaskButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setBackgroundResource(R.drawable.button_selector_orange_exit);
            openTaskButton.setBackgroundResource(R.color.app_bg);

            // One drawable is shared as the top icon of all four upload texts.
            Drawable drawable = getResources().getDrawable(
                    R.drawable.upload_pictures);
            uploadText1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                    null);
            uploadText2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                    null);
            uploadText3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                    null);
            uploadText4.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
                    null, null);
            openTaskButton.setOnClickListener(clickListener);
            submitButton.setOnClickListener(clickListener);
            uploadText1.setOnClickListener(clickListener);
            uploadText2.setOnClickListener(clickListener);
            uploadText3.setOnClickListener(clickListener);
            uploadText4.setOnClickListener(clickListener);
        } else {
            uploadText1.setTextColor(getResources().getColor(
                    R.color.h_gray));
            uploadText2.setTextColor(getResources().getColor(
                    R.color.h_gray));
            uploadText3.setTextColor(getResources().getColor(
                    R.color.h_gray));
            uploadText4.setTextColor(getResources().getColor(
                    R.color.h_gray));
            openTaskButton.setTextColor(getResources().getColor(R.color.h_gray));
            submitButton.setBackgroundResource(R.drawable.button_selector_gray);
            openTaskButton.setBackgroundResource(R.color.gray);

            Drawable drawable = getResources().getDrawable(
                    R.drawable.upload_pictures_no);
            uploadText1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                    null);
            uploadText2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                    null);
            uploadText3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                    null);
            uploadText4.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
                    null, null);
        }


        // The images get the listener whatever the type.
        uploadImage1.setOnClickListener(clickListener);
        uploadImage2.setOnClickListener(clickListener);
        uploadImage3.setOnClickListener(clickListener);
        uploadImage4.setOnClickListener(clickListener);

        phoneEdit.addTextChangedListener(phoneWatcher);

        nameEdit.addTextChangedListener(nameWatcher);
        // A reused root view may still sit in its old container and must be detached before it is
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Reads every setting on each call; type defaults to 1. A Gson from AppUtils parses the
     * "submit" JSON into the check flags that onCreateView and submit read.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args != getArguments()) {
            super.setArguments(args); // kept, so a restored fragment has them again
        }
        content = args.getString("content");
        footerButton = args.getString("footer_btn");
        url = args.getString("url");
        type = args.getInt("type", 1);
        adId = args.getString("adId");
        gson = AppUtils.createGson();
        checkList = gson.fromJson(args.getString("submit"), PrizeActivityInfo.CheckListBean.class);
    }

}

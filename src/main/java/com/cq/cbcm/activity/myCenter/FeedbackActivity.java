/*
 * Shows the user's feedback conversation and lets them send a new message. initData builds the
 * adapter and requests page 1 of the history, which comes back through this activity's
 * PagedCallback methods and replaces the list. checkText validates the input, whether it comes
 * from the send button or the Enter key, and sendMessage posts it with device details. The list
 * field is shared by both paths: a successful send appends the new message to it locally instead
 * of fetching the history again.
 */
package com.cq.cbcm.activity.myCenter;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter2.FeedbackAdapter;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.PagedCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.Feedback;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.TimeUtil;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements PagedCallback<ArrayList<Feedback>>{
    private final String tag = "FeedbackActivity";

    @ViewInject(R.id.top_title) TextView mTopTitle;
    @ViewInject(R.id.edit_feed_back) EditText input;
    @ViewInject(R.id.lv_feed_back) ListView mListView;

    String inputText;
    ArrayList<Feedback> list;
    FeedbackAdapter adapter;

    @Override
    public void initContentView() {
        setContentView(R.layout.feedback_activity);
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(getResources().getString(R.string.feedback));
        input.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key-down and key-up so the edit box never receives it,
                // but the check runs only once, on ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        checkText();
                    }
                    return true;
                }
                return false;
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touching the list hides the keyboard. Returning false still lets the list handle
                // scrolling and clicks.
                AppUtils.hideKeyboard(FeedbackActivity.this);

                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Starts empty so a send that succeeds before the history arrives still has a list to
        // append to.
        list = new ArrayList<>();
        try {
            final JSONObject json = CacheSet.getUserInfo(mActivity);

            int sex = json == null ? 0 : json.optInt("sex");
            String header = json == null ? "" : json.optString("tx_pic");

            // The user's avatar and sex come from the cached profile, when there is one, for
            // rendering the user's own messages.
            adapter = new FeedbackAdapter(
                    FeedbackActivity.this, null, header, sex);
            mListView.setAdapter(adapter);
            // The result arrives in onSuccess/onFailure below; 1 is the page number requested.
            UserApi.getFeedbackList(FeedbackActivity.this, AppUtils.buildRequestParams(this), this, 1);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.btn_send)
    public void clickBtn(final View view){
       checkText();
    }

    public void checkText(){
        // Input that is empty or only whitespace is rejected, but the untrimmed text is what gets
        // stored and sent.
        if(input.getText() == null || input.getText().toString().trim().equals("")){
            ToastUtils.showToast(mActivity, "输入内容不能为空");
        }else{
            inputText = input.getText().toString();
            sendMessage();
        }
    }

    public void sendMessage(){
        final RequestParams params = AppUtils.buildRequestParams(this);
        params.put("content", inputText);
        // Each message carries the device model, the OS release and the app version code.
        params.put("model", android.os.Build.MODEL);
        params.put("os", android.os.Build.VERSION.RELEASE);
        params.put("version", AppUtils.getVersionCode(this));

        UserApi.submitFeedback(this, params, new ObjectCallback() {
            @Override
            public void onSuccess(Object object) {
                Log.i("jqbresult", "onSuccess");
                Feedback feedback = new Feedback();
                // Builds a local copy of the sent message with type "1" and the current time, so
                // it appears without another request.
                feedback.setType("1");
                feedback.setMsg(inputText);
                feedback.setTime(TimeUtil.currentTimeText());
                list.add(feedback);
                adapter.setFeedbacks(list);
                // Scrolling to the newest entry and clearing the box happen only after the server
                // accepts the message. A failed send leaves the text in place.
                mListView.setSelection(list.size() - 1);
                input.setText("");
            }

            @Override
            public void onFailure(String message) {
                Log.i("jqbresult", "onFailure  " + message);
            }
        });
    }

    @Override
    public void onSuccess(ArrayList<Feedback> objects, int page, int pageSize) {
        if(objects != null) {
            // Reports RESULT_OK to the caller whenever the history loads. The fetched list then
            // replaces the local one, so later sends append to it.
            setResult(RESULT_OK);
            list = objects;
            adapter.setFeedbacks(list);
            mListView.setSelection(list.size() - 1);
        }
    }

    @Override
    public void onFailure(String error) {

    }
}

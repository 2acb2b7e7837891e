/*
 * Lets the user pick an industry from a list sent by the server and saves the choice to the
 * profile. initData requests the choices, turns each key/value pair of the response data into an
 * {id, name} object in mList, and signals mHandler, which builds the list adapter in fillData. A
 * tap on a row stores the row's name in chosenName and calls doSubmit with its id. When the save
 * succeeds, the activity returns that name in the result Intent under "name" and closes.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.BaseActivity.CallBack;
import com.cq.cbcm.adapter2.ChooseNameAdapter;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class  ChooseIndustryActivity extends BaseActivity {

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.listView1)
    ListView mListView;

    private ChooseNameAdapter mAdapter;

    /**
     * Rows backing the list, each a JSONObject with "id" (the response key) and "name" (its
     * value); each initData reply clears and refills it.
     */
    List<JSONObject> mList = new ArrayList<JSONObject>();

    /**
     * Set on a row tap and read only when the later save succeeds, so a second tap before the
     * first reply arrives changes which name is returned.
     */
    String chosenName ="";
    @Override
    public void initContentView() {
        setContentView(R.layout.choose_industry);
    }

    private final String tag = "ChooseIndustryActivity";

    /**
     * Message code sent to mHandler once mList has been filled.
     */
    private final int what_fill_data = 1;

    @Override
    public void initData() {
        // Asks for the "trade" set of user options; the reply's data object maps each industry id
        // to its name, so {"3":"Retail"} becomes the row {"id":"3","name":"Retail"}.
        SignedParams params = new SignedParams("user/getUserExtSet");
        params.addBodyParameter("type", "trade");
        super.callRequest(params, new CallBack() {

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(mActivity, msg);
            }

            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(mActivity, R.string.nonet);
            }

            @Override
            public void onSuccess(String jsonString) {
                if (jsonString == null)
                {
                    return;
                }

                ApiResponse response = checkData(jsonString);
                if (response == null) {
                    return;
                }

                try {
                    // The list is emptied before the data check, so a reply without a data object
                    // leaves mList empty and the list view is not refreshed.
                    mList.clear();
                    JSONObject data = response.getDataObject();
                    if (data == null)
                    {
                        return;
                    }
                    Log.i("afdadsfasdf",data.toString());
                    Iterator <String>keys = data.keys();
                    while (keys.hasNext()) {
                        JSONObject jsonObject = new JSONObject();
                        String key = keys.next();
                        // Iteration stops at the first key named "info", so that key and any key
                        // the iterator yields after it never become rows.
                        if(key.equals("info"))
                            break;
                        jsonObject.put("id", key);
                        String value = data.optString(key, "");
                        jsonObject.put("name", value);
                        mList.add(jsonObject);
                    }
                    // The list view is filled through the handler rather than here, so fillData
                    // runs on the thread that created mHandler, the activity's own.
                    mHandler.sendEmptyMessage(what_fill_data);
                } catch (Exception e) {
                    DebugLog.info(tag,e != null ? e.getMessage() : "initData error!");
                }
            }
        });

    }

    @Override
    public void initLayout() {

        mTopTitle.setText(getResources().getString(R.string.title_choose_industry));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {

                    JSONObject jsonObject = (JSONObject) adapterView.getItemAtPosition(position);
                    // The fallback name applies only when the row has no "name" entry.
                    chosenName = jsonObject.optString("name", "其他");
                    // The id was stored as the string key; optInt converts a numeric string such
                    // as "3" to 3 and gives 0 for anything else.
                    doSubmit(jsonObject.optInt("id"));
                } catch (Exception e) {
                    DebugLog.info(tag, e != null ? e.getMessage() : "onItemClick error!");
                }

            }
        });
    }

    /**
     * The argument is the industry id sent as "trade", not a list position.
     */
    final void doSubmit(int industryId) {

        SignedParams params = new SignedParams("user/editDetails");
        params.addBodyParameter("trade", String.valueOf(industryId));
        super.callRequest(params, new CallBack() {

            @Override
            public void onFailure(String msg) {

                ToastUtils.showToast(mActivity, msg);
            }

            @Override
            public void onNoNetwork() {

                ToastUtils.showToast(mActivity, R.string.nonet);
            }

            @Override
            public void onSuccess(String jsonString) {

                ApiResponse response = checkData(jsonString);

                // a refused save keeps the screen open, checkData has shown why
                if (response == null || response.getErrCode() != 0) {

                    return;
                }

                try {

                    DebugLog.debug("result", "----choose--"+chosenName);

                    Intent intent = new Intent();
                    // The caller reads the chosen industry name from the "name" extra.
                    intent.putExtra("name", chosenName);
                    setResult(RESULT_OK, intent);
                    ToastUtils.showToast(mActivity, response.getErrMsg());
                    ActivityM.getInstance().finishActivity(mActivity);
                } catch (Exception e) {

                    DebugLog.info(tag, e != null ? e.getMessage() : "doSubmit error!");
                }
            }
        });
    }

    final void fillData() {

        // A new adapter is built over the same mList on each fill, so the view shows the rows from
        // the latest reply.
        mAdapter = new ChooseNameAdapter(mActivity, R.layout.choose_industry_item, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Created along with the activity, so handleMessage runs on the main thread; only
     * what_fill_data triggers any work.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case what_fill_data:

                    fillData();
                    break;

                default:
                    break;
            }
        }

    };
}

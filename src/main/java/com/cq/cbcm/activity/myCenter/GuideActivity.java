/*
 * Shows the help list. initData requests page 1 of the help entries, onSuccess shows them in the
 * list, and tapping an entry opens HelpDetailActivity with that entry's id.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter2.HelpAdapter;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.http.PagedCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.HelpList;
import com.cq.cbcm.util.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements PagedCallback<ArrayList<HelpList>>{

    @ViewInject(R.id.top_title) TextView mTopTitle;
    @ViewInject(R.id.lv_guide) ListView listView;

    @Override
    public void initContentView() {
        setContentView(R.layout.guide_activity);
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(getResources().getString(R.string.about_help));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast relies on the adapter set in onSuccess, which holds HelpList objects.
                // Until the data arrives there is no adapter, so there is nothing to tap.
                HelpList item = (HelpList)adapterView.getItemAtPosition(position);
                Intent intent = new Intent(GuideActivity.this, HelpDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        UserApi.getUserHelpList(GuideActivity.this, AppUtils.buildRequestParams(this), this, 1);
    }

    @Override
    public void onSuccess(ArrayList<HelpList> objects, int page, int pageSize) {
        if(objects != null){
            // Each successful load builds a fresh adapter. A null result leaves the list as it
            // was.
            HelpAdapter adapter = new HelpAdapter(this, objects);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(String error) {

    }
}

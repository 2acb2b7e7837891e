/*
 * Lets the user pick an education level from a grid of eight labels as one step of a profile-setup
 * flow. initLayout reads the earlier steps' answers from the launching intent and wires up the
 * grid. Each tap on the grid stores a 1-based level code. clickBtn either closes the screen or,
 * once a level is chosen, starts InterestTopicActivity with every earlier answer plus that code.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter2.EducationAdapter;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.core.ActivityM;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.widget.TipDialogView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 学历
 */
public class EducationActivity extends BaseActivity{

    @ViewInject(R.id.gridView1) GridView gridView;
    @ViewInject(R.id.top_title) TextView mTopTitle;
    @ViewInject(R.id.button1)
    Button previous;

    private String token_key;
    private String location;
    private String latitude;
    private String longitude;
    /**
     * Holds the chosen level as a decimal string and is null until a grid cell is tapped.
     */
    String education;
    private int sex;
    private String birthday;
    private String industry;
    private String income;

    /**
     * The order of this array defines the codes sent onward: index 0 becomes "1" and the last of
     * the eight becomes "8".
     */
    private final String[] levels=new String[]{"小学", "初中", "高中", "中技/中专", "大专", "本科", "硕士", "博士"};

    @Override
    public void initContentView() {
        setContentView(R.layout.education_activity);
    }

    @Override
    public void initLayout() {
        mTopTitle.setText(R.string.education_level);
        previous.setText("上一步");

        // getExtras() returns null when the activity was started without extras. The resulting
        // exception is caught, and every field keeps its default (null strings, sex 0).
        try {
            location = getIntent().getExtras().getString("areas", "");
            latitude = getIntent().getExtras().getString("latitude", "");
            longitude = getIntent().getExtras().getString("longitude", "");
            sex = getIntent().getExtras().getInt("sex", 0);
            birthday = getIntent().getExtras().getString("birthday", "");
            // The keys differ from the field names here: industry is read from "trade" and income
            // from "earnings". clickBtn writes them back under the same keys.
            industry = getIntent().getExtras().getString("trade", "");
            income = getIntent().getExtras().getString("earnings", "");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Declared final so the click listener below can reach it.
        final EducationAdapter adapter = new EducationAdapter(this, levels);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter tracks the selection so the tapped cell is highlighted after the
                // refresh. The code is position plus one, so tapping 本科 at position 5 yields "6".
                adapter.setSelected(position);
                adapter.notifyDataSetChanged();
                education = (position+1)+"";

            }
        });
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.button1, R.id.button2})
    public void clickBtn(final View view){
        switch (view.getId()){
            case R.id.button1:
                // The 上一步 button closes this screen through the activity manager.
                ActivityM.getInstance().finishActivity(mActivity);
                break;
            case R.id.button2:
                // While no cell has been tapped, education is still null, so this branch is what
                // keeps the flow from moving on without a choice.
                if (StringUtil.isEmpty(education)) {
                    showTipDialog();
                } else {
                    Intent intent = new Intent(this, InterestTopicActivity.class);

                    intent.putExtra("areas", location);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("sex", sex);
                    intent.putExtra("trade", industry);
                    intent.putExtra("birthday", birthday);
                    intent.putExtra("earnings", income);
                    intent.putExtra("education", education);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void showTipDialog(){
        final TipDialogView dialog=new TipDialogView(mActivity, 8);
        // The positive button only dismisses the dialog, which leaves the user on the grid to pick
        // a level.
        dialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

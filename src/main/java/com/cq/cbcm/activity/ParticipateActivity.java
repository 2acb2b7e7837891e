/*
 * Runs a paged tutorial whose steps arrive as JSON in the launch extras. It builds one
 * TaskFragment per step plus one trailing fragment with empty content, so the page count is
 * list.size()+1. Swiping is disabled, and the last/next buttons move the pager while keeping the
 * static 1-based pageNum and the "n/total" label in step. As UploadListener it records in
 * uploadNeeded whether an image was uploaded, which gates leaving upload steps; as
 * ImageListListener it merges image lists into the static downList. Both exit paths clear downList
 * and reset pageNum before finishing.
 */
package com.cq.cbcm.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter.TransactionFragmentAdapter;
import com.cq.cbcm.callback.ImageListListener;
import com.cq.cbcm.callback.UploadListener;
import com.cq.cbcm.fragment.TaskFragment;
import com.cq.cbcm.model.ImageUrlInfo;
import com.cq.cbcm.model.PrizeActivityInfo.StepListBean;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.MyViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 教程页面
 */
public class ParticipateActivity extends FragmentActivity implements UploadListener, ImageListListener {

    private List<Fragment> fragmentList = new ArrayList<>();

    private TransactionFragmentAdapter adapter;

    MyViewPager viewPager;

    TextView page;

    ImageView last;

    ImageView next;

    int type = 1;

    private TextView topTitle;
    private LinearLayout back;//返回

    private Gson gson = AppUtils.createGson();
    List<StepListBean> list = new ArrayList<>();
    public static ParticipateActivity activity;


    /**
     * A value of true means no upload has been confirmed yet. onUpload sets it to false only when
     * the callback reports success with at least one image.
     */
    boolean uploadNeeded= true;
    /**
     * Handles the previous, next and back buttons; pageNum and the label change only here.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_next://下一页
                    if (!StringUtil.isEmpty(viewPager.getCurrentItem()+"")) {
                        // Only for type 1: a step whose footer_btn is "2" blocks moving forward
                        // until onUpload has reported at least one uploaded image.
                        if(type==1){
                            if(list.get(viewPager.getCurrentItem()).getFooter_btn().equals("2")){
                                 Fragment fragment = new TaskFragment();
                                if (uploadNeeded){
                                    ToastUtils.showToast(ParticipateActivity.this, "至少上传一张图片");
                                    return;
                                }

                            }
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        // Checked before incrementing. With 2 steps (3 pages), pressing next on
                        // page 2 finds pageNum == 2 == list.size(), hides next, then pageNum
                        // becomes 3 and the label reads "3/3". Next is therefore hidden on the
                        // trailing page, whose index has no list entry.
                        if (pageNum == list.size()) {
                            next.setVisibility(View.GONE);
                        }
                        if (pageNum < list.size()+ 1) {
                            pageNum = pageNum + 1;
                        }
                        page.setText(pageNum + "/" + (list.size()+1));
                        last.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.image_last://上一页
                    // Clamped at 0 so the pager index never goes negative.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1 >= 0 ? viewPager.getCurrentItem() - 1 : 0, true);
                    // Leaving page 2 lands on page 1, where there is nothing earlier, so last is
                    // hidden before the decrement.
                    if (pageNum == 2) {
                        last.setVisibility(View.GONE);
                    }
                    if (pageNum > 1) {
                        pageNum = pageNum - 1;
                    }
                    page.setText(pageNum + "/" + (list.size()+1));
                    next.setVisibility(View.VISIBLE);
                    break;
                case R.id.go_back_btn:
                    // Static shared state is reset here as well as in onKeyDown, so both ways out
                    // leave the same state.
                    downList.clear();
                    pageNum = 1;
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private String title,url,id,submit;

    private void init() {
        viewPager= (MyViewPager) findViewById(R.id.viewPager);
        page= (TextView) findViewById(R.id.text_page);
        last= (ImageView) findViewById(R.id.image_last);
        next= (ImageView) findViewById(R.id.image_next);
        topTitle = (TextView) findViewById(R.id.top_title);
        back = (LinearLayout) findViewById(R.id.go_back_btn);
        last.setOnClickListener(onClickListener);
        next.setOnClickListener(onClickListener);
        back.setOnClickListener(onClickListener);

        page.setText(pageNum+"/"+(list.size()+1));
        // With an empty step list only the trailing page exists, so next is hidden from the start.
        if (list.size()+1 == 1) {
            next.setVisibility(View.GONE);
        }

        topTitle.setText(title);


        // The first page has no previous page.
        last.setVisibility(View.GONE);

        // With swiping off, the buttons are the only way to move, so pageNum cannot drift from the
        // pager position.
        viewPager.setPagingEnabled(false);
        initViewPager();
    }

    private void initViewPager() {
        // Runs to list.size() inclusive; the extra index builds the trailing page.
        for (int pos = 0; pos < list.size()+1; pos++) {
            TaskFragment fragment = new TaskFragment();
            Bundle bundle = new Bundle();
            // The trailing page gets empty footer_btn and content but the same url, type, adId and
            // submit as the steps.
            if (pos != list.size()) {
                bundle.putString("footer_btn", list.get(pos).getFooter_btn());
                bundle.putString("content", list.get(pos).getContent());
                bundle.putString("url", url);
                bundle.putInt("type", type);
                bundle.putString("adId", id);
                bundle.putString("submit", submit);
            }else{
                bundle.putString("footer_btn", "");
                bundle.putString("content", "");
                bundle.putString("url", url);
                bundle.putInt("type", type);
                bundle.putString("adId", id);
                bundle.putString("submit", submit);
            }
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Fragments are handed to the adapter in list order, so pager index i shows step i.
        adapter = new TransactionFragmentAdapter(super.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        setContentView(R.layout.participate_activity);
        // Asks for storage permission if it is missing; setup continues without waiting for the
        // answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        // The launching intent must carry extras; type falls back to 0, and any type other than 1
        // skips the upload gate.
        Bundle bundle = getIntent().getExtras();

        type = bundle.getInt("type", 0);
        // "list" must hold a JSON array of steps; init and initViewPager call list.size() right
        // away.
        list = gson.fromJson(bundle.getString("list"), new TypeToken<ArrayList<StepListBean>>() {
        }.getType());
        title=bundle.getString("title");
        url=bundle.getString("url");
        id=bundle.getString("adId");
        submit=bundle.getString("submit");

        init();

        // Set after setup so the static reference points to a fully built instance.
        activity=this;

    }

    /**
     * Static, so it is shared by all instances and outlives this activity until an exit path
     * clears it.
     */
    public static ArrayList<ImageUrlInfo> downList = new ArrayList<>();


    /**
     * Static 1-based page number shown in the label; the back button and back key set it to 1
     * before finishing.
     */
    public static int pageNum = 1;

    @Override
    public void onImageList(List<ImageUrlInfo> imageList, boolean uploaded) {
        // Replaces the images of one group: the id of the first incoming image picks the group,
        // all existing entries with that id are removed, then the new list is appended. Example:
        // downList has two "a" entries and one "b"; three new "a" images leave "b" plus the three
        // new ones. An empty list removes entries whose id equals the empty string and adds
        // nothing.
        ArrayList<ImageUrlInfo> stale = new ArrayList<>();
        String id = "";
        if (imageList.size() > 0) {
            id = imageList.get(0).getId();
        }
        for (int i = 0; i < downList.size(); i++) {
            if (downList.get(i).getId().equals(id)) {
                stale.add(downList.get(i));
            }
        }
        downList.removeAll(stale);
        downList.addAll(imageList);

    }

    @Override
    public void onUpload(boolean uploaded, ArrayList<String> images) {
        if(uploaded&&images.size()>0){
            uploadNeeded=false;
        }else{
            uploadNeeded=true;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Clears the same shared state as the title-bar back button and returns true so the key is
        // consumed; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            downList.clear();
            pageNum = 1;
            finish();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

}

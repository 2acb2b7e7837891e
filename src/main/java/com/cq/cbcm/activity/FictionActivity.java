/*
 * Shows article categories as a scrolling strip of radio tabs above a ViewPager of article pages,
 * with a popup grid as a second way to pick a category. onCreate finds the views, then, when the
 * network is up, shows the loading panel and requests the category list. On success a "热文" entry
 * with id -1 is put first, and a handler message builds one tab and one ArticleFragment per entry,
 * so tab index, radio id and page index are the same number. Checking a tab moves the pager, and
 * selecting a page calls setTab, which checks that tab and scrolls it to the middle; the popup
 * grid also goes through setTab.
 */
package com.cq.cbcm.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.cq.cbcm.R;
import com.cq.cbcm.adapter.CategoryAdapter;
import com.cq.cbcm.adapter.TransactionFragmentAdapter;
import com.cq.cbcm.fragment.ArticleFragment;
import com.cq.cbcm.http.PagedCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.ArticleTitle;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DensityUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FictionActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	/**
	 * 小说分页
	 */
	ViewPager viewPager;
	
	/**
	 * Adapter of the popup grid; it is recreated on each tap of the more image and read by the
	 * grid's item listener.
	 */
	CategoryAdapter adapterTitle;

	private RadioGroup rgChannel;
	private HorizontalScrollView hvChannel;
	private ImageView imageMore;
	
	private TransactionFragmentAdapter adapter = null;

	/**
	 * Pages in the same order as list; filled by initViewPager.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	
	/**
	 * Categories in tab order, filled in onSuccess and shared by the tabs, the pages and the popup
	 * grid.
	 */
	List<ArticleTitle> list = new ArrayList<ArticleTitle>();
	/**
	 * Index last passed to setTab, so a newly opened popup highlights the current category.
	 */
	int checkedItem = 0;
	/**
	 * Bound to the looper of the thread that built the activity, so tabs and pages are built there
	 * after the request callback; the message's what value is not read.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			initTab();
			initViewPager();
		};
	};

	/**
	 * Needs initView to have run first: without mLoadPanelView, showLoadByResid does nothing.
	 */
	private void initData() {
		if (AppUtils.isNetworkConnected(this)) {
			showLoadByResid(R.id.loading);
			// 获取标题名称
			initTopicName();
		} else {
			showLoadByResid(R.id.load_fail);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View view = LayoutInflater.from(FictionActivity.this).inflate(R.layout.more_title_dialog, null);
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			adapterTitle = new CategoryAdapter(FictionActivity.this, list, checkedItem);
			gridView.setAdapter(adapterTitle);
			
			// Not modal, but focusable with a background drawable and outside touch set, so a tap
			// outside the popup closes it.
			final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			window.setBackgroundDrawable(new BitmapDrawable());
			// 点击其他地方消失
			window.setOutsideTouchable(true);
			window.setFocusable(true);
			
			if (window.isShowing()) {
				window.dismiss();
			} else {
				WindowManager wm = (WindowManager) FictionActivity.this.getSystemService(Context.WINDOW_SERVICE);
				// Drops below the tapped image, shifted right by half the display width minus half
				// the popup's width, and 5dp down.
				window.showAsDropDown(v, wm.getDefaultDisplay().getWidth() / 2 - window.getWidth() / 2, DensityUtils.dpToPx(FictionActivity.this, 5));
			}
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Highlights the cell, then setTab checks the radio button, which through the
					// checked listener also moves the pager to the same index.
					adapterTitle.setSelectedIndex(position);
					setTab(position);
				}
			});
		}
	};

	/** 初始化RadioButton，将标题加载进来 */
	final void initTab() {
		// Each button's id is its index in list, which onCheckedChanged passes straight to
		// setCurrentItem; check(0) then selects the first tab.
		for (int i = 0; i < list.size(); i++) {
			RadioButton rdbTab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_rb, null);
			rdbTab.setId(i);
			rdbTab.setText(list.get(i).getCat_name());
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			rgChannel.addView(rdbTab, params);
		}
		rgChannel.check(0);
	}

	/** 初始化控件及viewPager */
	private void initView() {
		rgChannel = (RadioGroup) super.findViewById(R.id.rgChannel);
		viewPager = (ViewPager) super.findViewById(R.id.vpFragmentList);
		hvChannel = (HorizontalScrollView) super.findViewById(R.id.hvChannel);
		imageMore = (ImageView) super.findViewById(R.id.image_more_title);
		imageMore.setOnClickListener(onClickListener);
		rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId equals the page index because initTab sets each id to its position.
				viewPager.setCurrentItem(checkedId);
			}
		});
		// Swipes come back through onPageSelected to keep the tab strip in step.
		viewPager.setOnPageChangeListener(this);
		// If a lookup throws, the exception is dropped and any field not yet set stays null;
		// showLoadByResid and hideLoadAll check only mLoadPanelView.
		try {
			mLoadPanelView = (RelativeLayout) findViewById(R.id.load_panel);
			mLoadingView = (LinearLayout) findViewById(R.id.loading);
			mLoadingAnim = (AnimationDrawable) ((ImageView) mLoadingView.findViewById(R.id.loading_img)).getDrawable();
		} catch (Exception e) {
		}
	}

	/** 加载ViewPager */
	final void initViewPager() {
		// Each page gets its category id and name as arguments; the first page gets id -1 for the
		// hot entry.
		for (int i = 0; i < list.size(); i++) {
			ArticleFragment fragment = new ArticleFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("id", list.get(i).getId());
			bundle.putString("name", list.get(i).getCat_name());
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}
		// Built after all fragments are added, since the adapter is given fragmentList as it
		// stands.
		adapter = new TransactionFragmentAdapter(super.getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
	}

	final void setTab(int position) {
		// position must be a valid index; the child at it is the tab built for list entry
		// position.
		RadioButton rb = (RadioButton) rgChannel.getChildAt(position);
		rb.setChecked(true);
		checkedItem = position;
		// 标题移动，把标题置于中间
		int left = rb.getLeft();
		int width = rb.getMeasuredWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		super.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// Scroll offset that centres the tab: with left 600, width 200 and a 1080-pixel screen,
		// 600 + 100 - 540 = 160.
		int len = left + width / 2 - screenWidth / 2;
		hvChannel.smoothScrollTo(len, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiction_activity);
		initView();
		initData();
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking the tab here also calls setCurrentItem with the page that is already shown.
		setTab(position);

	}

	private RelativeLayout mLoadPanelView;
	private LinearLayout mLoadingView;
	private AnimationDrawable mLoadingAnim;

	/**
	 * Shows the panel child whose id equals resid and hides the rest; every child is cast to
	 * LinearLayout, so the panel may hold only those. The loading animation runs only for the
	 * loading child.
	 */
	public void showLoadByResid(int resid) {
		if (mLoadPanelView != null) {
			mLoadPanelView.setVisibility(View.VISIBLE);
			int count = mLoadPanelView.getChildCount();
			for (int i = 0; i < count; i++) {
				LinearLayout child = (LinearLayout) mLoadPanelView.getChildAt(i);
				if (child.getId() == resid) {
					child.setVisibility(View.VISIBLE);
				} else {
					child.setVisibility(View.GONE);
				}
			}
			if (resid == R.id.loading) {
				mLoadingAnim.start();
			} else {
				mLoadingAnim.stop();
			}
		}
	}

	/**
	 * Reverse of showLoadByResid: hides every child, stops the animation if it is running and
	 * hides the panel itself.
	 */
	public void hideLoadAll() {
		if (mLoadPanelView != null) {
			int count = mLoadPanelView.getChildCount();
			for (int i = 0; i < count; i++) {
				LinearLayout child = (LinearLayout) mLoadPanelView.getChildAt(i);
				child.setVisibility(View.GONE);
			}
			if (mLoadingAnim.isRunning()) {
				mLoadingAnim.stop();
			}
			mLoadPanelView.setVisibility(View.GONE);
		}
	}

	public void initTopicName() {
		RequestParams params = AppUtils.buildRequestParams(this);

		UserApi.getArticleCategories(this, params, new PagedCallback<ArrayList<ArticleTitle>>() {
			@Override
			public void onFailure(String msg) {
				// A failure with a live connection shows the generic fail view; without one, the
				// no-network view.
				if (AppUtils.isNetworkConnected(FictionActivity.this)) {
					showLoadByResid(R.id.load_fail);
				} else {
					showLoadByResid(R.id.load_no_network);
				}

			}

			// 在分类列表前插入“热文”栏目
			@Override
			public void onSuccess(ArrayList<ArticleTitle> list, int total, int totalPages) {
				hideLoadAll();
				ArticleTitle article = new ArticleTitle();
				article.setCat_name("热文");
				article.setId(-1);
				// The hot entry goes in before the fetched categories, so it becomes tab 0 and
				// page 0.
				FictionActivity.this.list.add(article);
				FictionActivity.this.list.addAll(list);
				// Hands off to mHandler, which builds tabs and pages from the now-filled list.
				mHandler.sendEmptyMessage(1);
			}
		}, 1);
	}
}

/*
 * Hosts four tab screens (market, fiction, earnings, my center) as embedded activities whose
 * window views become the pages of a NavViewPager, with a four-button bottom bar that mirrors the
 * selected page. Both a tap and a swipe end in setCurr, which recolours the bar and records
 * mCurrIndex; a swipe also asks the newly shown screen to refresh its data when the network is up.
 * Tapping the earnings or my-center button without a cached login opens LoginActivity instead. Its
 * result, the EventBus login event and onResume all lead to per-screen refresh calls, chosen by
 * the class of each page's context. initLayout builds the views, adapter, service binding and
 * event-bus registration that initData, onResume and onDestroy rely on, so it must run first.
 */
package com.cq.cbcm.activity;

import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.adapter.ViewPagerAdapter;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.event.TextValue;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.receiver.MessageService;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.FileUtils;
import com.cq.cbcm.widget.NavViewPager;

import de.greenrobot.event.EventBus;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主Activity
 * Activity管理，底部按钮切换
 *
 */
public class MainActivity extends BaseActivity {
	/**
	 * Log tag passed to DebugLog when saving the share image or handling an activity result fails.
	 */
	private final String tag = "MainActivity";
	public static final int REQUEST_CODE_TAB1 = 1;
	public static final int REQUEST_CODE_TAB2 = 2;
	public static final int REQUEST_CODE_TAB3 = 3;
	public static final int REQUEST_CODE_TAB4 = 4;
	/**
	 * A non-cancelled result for this request code, whatever its result code, makes
	 * onActivityResult refresh the check-in state of page 0.
	 */
	public static final int CHECKIN_REQUESTCODE = 5;

	/**
	 * Page order matches mViews: 0 market, 1 fiction, 2 earnings, 3 my center; the indices used by
	 * ClickListener, setCurr and getViewAt follow the same order.
	 */
	NavViewPager mViewPager;
	/**
	 * Owns the four embedded tab activities; created in initLayout and destroyed in onDestroy.
	 */
	private LocalActivityManager mActivityManager = null;
	ViewPagerAdapter mPagerAdapter;
	private ArrayList<View> mViews = new ArrayList<View>();
	/**
	 * Index of the highlighted tab; setCurr reads it to know which tab to un-highlight, so it
	 * starts at 0 to match the page shown first.
	 */
	private volatile int mCurrIndex = 0;// 当前页，默认为0

	/**
	 * Text colour for the selected tab; BACK_COLOR is used for the unselected ones.
	 */
	private final String FRONT_COLOR="#FF6905";
	private final String BACK_COLOR="#858585";
	private LinearLayout mTab0,mTab1,mTab2,mTab3;
	private ImageView mIcon0,mIcon1,mIcon2,mIcon3;
	private TextView mText0,mText1,mText2,mText3;

	/**
	 * Cleared the first time the my-center page is selected, so onPageSelected loads user info
	 * there only once; reloadData and onActivityResult reload it regardless.
	 */
	boolean firstLoad = true;

	/**
	 * Bottom-bar click handler bound to one fixed page index; it jumps to that page without
	 * animation, then recolours the bar, and any exception is only printed.
	 */
	public static class ClickListener implements View.OnClickListener{
		private int idx = 0;
		final MainActivity activity;
		public ClickListener(MainActivity activity,int idx){
			this.activity = activity;
			this.idx = idx;
		}
		@Override
		public void onClick(View view) {
			try{
				activity.mViewPager.setCurrentItem(idx,false);
				activity.setCurr(idx);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reacts only to a finished page selection; the scroll callbacks are left empty.
	 */
	public static class PageChangeListener implements ViewPager.OnPageChangeListener{
		final MainActivity activity;
		public PageChangeListener(MainActivity activity){
			this.activity = activity;
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// The bar is recoloured before the network check, so it stays in step with the page
			// even offline; data refresh runs only when isNetworkAvailable is true.
			try{
				activity.setCurr(position);
				if (activity.isNetworkAvailable()){
					// A page's context is the embedded activity that owns that view, so its class
					// decides which refresh calls apply.
					View view = activity.mPagerAdapter.getViewAt(position);
					if (view.getContext() instanceof TaskHallActivity) {
						TaskHallActivity tab = (TaskHallActivity)view.getContext();
						tab.initUnreadMessage();
						tab.reqNoviceStatus();//请求新手任务完成状态
						tab.isCheckinState();//请求签到状态
					} else if (view.getContext() instanceof MyEarningsActivity) {//我的收益
						MyEarningsActivity tab = (MyEarningsActivity)view.getContext();
						tab.myIncome();//获取我的总收益
						tab.countIncomeSource();
						tab.getNoviceStatus();
						tab.isShowRedPacket();//是否显示红包
					}else if (view.getContext() instanceof JqbAllianceActivity) {//联盟
						JqbAllianceActivity tab = (JqbAllianceActivity)view.getContext();
						tab.reqData();
					} else if (view.getContext() instanceof MyCenterActivity) {//我的
						MyCenterActivity tab = (MyCenterActivity)view.getContext();
						tab.getUnreadMessage();
						tab.getUnreadFeedback();//问题反馈未读消息
						tab.startLocation();
						if(activity.firstLoad){
							activity.firstLoad = false;
							tab.initUserInfo();
						}
					} else if (view.getContext() instanceof HomeActivity) {//首页市场
						HomeActivity tab = (HomeActivity)view.getContext();
						tab.getNoviceStatus();
						tab.getIndexMessage();
						tab.isClick = true;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the embedded activity under the given id and returns its window's root view for use
	 * as a pager page.
	 */
	private View getView(String id,Intent intent){
		return mActivityManager.startActivity(id,intent).getDecorView();
	}

	@Override
	public void initLayout() {

		EventBus.getDefault().register(this);
		// The second argument puts the manager in single mode, keeping at most one child activity
		// resumed.
		mActivityManager = new LocalActivityManager(this, true);
		// The manager is created and resumed before any child is started, so the children started
		// below are brought up to that state.
		mActivityManager.dispatchCreate(mSavedInstanceState);
		mActivityManager.dispatchResume();
		// The list is filled in this order, which fixes each screen's page index.
		final String[] tabIds = new String[] { "tab0", "tab1", "tab2", "tab3"};
		// 市场
		mViews.add(getView(tabIds[0], new Intent(this, HomeActivity.class)));
		//小说
		mViews.add(getView(tabIds[1],new Intent(this, FictionActivity.class)));
		// 我的收益
		mViews.add(getView(tabIds[2], new Intent(this,MyEarningsActivity.class)));
		// 我的
		mViews.add(getView(tabIds[3],new Intent(this,MyCenterActivity.class)));
		// Built only after all four views are in mViews, since the adapter is given that list.
		mPagerAdapter = new ViewPagerAdapter(mViews);
		mViewPager = (NavViewPager) findViewById(R.id.mViewPager);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener(this));
		//登录状态
		try{
			// A failure reading the login cache is only printed, so layout setup continues.
			if(CacheSet.getLoginInfo(mActivity) != null){
				mViewPager.setSlip(false);//避免登陆后，依然能左右滑动
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		mTab0 = (LinearLayout)findViewById(R.id.mTab0);
		mTab1 = (LinearLayout)findViewById(R.id.mTab1);
		mTab2 = (LinearLayout)findViewById(R.id.mTab2);
		mTab3 = (LinearLayout)findViewById(R.id.mTab3);

		// Each listener's index equals the page its tab shows.
		mTab0.setOnClickListener(new ClickListener(this,0));
		mTab1.setOnClickListener(new ClickListener(this,1));
		mTab2.setOnClickListener(new ClickListener(this,2));
		mTab3.setOnClickListener(new ClickListener(this,3));

		mIcon0 = (ImageView)findViewById(R.id.mIcon0);
		mIcon1 = (ImageView)findViewById(R.id.mIcon1);
		mIcon2 = (ImageView)findViewById(R.id.mIcon2);
		mIcon3 = (ImageView)findViewById(R.id.mIcon3);

		mText0 = (TextView)findViewById(R.id.mText0);
		mText1 = (TextView)findViewById(R.id.mText1);
		mText2 = (TextView)findViewById(R.id.mText2);
		mText3 = (TextView)findViewById(R.id.mText3);

		// 绑定消息服务
		Intent intent = new Intent(this, MessageService.class);
		// Started so its polling loop (onStartCommand) runs, and bound while this activity lives;
		// the binding is released in onDestroy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bindService(intent, connection, BIND_AUTO_CREATE);
		startService(intent);
		try{
			// A failure decoding or saving the share icon is only logged and does not stop setup.
			FileUtils.saveShareImage(BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon));
		}catch(Exception e){
			DebugLog.info(tag, e != null ? e.getMessage() : "saveBitmap ic_launcher");
		}
	}

	/**
	 * Highlights the tab at index, resets only the previously recorded tab, then stores index.
	 * Example: mCurrIndex 3 and index 1 gives tab 1 its selected icon and colour, returns tab 3 to
	 * normal, and sets mCurrIndex to 1. Passing the current index only re-applies the selected
	 * look. An index outside 0–3 changes no view but is still stored, so the next call resets no
	 * tab.
	 */
	final void setCurr(int index){
		switch(index){
			case 0:
			{
				mIcon0.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab0_icon_selected));
				mText0.setTextColor(Color.parseColor(FRONT_COLOR));
				if(mCurrIndex == 1){
					mIcon1.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab1_icon));
					mText1.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 2){
					mIcon2.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab2_icon));
					mText2.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 3){
					mIcon3.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab3_icon));
					mText3.setTextColor(Color.parseColor(BACK_COLOR));
				}
				break;
			}case 1:
			{
				mIcon1.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab1_icon_selected));
				mText1.setTextColor(Color.parseColor(FRONT_COLOR));
				if(mCurrIndex == 0){
					mIcon0.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab0_icon));
					mText0.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 2){
					mIcon2.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab2_icon));
					mText2.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 3){
					mIcon3.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab3_icon));
					mText3.setTextColor(Color.parseColor(BACK_COLOR));
				}
				break;
			}case 2:
			{
				mIcon2.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab2_icon_selected));
				mText2.setTextColor(Color.parseColor(FRONT_COLOR));
				if(mCurrIndex == 0){
					mIcon0.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab0_icon));
					mText0.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 1){
					mIcon1.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab1_icon));
					mText1.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 3){
					mIcon3.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab3_icon));
					mText3.setTextColor(Color.parseColor(BACK_COLOR));
				}
				break;
			}
			case 3:
			{
				mIcon3.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab3_icon_selected));
				mText3.setTextColor(Color.parseColor(FRONT_COLOR));
				if(mCurrIndex == 0){
					mIcon0.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab0_icon));
					mText0.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 1){
					mIcon1.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab1_icon));
					mText1.setTextColor(Color.parseColor(BACK_COLOR));
				}else if(mCurrIndex == 2){
					mIcon2.setImageDrawable(getResources().getDrawable(R.drawable.nav_tab2_icon));
					mText2.setTextColor(Color.parseColor(BACK_COLOR));
				}
				break;
			}
			default:break;
		}
		// Stored last so the branches above still see the previous tab.
		mCurrIndex = index;
	}
	/**
	 * 通过程序切换页面时，更新底部Icon颜色
	 * **/
	public void setCurrentActivity(int index){
		// The pager moves first, then the bar; an exception in either is printed and swallowed.
		try{
			mViewPager.setCurrentItem(index,false);
			setCurr(index);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void initContentView() {
		// 此处设置主界面
		setContentView(R.layout.main);
	}
	/**
	 * 登录时刷新信息
	 */
	private void reloadData() {
		// Walks pages 3 down to 0 and runs each screen's full refresh; unlike onPageSelected there
		// is no network check and my-center always reloads user info. Exceptions propagate to the
		// callers, onEventMainThread and onActivityResult, both of which catch them.
		for (int i = 3; i >= 0; i--) {
			View view = mPagerAdapter.getViewAt(i);
			if (view.getContext() instanceof TaskHallActivity) {
				TaskHallActivity activity = (TaskHallActivity)view.getContext();
				activity.reqNoviceStatus();//请求新手任务完成状态
				activity.isCheckinState();//请求签到状态
			} else if (view.getContext() instanceof MyEarningsActivity) {//我的收益
				MyEarningsActivity activity = (MyEarningsActivity)view.getContext();
				activity.myIncome();//获取我的总收益
				activity.countIncomeSource();
				activity.getNoviceStatus();
			}else if (view.getContext() instanceof JqbAllianceActivity) {//联盟
				JqbAllianceActivity activity = (JqbAllianceActivity)view.getContext();
				activity.reqData();//刷新
			} else if (view.getContext() instanceof MyCenterActivity) {//我的
				MyCenterActivity activity = (MyCenterActivity)view.getContext();
				activity.getUnreadMessage();
				activity.getUnreadFeedback();
				activity.initUserInfo();
			} else if (view.getContext() instanceof HomeActivity) {//首页市场刷新
				HomeActivity activity = (HomeActivity)view.getContext();
				activity.getNoviceStatus();
				activity.initUnreadMessage();
				activity.getIndexMessage();
				activity.getAd();
				activity.isClick = true;
			}
		}
	}
	/**
	 * 服务连接
	 */
	private ServiceConnection connection = new ServiceConnection() {
		// Both callbacks are empty and the binder is not kept; the connection only pairs
		// bindService in initLayout with unbindService in onDestroy.
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
		}
	};
	@Override
	public void initData() {
		// Returning false lets every touch reach the normal click handling, so the fiction tab
		// needs no login.
		mTab1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// On finger-up with no cached login, opens LoginActivity and returns true to consume the
		// touch, so the tab's click listener does not switch pages; otherwise false lets the click
		// proceed. The login result arrives in onActivityResult with REQUEST_CODE_TAB3.
		mTab2.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				if (CacheSet.getLoginInfo(mActivity) == null) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_TAB3);
					return true;
				}
			}
			return false;
		}
	});

		// Same login gate for the my-center tab, using REQUEST_CODE_TAB4.
		mTab3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if (CacheSet.getLoginInfo(mActivity) == null) {
						Intent intent = new Intent(MainActivity.this, LoginActivity.class);
						startActivityForResult(intent, REQUEST_CODE_TAB4);
						return true;
					}
				}
				return false;
			}
		});


		reqWeiXinAppId();//获取分享应用Id

		// Only when logged in is the server told of this launch; on success an analytics "__login"
		// event carrying the cached uid (0 if absent) is sent, and failure is ignored.
		if(isLogin()){
			UserApi.renewLoginLog(this, AppUtils.buildRequestParams(this),new ObjectCallback() {
				@Override
				public void onSuccess(Object obj) {
					Log.i("result", "--updateOpenTime--onSuccess---");
					//登陆成功后，添加登陆量
					JSONObject loginInfo = CacheSet.getLoginInfo(mActivity);
					if (loginInfo != null) {
						Map map = new HashMap();
						map.put("userid", loginInfo.optInt("uid", 0));
						MobclickAgent.onEvent(MainActivity.this, "__login", map);
					}
				}

				@Override
				public void onFailure(String msg) {
				}
			});
		}
	}
	/**
	 * Branch order matters: any cancelled result returns to page 0 first, whatever the request
	 * code; the check-in branch needs no particular result code; the next three need RESULT_OK;
	 * anything else, such as an OK for REQUEST_CODE_TAB3 or TAB4 that matches none of the codes
	 * above, goes to page 0 and reloads every page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
		// Codes are joined without a separator, e.g. request 3 with RESULT_OK (-1) logs "3-1".
		DebugLog.debug("result", "----onActivityResult---" + requestCode + resultCode);
		try{
			if(resultCode == RESULT_CANCELED){
				mViewPager.setCurrentItem(0,false);
			}else if(requestCode == CHECKIN_REQUESTCODE){
				View view = mPagerAdapter.getViewAt(0);
				if (view.getContext() instanceof TaskHallActivity) {
					TaskHallActivity activity = (TaskHallActivity)view.getContext();
					//获取签到信息
					activity.isCheckinState();
				}
			}else if(requestCode == Constant.CHANGE_ICON && resultCode==RESULT_OK){

				 // Page 3 is the my-center screen.
				 View view = mPagerAdapter.getViewAt(3);
				if (view.getContext() instanceof MyCenterActivity) {
					MyCenterActivity activity = (MyCenterActivity)view.getContext();
					activity.initUserInfo();
				}
			}else if(requestCode == Constant.READ_FEEDBACK && resultCode == RESULT_OK){

				View view = mPagerAdapter.getViewAt(3);
				if (view.getContext() instanceof MyCenterActivity) {
					MyCenterActivity activity = (MyCenterActivity)view.getContext();
					activity.getUnreadFeedback();
					activity.getUnreadMessage();
				}
			}else if(requestCode == Constant.DO_RED_PACKET_TASK && resultCode == RESULT_OK){

				// Page 0 is the market screen.
				View view = mPagerAdapter.getViewAt(0);
				if (view.getContext() instanceof HomeActivity) {
					HomeActivity activity = (HomeActivity)view.getContext();
					activity.getNoviceStatus();
					activity.isClick = true;
				}
			}else{
				mViewPager.setCurrentItem(0,false);
				reloadData();
			}
		}catch(Exception e){
			// Errors from any branch, reloadData included, are logged, not rethrown.
			DebugLog.info(tag, e != null ? e
					.getMessage() : "onActivityResult is error!");
		}
	}

	@Override
	protected void onDestroy() {
		// The tab activities, the service and the event bus registration made in initLayout are
		// released here.
		mActivityManager.dispatchDestroy(isFinishing());
		super.onDestroy(); // 必须要调用这句
		unbindService(connection);
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("deprecation")
	public void onEventMainThread(TextValue msg){
		// getValue must not be null, since this comparison sits outside the try. Only "login"
		// jumps to page 0; any value rebuilds the adapter and reloads all pages.
		if(msg.getValue().equals("login"))
			mViewPager.setCurrentItem(0,false);
		try{
			// A new adapter over the same mViews is set so the pager re-reads its pages.
			mPagerAdapter = new ViewPagerAdapter(mViews);
			mViewPager.setAdapter(mPagerAdapter);
			reloadData();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Back is consumed and the task moved behind others instead of finishing, which keeps the
	 * embedded tabs alive; with false, moveTaskToBack acts only when this activity is the task
	 * root. Other keys return false and reach super.onKeyDown.
	 */
	private boolean handleBackPress(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (handleBackPress(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on each return to the foreground and needs mPagerAdapter from initLayout; only page 0
	 * is refreshed, with the calls chosen by its context class.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		View view = mPagerAdapter.getViewAt(0);
		if (view.getContext() instanceof HomeActivity) {
			HomeActivity activity = (HomeActivity)view.getContext();
			activity.initUnreadMessage();//获取未读消息数据
			activity.isClick = true;
		}
		//未读反馈
		if(view.getContext() instanceof MyCenterActivity){
			MyCenterActivity activity = (MyCenterActivity)view.getContext();
			activity.getUnreadFeedback();
			activity.getUnreadMessage();
			activity.initUserInfo();
		}
	}

}

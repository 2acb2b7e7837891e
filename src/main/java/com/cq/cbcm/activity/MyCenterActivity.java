package com.cq.cbcm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cq.cbcm.CustomApplication;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.myCenter.AboutUsActivity;
import com.cq.cbcm.activity.myCenter.BusinessCooperationActivity;
import com.cq.cbcm.activity.myCenter.EditMyAliPayActivity;
import com.cq.cbcm.activity.myCenter.FeedbackActivity;
import com.cq.cbcm.activity.myCenter.LevelActivity;
import com.cq.cbcm.activity.myCenter.LoginActivity;
import com.cq.cbcm.activity.myCenter.MyAlipayActivity;
import com.cq.cbcm.activity.myCenter.PersonalDataActivity;
import com.cq.cbcm.activity.myCenter.PhoneAuthActivity;
import com.cq.cbcm.activity.myCenter.SystemNoticeActivity;
import com.cq.cbcm.activity.myCenter.VersionActivity;
import com.cq.cbcm.activity.myCenter.WeChatBindOkActivity;
import com.cq.cbcm.activity.myEarnings.WeChatBindActivity;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.event.LabelValue;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.UserApi;
import com.cq.cbcm.model.Constant;
import com.cq.cbcm.model.EditUserInfo;
import com.cq.cbcm.model.MsgNoReadCount;
import com.cq.cbcm.model.MyHomeInfo;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.DebugLog;
import com.cq.cbcm.util.DensityUtils;
import com.cq.cbcm.util.ImageUtil;
import com.cq.cbcm.util.StringUtil;
import com.cq.cbcm.util.ToastUtils;
import com.cq.cbcm.widget.CircleImageView;
import com.cq.cbcm.widget.CustomExitDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class MyCenterActivity extends BaseActivity {

    @ViewInject(R.id.top_title)
    TextView mTopTitle;

    @ViewInject(R.id.go_back_btn)
    LinearLayout mGoBackBtn;

    @ViewInject(R.id.experience_progressbar)
    LinearLayout mExperienceProgressbar;

    @ViewInject(R.id.feed_back_num)
    TextView feedbackNum;
    @ViewInject(R.id.sys_message_num)
    TextView sysMessageNum;
    int unReadCount = 0;

    @ViewInject(R.id.display_name)
    TextView mDisplayName;

    @ViewInject(R.id.user_level)
    TextView mUserLevel;

    @ViewInject(R.id.user_experience)
    TextView mUserExperience;

    @ViewInject(R.id.user_balance)
    TextView mUserBalance;

    @ViewInject(R.id.img_auth)
    ImageView mImgVerify;

    @ViewInject(R.id.txt_auth)
    TextView mTxtVerify;

    @ViewInject(R.id.img_auth_arrows_right)
    ImageView mImgVerifyArrowsRight;
    @ViewInject(R.id.item_phone_auth)
    LinearLayout linearPhoneAuth;

    @ViewInject(R.id.user_avatar_box)
    FrameLayout mUserAvatarBox;

    @ViewInject(R.id.user_avatar)
    CircleImageView mUserAvatar;

    @ViewInject(R.id.img_weixin1)
    ImageView mWeixin;

    @ViewInject(R.id.img_alipay1)
    ImageView mAlipay;

    @ViewInject(R.id.text_my_center_location)
    TextView mTextLocation;

    @ViewInject(R.id.load_no_content_tips)
    TextView mLoadNoContentTips;

    @ViewInject(R.id.scrollViewBox)
    LinearLayout mScrollViewBox;

    @ViewInject(R.id.text_weixin)
    TextView textWeixin;
    @ViewInject(R.id.text_alipay)
    TextView textAlipay;

    public static MyCenterActivity centerActivity;

    LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    @ViewInject(R.id.image_my_center_location)
    ImageView imageLocation;

    private Animation animation;

    private final String tag = "MyCenterActivity";


    private final int what_init_data = 0x01;

    private JSONObject mUserInfo = new JSONObject();



    /**
     * 个人中心加载数据
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case what_init_data:
                        fillData();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                DebugLog.info(tag, null != e ? e.getMessage() : "handleMessage error!");
            }
        }
    };

    /**
     * 刷新个人中心的用户信息
     */
    final void fillData() {
        mUserInfo = CacheSet.getUserInfo(mActivity);


        Log.i("jqbresult",
                "刷新页面" + mUserInfo);
        if (mUserInfo == null)
            return;

        int sex = mUserInfo.optInt("sex");
        if (sex == 1) {
            mUserAvatarBox.setBackgroundResource(R.drawable.avatar_gg_bg);
        } else {
            mUserAvatarBox.setBackgroundResource(R.drawable.avatar_mm_bg);
        }
        if (StringUtil.isEmpty(mUserInfo.optString("tx_pic"))) {
            if (sex == 1) {
                mUserAvatar.setImageResource(R.drawable.gg_default);
            } else {
                mUserAvatar.setImageResource(R.drawable.mm_default);
            }
        } else {
            ImageUtil.loadAvatar(this, mUserAvatar, mUserInfo.optString("tx_pic"), String.valueOf(sex));
        }

        setAlias(mUserInfo.optInt("user_id") + "");

        mDisplayName.setText(mUserInfo.optString("user_account", ""));

        String level_name = mUserInfo.optString("level_name", "");
        mUserLevel.setText(level_name);

        int empiric = mUserInfo.optInt("empiric", 0);
        int next_empiric = mUserInfo.optInt("next_empiric", 0);
        mUserExperience.setText(String.format("积分%d/%d", empiric, next_empiric));
        LinearLayout.LayoutParams experience_params = (LinearLayout.LayoutParams) mExperienceProgressbar.getLayoutParams();
        experience_params.width = DensityUtils.dpToPx(mActivity, (int) ((float) empiric / next_empiric * 200));
        mExperienceProgressbar.setLayoutParams(experience_params);
        if (mUserInfo.optString("open_id", "").equals("")) {
            mWeixin.setImageResource(R.drawable.weixin_default);
            textWeixin.setTextColor(getResources().getColor(R.color.black_text_2));

        } else {
            mWeixin.setImageResource(R.drawable.weixin);
            textWeixin.setTextColor(getResources().getColor(R.color.gray_3));

        }
        //zfb_account
        if (mUserInfo.optString("zfb_account", "").equals("")) {
            mAlipay.setImageResource(R.drawable.alipay_default);
            textAlipay.setTextColor(getResources().getColor(R.color.black_text_2));

        } else {
            mAlipay.setImageResource(R.drawable.alipay);
            textAlipay.setTextColor(getResources().getColor(R.color.gray_3));
        }

        if (mUserInfo.optInt("mobile_verify", 1) == 2) {
            mTxtVerify.setText("已认证");
            mImgVerify.setVisibility(View.VISIBLE);
            mImgVerifyArrowsRight.setVisibility(View.GONE);
            linearPhoneAuth.setVisibility(View.GONE);

        } else {
            mTxtVerify.setText("通过认证得1元奖励");
            mImgVerify.setVisibility(View.GONE);
            mImgVerifyArrowsRight.setVisibility(View.VISIBLE);
            linearPhoneAuth.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void initContentView() {
        setContentView(R.layout.my_center);
    }

    @Override
    public void initLayout() {


        EventBus.getDefault().register(this);

        mTopTitle.setText(R.string.tab3_name);
        mGoBackBtn.setVisibility(View.GONE);
        if (mLoadNoContentTips != null) {
            mLoadNoContentTips.setText(getResources().getString(R.string.load_no_tips_default));
        }
        centerActivity = this;

    }

    @Override
    public void initData() {

        try {
            fillData();
        } catch (Exception e) {
            DebugLog.info(tag, null != e ? e.getMessage() : "fillData error!");
        }

        showLoadByResid(R.id.loading);
        if (isNetworkAvailable()) {
            if (isLogin()) {
                startLocation();
                getUnreadMessage();
                getUnreadFeedback();
                initUserInfo();
            } else {
                hideLoadAll();
            }
        } else {
            showLoadByResid(R.id.load_no_network);
        }

    }

    // 初始样式Location参数
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(60000);// 设置发起定位请求的间隔时间为60000ms
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true); // 打开Gps
        option.setIsNeedAddress(true);
        option.setProdName("金钱豹地区定位"); // 设置产品线名称
        mLocationClient.setLocOption(option);
    }

    @OnClick({R.id.item_feedback, R.id.item_personal_data, R.id.item_version, R.id.item_about_us, R.id.item_business_cooperation, R.id.item_sys_notice, R.id.item_phone_auth, R.id.linear_invite_friends, R.id.btn_exit
            , R.id.linear_setting, R.id.user_level, R.id.ll_my_center_info, R.id.ll_my_center_location, R.id.ll_my_center_wechat, R.id.ll_my_center_alipay})
    public void itemClick(View view) {
        try {

            switch (view.getId()) {
                case R.id.ll_my_center_info:
                    // 个人资料
                    Intent intent = new Intent(this, PersonalDataActivity.class);
                    getParent().startActivityForResult(intent, Constant.CHANGE_ICON);
                    break;
                case R.id.ll_my_center_location:
                    startLocation();
                    break;
                case R.id.ll_my_center_wechat:
                    // 微信
                    String weChatOpenId;
                    try {
                        weChatOpenId = mUserInfo.optString("open_id", "");
                    } catch (Exception e) {
                        return;
                    }
                    startActivity("".equals(weChatOpenId) ? new Intent(this, WeChatBindActivity.class) : new Intent(this, WeChatBindOkActivity.class));
                    break;
                case R.id.ll_my_center_alipay:
                    // 支付宝
                    startActivity(mUserInfo.optString("zfb_account", "").equals("") ? new Intent(this, EditMyAliPayActivity.class) : new Intent(this, MyAlipayActivity.class));
                    break;
                case R.id.btn_exit:
                    showExitDialog();
                    break;
                case R.id.item_business_cooperation:// 商务合作
                    startActivity(new Intent(this, BusinessCooperationActivity.class));
                    break;
                case R.id.item_version:// 版本更新
                    startActivity(new Intent(this, VersionActivity.class));
                    break;
                case R.id.item_phone_auth:
                    if (mImgVerify.getVisibility() == View.VISIBLE) {
                        ToastUtils.showToast(mActivity, "已通过认证");
                    } else {
                        Intent phoneAuth = new Intent(this, PhoneAuthActivity.class);
                        startActivity(phoneAuth);
                    }
                    break;

                case R.id.item_feedback:
                    Intent feedbackintent = new Intent(this, FeedbackActivity.class);
                    getParent().startActivityForResult(feedbackintent, Constant.READ_FEEDBACK);
                    break;
                case R.id.item_personal_data:
                    startActivity(new Intent(this, PersonalDataActivity.class));
                    break;
                case R.id.item_about_us:
                    startActivity(new Intent(this, AboutUsActivity.class));
                    break;
                case R.id.linear_invite_friends:
                    startActivity(new Intent(this, InvitationFriendsActivity.class));
                    break;
                case R.id.item_sys_notice:
                    Intent noticeIntent = new Intent(this, SystemNoticeActivity.class);
                    startActivityForResult(noticeIntent, Constant.READ_MESSAGE);
                    break;
                case R.id.linear_setting:
                    startActivity(new Intent(this, SetActivity.class));
                    break;
                case R.id.user_level:
                    startActivity(new Intent(this, LevelActivity.class));
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            DebugLog.info(tag, null != e ? e.getMessage() : "itemClick error!");
        }

    }

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 设置极光推送别名
     *
     * @param name 别名
     */
    private void setAlias(String name) {
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, name));
    }

    final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 超时，60秒后重试
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    break;
            }
        }

    };

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        String msg = getResources().getString(R.string.to_quit);
        final CustomExitDialog dialog = new CustomExitDialog(this, 1, false, msg, "");
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearUserLoginInfo();
            }
        });
    }

    /**
     * 清除用户登录信息,页面跳转需要登录
     */
    public void clearUserLoginInfo() {
        ((CustomApplication) getApplication()).setTokenKey("");
        CacheSet.clearLoginInfo(mActivity);
        CacheSet.clearUserInfo(mActivity);
        Intent intent = new Intent(this, LoginActivity.class);
        getParent().startActivityForResult(intent, MainActivity.REQUEST_CODE_TAB4);
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String area;
            if (bdLocation.getCity() == null) {
                area = "定位失败";
                mTextLocation.setText(area);
            } else {
                if ("北京市".equals(bdLocation.getCity()) || "上海市".equals(bdLocation.getCity())
                        || "重庆市".equals(bdLocation.getCity()) || "天津市".equals(bdLocation
                        .getCity())) {
                    area = bdLocation.getCity() + "," + bdLocation.getDistrict();
                } else {
                    area = bdLocation.getProvince() + "," + bdLocation.getCity();
                }

                mTextLocation.setText(area);
                mLocationClient.stop();
                changeLocation(area, bdLocation.getLatitude(), bdLocation.getLongitude());
            }

            imageLocation.clearAnimation();
            imageLocation.setImageResource(R.mipmap.location);
        }
    }

    public void changeLocation(String areas, double latitude, double longitude) {
        RequestParams params = AppUtils.buildRequestParams(this);
        params.put("areas", areas);
        params.put("latitude", latitude);
        params.put("longitude", longitude);

        UserApi.getEditDetails(this, params, new ObjectCallback<EditUserInfo>() {

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(EditUserInfo response) {
                Log.i("result", "---------changeLocation------onSuccess");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新用户信息
     */
    public void onEventMainThread(LabelValue value) {
        //更新页面

        initUserInfo();
        getUnreadMessage();

    }

    public void initUserInfo() {

        UserApi.getUser(this, AppUtils.buildRequestParams(this), new ObjectCallback<MyHomeInfo>() {

            @Override
            public void onSuccess(MyHomeInfo response) {
                hideLoadAll();
                String responseStr = AppUtils.createGson().toJson(response, MyHomeInfo.class);
                try {
                    JSONObject jsonObj = new JSONObject(responseStr);
                    if (null != jsonObj) {
                        //缓存
                        CacheSet.saveUserInfo(mActivity, jsonObj);
                        mHandler.sendMessage(mHandler.obtainMessage(what_init_data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                //请求失败
                if (AppUtils.isNetworkConnected(MyCenterActivity.this))
                    showLoadByResid(R.id.load_fail);
                else showLoadByResid(R.id.load_no_network);
            }
        });

    }

    @Override
    public void goBackClick(View view) {
        hideLoadAll();
        initData();
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (mLocationClient == null) {

            mLocationClient = new LocationClient(getApplicationContext());

            mMyLocationListener = new MyLocationListener();

            mLocationClient.registerLocationListener(mMyLocationListener);

            initLocation();
        }

        if (!mLocationClient.isStarted()) {

            if (animation == null) {
                animation = AnimationUtils.loadAnimation(this, R.anim.location);
            }
            imageLocation.setImageResource(R.mipmap.start_location);
            imageLocation.startAnimation(animation);

            mLocationClient.start();
        }

    }

    /**
     * 获取意见反馈未读消息条数
     */
    public void getUnreadFeedback() {
        UserApi.getFeedbackNoReadCount(this, AppUtils.buildRequestParams(this), new ObjectCallback<MsgNoReadCount>() {

            @Override
            public void onSuccess(MsgNoReadCount response) {
                if (response != null)
                    setFeedbackNum(response.getCount());
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 获取个人中心未读消息条数
     */
    public void getUnreadMessage() {
        UserApi.getMsgNoReadCount(this, AppUtils.buildRequestParams(this), new ObjectCallback<MsgNoReadCount>() {

            @Override
            public void onSuccess(MsgNoReadCount response) {
                if (response != null) {
                    unReadCount = response.getCount();
                    setMessageNum();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void setFeedbackNum(int num) {
        if (num > 0) {
            feedbackNum.setVisibility(View.VISIBLE);
            if (num > 99) {
                feedbackNum.setText("...");
            } else {
                feedbackNum.setText(String.valueOf(num));
            }
        } else {
            feedbackNum.setVisibility(View.GONE);
            feedbackNum.setText("0");
        }
    }

    public void setMessageNum() {
        if (unReadCount > 0) {
            sysMessageNum.setVisibility(View.VISIBLE);
            if (unReadCount > 99) {
                sysMessageNum.setText("...");
            } else {
                sysMessageNum.setText(String.valueOf(unReadCount));
            }
        } else {
            sysMessageNum.setVisibility(View.GONE);
            sysMessageNum.setText("0");
        }
    }

}

/*
 * Settings-style screen that shows a cache size and sends taps on its rows to other screens or to
 * a delayed cache clear. initData measures the cache when the screen opens. The cache row uses the
 * size label's own text as its state: "0KB" means nothing to clear, "正在清理" means a clear is
 * pending, and cleanCache sets the label back to "0KB" when it finishes.
 */
package com.cq.cbcm.activity.myCenter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.AdWebActivity;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.taskHall.NoviceRadiersActivity;
import com.cq.cbcm.core.CacheFile;
import com.cq.cbcm.core.CacheSet;
import com.cq.cbcm.core.GlobalDeclar;
import com.cq.cbcm.core.WebInfo;
import com.cq.cbcm.util.FileUtils;
import com.cq.cbcm.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	@Override
	public void initContentView() {
		setContentView(R.layout.about_us_activity);
	}

	@Override
	public void initLayout() {
		mTopTitle.setText(R.string.about_us);

	}

	@Override
	public void initData() {

		getCacheSize();
	}

	/**
	 * 获取缓存大小
	 */
	public void getCacheSize() {
		// The shown total adds only two folders: shared_prefs beside the app files directory, and
		// GlobalDeclar.FILE_PATH. The image-cache size query's return value is not added to it.
		String sharePath = getFilesDir().getParent() + "/shared_prefs";
		// 图片的缓存
		CacheFile.getCache(this).getCacheManager().getCacheSize();
		long prefsSize = FileUtils.getFileSize(sharePath);
		long totalSize = FileUtils.getFileSize(GlobalDeclar.FILE_PATH);
		totalSize += prefsSize;
		cacheSize.setText(FileUtils.formatSize(totalSize));
	}

	/**
	 * 清除缓存
	 */
	public void cleanCache() {
		// The clear runs on a handler two seconds later, so the "正在清理" label set by clickItem
		// stays visible until then. Afterwards the label reads "0KB", which clickItem treats as
		// already clean.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				CacheSet.clearList(AboutUsActivity.this);
				CacheSet.deleteFilesByDirectory(new File(
						GlobalDeclar.FILE_PATH));
				cacheSize.setText("0KB");
				ToastUtils.showToast(mActivity, "缓存清理完成");
			}
		}, 2000);

	}

	@OnClick({ R.id.item_about_jqb, R.id.item_make_money, R.id.item_cache_cleaner, R.id.item_user_introduce,
			R.id.item_business_cooperation, R.id.item_feedback, R.id.item_user_protocol })
	public void clickItem(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_about_jqb:// 关于本应用
			startActivity(new Intent(this, AboutJqbActivity.class));
			break;
		case R.id.item_make_money:// 新手挣钱秘籍
			startActivity(new Intent(this, NoviceRadiersActivity.class));
			break;
		case R.id.item_user_introduce:// 用户指引
			startActivity(new Intent(this, GuideActivity.class));
			break;
		case R.id.item_feedback:// 问题建议
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.item_cache_cleaner:// 缓存清理
			// The label text is the state check. A tap while it reads "0KB" only shows a toast. A
			// tap while it reads "正在清理" does nothing, so only one delayed clear is ever queued at
			// a time.
			if (cacheSize.getText().toString().equals("0KB")) {
				ToastUtils.showToast(mActivity, "缓存已经全部清理");
			} else {
				// 正在清理时不重复触发
				if (!cacheSize.getText().toString().equals("正在清理")) {
					cacheSize.setText("正在清理");
					cleanCache();
				}
			}

			break;
		case R.id.item_business_cooperation:// 商务合作
			startActivity(new Intent(this, BusinessCooperationActivity.class));
			break;
		case R.id.item_user_protocol:// 用户协议

			// The user agreement opens in the shared web activity, which receives a WebInfo extra
			// under "TAG_WEB_INFO".
			WebInfo info = new WebInfo("用户协议", "http://3g.portal.example/agreement/");
			intent = new Intent(this, AdWebActivity.class);
			intent.putExtra("TAG_WEB_INFO", info);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@ViewInject(R.id.top_title)
	TextView mTopTitle;
	@ViewInject(R.id.tv_cache_size)
	TextView cacheSize;
}

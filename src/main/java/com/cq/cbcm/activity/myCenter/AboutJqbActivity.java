/*
 * Screen that shows a fixed about-the-app layout; the base activity's setup steps set the layout,
 * put the about title in the injected top bar, and load no data.
 */
package com.cq.cbcm.activity.myCenter;

import android.widget.TextView;

import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutJqbActivity extends BaseActivity {
	
    @Override
	public void initContentView() {
		setContentView(R.layout.about_jqb_activity);

	}

	@Override
	public void initLayout() {
		mTopTitle.setText(getResources().getString(R.string.about_jqb));

	}

	@Override
	public void initData() {

	}

	@ViewInject(R.id.top_title)
	TextView mTopTitle;
}

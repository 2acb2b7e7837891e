package com.cq.cbcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.cq.cbcm.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherGoesThroughSplashToMainWithHomeFilled() {
        Activity main = AppHarness.start();
        assertEquals(MainActivity.class, main.getClass());
        AppHarness.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            AppHarness.texts(main.getWindow().getDecorView(), texts);
            // the tab bar, and the home tab filled from the server: ticker and task list
            return texts.containsAll(Arrays.asList("市场", "小说", "我的收益", "我的", "欢迎加入", "夏日饮品新品上市"));
        });
        ViewGroup banner = AppHarness.tab(main, 0).findViewById(R.id.banner_home);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertTrue(pages.getAdapter().getCount() > 0);
    }
}

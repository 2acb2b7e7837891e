package com.cq.cbcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cq.cbcm.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherGoesThroughSplashToMainWithHomeFilled() {
        Activity splash = AppHarness.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Steps the clock 50 ms per pass until jump_btn shows, which is taken as the moment the ad
        // appears.
        AppHarness.waitFor(() -> splash.findViewById(R.id.jump_btn).getVisibility() == View.VISIBLE, 50);
        // the ad stays for its show_time (3 s) and the extra second the splash gives it
        long shown = SystemClock.uptimeMillis();
        AppHarness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 100);
        // idleFor moves the clock in 100 ms steps, so the start can be seen up to one step late:
        // 3000 + 1000 + 100 = 4100 ms.
        assertTrue(SystemClock.uptimeMillis() - shown <= 4100);
        // A fresh launch through the harness, which waits for its own splash and follows it into
        // MainActivity.
        Activity main = AppHarness.start();
        assertEquals(MainActivity.class, main.getClass());
        AppHarness.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            AppHarness.texts(main.getWindow().getDecorView(), texts);
            // the tab bar, and the home tab filled from the server: ticker and task list
            return texts.containsAll(Arrays.asList("市场", "小说", "我的收益", "我的", "欢迎加入", "夏日饮品新品上市"));
        });
        ViewGroup banner = AppHarness.tab(main, 0).findViewById(R.id.banner_home);
        // The banner's first child is taken as its ViewPager; a non-empty adapter means the
        // server's banner list arrived.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertTrue(pages.getAdapter().getCount() > 0);
        Activity home = AppHarness.tab(main, 0);
        // Destroying MainActivity must also destroy the home tab it embeds through its
        // LocalActivityManager.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertTrue(home.isDestroyed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSecondLaunchWithoutNetworkShowsTheCachedAd() {
        Activity main = AppHarness.start();
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network before the second launch, so whatever that splash shows comes
        // from what the first launch left behind.
        shadowOf(net).setActiveNetworkInfo(null);
        Activity splash = AppHarness.open(main.getPackageManager().getLaunchIntentForPackage(main.getPackageName()));
        // Checked right after open, without waiting: the cached ad is already in place once setup
        // and one looper pass have run.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.jump_btn).getVisibility());
        ImageView ad = splash.findViewById(R.id.img_ad);
        assertTrue(((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() > 0);
    }
}

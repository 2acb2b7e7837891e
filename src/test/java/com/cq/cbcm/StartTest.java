package com.cq.cbcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cq.cbcm.activity.MainActivity;

import java.util.ArrayList;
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
            return texts.contains("市场") && texts.contains("我的收益");
        });
    }
}

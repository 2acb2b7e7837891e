package com.cq.cbcm;

import static org.junit.Assert.assertEquals;

import com.cq.cbcm.core.CacheSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSmokeTest {
    @Test
    public void passwordLoginCachesTheLogin() throws Exception {
        AppHarness.login("13800000000", "123456");
        assertEquals(1001, CacheSet.getLoginInfo(RuntimeEnvironment.getApplication()).getInt("uid"));
    }
}

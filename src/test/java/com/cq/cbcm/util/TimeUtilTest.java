package com.cq.cbcm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {
    @Test
    public void sameDayFollowsLocalMidnight() throws Exception {
        long morning = TimeUtil.parseMillis("2017/05/01 00:10:00");
        long night = TimeUtil.parseMillis("2017/05/01 23:50:00");
        long next = TimeUtil.parseMillis("2017/05/02 00:05:00");
        // 23h40m apart yet the same day; 15 minutes apart yet not: days split at midnight, not by
        // elapsed time.
        assertTrue(TimeUtil.isSameDay(night, morning));
        assertFalse(TimeUtil.isSameDay(next, night));
    }
}

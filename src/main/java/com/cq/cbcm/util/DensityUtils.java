/*
 * Turns dp into pixels by the display density; adding 0.5 before truncating rounds to nearest.
 */
package com.cq.cbcm.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

package com.nb.booksharing.util;

import android.content.res.Resources;

/**
 * dp to px with the screen density.
 */
public class DensityUtil {

    public static int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, which gives 14.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

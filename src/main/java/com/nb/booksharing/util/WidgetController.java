package com.nb.booksharing.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view in code.
 */
public class WidgetController {

    /**
     * @param w width in px, 0 leaves the width as it is
     * @param h height in px
     */
    public static void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without layout params gets a MATCH_PARENT width unless w is given.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        }
        // 0 means "keep", so this call cannot set a width of 0.
        if (w != 0) {
            lp.width = w;
        }
        lp.height = h;
        view.setLayoutParams(lp);
    }
}

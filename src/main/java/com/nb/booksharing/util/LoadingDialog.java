/*
 * Builds and shows a modal loading dialog (spinner over a message on a rounded dark box) entirely
 * in code, and keeps it in a static field so that a single close call can dismiss it from
 * anywhere.
 */
package com.nb.booksharing.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One modal loading dialog at a time: a spinner and a message, built in code.
 */
public class LoadingDialog {

    /**
     * The dialog currently shown, or null; showLoadingDialog and closeLoadingDialog are the only
     * writers.
     */
    private static Dialog mDialog;

    public static void showLoadingDialog(Context context, String msg, boolean cancelable) {
        // Closing first means a second show replaces the first dialog instead of stacking another.
        closeLoadingDialog();
        int pad = DensityUtil.dp2px(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dp2px(8));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(0, pad / 2, 0, 0);
        layout.addView(tv);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        if (mDialog.getWindow() != null) {
            // A transparent window background lets only the rounded box show.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mDialog.setCancelable(cancelable);
        // Even a cancelable dialog is not closed by a tap outside it; only the back key closes it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void closeLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, so a later close does nothing.
        mDialog = null;
    }
}

/*
 * Stand-in for AlertView (com.bigkoo.alertview): an iOS-style centred alert shown in a Dialog,
 * with a title, a message and a button per destructive / other entry plus cancel. A button
 * dismisses it and reports its position; an outside tap (when cancelable) only dismisses.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        Alert
    }

    private final Dialog dialog;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        float dp = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * dp);
        root.setBackground(background);
        root.setPadding(0, (int) (16 * dp), 0, 0);
        addText(root, title, 17, Color.BLACK, true, (int) (16 * dp));
        addText(root, msg, 14, 0xFF333333, false, (int) (16 * dp));

        // destructive entries first, then the others; cancel on the left
        List<String> buttons = new ArrayList<>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        int destructiveCount = buttons.size();
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        LinearLayout bar = new LinearLayout(context);
        boolean horizontal = buttons.size() + (cancel == null ? 0 : 1) <= 2;
        bar.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (cancel != null) {
            addButton(bar, cancel, 0xFF007AFF, true, CANCELPOSITION, horizontal, dp);
        }
        for (int i = 0; i < buttons.size(); i++) {
            addButton(bar, buttons.get(i), i < destructiveCount ? 0xFFFF3B30 : 0xFF007AFF, false, i, horizontal, dp);
        }
        root.addView(bar);
        dialog.setContentView(root, new ViewGroup.LayoutParams((int) (270 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void addText(LinearLayout parent, String text, int sp, int color, boolean bold, int margin) {
        if (text == null) {
            return;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, margin);
        parent.addView(view, lp);
    }

    private void addButton(LinearLayout bar, String text, int color, boolean bold, final int position, boolean horizontal, float dp) {
        TextView button = new TextView(bar.getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        int height = (int) (44 * dp);
        bar.addView(button, horizontal ? new LinearLayout.LayoutParams(0, height, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** true: an outside tap or Back dismisses without telling the listener. */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}

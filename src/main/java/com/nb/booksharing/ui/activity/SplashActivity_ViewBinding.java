/*
 * Fills no fields. It only puts a debouncing listener on tv_skip and keeps that view so unbind can
 * detach the listener.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

/**
 * Binds SplashActivity: the skip button calls onClick.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View skipView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no explicit root, tv_skip is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks the binding as cleared, so a second unbind throws instead of touching
    // skipView, which is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}

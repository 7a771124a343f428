/*
 * Connects the publish button to MainActivity.onClick. Clicks pass through a debouncing listener,
 * and unbind removes the listener and drops the references.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View fbView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Only a click is bound, so the view is kept just for detaching later.
    view = Utils.findRequiredView(source, R.id.iv_fb, "method 'onClick'");
    fbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    fbView.setOnClickListener(null);
    fbView = null;
  }
}

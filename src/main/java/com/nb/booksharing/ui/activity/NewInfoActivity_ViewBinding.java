/*
 * Constructed with the activity and a root view. It looks each id up in that root, fills
 * mViewStatus, mIvHead and mEtName, and puts a debouncing click listener on three views. Each
 * listener calls target.onClick with the clicked view, so the activity's switch on getId picks the
 * action. unbind reverses all of this.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

/**
 * Binds NewInfoActivity's fields and routes title_back, iv_head and btn_save to its onClick;
 * unbind may be called only once.
 */
public class NewInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null once unbound; unbind uses that as its already-cleared check.
   */
  private NewInfoActivity target;

  /**
   * Kept so unbind can remove the listeners, which hold references to the activity.
   */
  private View viewTitleBack;

  private View viewHead;

  private View viewSave;

  public NewInfoActivity_ViewBinding(NewInfoActivity target) {
    // Without an explicit root, ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public NewInfoActivity_ViewBinding(final NewInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // field or method in that error.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onClick'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    viewHead = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mIvHead = null;
    target.mEtName = null;

    viewHead.setOnClickListener(null);
    viewHead = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}

/*
 * Connects LoginActivity's view fields and click handler to the views in a layout. The constructor
 * looks up each required id in the source view, stores it on the activity and attaches a
 * debouncing listener that forwards clicks to LoginActivity.onClick. It also keeps each clicked
 * view so that unbind can detach the listeners and clear every field.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

/**
 * Four views receive listeners; the login button gets one but has no field on the activity.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View titleBackView;

  private View getCodeView;

  private View wxView;

  private View loginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit source, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.tv_Toolbar, "field 'mTvTittle'", TextView.class);
    // Looked up once as a plain View, then cast, so the same reference can both fill the field and
    // carry the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.title_back, "field 'mTvBack'", TextView.class);
    titleBackView = view;
    // Every listener calls the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'mTVGetCode' and method 'onClick'");
    target.mTVGetCode = Utils.castView(view, R.id.tv_getcode, "field 'mTVGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'mIvWx' and method 'onClick'");
    target.mIvWx = Utils.castView(view, R.id.iv_wx, "field 'mIvWx'", ImageView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound here, so this view is kept solely in loginView for later unbinding.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mTvTittle = null;
    target.mTvBack = null;
    target.mEtPhone = null;
    target.mEtPwd = null;
    target.mTVGetCode = null;
    target.mIvWx = null;

    // Listeners are detached before the references are dropped, so the views stop calling back
    // into the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}

/*
 * Binds AudioDetailActivity's annotated view fields to views under a root view and routes clicks
 * on seven of them to target.onClick. The constructor finds each view by id, throws if a required
 * one is missing, and keeps each clickable view in a field. unbind, which may run only once,
 * clears the target's view fields and detaches those listeners.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;

public class AudioDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private AudioDetailActivity target;

  /**
   * This and the six fields below hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View view7f0700e2;

  private View view7f0700e5;

  private View view7f0700e9;

  private View view7f0701a1;

  private View view7f0700ea;

  private View view7f0701e8;

  private View view7f0700e1;

  public AudioDetailActivity_ViewBinding(AudioDetailActivity target) {
    // Uses the window's decor view as root, so the activity's layout must be set before this runs
    // or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AudioDetailActivity_ViewBinding(final AudioDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is absent from the
    // layout.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onClick'");
    // castView checks the found view against the field's type and throws on a mismatch.
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", RoundedImageView.class);
    view7f0700e2 = view;
    // The debouncing listener drops further clicks until pending main-thread work has run, so one
    // tap is not delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'onClick'");
    target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    view7f0700e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view7f0700e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'mTvAllTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.music_seekbar, "field 'seekBar'", SeekBar.class);
    // title_back has no field; it is found only to attach the click route.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0701a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    view7f0700ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speak, "method 'onClick'");
    view7f0701e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fx, "method 'onClick'");
    view7f0700e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later write to them, such as the
    // progress tick, would fail.
    target.mViewStatus = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mIvLike = null;
    target.mTvLike = null;
    target.mIvPlay = null;
    target.mTvStartTime = null;
    target.mTvAllTime = null;
    target.seekBar = null;

    // Detaching each listener stops clicks from reaching target.onClick after unbinding.
    view7f0700e2.setOnClickListener(null);
    view7f0700e2 = null;
    view7f0700e5.setOnClickListener(null);
    view7f0700e5 = null;
    view7f0700e9.setOnClickListener(null);
    view7f0700e9 = null;
    view7f0701a1.setOnClickListener(null);
    view7f0701a1 = null;
    view7f0700ea.setOnClickListener(null);
    view7f0700ea = null;
    view7f0701e8.setOnClickListener(null);
    view7f0701e8 = null;
    view7f0700e1.setOnClickListener(null);
    view7f0700e1 = null;
  }
}

/*
 * Attaches ReleaseActivity's view fields and click handling to its layout under Butter Knife's
 * Unbinder contract. The constructor resolves each view by id, in the order written, and stores it
 * in the activity. A view that is both a field and a click target is found once, cast to its field
 * type and then given a debounced listener. All nine listeners forward to the activity's one
 * onClick, which must branch on the view id, and unbind undoes every field assignment and detaches
 * every listener, once only.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.booksharing.R;
import com.nb.booksharing.view.ClearEditText;
import com.nb.booksharing.view.SquareRoundImageView;

public class ReleaseActivity_ViewBinding implements Unbinder {
  private ReleaseActivity target;

  /**
   * The nine click targets, kept so unbind can detach their listeners; seven of them are also
   * stored in activity fields, while title_back and tv_release are reachable only here.
   */
  private View clickIvDelete, clickTvTipSp, clickTvShAgain, clickTvShOk, clickIvShRy, clickIvShPlay,
      clickView, clickTitleBack, clickTvRelease;

  public ReleaseActivity_ViewBinding(ReleaseActivity target) {
    // Resolves views under the window's decor view, so the content layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseActivity_ViewBinding(final ReleaseActivity target, View source) {
    this.target = target;

    View view;
    // mViewStatus is bound as a plain View, so no type check applies; each typed field below fails
    // if the found view is not of the named class, for example a ClearEditText for et_tittle.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mLLSpiner = Utils.findRequiredViewAsType(source, R.id.ll_spinner, "field 'mLLSpiner'", LinearLayout.class);
    target.mLLType1 = Utils.findRequiredViewAsType(source, R.id.ll_type_1, "field 'mLLType1'", LinearLayout.class);
    target.mLLType2 = Utils.findRequiredViewAsType(source, R.id.ll_type_2, "field 'mLLType2'", LinearLayout.class);
    target.mSpinner1 = Utils.findRequiredViewAsType(source, R.id.spinner_1, "field 'mSpinner1'", Spinner.class);
    target.mSpinner2 = Utils.findRequiredViewAsType(source, R.id.spinner_2, "field 'mSpinner2'", Spinner.class);
    target.mEtTittle = Utils.findRequiredViewAsType(source, R.id.et_tittle, "field 'mEtTittle'", ClearEditText.class);
    target.mTvTittelNum = Utils.findRequiredViewAsType(source, R.id.tv_tittel_num, "field 'mTvTittelNum'", TextView.class);
    target.mEtContext = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'mEtContext'", ClearEditText.class);
    target.mTvContextNum = Utils.findRequiredViewAsType(source, R.id.tv_context_num, "field 'mTvContextNum'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImage'", SquareRoundImageView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mIvPlay'", ImageView.class);
    // The description names both the field and the method, so a missing iv_delete is reported for
    // both uses; the same view object then becomes both mIvDel and the click target.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDel' and method 'onClick'");
    // castView fails if iv_delete is not an ImageView, so the field's type and the layout must
    // stay in step.
    target.mIvDel = Utils.castView(view, R.id.iv_delete, "field 'mIvDel'", ImageView.class);
    clickIvDelete = view;
    // The listener captures the final target parameter rather than the field, so it keeps reaching
    // the activity after this.target is nulled until unbind removes the listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip_sp, "field 'mTvTipSP' and method 'onClick'");
    target.mTvTipSP = Utils.castView(view, R.id.tv_tip_sp, "field 'mTvTipSP'", TextView.class);
    clickTvTipSp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerviewPhoto = Utils.findRequiredViewAsType(source, R.id.photo_recyclerview, "field 'mRecyclerviewPhoto'", RecyclerView.class);
    target.mTvShTime = Utils.findRequiredViewAsType(source, R.id.tv_sh_time, "field 'mTvShTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sh_again, "field 'mTvShAgain' and method 'onClick'");
    target.mTvShAgain = Utils.castView(view, R.id.tv_sh_again, "field 'mTvShAgain'", TextView.class);
    clickTvShAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sh_ok, "field 'mTvShOk' and method 'onClick'");
    target.mTvShOk = Utils.castView(view, R.id.tv_sh_ok, "field 'mTvShOk'", TextView.class);
    clickTvShOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sh_ry, "field 'mIVSHRY' and method 'onClick'");
    target.mIVSHRY = Utils.castView(view, R.id.iv_sh_ry, "field 'mIVSHRY'", ImageView.class);
    clickIvShRy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sh_play, "field 'mIVSHPlay' and method 'onClick'");
    target.mIVSHPlay = Utils.castView(view, R.id.iv_sh_play, "field 'mIVSHPlay'", ImageView.class);
    clickIvShPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mFlPhoto = Utils.findRequiredViewAsType(source, R.id.fl_photo, "field 'mFlPhoto'", FrameLayout.class);
    // The view with id view is kept as an untyped View in mView and also made clickable, so it
    // needs no cast.
    view = Utils.findRequiredView(source, R.id.view, "field 'mView' and method 'onClick'");
    target.mView = view;
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_back and tv_release are bound only for clicks; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    clickTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release, "method 'onClick'");
    clickTvRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseActivity target = this.target;
    // Throws on a second call, so each binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-three fields set by the constructor are cleared, including the seven that double
    // as click targets.
    target.mViewStatus = null;
    target.mLLSpiner = null;
    target.mLLType1 = null;
    target.mLLType2 = null;
    target.mSpinner1 = null;
    target.mSpinner2 = null;
    target.mEtTittle = null;
    target.mTvTittelNum = null;
    target.mEtContext = null;
    target.mTvContextNum = null;
    target.mImage = null;
    target.mIvPlay = null;
    target.mIvDel = null;
    target.mTvTipSP = null;
    target.mRecyclerviewPhoto = null;
    target.mTvShTime = null;
    target.mTvShAgain = null;
    target.mTvShOk = null;
    target.mIVSHRY = null;
    target.mIVSHPlay = null;
    target.mFlVideo = null;
    target.mFlPhoto = null;
    target.mView = null;

    // Listeners are detached through the kept click views rather than the now-null fields, which
    // is why the separate click references exist.
    clickIvDelete.setOnClickListener(null);
    clickIvDelete = null;
    clickTvTipSp.setOnClickListener(null);
    clickTvTipSp = null;
    clickTvShAgain.setOnClickListener(null);
    clickTvShAgain = null;
    clickTvShOk.setOnClickListener(null);
    clickTvShOk = null;
    clickIvShRy.setOnClickListener(null);
    clickIvShRy = null;
    clickIvShPlay.setOnClickListener(null);
    clickIvShPlay = null;
    clickView.setOnClickListener(null);
    clickView = null;
    clickTitleBack.setOnClickListener(null);
    clickTitleBack = null;
    clickTvRelease.setOnClickListener(null);
    clickTvRelease = null;
  }
}

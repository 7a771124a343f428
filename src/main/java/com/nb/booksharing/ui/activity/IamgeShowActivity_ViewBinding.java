/*
 * Butter Knife binding for IamgeShowActivity: it finds the single ImageView under a root view,
 * stores it on the activity, and clears it again on unbind.
 */
package com.nb.booksharing.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nb.booksharing.R;

public class IamgeShowActivity_ViewBinding implements Unbinder {
  private IamgeShowActivity target;

  public IamgeShowActivity_ViewBinding(IamgeShowActivity target) {
    // Uses the decor view as root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IamgeShowActivity_ViewBinding(IamgeShowActivity target, View source) {
    this.target = target;

    // Throws if the layout has no img view or if that view is not an ImageView.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    IamgeShowActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
  }
}

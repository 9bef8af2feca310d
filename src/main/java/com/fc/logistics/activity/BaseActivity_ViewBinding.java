/*
 * Fills the header view fields of a BaseActivity from a view tree and clears them again.
 * ButterKnife.bind creates it, directly or through a subclass binding, and the activity's decor
 * view becomes the search root. Each lookup is required, so a layout missing any of these eleven
 * ids fails at bind time. unbind nulls the same fields and may run only once.
 */
package com.fc.logistics.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fc.logistics.R;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as spent.
   */
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Uses the decor view so that the whole window content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each lookup also checks the view's class and names the field in the error if the id is
    // missing or the view has another type.
    target.head_title_show = Utils.findRequiredViewAsType(source, R.id.head_title_show, "field 'head_title_show'", TextView.class);
    target.right_head_img = Utils.findRequiredViewAsType(source, R.id.right_head_img, "field 'right_head_img'", LinearLayout.class);
    target.crb_iv_right_icon = Utils.findRequiredViewAsType(source, R.id.crb_iv_right_icon, "field 'crb_iv_right_icon'", ImageView.class);
    target.right_head_but_img = Utils.findRequiredViewAsType(source, R.id.right_head_but_img, "field 'right_head_but_img'", LinearLayout.class);
    target.right_head_text = Utils.findRequiredViewAsType(source, R.id.right_head_text, "field 'right_head_text'", LinearLayout.class);
    target.right_head_but_text = Utils.findRequiredViewAsType(source, R.id.right_head_but_text, "field 'right_head_but_text'", TextView.class);
    target.left_head_img = Utils.findRequiredViewAsType(source, R.id.left_head_img, "field 'left_head_img'", LinearLayout.class);
    target.crb_iv_left_icon = Utils.findRequiredViewAsType(source, R.id.crb_iv_left_icon, "field 'crb_iv_left_icon'", ImageView.class);
    target.left_head_but_img = Utils.findRequiredViewAsType(source, R.id.left_head_but_img, "field 'left_head_but_img'", LinearLayout.class);
    target.left_head_back = Utils.findRequiredViewAsType(source, R.id.left_head_back, "field 'left_head_back'", LinearLayout.class);
    target.left_head_but_back = Utils.findRequiredViewAsType(source, R.id.left_head_but_back, "field 'left_head_but_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_title_show = null;
    target.right_head_img = null;
    target.crb_iv_right_icon = null;
    target.right_head_but_img = null;
    target.right_head_text = null;
    target.right_head_but_text = null;
    target.left_head_img = null;
    target.crb_iv_left_icon = null;
    target.left_head_but_img = null;
    target.left_head_back = null;
    target.left_head_but_back = null;
  }
}

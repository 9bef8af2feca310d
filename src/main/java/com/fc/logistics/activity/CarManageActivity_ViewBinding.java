/*
 * Binds CarManageActivity's six annotated view fields, including the swipe layout and the recycler
 * view, from a root view after the BaseActivity_ViewBinding superclass has bound its own fields.
 * unbind nulls the same six fields before calling the superclass. The single-argument constructor
 * uses the window's decor view as the root.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class CarManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CarManageActivity target;

  @UiThread
  public CarManageActivity_ViewBinding(CarManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarManageActivity_ViewBinding(CarManageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.acm_ll_v = Utils.findRequiredViewAsType(source, R.id.acm_ll_v, "field 'acm_ll_v'", LinearLayout.class);
    target.right_head_img = Utils.findRequiredViewAsType(source, R.id.right_head_img, "field 'right_head_img'", LinearLayout.class);
    target.crb_iv_right_icon = Utils.findRequiredViewAsType(source, R.id.crb_iv_right_icon, "field 'crb_iv_right_icon'", ImageView.class);
    target.right_head_but_img = Utils.findRequiredViewAsType(source, R.id.right_head_but_img, "field 'right_head_but_img'", LinearLayout.class);
    // The layout id here is capitalised as SwipeRefreshLayout, while the field is
    // swipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarManageActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acm_ll_v = null;
    target.right_head_img = null;
    target.crb_iv_right_icon = null;
    target.right_head_but_img = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}

/*
 * Binds OrderHistoryActivity's three view fields by id, after the base class's own bindings, with
 * each lookup required and typed. unbind nulls the three fields and then lets the base class clear
 * its own fields.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class OrderHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderHistoryActivity target;

  @UiThread
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target) {
    // Defaults to the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.aoh_ll_v = Utils.findRequiredViewAsType(source, R.id.aoh_ll_v, "field 'aoh_ll_v'", LinearLayout.class);
    target.aoh_srl_history = Utils.findRequiredViewAsType(source, R.id.aoh_srl_history, "field 'aoh_srl_history'", SwipeRefreshLayout.class);
    target.aoh_rv_history = Utils.findRequiredViewAsType(source, R.id.aoh_rv_history, "field 'aoh_rv_history'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderHistoryActivity target = this.target;
    // Throws on a repeated unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aoh_ll_v = null;
    target.aoh_srl_history = null;
    target.aoh_rv_history = null;

    super.unbind();
  }
}

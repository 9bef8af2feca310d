/*
 * Binds the refresh layout, list and root container of a TabLayoutFragment's view to its three
 * fields. Unbind clears the target and then nulls the same three fields, throwing if it is called
 * a second time.
 */
package com.fc.logistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fc.logistics.R;

public class TabLayoutFragment_ViewBinding implements Unbinder {
  private TabLayoutFragment target;

  @UiThread
  public TabLayoutFragment_ViewBinding(TabLayoutFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has another class.
    target.ft_srl = Utils.findRequiredViewAsType(source, R.id.ft_srl, "field 'ft_srl'", SwipeRefreshLayout.class);
    target.ft_rv_item = Utils.findRequiredViewAsType(source, R.id.ft_rv_item, "field 'ft_rv_item'", RecyclerView.class);
    target.ft_ll_v = Utils.findRequiredViewAsType(source, R.id.ft_ll_v, "field 'ft_ll_v'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabLayoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ft_srl = null;
    target.ft_rv_item = null;
    target.ft_ll_v = null;
  }
}

/*
 * Binds DialRecordActivity's swipe layout and recycler view from a root view after the superclass
 * binding, and clears both in unbind. The single-argument constructor uses the window's decor view
 * as the root.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class DialRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DialRecordActivity target;

  @UiThread
  public DialRecordActivity_ViewBinding(DialRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialRecordActivity_ViewBinding(DialRecordActivity target, View source) {
    // The superclass fields are bound first, so the base header views are ready alongside these
    // two.
    super(target, source);

    this.target = target;

    target.adr_srl_dial = Utils.findRequiredViewAsType(source, R.id.adr_srl_dial, "field 'adr_srl_dial'", SwipeRefreshLayout.class);
    target.adr_rv_dial = Utils.findRequiredViewAsType(source, R.id.adr_rv_dial, "field 'adr_rv_dial'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialRecordActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adr_srl_dial = null;
    target.adr_rv_dial = null;

    super.unbind();
  }
}

/*
 * After the base class binds its own views, the constructor looks up each required view by id in
 * the given root and assigns it to the activity's field. unbind clears these fields and then lets
 * the base class clear its part. The one-argument constructor uses the window's decor view as
 * root, so it must run after setContentView.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.fc.logistics.R;

/**
 * Binds TradingRecordActivity's three views against its decor view.
 */
public class TradingRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TradingRecordActivity target;

  @UiThread
  public TradingRecordActivity_ViewBinding(TradingRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradingRecordActivity_ViewBinding(TradingRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted field name goes into that message.
    target.atr_ll_v = Utils.findRequiredViewAsType(source, R.id.atr_ll_v, "field 'atr_ll_v'", LinearLayout.class);
    target.atr_srl_record = Utils.findRequiredViewAsType(source, R.id.atr_srl_record, "field 'atr_srl_record'", SwipeRefreshLayout.class);
    target.atr_rv_record = Utils.findRequiredViewAsType(source, R.id.atr_rv_record, "field 'atr_rv_record'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradingRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.atr_ll_v = null;
    target.atr_srl_record = null;
    target.atr_rv_record = null;

    super.unbind();
  }
}

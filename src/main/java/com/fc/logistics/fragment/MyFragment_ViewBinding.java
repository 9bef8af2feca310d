/*
 * Binds MyFragment's fields to views in an inflated layout and later clears them. The constructor
 * looks up each id in the source view and assigns it to the matching field. unbind nulls every
 * field, drops the fragment reference, and may run only once.
 */
package com.fc.logistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fc.logistics.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; once it is null, the binding counts as released.
   */
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.fm_ll_v = Utils.findRequiredViewAsType(source, R.id.fm_ll_v, "field 'fm_ll_v'", LinearLayout.class);
    target.fm_ll_head = Utils.findRequiredViewAsType(source, R.id.fm_ll_head, "field 'fm_ll_head'", LinearLayout.class);
    target.fm_ll_issue = Utils.findRequiredViewAsType(source, R.id.fm_ll_issue, "field 'fm_ll_issue'", LinearLayout.class);
    target.fm_ll_record = Utils.findRequiredViewAsType(source, R.id.fm_ll_record, "field 'fm_ll_record'", LinearLayout.class);
    target.fm_ll_wallet = Utils.findRequiredViewAsType(source, R.id.fm_ll_wallet, "field 'fm_ll_wallet'", LinearLayout.class);
    target.fm_ll_recommend = Utils.findRequiredViewAsType(source, R.id.fm_ll_recommend, "field 'fm_ll_recommend'", LinearLayout.class);
    target.fm_ll_help = Utils.findRequiredViewAsType(source, R.id.fm_ll_help, "field 'fm_ll_help'", LinearLayout.class);
    target.fm_ll_service = Utils.findRequiredViewAsType(source, R.id.fm_ll_service, "field 'fm_ll_service'", LinearLayout.class);
    target.fm_ll_other = Utils.findRequiredViewAsType(source, R.id.fm_ll_other, "field 'fm_ll_other'", LinearLayout.class);
    target.fm_iv_head = Utils.findRequiredViewAsType(source, R.id.fm_iv_head, "field 'fm_iv_head'", ImageView.class);
    target.fm_tv_name = Utils.findRequiredViewAsType(source, R.id.fm_tv_name, "field 'fm_tv_name'", TextView.class);
    target.fm_tv_car_sum = Utils.findRequiredViewAsType(source, R.id.fm_tv_car_sum, "field 'fm_tv_car_sum'", TextView.class);
    target.fm_tv_order_sum = Utils.findRequiredViewAsType(source, R.id.fm_tv_order_sum, "field 'fm_tv_order_sum'", TextView.class);
    target.fm_tv_authentication_state = Utils.findRequiredViewAsType(source, R.id.fm_tv_authentication_state, "field 'fm_tv_authentication_state'", TextView.class);
    target.fm_rb_evaluate = Utils.findRequiredViewAsType(source, R.id.fm_rb_evaluate, "field 'fm_rb_evaluate'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the fragment's hold on the views. These fields must match the
    // 15 assignments in the constructor.
    target.fm_ll_v = null;
    target.fm_ll_head = null;
    target.fm_ll_issue = null;
    target.fm_ll_record = null;
    target.fm_ll_wallet = null;
    target.fm_ll_recommend = null;
    target.fm_ll_help = null;
    target.fm_ll_service = null;
    target.fm_ll_other = null;
    target.fm_iv_head = null;
    target.fm_tv_name = null;
    target.fm_tv_car_sum = null;
    target.fm_tv_order_sum = null;
    target.fm_tv_authentication_state = null;
    target.fm_rb_evaluate = null;
  }
}

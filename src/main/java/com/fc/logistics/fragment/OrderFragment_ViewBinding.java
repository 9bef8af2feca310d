/*
 * Binds OrderFragment's tab bar, pager, title text and header views from an inflated layout, and
 * clears them once in unbind.
 */
package com.fc.logistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fc.logistics.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    target.fo_tl_title = Utils.findRequiredViewAsType(source, R.id.fo_tl_title, "field 'fo_tl_title'", TabLayout.class);
    target.fo_vp_page = Utils.findRequiredViewAsType(source, R.id.fo_vp_page, "field 'fo_vp_page'", ViewPager.class);
    target.head_title_show = Utils.findRequiredViewAsType(source, R.id.head_title_show, "field 'head_title_show'", TextView.class);
    target.right_head_text = Utils.findRequiredViewAsType(source, R.id.right_head_text, "field 'right_head_text'", LinearLayout.class);
    target.right_head_but_text = Utils.findRequiredViewAsType(source, R.id.right_head_but_text, "field 'right_head_but_text'", TextView.class);
    target.title_height = Utils.findRequiredViewAsType(source, R.id.title_height, "field 'title_height'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // Throws on a repeated unbind because the first call nulled target. The fields cleared below
    // must match those assigned in the constructor.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fo_tl_title = null;
    target.fo_vp_page = null;
    target.head_title_show = null;
    target.right_head_text = null;
    target.right_head_but_text = null;
    target.title_height = null;
  }
}

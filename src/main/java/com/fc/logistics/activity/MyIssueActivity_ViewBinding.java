/*
 * Fills the three view fields of MyIssueActivity from its layout and clears them again on unbind,
 * chaining to BaseActivity_ViewBinding for the base class's own views. The one-argument
 * constructor uses the window's decor view as the search root.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class MyIssueActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyIssueActivity target;

  @UiThread
  public MyIssueActivity_ViewBinding(MyIssueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIssueActivity_ViewBinding(MyIssueActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each view is found by id and checked against the given type; the quoted text names the field
    // in the exception thrown when a view is missing.
    target.ami_srl_issue = Utils.findRequiredViewAsType(source, R.id.ami_srl_issue, "field 'ami_srl_issue'", SwipeRefreshLayout.class);
    target.ami_rv_issue = Utils.findRequiredViewAsType(source, R.id.ami_rv_issue, "field 'ami_rv_issue'", RecyclerView.class);
    target.ami_ll_v = Utils.findRequiredViewAsType(source, R.id.ami_ll_v, "field 'ami_ll_v'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyIssueActivity target = this.target;
    // Calling unbind twice throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ami_srl_issue = null;
    target.ami_rv_issue = null;
    target.ami_ll_v = null;

    super.unbind();
  }
}

/*
 * Fills the seven view fields of MyWalletActivity from its layout and clears them on unbind, after
 * delegating to BaseActivity_ViewBinding for the views the base class declares. The one-argument
 * constructor searches from the window's decor view, while the two-argument form takes any root
 * view that contains these ids. Binding must happen after setContentView, or the required lookups
 * fail. A maintainer adding a @BindView field to the activity needs a matching lookup here and a
 * matching null in unbind.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class MyWalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Delegates with the decor view as the root, so every view id must exist in the activity's
    // current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup: a missing id or a view of another type throws IllegalStateException
    // naming the quoted field, rather than leaving the field null.
    target.amw_ll_v = Utils.findRequiredViewAsType(source, R.id.amw_ll_v, "field 'amw_ll_v'", LinearLayout.class);
    target.amw_lv_car = Utils.findRequiredViewAsType(source, R.id.amw_lv_car, "field 'amw_lv_car'", ListView.class);
    target.amw_tv_yesterday = Utils.findRequiredViewAsType(source, R.id.amw_tv_yesterday, "field 'amw_tv_yesterday'", TextView.class);
    target.amw_tv_earnings = Utils.findRequiredViewAsType(source, R.id.amw_tv_earnings, "field 'amw_tv_earnings'", TextView.class);
    target.amw_tv_wf = Utils.findRequiredViewAsType(source, R.id.amw_tv_wf, "field 'amw_tv_wf'", TextView.class);
    target.amw_tv_nh = Utils.findRequiredViewAsType(source, R.id.amw_tv_nh, "field 'amw_tv_nh'", TextView.class);
    target.amw_tv_money = Utils.findRequiredViewAsType(source, R.id.amw_tv_money, "field 'amw_tv_money'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // unbind works once only; the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amw_ll_v = null;
    target.amw_lv_car = null;
    target.amw_tv_yesterday = null;
    target.amw_tv_earnings = null;
    target.amw_tv_wf = null;
    target.amw_tv_nh = null;
    target.amw_tv_money = null;

    // The base class's bindings are released after this class's own fields.
    super.unbind();
  }
}

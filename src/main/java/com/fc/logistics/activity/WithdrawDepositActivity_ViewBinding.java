/*
 * Butter Knife binding that fills WithdrawDepositActivity's view fields from its layout and clears
 * them again. The constructor lets the base binding run first, then looks up each view by id under
 * the given root. unbind reverses this, nulling the fields before letting the base class unbind.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class WithdrawDepositActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind, so a second unbind hits the exception below.
   */
  private WithdrawDepositActivity target;

  @UiThread
  public WithdrawDepositActivity_ViewBinding(WithdrawDepositActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawDepositActivity_ViewBinding(WithdrawDepositActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type, so
    // the layout must contain all eight views.
    target.awd_ll_v = Utils.findRequiredViewAsType(source, R.id.awd_ll_v, "field 'awd_ll_v'", LinearLayout.class);
    target.awd_et_money = Utils.findRequiredViewAsType(source, R.id.awd_et_money, "field 'awd_et_money'", EditText.class);
    target.awd_tv_all_money = Utils.findRequiredViewAsType(source, R.id.awd_tv_all_money, "field 'awd_tv_all_money'", TextView.class);
    target.awd_tv_bank = Utils.findRequiredViewAsType(source, R.id.awd_tv_bank, "field 'awd_tv_bank'", TextView.class);
    target.awd_tv_name = Utils.findRequiredViewAsType(source, R.id.awd_tv_name, "field 'awd_tv_name'", TextView.class);
    target.awd_tv_mobile = Utils.findRequiredViewAsType(source, R.id.awd_tv_mobile, "field 'awd_tv_mobile'", TextView.class);
    target.awd_tv_info = Utils.findRequiredViewAsType(source, R.id.awd_tv_info, "field 'awd_tv_info'", TextView.class);
    target.awd_tv_submit = Utils.findRequiredViewAsType(source, R.id.awd_tv_submit, "field 'awd_tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawDepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails fast instead of nulling views
    // twice.
    this.target = null;

    target.awd_ll_v = null;
    target.awd_et_money = null;
    target.awd_tv_all_money = null;
    target.awd_tv_bank = null;
    target.awd_tv_name = null;
    target.awd_tv_mobile = null;
    target.awd_tv_info = null;
    target.awd_tv_submit = null;

    // Base-class fields are cleared last, mirroring the constructor's order.
    super.unbind();
  }
}

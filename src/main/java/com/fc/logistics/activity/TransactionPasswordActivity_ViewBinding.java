/*
 * Connects each view field of TransactionPasswordActivity to the view with the matching id under a
 * root view, after the base class binds its own fields. unbind() reverses this by nulling every
 * field. findRequiredViewAsType fails when a view is missing or of the wrong type, so the layout
 * must contain all twelve ids.
 */
package com.fc.logistics.activity;

import android.inputmethodservice.KeyboardView;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;
import com.fc.logistics.view.PasswordInputView;

public class TransactionPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransactionPasswordActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  @UiThread
  public TransactionPasswordActivity_ViewBinding(TransactionPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionPasswordActivity_ViewBinding(TransactionPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup passes the field's name so that a failure message can say which binding was
    // missing.
    target.astp_ll_v = Utils.findRequiredViewAsType(source, R.id.astp_ll_v, "field 'astp_ll_v'", LinearLayout.class);
    target.astp_ll_phone_verify = Utils.findRequiredViewAsType(source, R.id.astp_ll_phone_verify, "field 'astp_ll_phone_verify'", LinearLayout.class);
    target.astp_ll_pwd_input = Utils.findRequiredViewAsType(source, R.id.astp_ll_pwd_input, "field 'astp_ll_pwd_input'", LinearLayout.class);
    target.astp_ll_key = Utils.findRequiredViewAsType(source, R.id.astp_ll_key, "field 'astp_ll_key'", LinearLayout.class);
    target.astp_tv_hint = Utils.findRequiredViewAsType(source, R.id.astp_tv_hint, "field 'astp_tv_hint'", TextView.class);
    target.astp_tv_pwd_hint = Utils.findRequiredViewAsType(source, R.id.astp_tv_pwd_hint, "field 'astp_tv_pwd_hint'", TextView.class);
    target.astp_tv_keep = Utils.findRequiredViewAsType(source, R.id.astp_tv_keep, "field 'astp_tv_keep'", TextView.class);
    target.astp_tv_phone = Utils.findRequiredViewAsType(source, R.id.astp_tv_phone, "field 'astp_tv_phone'", TextView.class);
    target.astp_tv_key = Utils.findRequiredViewAsType(source, R.id.astp_tv_key, "field 'astp_tv_key'", TextView.class);
    target.astp_et_key = Utils.findRequiredViewAsType(source, R.id.astp_et_key, "field 'astp_et_key'", EditText.class);
    target.astp_piv_pwd = Utils.findRequiredViewAsType(source, R.id.astp_piv_pwd, "field 'astp_piv_pwd'", PasswordInputView.class);
    target.astp_kbv_keyboard = Utils.findRequiredViewAsType(source, R.id.astp_kbv_keyboard, "field 'astp_kbv_keyboard'", KeyboardView.class);
  }

  @Override
  public void unbind() {
    TransactionPasswordActivity target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.astp_ll_v = null;
    target.astp_ll_phone_verify = null;
    target.astp_ll_pwd_input = null;
    target.astp_ll_key = null;
    target.astp_tv_hint = null;
    target.astp_tv_pwd_hint = null;
    target.astp_tv_keep = null;
    target.astp_tv_phone = null;
    target.astp_tv_key = null;
    target.astp_et_key = null;
    target.astp_piv_pwd = null;
    target.astp_kbv_keyboard = null;

    // Fields of this class are cleared before the base class clears its own, the reverse of the
    // order used when binding.
    super.unbind();
  }
}

/*
 * Binds LoginActivity's nine views from a source view after the base binding runs, and sets them
 * to null in unbind. The one-argument constructor uses the activity window's decor view as the
 * source. al_v_login and al_v_register are looked up as plain View; the other lookups are checked
 * against their declared widget classes. All lookups are required, so a missing id or a view of
 * the wrong type throws while binding.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.al_ll_v = Utils.findRequiredViewAsType(source, R.id.al_ll_v, "field 'al_ll_v'", LinearLayout.class);
    target.al_ll_login = Utils.findRequiredViewAsType(source, R.id.al_ll_login, "field 'al_ll_login'", LinearLayout.class);
    target.al_ll_register = Utils.findRequiredViewAsType(source, R.id.al_ll_register, "field 'al_ll_register'", LinearLayout.class);
    target.al_v_login = Utils.findRequiredView(source, R.id.al_v_login, "field 'al_v_login'");
    target.al_v_register = Utils.findRequiredView(source, R.id.al_v_register, "field 'al_v_register'");
    target.al_et_mobile = Utils.findRequiredViewAsType(source, R.id.al_et_mobile, "field 'al_et_mobile'", EditText.class);
    target.al_et_code = Utils.findRequiredViewAsType(source, R.id.al_et_code, "field 'al_et_code'", EditText.class);
    target.al_tv_code = Utils.findRequiredViewAsType(source, R.id.al_tv_code, "field 'al_tv_code'", TextView.class);
    target.al_tv_login = Utils.findRequiredViewAsType(source, R.id.al_tv_login, "field 'al_tv_login'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.al_ll_v = null;
    target.al_ll_login = null;
    target.al_ll_register = null;
    target.al_v_login = null;
    target.al_v_register = null;
    target.al_et_mobile = null;
    target.al_et_code = null;
    target.al_tv_code = null;
    target.al_tv_login = null;

    // The base class clears its own bindings only after these nine fields are set to null.
    super.unbind();
  }
}

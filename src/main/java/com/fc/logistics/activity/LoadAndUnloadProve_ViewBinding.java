/*
 * Binds the six views of LoadAndUnloadProve from a source view onto its fields after the base
 * class binds its own, and clears them again in unbind. The one-argument constructor uses the
 * activity window's decor view as the source. Every lookup is required, so a missing id or a view
 * of the wrong type throws during binding.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class LoadAndUnloadProve_ViewBinding extends BaseActivity_ViewBinding {
  private LoadAndUnloadProve target;

  @UiThread
  public LoadAndUnloadProve_ViewBinding(LoadAndUnloadProve target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadAndUnloadProve_ViewBinding(LoadAndUnloadProve target, View source) {
    super(target, source);

    this.target = target;

    target.alaup_ll_v = Utils.findRequiredViewAsType(source, R.id.alaup_ll_v, "field 'alaup_ll_v'", LinearLayout.class);
    target.alaup_ll_img_show = Utils.findRequiredViewAsType(source, R.id.alaup_ll_img_show, "field 'alaup_ll_img_show'", LinearLayout.class);
    target.alaup_iv_img = Utils.findRequiredViewAsType(source, R.id.alaup_iv_img, "field 'alaup_iv_img'", ImageView.class);
    target.alaup_et_comment = Utils.findRequiredViewAsType(source, R.id.alaup_et_comment, "field 'alaup_et_comment'", EditText.class);
    target.alaup_tv_address = Utils.findRequiredViewAsType(source, R.id.alaup_tv_address, "field 'alaup_tv_address'", TextView.class);
    target.alaup_tv_hint = Utils.findRequiredViewAsType(source, R.id.alaup_tv_hint, "field 'alaup_tv_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadAndUnloadProve target = this.target;
    // A second unbind throws, because the first call sets target to null, so bindings can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alaup_ll_v = null;
    target.alaup_ll_img_show = null;
    target.alaup_iv_img = null;
    target.alaup_et_comment = null;
    target.alaup_tv_address = null;
    target.alaup_tv_hint = null;

    // The base class releases its bindings only after this class's own fields are cleared.
    super.unbind();
  }
}

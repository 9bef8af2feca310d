/*
 * Binds the two text inputs of InputGeneralActivity on top of the base bindings and clears them on
 * unbind; unbind may run only once, since the cleared target makes a second call throw.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class InputGeneralActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InputGeneralActivity target;

  @UiThread
  public InputGeneralActivity_ViewBinding(InputGeneralActivity target) {
    // The decor view root lets both ids be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputGeneralActivity_ViewBinding(InputGeneralActivity target, View source) {
    super(target, source);

    this.target = target;

    target.aig_et_line = Utils.findRequiredViewAsType(source, R.id.aig_et_line, "field 'aig_et_line'", EditText.class);
    // Both inputs are required; a missing id or a non-EditText view fails binding here.
    target.aig_et_lines = Utils.findRequiredViewAsType(source, R.id.aig_et_lines, "field 'aig_et_lines'", EditText.class);
  }

  @Override
  public void unbind() {
    InputGeneralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind throws rather than running twice.
    this.target = null;

    target.aig_et_line = null;
    target.aig_et_lines = null;

    super.unbind();
  }
}

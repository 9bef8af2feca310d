/*
 * Fills and clears AutonymAuthenticationActivity's ten view fields with ButterKnife: the name and
 * ID inputs, the two card-side click areas, their placeholder boxes and image previews, the
 * message container and the submit view. The base binding runs first when binding and last when
 * unbinding, so base-class views are ready before these are set.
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

public class AutonymAuthenticationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AutonymAuthenticationActivity target;

  /**
   * Uses the decor view as the search root, covering the whole window content.
   */
  @UiThread
  public AutonymAuthenticationActivity_ViewBinding(AutonymAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutonymAuthenticationActivity_ViewBinding(AutonymAuthenticationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is not of the
    // stated type, so layout changes to these ids show up at bind time.
    target.aaa_et_true = Utils.findRequiredViewAsType(source, R.id.aaa_et_true, "field 'aaa_et_true'", EditText.class);
    target.aaa_et_id = Utils.findRequiredViewAsType(source, R.id.aaa_et_id, "field 'aaa_et_id'", EditText.class);
    target.aaa_ll_front_show = Utils.findRequiredViewAsType(source, R.id.aaa_ll_front_show, "field 'aaa_ll_front_show'", LinearLayout.class);
    target.aaa_ll_reverse_show = Utils.findRequiredViewAsType(source, R.id.aaa_ll_reverse_show, "field 'aaa_ll_reverse_show'", LinearLayout.class);
    target.aaa_ll_front = Utils.findRequiredViewAsType(source, R.id.aaa_ll_front, "field 'aaa_ll_front'", LinearLayout.class);
    target.aaa_ll_reverse = Utils.findRequiredViewAsType(source, R.id.aaa_ll_reverse, "field 'aaa_ll_reverse'", LinearLayout.class);
    target.aaa_ll_v = Utils.findRequiredViewAsType(source, R.id.aaa_ll_v, "field 'aaa_ll_v'", LinearLayout.class);
    target.aaa_iv_front = Utils.findRequiredViewAsType(source, R.id.aaa_iv_front, "field 'aaa_iv_front'", ImageView.class);
    target.aaa_iv_reverse = Utils.findRequiredViewAsType(source, R.id.aaa_iv_reverse, "field 'aaa_iv_reverse'", ImageView.class);
    target.aaa_tv_sumber = Utils.findRequiredViewAsType(source, R.id.aaa_tv_sumber, "field 'aaa_tv_sumber'", TextView.class);
  }

  @Override
  public void unbind() {
    AutonymAuthenticationActivity target = this.target;
    // Clearing target before the fields makes any later unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aaa_et_true = null;
    target.aaa_et_id = null;
    target.aaa_ll_front_show = null;
    target.aaa_ll_reverse_show = null;
    target.aaa_ll_front = null;
    target.aaa_ll_reverse = null;
    target.aaa_ll_v = null;
    target.aaa_iv_front = null;
    target.aaa_iv_reverse = null;
    target.aaa_tv_sumber = null;

    super.unbind();
  }
}

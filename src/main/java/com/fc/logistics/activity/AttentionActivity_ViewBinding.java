/*
 * Binds and clears AttentionActivity's three view fields with ButterKnife, after and before the
 * base binding's own work. Lookups throw if an id is missing or of the wrong view type, and unbind
 * throws if called a second time.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class AttentionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AttentionActivity target;

  @UiThread
  public AttentionActivity_ViewBinding(AttentionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionActivity_ViewBinding(AttentionActivity target, View source) {
    super(target, source);

    this.target = target;

    // The list must be a ListView, since AttentionActivity sets adapters on it directly.
    target.aa_ll_vs = Utils.findRequiredViewAsType(source, R.id.aa_ll_vs, "field 'aa_ll_vs'", LinearLayout.class);
    target.aa_ll_add_path = Utils.findRequiredViewAsType(source, R.id.aa_ll_add_path, "field 'aa_ll_add_path'", LinearLayout.class);
    target.aa_lv_attention = Utils.findRequiredViewAsType(source, R.id.aa_lv_attention, "field 'aa_lv_attention'", ListView.class);
  }

  @Override
  public void unbind() {
    AttentionActivity target = this.target;
    // target is cleared first, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aa_ll_vs = null;
    target.aa_ll_add_path = null;
    target.aa_lv_attention = null;

    super.unbind();
  }
}

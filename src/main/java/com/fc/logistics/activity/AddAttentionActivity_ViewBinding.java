/*
 * Binds AddAttentionActivity's eight views by id into its fields after the base class binds its
 * own, and clears them again on unbind.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class AddAttentionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddAttentionActivity target;

  @UiThread
  public AddAttentionActivity_ViewBinding(AddAttentionActivity target) {
    // The window's decor view is the search root, so any id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAttentionActivity_ViewBinding(AddAttentionActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another class, so a layout
    // lacking any of these ids fails at bind time.
    target.aaas_ll_v = Utils.findRequiredViewAsType(source, R.id.aaas_ll_v, "field 'aaas_ll_v'", LinearLayout.class);
    target.aaa_ll_origin = Utils.findRequiredViewAsType(source, R.id.aaa_ll_origin, "field 'aaa_ll_origin'", LinearLayout.class);
    target.aaa_ll_destination = Utils.findRequiredViewAsType(source, R.id.aaa_ll_destination, "field 'aaa_ll_destination'", LinearLayout.class);
    target.aaa_tv_add = Utils.findRequiredViewAsType(source, R.id.aaa_tv_add, "field 'aaa_tv_add'", TextView.class);
    target.aaa_tv_origin = Utils.findRequiredViewAsType(source, R.id.aaa_tv_origin, "field 'aaa_tv_origin'", TextView.class);
    target.aaa_tv_destination = Utils.findRequiredViewAsType(source, R.id.aaa_tv_destination, "field 'aaa_tv_destination'", TextView.class);
    target.aaa_tv_car_type = Utils.findRequiredViewAsType(source, R.id.aaa_tv_car_type, "field 'aaa_tv_car_type'", TextView.class);
    target.aaa_tv_car_length = Utils.findRequiredViewAsType(source, R.id.aaa_tv_car_length, "field 'aaa_tv_car_length'", TextView.class);
  }

  @Override
  public void unbind() {
    AddAttentionActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Subclass fields are cleared before super.unbind clears the base class fields.
    target.aaas_ll_v = null;
    target.aaa_ll_origin = null;
    target.aaa_ll_destination = null;
    target.aaa_tv_add = null;
    target.aaa_tv_origin = null;
    target.aaa_tv_destination = null;
    target.aaa_tv_car_type = null;
    target.aaa_tv_car_length = null;

    super.unbind();
  }
}

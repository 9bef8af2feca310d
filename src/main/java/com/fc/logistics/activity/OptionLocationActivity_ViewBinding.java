/*
 * Binds OptionLocationActivity's six view fields to the views with the matching ids, on top of the
 * base class's bindings. Each lookup is required and typed, so a missing id or a view of the wrong
 * class fails at bind time. unbind clears the six fields, then defers to the base class.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.fc.logistics.R;

public class OptionLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OptionLocationActivity target;

  @UiThread
  public OptionLocationActivity_ViewBinding(OptionLocationActivity target) {
    // With no source view given, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionLocationActivity_ViewBinding(OptionLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup reports the quoted field name when the view is absent or of another class.
    target.aol_mv_map = Utils.findRequiredViewAsType(source, R.id.aol_mv_map, "field 'aol_mv_map'", MapView.class);
    target.aol_lv_nearby = Utils.findRequiredViewAsType(source, R.id.aol_lv_nearby, "field 'aol_lv_nearby'", ListView.class);
    target.aol_et_search = Utils.findRequiredViewAsType(source, R.id.aol_et_search, "field 'aol_et_search'", EditText.class);
    target.aol_tv_location = Utils.findRequiredViewAsType(source, R.id.aol_tv_location, "field 'aol_tv_location'", TextView.class);
    target.aol_tv_search = Utils.findRequiredViewAsType(source, R.id.aol_tv_search, "field 'aol_tv_search'", TextView.class);
    target.aol_tv_confirm = Utils.findRequiredViewAsType(source, R.id.aol_tv_confirm, "field 'aol_tv_confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionLocationActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aol_mv_map = null;
    target.aol_lv_nearby = null;
    target.aol_et_search = null;
    target.aol_tv_location = null;
    target.aol_tv_search = null;
    target.aol_tv_confirm = null;

    super.unbind();
  }
}

/*
 * Binds the activity's two view fields by looking up their ids in a root view, which is the
 * window's decor view unless one is given. unbind nulls those fields and then the parent's, and a
 * second unbind throws.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class IntegralConversionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IntegralConversionActivity target;

  @UiThread
  public IntegralConversionActivity_ViewBinding(IntegralConversionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralConversionActivity_ViewBinding(IntegralConversionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.aic_ll_v = Utils.findRequiredViewAsType(source, R.id.aic_ll_v, "field 'aic_ll_v'", LinearLayout.class);
    target.aic_gv_integral = Utils.findRequiredViewAsType(source, R.id.aic_gv_integral, "field 'aic_gv_integral'", GridView.class);
  }

  @Override
  public void unbind() {
    IntegralConversionActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aic_ll_v = null;
    target.aic_gv_integral = null;

    super.unbind();
  }
}

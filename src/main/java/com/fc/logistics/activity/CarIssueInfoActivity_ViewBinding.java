/*
 * Binds CarIssueInfoActivity's annotated view fields to the views found by id, and clears them
 * again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any given root. It lets BaseActivity_ViewBinding bind its own fields
 * first, then looks up all fifteen views by id, each required to have the stated type. unbind
 * clears the same fifteen fields and then hands off to the superclass.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class CarIssueInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity; it is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private CarIssueInfoActivity target;

  @UiThread
  public CarIssueInfoActivity_ViewBinding(CarIssueInfoActivity target) {
    // With no explicit root, views are looked up under the window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarIssueInfoActivity_ViewBinding(CarIssueInfoActivity target, View source) {
    // The superclass binds the header views shared by all activities before this class binds its
    // own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given class, and it names the quoted field in that error.
    target.aci_ll_v = Utils.findRequiredViewAsType(source, R.id.aci_ll_v, "field 'aci_ll_v'", LinearLayout.class);
    target.aci_tv_plate_number = Utils.findRequiredViewAsType(source, R.id.aci_tv_plate_number, "field 'aci_tv_plate_number'", TextView.class);
    target.aci_tv_location = Utils.findRequiredViewAsType(source, R.id.aci_tv_location, "field 'aci_tv_location'", TextView.class);
    target.aci_tv_type = Utils.findRequiredViewAsType(source, R.id.aci_tv_type, "field 'aci_tv_type'", TextView.class);
    target.aci_tv_t = Utils.findRequiredViewAsType(source, R.id.aci_tv_t, "field 'aci_tv_t'", TextView.class);
    target.aci_tv_length = Utils.findRequiredViewAsType(source, R.id.aci_tv_length, "field 'aci_tv_length'", TextView.class);
    target.aci_tv_name = Utils.findRequiredViewAsType(source, R.id.aci_tv_name, "field 'aci_tv_name'", TextView.class);
    target.aci_tv_phone = Utils.findRequiredViewAsType(source, R.id.aci_tv_phone, "field 'aci_tv_phone'", TextView.class);
    target.aci_tv_add_time = Utils.findRequiredViewAsType(source, R.id.aci_tv_add_time, "field 'aci_tv_add_time'", TextView.class);
    target.aci_tv_wait_time = Utils.findRequiredViewAsType(source, R.id.aci_tv_wait_time, "field 'aci_tv_wait_time'", TextView.class);
    target.aci_tv_memo = Utils.findRequiredViewAsType(source, R.id.aci_tv_memo, "field 'aci_tv_memo'", TextView.class);
    target.aci_iv_car_img1 = Utils.findRequiredViewAsType(source, R.id.aci_iv_car_img1, "field 'aci_iv_car_img1'", ImageView.class);
    target.aci_iv_car_img2 = Utils.findRequiredViewAsType(source, R.id.aci_iv_car_img2, "field 'aci_iv_car_img2'", ImageView.class);
    target.aci_iv_car_img3 = Utils.findRequiredViewAsType(source, R.id.aci_iv_car_img3, "field 'aci_iv_car_img3'", ImageView.class);
    target.aci_iv_car_img4 = Utils.findRequiredViewAsType(source, R.id.aci_iv_car_img4, "field 'aci_iv_car_img4'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarIssueInfoActivity target = this.target;
    // Calling unbind twice throws IllegalStateException rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aci_ll_v = null;
    target.aci_tv_plate_number = null;
    target.aci_tv_location = null;
    target.aci_tv_type = null;
    target.aci_tv_t = null;
    target.aci_tv_length = null;
    target.aci_tv_name = null;
    target.aci_tv_phone = null;
    target.aci_tv_add_time = null;
    target.aci_tv_wait_time = null;
    target.aci_tv_memo = null;
    target.aci_iv_car_img1 = null;
    target.aci_iv_car_img2 = null;
    target.aci_iv_car_img3 = null;
    target.aci_iv_car_img4 = null;

    // The superclass unbinds last, the reverse of the constructor's order.
    super.unbind();
  }
}

/*
 * Binds the car-audit screen's fields on top of the shared header binding and clears them on
 * unbind. The constructor first lets BaseActivity_ViewBinding fill the header fields, then looks
 * up this screen's layouts, images, edit fields and text views by id from the same source view,
 * each as a required lookup. unbind clears this screen's fields before delegating to the parent,
 * and both levels refuse a second call.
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

/**
 * Description : 认证汽车的内容
 **/
public class CarAuditActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the parent's target so these CarAuditActivity fields can be reached through
   * the subtype; both references point to the same activity.
   */
  private CarAuditActivity target;

  @UiThread
  public CarAuditActivity_ViewBinding(CarAuditActivity target) {
    // Searches the whole window content through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarAuditActivity_ViewBinding(CarAuditActivity target, View source) {
    // Parent bindings run first, so a missing header id fails before any field of this screen is
    // looked up.
    super(target, source);

    this.target = target;

    // Section containers: each of these LinearLayouts must exist in the layout with the expected
    // type, or binding throws.
    target.aca_ll_info = Utils.findRequiredViewAsType(source, R.id.aca_ll_info, "field 'aca_ll_info'", LinearLayout.class);
    target.aca_ll_credentials = Utils.findRequiredViewAsType(source, R.id.aca_ll_credentials, "field 'aca_ll_credentials'", LinearLayout.class);
    target.aca_ll_v = Utils.findRequiredViewAsType(source, R.id.aca_ll_v, "field 'aca_ll_v'", LinearLayout.class);
    target.aca_ll_headstock = Utils.findRequiredViewAsType(source, R.id.aca_ll_headstock, "field 'aca_ll_headstock'", LinearLayout.class);
    target.aca_ll_road_permit = Utils.findRequiredViewAsType(source, R.id.aca_ll_road_permit, "field 'aca_ll_road_permit'", LinearLayout.class);
    target.aca_ll_tailstock = Utils.findRequiredViewAsType(source, R.id.aca_ll_tailstock, "field 'aca_ll_tailstock'", LinearLayout.class);
    target.aca_ll_vehicle_license = Utils.findRequiredViewAsType(source, R.id.aca_ll_vehicle_license, "field 'aca_ll_vehicle_license'", LinearLayout.class);
    target.aca_ll_years_audit = Utils.findRequiredViewAsType(source, R.id.aca_ll_years_audit, "field 'aca_ll_years_audit'", LinearLayout.class);
    // Each *_show container is bound next to the ImageView after it, giving pairs such as
    // aca_ll_headstock_show with aca_iv_headstock.
    target.aca_ll_headstock_show = Utils.findRequiredViewAsType(source, R.id.aca_ll_headstock_show, "field 'aca_ll_headstock_show'", LinearLayout.class);
    target.aca_iv_headstock = Utils.findRequiredViewAsType(source, R.id.aca_iv_headstock, "field 'aca_iv_headstock'", ImageView.class);
    target.aca_ll_tailstock_show = Utils.findRequiredViewAsType(source, R.id.aca_ll_tailstock_show, "field 'aca_ll_tailstock_show'", LinearLayout.class);
    target.aca_iv_tailstock = Utils.findRequiredViewAsType(source, R.id.aca_iv_tailstock, "field 'aca_iv_tailstock'", ImageView.class);
    target.aca_ll_vehicle_license_show = Utils.findRequiredViewAsType(source, R.id.aca_ll_vehicle_license_show, "field 'aca_ll_vehicle_license_show'", LinearLayout.class);
    target.aca_iv_vehicle_license = Utils.findRequiredViewAsType(source, R.id.aca_iv_vehicle_license, "field 'aca_iv_vehicle_license'", ImageView.class);
    target.aca_ll_road_permit_show = Utils.findRequiredViewAsType(source, R.id.aca_ll_road_permit_show, "field 'aca_ll_road_permit_show'", LinearLayout.class);
    target.aca_iv_road_permit = Utils.findRequiredViewAsType(source, R.id.aca_iv_road_permit, "field 'aca_iv_road_permit'", ImageView.class);
    target.aca_ll_years_audit_show = Utils.findRequiredViewAsType(source, R.id.aca_ll_years_audit_show, "field 'aca_ll_years_audit_show'", LinearLayout.class);
    target.aca_iv_years_audit = Utils.findRequiredViewAsType(source, R.id.aca_iv_years_audit, "field 'aca_iv_years_audit'", ImageView.class);
    target.aca_ll_car_type = Utils.findRequiredViewAsType(source, R.id.aca_ll_car_type, "field 'aca_ll_car_type'", LinearLayout.class);
    target.aca_ll_car_length = Utils.findRequiredViewAsType(source, R.id.aca_ll_car_length, "field 'aca_ll_car_length'", LinearLayout.class);
    // Entry fields are bound as EditText, so the layout must declare these ids as EditText or a
    // subclass of it.
    target.aca_et_licence_plate = Utils.findRequiredViewAsType(source, R.id.aca_et_licence_plate, "field 'aca_et_licence_plate'", EditText.class);
    target.aca_et_weight = Utils.findRequiredViewAsType(source, R.id.aca_et_weight, "field 'aca_et_weight'", EditText.class);
    // Display and action fields are bound as TextView.
    target.aca_tv_submit = Utils.findRequiredViewAsType(source, R.id.aca_tv_submit, "field 'aca_tv_submit'", TextView.class);
    target.aca_tv_car_type = Utils.findRequiredViewAsType(source, R.id.aca_tv_car_type, "field 'aca_tv_car_type'", TextView.class);
    target.aca_tv_car_length = Utils.findRequiredViewAsType(source, R.id.aca_tv_car_length, "field 'aca_tv_car_length'", TextView.class);
    target.aca_tv_bank_name = Utils.findRequiredViewAsType(source, R.id.aca_tv_bank_name, "field 'aca_tv_bank_name'", TextView.class);
    target.aca_et_bank_card = Utils.findRequiredViewAsType(source, R.id.aca_et_bank_card, "field 'aca_et_bank_card'", EditText.class);
    target.aca_et_bank_account = Utils.findRequiredViewAsType(source, R.id.aca_et_bank_account, "field 'aca_et_bank_account'", EditText.class);
    target.aca_et_bank_mobile = Utils.findRequiredViewAsType(source, R.id.aca_et_bank_mobile, "field 'aca_et_bank_mobile'", EditText.class);
    target.aca_et_memo = Utils.findRequiredViewAsType(source, R.id.aca_et_memo, "field 'aca_et_memo'", EditText.class);
    target.aca_tv_modification = Utils.findRequiredViewAsType(source, R.id.aca_tv_modification, "field 'aca_tv_modification'", TextView.class);
  }

  @Override
  public void unbind() {
    CarAuditActivity target = this.target;
    // Checked before anything is cleared, so a repeated unbind throws without touching the parent
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, in the same order.
    target.aca_ll_info = null;
    target.aca_ll_credentials = null;
    target.aca_ll_v = null;
    target.aca_ll_headstock = null;
    target.aca_ll_road_permit = null;
    target.aca_ll_tailstock = null;
    target.aca_ll_vehicle_license = null;
    target.aca_ll_years_audit = null;
    target.aca_ll_headstock_show = null;
    target.aca_iv_headstock = null;
    target.aca_ll_tailstock_show = null;
    target.aca_iv_tailstock = null;
    target.aca_ll_vehicle_license_show = null;
    target.aca_iv_vehicle_license = null;
    target.aca_ll_road_permit_show = null;
    target.aca_iv_road_permit = null;
    target.aca_ll_years_audit_show = null;
    target.aca_iv_years_audit = null;
    target.aca_ll_car_type = null;
    target.aca_ll_car_length = null;
    target.aca_et_licence_plate = null;
    target.aca_et_weight = null;
    target.aca_tv_submit = null;
    target.aca_tv_car_type = null;
    target.aca_tv_car_length = null;
    target.aca_tv_bank_name = null;
    target.aca_et_bank_card = null;
    target.aca_et_bank_account = null;
    target.aca_et_bank_mobile = null;
    target.aca_et_memo = null;
    target.aca_tv_modification = null;

    // The parent runs last, nulling the header fields and its own target; its own check would
    // throw if it had already been unbound.
    super.unbind();
  }
}

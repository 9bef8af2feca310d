/*
 * Binds each view field of an OrderInfoActivity to the view with the matching id under a root
 * view, and later clears those fields again. The one-argument constructor takes the activity
 * window's decor view as the root and hands off to the two-argument constructor. That constructor
 * first lets the base binding run on the same root, then keeps the activity and looks up every
 * view in turn. unbind works in the reverse order: it clears this class's fields first and then
 * calls the base unbind. Because every lookup is required, binding has to happen after the
 * activity's layout is in place.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class OrderInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity so unbind can reach its fields; once unbind sets it to null, the
   * binding counts as cleared.
   */
  private OrderInfoActivity target;

  /**
   * Searches the whole window content, so every id only has to appear somewhere in the activity's
   * layout, not under one particular container.
   */
  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target, View source) {
    // The base binding runs its own lookups on the same root before any of this class's fields are
    // assigned.
    super(target, source);

    // If any lookup below throws, the constructor fails and no binding object is returned. Fields
    // assigned before the failing line stay set on the activity.
    this.target = target;

    // Finds the id under source and casts the result to the given class. It throws
    // IllegalStateException if the id is missing or the view has another type, and the quoted text
    // names the field in the message. For example, a layout without aoi_et_freight fails only at
    // the last lookup, after every earlier field is already set.
    target.aoi_lv_logistics = Utils.findRequiredViewAsType(source, R.id.aoi_lv_logistics, "field 'aoi_lv_logistics'", ListView.class);
    // None of these lookups depends on another, so their order only decides which missing view is
    // reported first.
    target.aoi_ll_v = Utils.findRequiredViewAsType(source, R.id.aoi_ll_v, "field 'aoi_ll_v'", LinearLayout.class);
    target.aoi_ll_logisticss = Utils.findRequiredViewAsType(source, R.id.aoi_ll_logisticss, "field 'aoi_ll_logisticss'", LinearLayout.class);
    target.aoi_ll_refund = Utils.findRequiredViewAsType(source, R.id.aoi_ll_refund, "field 'aoi_ll_refund'", LinearLayout.class);
    target.aoi_ll_freight = Utils.findRequiredViewAsType(source, R.id.aoi_ll_freight, "field 'aoi_ll_freight'", LinearLayout.class);
    target.aoi_ll_freight_anew = Utils.findRequiredViewAsType(source, R.id.aoi_ll_freight_anew, "field 'aoi_ll_freight_anew'", LinearLayout.class);
    target.aoi_ll_shipper = Utils.findRequiredViewAsType(source, R.id.aoi_ll_shipper, "field 'aoi_ll_shipper'", LinearLayout.class);
    target.aoi_ll_car_info = Utils.findRequiredViewAsType(source, R.id.aoi_ll_car_info, "field 'aoi_ll_car_info'", LinearLayout.class);
    target.aoi_ll_service = Utils.findRequiredViewAsType(source, R.id.aoi_ll_service, "field 'aoi_ll_service'", LinearLayout.class);
    target.aoi_ll_operation = Utils.findRequiredViewAsType(source, R.id.aoi_ll_operation, "field 'aoi_ll_operation'", LinearLayout.class);
    target.aoi_ll_freight_cause = Utils.findRequiredViewAsType(source, R.id.aoi_ll_freight_cause, "field 'aoi_ll_freight_cause'", LinearLayout.class);
    target.aoi_ll_background = Utils.findRequiredViewAsType(source, R.id.aoi_ll_background, "field 'aoi_ll_background'", LinearLayout.class);
    target.aoi_ll_origin = Utils.findRequiredViewAsType(source, R.id.aoi_ll_origin, "field 'aoi_ll_origin'", LinearLayout.class);
    target.aoi_ll_destination = Utils.findRequiredViewAsType(source, R.id.aoi_ll_destination, "field 'aoi_ll_destination'", LinearLayout.class);
    target.aoi_ll_origin_head = Utils.findRequiredViewAsType(source, R.id.aoi_ll_origin_head, "field 'aoi_ll_origin_head'", LinearLayout.class);
    target.aoi_ll_destination_head = Utils.findRequiredViewAsType(source, R.id.aoi_ll_destination_head, "field 'aoi_ll_destination_head'", LinearLayout.class);
    target.aoi_ll_shipper_head = Utils.findRequiredViewAsType(source, R.id.aoi_ll_shipper_head, "field 'aoi_ll_shipper_head'", LinearLayout.class);
    target.aoi_ll_logisticss_head = Utils.findRequiredViewAsType(source, R.id.aoi_ll_logisticss_head, "field 'aoi_ll_logisticss_head'", LinearLayout.class);
    target.aoi_ll_car_time = Utils.findRequiredViewAsType(source, R.id.aoi_ll_car_time, "field 'aoi_ll_car_time'", LinearLayout.class);
    target.aoi_ll_state = Utils.findRequiredViewAsType(source, R.id.aoi_ll_state, "field 'aoi_ll_state'", LinearLayout.class);
    target.aoi_ll_refund_time = Utils.findRequiredViewAsType(source, R.id.aoi_ll_refund_time, "field 'aoi_ll_refund_time'", LinearLayout.class);
    target.aoi_ll_phone = Utils.findRequiredViewAsType(source, R.id.aoi_ll_phone, "field 'aoi_ll_phone'", LinearLayout.class);
    // From here the views are cast to TextView. If a layout changes one of these ids to some other
    // widget type, the failure happens when the activity is bound, not later when the field is
    // first used.
    target.aoi_tv_left = Utils.findRequiredViewAsType(source, R.id.aoi_tv_left, "field 'aoi_tv_left'", TextView.class);
    target.aoi_tv_right = Utils.findRequiredViewAsType(source, R.id.aoi_tv_right, "field 'aoi_tv_right'", TextView.class);
    target.aoi_tv_distance = Utils.findRequiredViewAsType(source, R.id.aoi_tv_distance, "field 'aoi_tv_distance'", TextView.class);
    target.aoi_tv_origin = Utils.findRequiredViewAsType(source, R.id.aoi_tv_origin, "field 'aoi_tv_origin'", TextView.class);
    target.aoi_tv_origin_weather = Utils.findRequiredViewAsType(source, R.id.aoi_tv_origin_weather, "field 'aoi_tv_origin_weather'", TextView.class);
    target.aoi_tv_destination = Utils.findRequiredViewAsType(source, R.id.aoi_tv_destination, "field 'aoi_tv_destination'", TextView.class);
    target.aoi_tv_destination_weather = Utils.findRequiredViewAsType(source, R.id.aoi_tv_destination_weather, "field 'aoi_tv_destination_weather'", TextView.class);
    target.aoi_tv_shipper_name = Utils.findRequiredViewAsType(source, R.id.aoi_tv_shipper_name, "field 'aoi_tv_shipper_name'", TextView.class);
    target.aoi_tv_shipper_phone = Utils.findRequiredViewAsType(source, R.id.aoi_tv_shipper_phone, "field 'aoi_tv_shipper_phone'", TextView.class);
    target.aoi_tv_shipper_goods = Utils.findRequiredViewAsType(source, R.id.aoi_tv_shipper_goods, "field 'aoi_tv_shipper_goods'", TextView.class);
    target.aoi_tv_shipper_demand = Utils.findRequiredViewAsType(source, R.id.aoi_tv_shipper_demand, "field 'aoi_tv_shipper_demand'", TextView.class);
    target.aoi_tv_shipper_date = Utils.findRequiredViewAsType(source, R.id.aoi_tv_shipper_date, "field 'aoi_tv_shipper_date'", TextView.class);
    target.aoi_tv_shipper_price = Utils.findRequiredViewAsType(source, R.id.aoi_tv_shipper_price, "field 'aoi_tv_shipper_price'", TextView.class);
    target.aoi_tv_shipper_memo = Utils.findRequiredViewAsType(source, R.id.aoi_tv_shipper_memo, "field 'aoi_tv_shipper_memo'", TextView.class);
    target.aoi_tv_car_plate_number = Utils.findRequiredViewAsType(source, R.id.aoi_tv_car_plate_number, "field 'aoi_tv_car_plate_number'", TextView.class);
    target.aoi_tv_car_info = Utils.findRequiredViewAsType(source, R.id.aoi_tv_car_info, "field 'aoi_tv_car_info'", TextView.class);
    target.aoi_tv_car_location = Utils.findRequiredViewAsType(source, R.id.aoi_tv_car_location, "field 'aoi_tv_car_location'", TextView.class);
    target.aoi_tv_car_addtime = Utils.findRequiredViewAsType(source, R.id.aoi_tv_car_addtime, "field 'aoi_tv_car_addtime'", TextView.class);
    target.aoi_tv_car_wait_day = Utils.findRequiredViewAsType(source, R.id.aoi_tv_car_wait_day, "field 'aoi_tv_car_wait_day'", TextView.class);
    target.aoi_tv_car_memo = Utils.findRequiredViewAsType(source, R.id.aoi_tv_car_memo, "field 'aoi_tv_car_memo'", TextView.class);
    target.aoi_tv_freight_submit = Utils.findRequiredViewAsType(source, R.id.aoi_tv_freight_submit, "field 'aoi_tv_freight_submit'", TextView.class);
    target.aoi_tv_freight = Utils.findRequiredViewAsType(source, R.id.aoi_tv_freight, "field 'aoi_tv_freight'", TextView.class);
    target.aoi_tv_freight_cause = Utils.findRequiredViewAsType(source, R.id.aoi_tv_freight_cause, "field 'aoi_tv_freight_cause'", TextView.class);
    target.aoi_tv_refund_time = Utils.findRequiredViewAsType(source, R.id.aoi_tv_refund_time, "field 'aoi_tv_refund_time'", TextView.class);
    target.aoi_tv_refund_reason = Utils.findRequiredViewAsType(source, R.id.aoi_tv_refund_reason, "field 'aoi_tv_refund_reason'", TextView.class);
    target.aoi_tv_countdown = Utils.findRequiredViewAsType(source, R.id.aoi_tv_countdown, "field 'aoi_tv_countdown'", TextView.class);
    target.aoi_tv_refund_state = Utils.findRequiredViewAsType(source, R.id.aoi_tv_refund_state, "field 'aoi_tv_refund_state'", TextView.class);
    // Both image slots are required, so the layout must always contain both of them, even when
    // there is only one image to show.
    target.aoi_iv_car_img1 = Utils.findRequiredViewAsType(source, R.id.aoi_iv_car_img1, "field 'aoi_iv_car_img1'", ImageView.class);
    target.aoi_iv_car_img2 = Utils.findRequiredViewAsType(source, R.id.aoi_iv_car_img2, "field 'aoi_iv_car_img2'", ImageView.class);
    // This is the last lookup. Once it succeeds, every field of this class is non-null on the
    // activity.
    target.aoi_et_freight = Utils.findRequiredViewAsType(source, R.id.aoi_et_freight, "field 'aoi_et_freight'", EditText.class);
  }

  /**
   * Clears only what this class bound, then lets the base class clear its own part. This mirrors
   * the order used in the constructor.
   */
  @Override
  public void unbind() {
    // Reads the activity into a local variable so the field can be cleared right away while the
    // local is used to clear the views.
    OrderInfoActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing, so a double unbind shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the view fields means any later unbind call hits the guard above.
    this.target = null;

    // Drops the activity's references to its views. Any activity code that reads these fields
    // after unbind gets null and will throw NullPointerException if it calls a method on them.
    target.aoi_lv_logistics = null;
    target.aoi_ll_v = null;
    target.aoi_ll_logisticss = null;
    target.aoi_ll_refund = null;
    target.aoi_ll_freight = null;
    target.aoi_ll_freight_anew = null;
    target.aoi_ll_shipper = null;
    target.aoi_ll_car_info = null;
    target.aoi_ll_service = null;
    target.aoi_ll_operation = null;
    target.aoi_ll_freight_cause = null;
    target.aoi_ll_background = null;
    target.aoi_ll_origin = null;
    target.aoi_ll_destination = null;
    target.aoi_ll_origin_head = null;
    target.aoi_ll_destination_head = null;
    target.aoi_ll_shipper_head = null;
    target.aoi_ll_logisticss_head = null;
    target.aoi_ll_car_time = null;
    target.aoi_ll_state = null;
    target.aoi_ll_refund_time = null;
    target.aoi_ll_phone = null;
    target.aoi_tv_left = null;
    target.aoi_tv_right = null;
    target.aoi_tv_distance = null;
    target.aoi_tv_origin = null;
    target.aoi_tv_origin_weather = null;
    target.aoi_tv_destination = null;
    target.aoi_tv_destination_weather = null;
    target.aoi_tv_shipper_name = null;
    target.aoi_tv_shipper_phone = null;
    target.aoi_tv_shipper_goods = null;
    target.aoi_tv_shipper_demand = null;
    target.aoi_tv_shipper_date = null;
    target.aoi_tv_shipper_price = null;
    target.aoi_tv_shipper_memo = null;
    target.aoi_tv_car_plate_number = null;
    target.aoi_tv_car_info = null;
    target.aoi_tv_car_location = null;
    target.aoi_tv_car_addtime = null;
    target.aoi_tv_car_wait_day = null;
    target.aoi_tv_car_memo = null;
    target.aoi_tv_freight_submit = null;
    target.aoi_tv_freight = null;
    target.aoi_tv_freight_cause = null;
    target.aoi_tv_refund_time = null;
    target.aoi_tv_refund_reason = null;
    target.aoi_tv_countdown = null;
    target.aoi_tv_refund_state = null;
    target.aoi_iv_car_img1 = null;
    target.aoi_iv_car_img2 = null;
    target.aoi_et_freight = null;

    // Called last, so the base fields stay valid while this class clears its own.
    super.unbind();
  }
}

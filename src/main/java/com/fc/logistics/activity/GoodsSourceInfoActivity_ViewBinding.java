/*
 * Binds the goods-source detail screen's views into fields of GoodsSourceInfoActivity and releases
 * them again. The one-argument constructor takes the window's decor view as the lookup root and
 * delegates to the two-argument one. That constructor lets the base binding run first, then finds
 * each view by id and expected class; Butter Knife's required lookup throws if a view is missing
 * or has another type. unbind clears the stored target before anything else, so a second call
 * fails fast, then nulls every bound field and finally calls the base unbind.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class GoodsSourceInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null is the marker that the bindings were already
   * cleared.
   */
  private GoodsSourceInfoActivity target;

  @UiThread
  public GoodsSourceInfoActivity_ViewBinding(GoodsSourceInfoActivity target) {
    // Using the decor view means every lookup searches the whole window content, including views
    // inflated by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsSourceInfoActivity_ViewBinding(GoodsSourceInfoActivity target, View source) {
    // The base class binds its own fields first, so base-class views are ready before the
    // subclass's fields are filled.
    super(target, source);

    // Kept only so unbind can reach the activity's fields later.
    this.target = target;

    // The quoted field description is what Butter Knife puts in its error message when the id is
    // absent or the view has the wrong class.
    target.acsi_ll_v = Utils.findRequiredViewAsType(source, R.id.acsi_ll_v, "field 'acsi_ll_v'", LinearLayout.class);
    target.acsi_ll_info = Utils.findRequiredViewAsType(source, R.id.acsi_ll_info, "field 'acsi_ll_info'", LinearLayout.class);
    target.acsi_ll_option_car = Utils.findRequiredViewAsType(source, R.id.acsi_ll_option_car, "field 'acsi_ll_option_car'", LinearLayout.class);
    target.acsi_ll_origin = Utils.findRequiredViewAsType(source, R.id.acsi_ll_origin, "field 'acsi_ll_origin'", LinearLayout.class);
    target.acsi_ll_destination = Utils.findRequiredViewAsType(source, R.id.acsi_ll_destination, "field 'acsi_ll_destination'", LinearLayout.class);
    target.acsi_ll_phone = Utils.findRequiredViewAsType(source, R.id.acsi_ll_phone, "field 'acsi_ll_phone'", LinearLayout.class);
    target.acsi_ll_car = Utils.findRequiredViewAsType(source, R.id.acsi_ll_car, "field 'acsi_ll_car'", LinearLayout.class);
    target.acsi_ll_location = Utils.findRequiredViewAsType(source, R.id.acsi_ll_location, "field 'acsi_ll_location'", LinearLayout.class);
    target.acsi_ll_time = Utils.findRequiredViewAsType(source, R.id.acsi_ll_time, "field 'acsi_ll_time'", LinearLayout.class);
    target.acsi_tv_origin = Utils.findRequiredViewAsType(source, R.id.acsi_tv_origin, "field 'acsi_tv_origin'", TextView.class);
    target.acsi_tv_origin_weather = Utils.findRequiredViewAsType(source, R.id.acsi_tv_origin_weather, "field 'acsi_tv_origin_weather'", TextView.class);
    target.acsi_tv_km = Utils.findRequiredViewAsType(source, R.id.acsi_tv_km, "field 'acsi_tv_km'", TextView.class);
    target.acsi_tv_destination = Utils.findRequiredViewAsType(source, R.id.acsi_tv_destination, "field 'acsi_tv_destination'", TextView.class);
    target.acsi_tv_destination_weather = Utils.findRequiredViewAsType(source, R.id.acsi_tv_destination_weather, "field 'acsi_tv_destination_weather'", TextView.class);
    target.acsi_tv_name = Utils.findRequiredViewAsType(source, R.id.acsi_tv_name, "field 'acsi_tv_name'", TextView.class);
    target.acsi_tv_phone = Utils.findRequiredViewAsType(source, R.id.acsi_tv_phone, "field 'acsi_tv_phone'", TextView.class);
    target.acsi_tv_goods = Utils.findRequiredViewAsType(source, R.id.acsi_tv_goods, "field 'acsi_tv_goods'", TextView.class);
    target.acsi_tv_need = Utils.findRequiredViewAsType(source, R.id.acsi_tv_need, "field 'acsi_tv_need'", TextView.class);
    target.acsi_tv_date = Utils.findRequiredViewAsType(source, R.id.acsi_tv_date, "field 'acsi_tv_date'", TextView.class);
    target.acsi_tv_money = Utils.findRequiredViewAsType(source, R.id.acsi_tv_money, "field 'acsi_tv_money'", TextView.class);
    target.acsi_tv_memo = Utils.findRequiredViewAsType(source, R.id.acsi_tv_memo, "field 'acsi_tv_memo'", TextView.class);
    target.acsi_tv_car = Utils.findRequiredViewAsType(source, R.id.acsi_tv_car, "field 'acsi_tv_car'", TextView.class);
    target.acsi_tv_location = Utils.findRequiredViewAsType(source, R.id.acsi_tv_location, "field 'acsi_tv_location'", TextView.class);
    target.acsi_tv_time = Utils.findRequiredViewAsType(source, R.id.acsi_tv_time, "field 'acsi_tv_time'", TextView.class);
    target.acsi_tv_submit = Utils.findRequiredViewAsType(source, R.id.acsi_tv_submit, "field 'acsi_tv_submit'", TextView.class);
    // The memo input is the only EditText here; the other memo field is a plain TextView.
    target.acsi_et_memo = Utils.findRequiredViewAsType(source, R.id.acsi_et_memo, "field 'acsi_et_memo'", EditText.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so this.target can be cleared before the fields are.
    GoodsSourceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any repeated unbind hit the null check above instead of touching
    // the activity twice.
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so they are not kept alive
    // through it after unbinding.
    target.acsi_ll_v = null;
    target.acsi_ll_info = null;
    target.acsi_ll_option_car = null;
    target.acsi_ll_origin = null;
    target.acsi_ll_destination = null;
    target.acsi_ll_phone = null;
    target.acsi_ll_car = null;
    target.acsi_ll_location = null;
    target.acsi_ll_time = null;
    target.acsi_tv_origin = null;
    target.acsi_tv_origin_weather = null;
    target.acsi_tv_km = null;
    target.acsi_tv_destination = null;
    target.acsi_tv_destination_weather = null;
    target.acsi_tv_name = null;
    target.acsi_tv_phone = null;
    target.acsi_tv_goods = null;
    target.acsi_tv_need = null;
    target.acsi_tv_date = null;
    target.acsi_tv_money = null;
    target.acsi_tv_memo = null;
    target.acsi_tv_car = null;
    target.acsi_tv_location = null;
    target.acsi_tv_time = null;
    target.acsi_tv_submit = null;
    target.acsi_et_memo = null;

    // Base fields are released last, the reverse of the order the constructor bound them in.
    super.unbind();
  }
}

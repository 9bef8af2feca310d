/*
 * Binds the views of the appraisal screen into an AppraiseActivity with ButterKnife and clears
 * them again. The constructor lets BaseActivity_ViewBinding bind its own views first, then looks
 * up each layout id in the source view and stores the typed result in the matching activity field.
 * unbind nulls those fields and then lets the base class clear its part. Binding must come before
 * any use of the fields, and unbind may run only once per binding.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class AppraiseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AppraiseActivity target;

  /**
   * Binds against the window's decor view, so every id is searched in the whole activity layout.
   */
  @UiThread
  public AppraiseActivity_ViewBinding(AppraiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseActivity_ViewBinding(AppraiseActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so a layout missing any of these eleven views stops the activity at bind time.
    target.aa_ll_v = Utils.findRequiredViewAsType(source, R.id.aa_ll_v, "field 'aa_ll_v'", LinearLayout.class);
    target.aa_ll_img = Utils.findRequiredViewAsType(source, R.id.aa_ll_img, "field 'aa_ll_img'", LinearLayout.class);
    target.aa_ll_img_show = Utils.findRequiredViewAsType(source, R.id.aa_ll_img_show, "field 'aa_ll_img_show'", LinearLayout.class);
    target.aa_tv_hint = Utils.findRequiredViewAsType(source, R.id.aa_tv_hint, "field 'aa_tv_hint'", TextView.class);
    target.aa_iv_img = Utils.findRequiredViewAsType(source, R.id.aa_iv_img, "field 'aa_iv_img'", ImageView.class);
    target.aa_cb_anonymity = Utils.findRequiredViewAsType(source, R.id.aa_cb_anonymity, "field 'aa_cb_anonymity'", CheckBox.class);
    target.aa_rb_sum = Utils.findRequiredViewAsType(source, R.id.aa_rb_sum, "field 'aa_rb_sum'", RatingBar.class);
    target.aa_rb_grade1 = Utils.findRequiredViewAsType(source, R.id.aa_rb_grade1, "field 'aa_rb_grade1'", RatingBar.class);
    target.aa_rb_grade2 = Utils.findRequiredViewAsType(source, R.id.aa_rb_grade2, "field 'aa_rb_grade2'", RatingBar.class);
    target.aa_rb_grade3 = Utils.findRequiredViewAsType(source, R.id.aa_rb_grade3, "field 'aa_rb_grade3'", RatingBar.class);
    target.aa_et_comment = Utils.findRequiredViewAsType(source, R.id.aa_et_comment, "field 'aa_et_comment'", EditText.class);
  }

  @Override
  public void unbind() {
    AppraiseActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aa_ll_v = null;
    target.aa_ll_img = null;
    target.aa_ll_img_show = null;
    target.aa_tv_hint = null;
    target.aa_iv_img = null;
    target.aa_cb_anonymity = null;
    target.aa_rb_sum = null;
    target.aa_rb_grade1 = null;
    target.aa_rb_grade2 = null;
    target.aa_rb_grade3 = null;
    target.aa_et_comment = null;

    super.unbind();
  }
}

/*
 * Binds the points screen's eight views into IntegralActivity fields after the base bindings and
 * releases them on unbind. The one-argument constructor roots the lookups at the window's decor
 * view. Each lookup fails if the id is absent or the view has another class. unbind may run only
 * once: the stored target is cleared first, the fields are nulled, and the base bindings are
 * released last.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class IntegralActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private IntegralActivity target;

  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target, View source) {
    super(target, source);

    this.target = target;

    // Views are bound in declaration order; the order carries no meaning beyond readability.
    target.ai_iv_head = Utils.findRequiredViewAsType(source, R.id.ai_iv_head, "field 'ai_iv_head'", ImageView.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", RelativeLayout.class);
    target.ai_rl_v = Utils.findRequiredViewAsType(source, R.id.ai_rl_v, "field 'ai_rl_v'", RelativeLayout.class);
    target.title_height = Utils.findRequiredViewAsType(source, R.id.title_height, "field 'title_height'", LinearLayout.class);
    target.ai_ll_issue = Utils.findRequiredViewAsType(source, R.id.ai_ll_issue, "field 'ai_ll_issue'", LinearLayout.class);
    target.ai_tv_sign_in = Utils.findRequiredViewAsType(source, R.id.ai_tv_sign_in, "field 'ai_tv_sign_in'", TextView.class);
    target.ai_tv_integral = Utils.findRequiredViewAsType(source, R.id.ai_tv_integral, "field 'ai_tv_integral'", TextView.class);
    target.ai_tv_continuous = Utils.findRequiredViewAsType(source, R.id.ai_tv_continuous, "field 'ai_tv_continuous'", TextView.class);
  }

  @Override
  public void unbind() {
    IntegralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing before the fields means a repeated call throws rather than nulling fields twice.
    this.target = null;

    target.ai_iv_head = null;
    target.top_title = null;
    target.ai_rl_v = null;
    target.title_height = null;
    target.ai_ll_issue = null;
    target.ai_tv_sign_in = null;
    target.ai_tv_integral = null;
    target.ai_tv_continuous = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}

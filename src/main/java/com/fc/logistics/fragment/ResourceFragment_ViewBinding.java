/*
 * Binds the views of a ResourceFragment's inflated layout to its fields and clears them again. The
 * constructor looks up each id in the given root view and stores the view, cast to the field's
 * type, on the target. Unbind drops the target and nulls the same fields, so the fragment stops
 * holding the view tree. The constructor must run before the fields are read, and unbind may
 * succeed only once per instance.
 */
package com.fc.logistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fc.logistics.R;
import com.fc.logistics.view.MyScrollView;
import com.youth.banner.Banner;

import fj.mtsortbutton.lib.SoreButton;

public class ResourceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private ResourceFragment target;

  /**
   * Must be called on the UI thread with the root view of the fragment's layout. Each lookup is
   * required: a missing id or a view of another class raises an exception whose message names the
   * field through the description string. A layout lacking one of these ids therefore fails at
   * bind time rather than when the field is first used.
   */
  @UiThread
  public ResourceFragment_ViewBinding(ResourceFragment target, View source) {
    this.target = target;

    target.fr_srl = Utils.findRequiredViewAsType(source, R.id.fr_srl, "field 'fr_srl'", SwipeRefreshLayout.class);
    target.fr_rv_item = Utils.findRequiredViewAsType(source, R.id.fr_rv_item, "field 'fr_rv_item'", RecyclerView.class);
    target.fr_ban_banner = Utils.findRequiredViewAsType(source, R.id.fr_ban_banner, "field 'fr_ban_banner'", Banner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.fr_ll_resource_head_top = Utils.findRequiredViewAsType(source, R.id.fr_ll_resource_head_top, "field 'fr_ll_resource_head_top'", LinearLayout.class);
    target.fr_ll_resource_head = Utils.findRequiredViewAsType(source, R.id.fr_ll_resource_head, "field 'fr_ll_resource_head'", LinearLayout.class);
    target.head_title_show = Utils.findRequiredViewAsType(source, R.id.head_title_show, "field 'head_title_show'", TextView.class);
    target.fr_tv_origin = Utils.findRequiredViewAsType(source, R.id.fr_tv_origin, "field 'fr_tv_origin'", TextView.class);
    target.fr_tv_destination = Utils.findRequiredViewAsType(source, R.id.fr_tv_destination, "field 'fr_tv_destination'", TextView.class);
    target.fr_tv_screen = Utils.findRequiredViewAsType(source, R.id.fr_tv_screen, "field 'fr_tv_screen'", TextView.class);
    target.fr_tv_origin_top = Utils.findRequiredViewAsType(source, R.id.fr_tv_origin_top, "field 'fr_tv_origin_top'", TextView.class);
    target.fr_tv_destination_top = Utils.findRequiredViewAsType(source, R.id.fr_tv_destination_top, "field 'fr_tv_destination_top'", TextView.class);
    target.fr_tv_screen_top = Utils.findRequiredViewAsType(source, R.id.fr_tv_screen_top, "field 'fr_tv_screen_top'", TextView.class);
    target.right_head_text = Utils.findRequiredViewAsType(source, R.id.right_head_text, "field 'right_head_text'", LinearLayout.class);
    target.right_head_but_text = Utils.findRequiredViewAsType(source, R.id.right_head_but_text, "field 'right_head_but_text'", TextView.class);
    target.title_height = Utils.findRequiredViewAsType(source, R.id.title_height, "field 'title_height'", LinearLayout.class);
    target.fr_ll_v = Utils.findRequiredViewAsType(source, R.id.fr_ll_v, "field 'fr_ll_v'", LinearLayout.class);
    target.fr_ll_origin_top = Utils.findRequiredViewAsType(source, R.id.fr_ll_origin_top, "field 'fr_ll_origin_top'", LinearLayout.class);
    target.fr_ll_destination_top = Utils.findRequiredViewAsType(source, R.id.fr_ll_destination_top, "field 'fr_ll_destination_top'", LinearLayout.class);
    target.fr_ll_screen_top = Utils.findRequiredViewAsType(source, R.id.fr_ll_screen_top, "field 'fr_ll_screen_top'", LinearLayout.class);
    target.fr_ll_origin = Utils.findRequiredViewAsType(source, R.id.fr_ll_origin, "field 'fr_ll_origin'", LinearLayout.class);
    target.fr_ll_destination = Utils.findRequiredViewAsType(source, R.id.fr_ll_destination, "field 'fr_ll_destination'", LinearLayout.class);
    target.fr_ll_screen = Utils.findRequiredViewAsType(source, R.id.fr_ll_screen, "field 'fr_ll_screen'", LinearLayout.class);
    target.soreButton = Utils.findRequiredViewAsType(source, R.id.soreButton, "field 'soreButton'", SoreButton.class);
  }

  /**
   * Subclasses that override this must call it. The target is cleared before the fields, so a
   * second call finds null and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the views can be released
    // while the fragment itself lives on. A field added to the constructor needs its line here
    // too.
    target.fr_srl = null;
    target.fr_rv_item = null;
    target.fr_ban_banner = null;
    target.scrollView = null;
    target.fr_ll_resource_head_top = null;
    target.fr_ll_resource_head = null;
    target.head_title_show = null;
    target.fr_tv_origin = null;
    target.fr_tv_destination = null;
    target.fr_tv_screen = null;
    target.fr_tv_origin_top = null;
    target.fr_tv_destination_top = null;
    target.fr_tv_screen_top = null;
    target.right_head_text = null;
    target.right_head_but_text = null;
    target.title_height = null;
    target.fr_ll_v = null;
    target.fr_ll_origin_top = null;
    target.fr_ll_destination_top = null;
    target.fr_ll_screen_top = null;
    target.fr_ll_origin = null;
    target.fr_ll_destination = null;
    target.fr_ll_screen = null;
    target.soreButton = null;
  }
}

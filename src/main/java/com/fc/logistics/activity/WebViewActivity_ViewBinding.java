/*
 * Binds WebViewActivity's container layout and web view. The constructor lets the base binding run
 * first, then fetches both required views from the given root, or from the decor view when only
 * the activity is passed. unbind nulls the two fields and the stored target, so a second call
 * throws, and then clears the base bindings.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.aw_ll_v = Utils.findRequiredViewAsType(source, R.id.aw_ll_v, "field 'aw_ll_v'", LinearLayout.class);
    target.wv_webshop = Utils.findRequiredViewAsType(source, R.id.wv_webshop, "field 'wv_webshop'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aw_ll_v = null;
    target.wv_webshop = null;

    super.unbind();
  }
}

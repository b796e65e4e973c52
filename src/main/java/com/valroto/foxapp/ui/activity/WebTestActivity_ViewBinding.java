/*
 * Binds WebTestActivity's WebView, back image and date label to the views with their ids under the
 * given root. Each lookup fails if the view is missing or of another type. unbind clears those
 * fields again and may run once only.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class WebTestActivity_ViewBinding implements Unbinder {
  private WebTestActivity target;

  @UiThread
  public WebTestActivity_ViewBinding(WebTestActivity target, View source) {
    this.target = target;

    target.webTest = Utils.findRequiredViewAsType(source, R.id.web_test, "field 'webTest'", WebView.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_time = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'iv_time'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebTestActivity target = this.target;
    // A second call finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webTest = null;
    target.iv_screen = null;
    target.iv_time = null;
  }
}

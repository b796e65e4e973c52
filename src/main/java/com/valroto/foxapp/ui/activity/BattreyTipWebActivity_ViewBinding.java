/*
 * Fills the activity's single mWebView field from the view with ID webView, failing when that view
 * is missing or not a WebView. unbind nulls the field and throws IllegalStateException if called a
 * second time.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class BattreyTipWebActivity_ViewBinding implements Unbinder {
  private BattreyTipWebActivity target;

  @UiThread
  public BattreyTipWebActivity_ViewBinding(BattreyTipWebActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BattreyTipWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}

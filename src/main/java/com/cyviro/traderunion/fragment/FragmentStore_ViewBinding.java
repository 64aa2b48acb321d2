/*
 * Binds FragmentStore's webview to the view with id fragment4_webview on construction and sets it
 * to null on unbind; because the target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.cyviro.traderunion.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.douban.rexxar.view.RexxarWebView;
import com.cyviro.traderunion.R;

public class FragmentStore_ViewBinding implements Unbinder {
  private FragmentStore target;

  @UiThread
  public FragmentStore_ViewBinding(FragmentStore target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a RexxarWebView.
    target.webview = Utils.findRequiredViewAsType(source, R.id.fragment4_webview, "field 'webview'", RexxarWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentStore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}

/*
 * Connects CommonWebActivity's views by id to its fields and sends clicks on the return and right
 * title layouts to onViewClicked. unbind clears the fields and listeners again and may run only
 * once.
 */
package com.cyviro.traderunion.activity.container;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.douban.rexxar.view.RexxarWebView;
import com.cyviro.traderunion.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  private View llreturnView;
  private View llrightView;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView.
   */
  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebActivity_ViewBinding(final CommonWebActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing from the layout or is the wrong view type.
    target.tvright = Utils.findRequiredViewAsType(source, R.id.common_tv_right, "field 'tvright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_ll_return, "field 'llreturn' and method 'onViewClicked'");
    target.llreturn = Utils.castView(view, R.id.common_title_ll_return, "field 'llreturn'", LinearLayout.class);
    // Keeps the clickable views so unbind can remove their listeners after the target fields are
    // cleared.
    llreturnView = view;
    // Debouncing drops a rapid second tap, so double taps do not close the page or open two
    // instances.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_llright, "field 'llright' and method 'onViewClicked'");
    target.llright = Utils.castView(view, R.id.common_llright, "field 'llright'", LinearLayout.class);
    llrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'tvtitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.fragment1_webview, "field 'webview'", RexxarWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvright = null;
    target.llreturn = null;
    target.llright = null;
    target.tvtitle = null;
    target.webview = null;

    llreturnView.setOnClickListener(null);
    llreturnView = null;
    llrightView.setOnClickListener(null);
    llrightView = null;
  }
}

/*
 * Assigns CallForensicsActivity's tab and pager fields and routes taps on the iv_back view to
 * doBack. unbind clears those fields and the listener, and a second call throws.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class CallForensicsActivity_ViewBinding implements Unbinder {
  private CallForensicsActivity target;

  /**
   * The back view has no field in the activity, so this reference is the only way unbind can reach
   * it to remove its listener.
   */
  private View viewIvBack;

  @UiThread
  public CallForensicsActivity_ViewBinding(CallForensicsActivity target) {
    // Looks views up under the window's decor view, so it works only after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallForensicsActivity_ViewBinding(final CallForensicsActivity target, View source) {
    this.target = target;

    View view;
    target.tabTop = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'tabTop'", TabLayout.class);
    target.vpPage = Utils.findRequiredViewAsType(source, R.id.vp_page, "field 'vpPage'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'doBack'");
    viewIvBack = view;
    // Taps that arrive before the debouncing listener re-enables clicks are dropped, so a quick
    // burst of taps runs doBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallForensicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTop = null;
    target.vpPage = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}

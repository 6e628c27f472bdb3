/*
 * Connects CallLogFragment's two view fields to views in an inflated layout and clears them again;
 * a second unbind is rejected.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class CallLogFragment_ViewBinding implements Unbinder {
  private CallLogFragment target;

  /**
   * Looks up each id under source; findRequiredViewAsType throws if the view is missing or of
   * another type.
   */
  @UiThread
  public CallLogFragment_ViewBinding(CallLogFragment target, View source) {
    this.target = target;

    target.tvNotCallLog = Utils.findRequiredViewAsType(source, R.id.tv_not_call_log, "field 'tvNotCallLog'", TextView.class);
    target.rvCallLog = Utils.findRequiredViewAsType(source, R.id.rv_call_log, "field 'rvCallLog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes unbind one-shot: a second call finds null and throws.
    this.target = null;

    target.tvNotCallLog = null;
    target.rvCallLog = null;
  }
}

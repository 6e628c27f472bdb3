/*
 * Binds EvidenceManagementFragment's four views from the inflated layout, wires three of them to
 * its click methods, and undoes all of this in unbind. findRequiredView throws if a listed id is
 * missing from the layout. view2131624219, view2131624222 and view2131624224 keep the clickable
 * views so unbind can detach their listeners.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class EvidenceManagementFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and null afterwards means the bindings are already cleared.
   */
  private EvidenceManagementFragment target;

  private View view2131624219;

  private View view2131624222;

  private View view2131624224;

  @UiThread
  public EvidenceManagementFragment_ViewBinding(final EvidenceManagementFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_call_evidence, "field 'llCallEvidence' and method 'callEvidence'");
    target.llCallEvidence = Utils.castView(view, R.id.ll_call_evidence, "field 'llCallEvidence'", RelativeLayout.class);
    view2131624219 = view;
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callEvidence();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wy, "field 'Web' and method 'onClick'");
    target.Web = Utils.castView(view, R.id.ll_wy, "field 'Web'", RelativeLayout.class);
    view2131624222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onClick can tell ll_wy from ll_zy by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zy, "field 'zy' and method 'onClick'");
    target.zy = Utils.castView(view, R.id.ll_zy, "field 'zy'", RelativeLayout.class);
    view2131624224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvidenceManagementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the exception above instead of touching fields that
    // are already null.
    this.target = null;

    target.llCallEvidence = null;
    target.Web = null;
    target.zy = null;
    target.tvItem = null;

    // Removing the listeners stops the views from holding references back to the fragment.
    view2131624219.setOnClickListener(null);
    view2131624219 = null;
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
    view2131624224.setOnClickListener(null);
    view2131624224 = null;
  }
}

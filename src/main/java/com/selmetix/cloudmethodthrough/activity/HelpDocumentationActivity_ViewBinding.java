/*
 * Binds the help screen's views into a HelpDocumentationActivity, routes their clicks back to it,
 * and releases everything on unbind. The constructor looks up each view by id under the source
 * view and casts it into the activity's field. For the eight question rows and the back icon, it
 * also keeps the view in a private field and attaches a debouncing click listener. The question
 * rows all forward the clicked view to target.onClick, while the back icon calls
 * target.onViewClicked. unbind must follow the constructor and may run only once; it clears the
 * activity's fields and detaches the listeners held here.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class HelpDocumentationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind is detected.
   */
  private HelpDocumentationActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners. The plain layout
   * containers bound below need no such reference.
   */
  private View tvQ1View;
  private View tvQ2View;
  private View tvQ3View;
  private View ivGetBackView;
  private View tvQ4View;
  private View tvQ5View;
  private View tvQ6View;
  private View tvQ7View;
  private View tvQ8View;

  @UiThread
  public HelpDocumentationActivity_ViewBinding(HelpDocumentationActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpDocumentationActivity_ViewBinding(final HelpDocumentationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not a TextView. A layout change therefore fails here at bind time rather than later as a
    // null field.
    view = Utils.findRequiredView(source, R.id.tv_q1, "field 'mTvQ1' and method 'onClick'");
    target.mTvQ1 = Utils.castView(view, R.id.tv_q1, "field 'mTvQ1'", TextView.class);
    tvQ1View = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_q2, "field 'mTvQ2' and method 'onClick'");
    target.mTvQ2 = Utils.castView(view, R.id.tv_q2, "field 'mTvQ2'", TextView.class);
    tvQ2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_q3, "field 'mTvQ3' and method 'onClick'");
    target.mTvQ3 = Utils.castView(view, R.id.tv_q3, "field 'mTvQ3'", TextView.class);
    tvQ3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout containers are bound as LinearLayout with no listener; the activity receives them
    // only as fields.
    target.mRlRl = Utils.findRequiredViewAsType(source, R.id.rl_rl, "field 'mRlRl'", LinearLayout.class);
    target.mRlR2 = Utils.findRequiredViewAsType(source, R.id.rl_r2, "field 'mRlR2'", LinearLayout.class);
    target.mRlR3 = Utils.findRequiredViewAsType(source, R.id.rl_r3, "field 'mRlR3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_get_back, "field 'ivGetBack' and method 'onViewClicked'");
    target.ivGetBack = Utils.castView(view, R.id.iv_get_back, "field 'ivGetBack'", ImageView.class);
    ivGetBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back icon goes to a separate no-argument handler instead of the shared onClick, so
        // it never reaches the activity's id switch.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_q4, "field 'mTvQ4' and method 'onClick'");
    target.mTvQ4 = Utils.castView(view, R.id.tv_q4, "field 'mTvQ4'", TextView.class);
    tvQ4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_q5, "field 'mTvQ5' and method 'onClick'");
    target.mTvQ5 = Utils.castView(view, R.id.tv_q5, "field 'mTvQ5'", TextView.class);
    tvQ5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_q6, "field 'mTvQ6' and method 'onClick'");
    target.mTvQ6 = Utils.castView(view, R.id.tv_q6, "field 'mTvQ6'", TextView.class);
    tvQ6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_q7, "field 'mTvQ7' and method 'onClick'");
    target.mTvQ7 = Utils.castView(view, R.id.tv_q7, "field 'mTvQ7'", TextView.class);
    tvQ7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_q8, "field 'mTvQ8' and method 'onClick'");
    target.mTvQ8 = Utils.castView(view, R.id.tv_q8, "field 'mTvQ8'", TextView.class);
    tvQ8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The containers for rows four to eight are bound after their question rows. The order has no
    // effect because each lookup is independent of the others.
    target.mRlR4 = Utils.findRequiredViewAsType(source, R.id.rl_r4, "field 'mRlR4'", LinearLayout.class);
    target.mRlR5 = Utils.findRequiredViewAsType(source, R.id.rl_r5, "field 'mRlR5'", LinearLayout.class);
    target.mRlR6 = Utils.findRequiredViewAsType(source, R.id.rl_r6, "field 'mRlR6'", LinearLayout.class);
    target.mRlR7 = Utils.findRequiredViewAsType(source, R.id.rl_r7, "field 'mRlR7'", LinearLayout.class);
    target.mRlR8 = Utils.findRequiredViewAsType(source, R.id.rl_r8, "field 'mRlR8'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpDocumentationActivity target = this.target;
    // Reading and clearing target first makes a second call fail fast with IllegalStateException
    // instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be reclaimed even if the activity object
    // outlives its view hierarchy.
    target.mTvQ1 = null;
    target.mTvQ2 = null;
    target.mTvQ3 = null;
    target.mRlRl = null;
    target.mRlR2 = null;
    target.mRlR3 = null;
    target.ivGetBack = null;
    target.mTvQ4 = null;
    target.mTvQ5 = null;
    target.mTvQ6 = null;
    target.mTvQ7 = null;
    target.mTvQ8 = null;
    target.mRlR4 = null;
    target.mRlR5 = null;
    target.mRlR6 = null;
    target.mRlR7 = null;
    target.mRlR8 = null;

    // Removing each listener breaks the reference from the view back to the anonymous listener,
    // which holds the activity.
    tvQ1View.setOnClickListener(null);
    tvQ1View = null;
    tvQ2View.setOnClickListener(null);
    tvQ2View = null;
    tvQ3View.setOnClickListener(null);
    tvQ3View = null;
    ivGetBackView.setOnClickListener(null);
    ivGetBackView = null;
    tvQ4View.setOnClickListener(null);
    tvQ4View = null;
    tvQ5View.setOnClickListener(null);
    tvQ5View = null;
    tvQ6View.setOnClickListener(null);
    tvQ6View = null;
    tvQ7View.setOnClickListener(null);
    tvQ7View = null;
    tvQ8View.setOnClickListener(null);
    tvQ8View = null;
  }
}

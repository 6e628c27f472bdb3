/*
 * Wires ApplyEvidenceActivity's views to its fields and its click handler. The constructor looks
 * up six views by id under a root view and stores them in the activity's fields. It attaches
 * debounced listeners to three of them, and all three forward to target.onClick, so that method
 * must tell them apart by the clicked view. unbind clears the fields and detaches the listeners,
 * and it can run only once per binding.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.widget.EmptyRecyclerView;

public class ApplyEvidenceActivity_ViewBinding implements Unbinder {
  private ApplyEvidenceActivity target;

  /**
   * The three clickable views are also kept here so unbind can still detach their listeners after
   * the activity's fields have been nulled.
   */
  private View viewApplyIvBack;
  private View viewTvUserAgreement;
  private View viewApplyRlNext;

  @UiThread
  public ApplyEvidenceActivity_ViewBinding(ApplyEvidenceActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyEvidenceActivity_ViewBinding(final ApplyEvidenceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.apply_iv_back, "field 'mApplyIvBack' and method 'onClick'");
    target.mApplyIvBack = Utils.castView(view, R.id.apply_iv_back, "field 'mApplyIvBack'", ImageView.class);
    viewApplyIvBack = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mApplyIvPic = Utils.findRequiredViewAsType(source, R.id.apply_iv_pic, "field 'mApplyIvPic'", ImageView.class);
    target.mApplyRecylerView = Utils.findRequiredViewAsType(source, R.id.apply_evidence_contract, "field 'mApplyRecylerView'", EmptyRecyclerView.class);
    target.mApplyEvidenceRead = Utils.findRequiredViewAsType(source, R.id.apply_evidence_read, "field 'mApplyEvidenceRead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'mTvUserAgreement' and method 'onClick'");
    target.mTvUserAgreement = Utils.castView(view, R.id.tv_user_agreement, "field 'mTvUserAgreement'", TextView.class);
    viewTvUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_rl_next, "field 'mApplyRlNext' and method 'onClick'");
    target.mApplyRlNext = Utils.castView(view, R.id.apply_rl_next, "field 'mApplyRlNext'", RelativeLayout.class);
    viewApplyRlNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyEvidenceActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplyIvBack = null;
    target.mApplyIvPic = null;
    target.mApplyRecylerView = null;
    target.mApplyEvidenceRead = null;
    target.mTvUserAgreement = null;
    target.mApplyRlNext = null;

    viewApplyIvBack.setOnClickListener(null);
    viewApplyIvBack = null;
    viewTvUserAgreement.setOnClickListener(null);
    viewTvUserAgreement = null;
    viewApplyRlNext.setOnClickListener(null);
    viewApplyRlNext = null;
  }
}

/*
 * Binds EvidencePayActivity's annotated fields to views under a root view, routes clicks on ten of
 * them to the activity's onClick, and undoes both in unbind. The constructor looks up each
 * required view, checks its type and stores it in the activity. Each clickable view is also kept
 * in a view field of its own and gets a debouncing listener. unbind may run only once: it nulls
 * all 21 activity fields and detaches each listener, so the views no longer reach the activity.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class EvidencePayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null here marks the binding as
   * released.
   */
  private EvidencePayActivity target;

  /**
   * Each view field keeps a click target so unbind can remove its listener after the activity's
   * field is nulled.
   */
  private View view2131624134;

  private View view2131624151;

  private View view2131624161;

  private View view2131624162;

  private View view2131624163;

  private View view2131624150;

  private View view2131624152;

  private View view2131624157;

  private View view2131624156;

  private View view2131624155;

  @UiThread
  public EvidencePayActivity_ViewBinding(EvidencePayActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvidencePayActivity_ViewBinding(final EvidencePayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this field and method when the id is
    // absent, and castView throws when the view has the wrong class.
    view = Utils.findRequiredView(source, R.id.apply_iv_back, "field 'mApplyIvBack' and method 'onClick'");
    target.mApplyIvBack = Utils.castView(view, R.id.apply_iv_back, "field 'mApplyIvBack'", ImageView.class);
    view2131624134 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, which dispatches on the clicked view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_tv_paperbook, "field 'mApplyTvPaperbook' and method 'onClick'");
    target.mApplyTvPaperbook = Utils.castView(view, R.id.apply_tv_paperbook, "field 'mApplyTvPaperbook'", TextView.class);
    view2131624151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_tv_pay, "field 'mApplyTvPay' and method 'onClick'");
    target.mApplyTvPay = Utils.castView(view, R.id.apply_tv_pay, "field 'mApplyTvPay'", TextView.class);
    view2131624161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_tv_money, "field 'mApplyTvMoney' and method 'onClick'");
    target.mApplyTvMoney = Utils.castView(view, R.id.apply_tv_money, "field 'mApplyTvMoney'", TextView.class);
    view2131624162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paymethod_rv, "field 'mPaymethodRv' and method 'onClick'");
    target.mPaymethodRv = Utils.castView(view, R.id.paymethod_rv, "field 'mPaymethodRv'", RecyclerView.class);
    view2131624163 = view;
    // The RecyclerView also gets a listener, but onClick has an empty case for its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_rl_confirmpay, "field 'mApplyRlConfirmpay' and method 'onClick'");
    target.mApplyRlConfirmpay = Utils.castView(view, R.id.apply_rl_confirmpay, "field 'mApplyRlConfirmpay'", RelativeLayout.class);
    view2131624150 = view;
    // For the confirm view, the debounce keeps a double tap from running surePay, and so
    // uploadData, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_iv_paperbook, "field 'mApplyIvPaperbook' and method 'onClick'");
    target.mApplyIvPaperbook = Utils.castView(view, R.id.apply_iv_paperbook, "field 'mApplyIvPaperbook'", ImageView.class);
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_iv_add, "field 'mApplyIvAdd' and method 'onClick'");
    target.mApplyIvAdd = Utils.castView(view, R.id.apply_iv_add, "field 'mApplyIvAdd'", ImageView.class);
    view2131624157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_tv_num, "field 'mApplyTvNum' and method 'onClick'");
    target.mApplyTvNum = Utils.castView(view, R.id.apply_tv_num, "field 'mApplyTvNum'", EditText.class);
    view2131624156 = view;
    // onClick has no case for this id, so a tap here only parses the count.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_iv_reduce, "field 'mApplyIvReduce' and method 'onClick'");
    target.mApplyIvReduce = Utils.castView(view, R.id.apply_iv_reduce, "field 'mApplyIvReduce'", ImageView.class);
    view2131624155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and type-checked in one step, get no listener, and
    // unbind only nulls their fields.
    target.mApplyTvPapernum = Utils.findRequiredViewAsType(source, R.id.apply_tv_papernum, "field 'mApplyTvPapernum'", RelativeLayout.class);
    target.mTvPayPerson = Utils.findRequiredViewAsType(source, R.id.tv_pay_person, "field 'mTvPayPerson'", TextView.class);
    target.mApplyEtName = Utils.findRequiredViewAsType(source, R.id.apply_et_name, "field 'mApplyEtName'", EditText.class);
    target.mTvPayPhone = Utils.findRequiredViewAsType(source, R.id.tv_pay_phone, "field 'mTvPayPhone'", TextView.class);
    target.mTvPayAddress = Utils.findRequiredViewAsType(source, R.id.tv_pay_address, "field 'mTvPayAddress'", TextView.class);
    target.mRlPayPerson = Utils.findRequiredViewAsType(source, R.id.rl_pay_person, "field 'mRlPayPerson'", RelativeLayout.class);
    target.mRlPayPhone = Utils.findRequiredViewAsType(source, R.id.rl_pay_phone, "field 'mRlPayPhone'", RelativeLayout.class);
    target.mRlPayAddress = Utils.findRequiredViewAsType(source, R.id.rl_pay_address, "field 'mRlPayAddress'", RelativeLayout.class);
    target.mEtReceivePhone = Utils.findRequiredViewAsType(source, R.id.et_receive_phone, "field 'mEtReceivePhone'", EditText.class);
    // The field mEtReceiveAddress is bound to the view with id et_receive_name.
    target.mEtReceiveAddress = Utils.findRequiredViewAsType(source, R.id.et_receive_name, "field 'mEtReceiveAddress'", EditText.class);
    target.layoutPapery = Utils.findRequiredViewAsType(source, R.id.layout_papery, "field 'layoutPapery'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvidencePayActivity target = this.target;
    // A second call throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity once this call
    // returns.
    this.target = null;

    target.mApplyIvBack = null;
    target.mApplyTvPaperbook = null;
    target.mApplyTvPay = null;
    target.mApplyTvMoney = null;
    target.mPaymethodRv = null;
    target.mApplyRlConfirmpay = null;
    target.mApplyIvPaperbook = null;
    target.mApplyIvAdd = null;
    target.mApplyTvNum = null;
    target.mApplyIvReduce = null;
    target.mApplyTvPapernum = null;
    target.mTvPayPerson = null;
    target.mApplyEtName = null;
    target.mTvPayPhone = null;
    target.mTvPayAddress = null;
    target.mRlPayPerson = null;
    target.mRlPayPhone = null;
    target.mRlPayAddress = null;
    target.mEtReceivePhone = null;
    target.mEtReceiveAddress = null;
    target.layoutPapery = null;

    // Detaching goes through the kept references, since the activity's fields are null by now.
    // This drops each listener's hold on the activity.
    view2131624134.setOnClickListener(null);
    view2131624134 = null;
    view2131624151.setOnClickListener(null);
    view2131624151 = null;
    view2131624161.setOnClickListener(null);
    view2131624161 = null;
    view2131624162.setOnClickListener(null);
    view2131624162 = null;
    view2131624163.setOnClickListener(null);
    view2131624163 = null;
    view2131624150.setOnClickListener(null);
    view2131624150 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;
    view2131624157.setOnClickListener(null);
    view2131624157 = null;
    view2131624156.setOnClickListener(null);
    view2131624156 = null;
    view2131624155.setOnClickListener(null);
    view2131624155 = null;
  }
}

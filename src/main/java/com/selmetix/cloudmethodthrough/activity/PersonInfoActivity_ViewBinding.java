/*
 * Connects PersonInfoActivity's annotated fields to views found under a root view, and routes
 * clicks on the back, save and three photo views to its onClick. Each clickable view is also kept
 * in a private field so unbind can remove its listener later. Unbinding clears every activity
 * field and listener and may run only once per instance.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private PersonInfoActivity target;

  private View view2131624073;

  private View view2131624338;

  private View view2131624173;

  private View view2131624175;

  private View view2131624177;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131624073 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // then forwards accepted clicks to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_save, "field 'mTvInfoSave' and method 'onClick'");
    target.mTvInfoSave = Utils.castView(view, R.id.tv_info_save, "field 'mTvInfoSave'", TextView.class);
    view2131624338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views take no clicks, so they are found and cast in one step and no view field is kept
    // for them.
    target.mEtInfoName = Utils.findRequiredViewAsType(source, R.id.et_info_name, "field 'mEtInfoName'", EditText.class);
    target.mEtInfoPhone = Utils.findRequiredViewAsType(source, R.id.et_info_phone, "field 'mEtInfoPhone'", EditText.class);
    target.mEtInfoIdcard = Utils.findRequiredViewAsType(source, R.id.et_info_idcard, "field 'mEtInfoIdcard'", EditText.class);
    target.mEtAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'mEtAddressDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.person_positive_photo, "field 'mPersonPositivePhoto' and method 'onClick'");
    target.mPersonPositivePhoto = Utils.castView(view, R.id.person_positive_photo, "field 'mPersonPositivePhoto'", ImageView.class);
    view2131624173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mApplyUplodingPicOne = Utils.findRequiredViewAsType(source, R.id.apply_uploding_pic_one, "field 'mApplyUplodingPicOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_reverse_photo, "field 'mPersonReversePhoto' and method 'onClick'");
    target.mPersonReversePhoto = Utils.castView(view, R.id.person_reverse_photo, "field 'mPersonReversePhoto'", ImageView.class);
    view2131624175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mApplyUplodingPicTwo = Utils.findRequiredViewAsType(source, R.id.apply_uploding_pic_two, "field 'mApplyUplodingPicTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_hold_photo, "field 'mPersonHoldPhoto' and method 'onClick'");
    target.mPersonHoldPhoto = Utils.castView(view, R.id.person_hold_photo, "field 'mPersonHoldPhoto'", ImageView.class);
    view2131624177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mApplyUplodingPicThree = Utils.findRequiredViewAsType(source, R.id.apply_uploding_pic_three, "field 'mApplyUplodingPicThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbinding.
    target.mIvBack = null;
    target.mTvInfoSave = null;
    target.mEtInfoName = null;
    target.mEtInfoPhone = null;
    target.mEtInfoIdcard = null;
    target.mEtAddressDetail = null;
    target.mPersonPositivePhoto = null;
    target.mApplyUplodingPicOne = null;
    target.mPersonReversePhoto = null;
    target.mApplyUplodingPicTwo = null;
    target.mPersonHoldPhoto = null;
    target.mApplyUplodingPicThree = null;

    // Removing each listener stops the views from calling back into the activity after unbinding.
    view2131624073.setOnClickListener(null);
    view2131624073 = null;
    view2131624338.setOnClickListener(null);
    view2131624338 = null;
    view2131624173.setOnClickListener(null);
    view2131624173 = null;
    view2131624175.setOnClickListener(null);
    view2131624175 = null;
    view2131624177.setOnClickListener(null);
    view2131624177 = null;
  }
}

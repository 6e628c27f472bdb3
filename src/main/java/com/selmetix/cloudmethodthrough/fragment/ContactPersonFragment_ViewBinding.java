/*
 * Connects ContactPersonFragment's two view fields to views in an inflated layout and clears them
 * again on unbind.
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

public class ContactPersonFragment_ViewBinding implements Unbinder {
  private ContactPersonFragment target;

  /**
   * Each id must resolve to a view of the stated type under source, or findRequiredViewAsType
   * throws with the field name in its message.
   */
  @UiThread
  public ContactPersonFragment_ViewBinding(ContactPersonFragment target, View source) {
    this.target = target;

    target.tvNotHaveContact = Utils.findRequiredViewAsType(source, R.id.tv_not_have_contact, "field 'tvNotHaveContact'", TextView.class);
    target.rvContactPerson = Utils.findRequiredViewAsType(source, R.id.rv_contact_person, "field 'rvContactPerson'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind throw IllegalStateException.
    this.target = null;

    target.tvNotHaveContact = null;
    target.rvContactPerson = null;
  }
}

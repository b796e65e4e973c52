/*
 * Connects a NewInstallerActivity to its inflated layout. The constructor finds each required view
 * under source, casts it and stores it in the activity's fields. It also wires two views to the
 * activity's onViewClicked through debouncing click listeners. unbind reverses this: it nulls the
 * activity's fields, detaches both listeners and drops its own view references, and it may run
 * only once per binding.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class NewInstallerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released, so a second unbind throws.
   */
  private NewInstallerActivity target;

  /**
   * Kept only so unbind can detach the listener from the same view that received it; viewNext
   * below serves the same purpose.
   */
  private View viewSelectAgents;

  private View viewNext;

  @UiThread
  public NewInstallerActivity_ViewBinding(final NewInstallerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent from source or the
    // view has another class, so a layout mismatch fails at bind time instead of leaving a null
    // field.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
    target.mEtShortName = Utils.findRequiredViewAsType(source, R.id.et_short_name, "field 'mEtShortName'", AppCompatEditText.class);
    // The select-agents view is both a field and a click source, so it is looked up once as a
    // plain View, then cast for the field, then given a listener.
    view = Utils.findRequiredView(source, R.id.et_select_agents, "field 'mEtSelectAgents' and method 'onViewClicked'");
    target.mEtSelectAgents = Utils.castView(view, R.id.et_select_agents, "field 'mEtSelectAgents'", AppCompatTextView.class);
    viewSelectAgents = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onViewClicked, so the activity must tell the two views
        // apart by the View it receives.
        target.onViewClicked(p0);
      }
    });
    target.mEtCountryOrRegion = Utils.findRequiredViewAsType(source, R.id.et_country_or_region, "field 'mEtCountryOrRegion'", AppCompatEditText.class);
    target.mEtDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'mEtDetailedAddress'", AppCompatEditText.class);
    target.mEtPostcode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'mEtPostcode'", AppCompatEditText.class);
    target.mEtCompanyContactPerson = Utils.findRequiredViewAsType(source, R.id.et_company_contact_person, "field 'mEtCompanyContactPerson'", AppCompatEditText.class);
    target.mEtCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'mEtCompanyPhone'", AppCompatEditText.class);
    target.mEtCompanyEmail = Utils.findRequiredViewAsType(source, R.id.et_company_email, "field 'mEtCompanyEmail'", AppCompatEditText.class);
    target.mEtIntroduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'mEtIntroduction'", AppCompatEditText.class);
    target.mEtRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEtRemarks'", AppCompatEditText.class);
    // The next button has no field on the activity; only its click is bound, and the view is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewInstallerActivity target = this.target;
    // The target is copied to a local and the field cleared first, so any later call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtShortName = null;
    target.mEtSelectAgents = null;
    target.mEtCountryOrRegion = null;
    target.mEtDetailedAddress = null;
    target.mEtPostcode = null;
    target.mEtCompanyContactPerson = null;
    target.mEtCompanyPhone = null;
    target.mEtCompanyEmail = null;
    target.mEtIntroduction = null;
    target.mEtRemarks = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    viewSelectAgents.setOnClickListener(null);
    viewSelectAgents = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}

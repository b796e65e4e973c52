/*
 * Connects NewAgentActivity's seven company fields and its next button by id, and undoes that in
 * unbind. Each lookup is required, so a layout missing any of these ids fails at binding rather
 * than later with a null field. The button's listener captures the activity and passes the clicked
 * view to onViewClicked. unbind nulls all seven fields, detaches that listener and throws if it
 * runs a second time.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Binds the agent company fields and routes the next button to onViewClicked.
 */
public class NewAgentActivity_ViewBinding implements Unbinder {
  private NewAgentActivity target;

  private View nextView;

  @UiThread
  public NewAgentActivity_ViewBinding(final NewAgentActivity target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
    target.mEtCountry = Utils.findRequiredViewAsType(source, R.id.et_country_or_region, "field 'mEtCountry'", AppCompatEditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'mEtAddress'", AppCompatEditText.class);
    target.mEtPostcode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'mEtPostcode'", AppCompatEditText.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_company_contact_person, "field 'mEtContact'", AppCompatEditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'mEtPhone'", AppCompatEditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_company_email, "field 'mEtEmail'", AppCompatEditText.class);
    // The next view's description names the handler method rather than a field, because only its
    // click is bound.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAgentActivity target = this.target;
    // The target doubles as the bound flag, so a repeated unbind stops here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtCountry = null;
    target.mEtAddress = null;
    target.mEtPostcode = null;
    target.mEtContact = null;
    target.mEtPhone = null;
    target.mEtEmail = null;

    // Detaching the listener ends its hold on the activity captured in the constructor.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

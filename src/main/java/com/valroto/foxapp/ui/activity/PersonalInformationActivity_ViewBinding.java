/*
 * Connects PersonalInformationActivity to its layout. Twelve text views are looked up by id and
 * cast into its fields, and the country row gets a click listener that calls the activity's
 * onClick. unbind nulls all those fields, detaches the listener, and may only be called once.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  private PersonalInformationActivity target;

  /**
   * Kept so unbind can remove the click listener from the country row.
   */
  private View countryView;

  @UiThread
  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, raises an error whose message includes the quoted
    // field name.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.etEmial = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmial'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", TextView.class);
    target.etPostcode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'etPostcode'", TextView.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", TextView.class);
    target.tvTextOne = Utils.findRequiredViewAsType(source, R.id.tv_text_one, "field 'tvTextOne'", AppCompatTextView.class);
    target.tvTextTwo = Utils.findRequiredViewAsType(source, R.id.tv_text_two, "field 'tvTextTwo'", AppCompatTextView.class);
    target.tvTextThree = Utils.findRequiredViewAsType(source, R.id.tv_text_three, "field 'tvTextThree'", AppCompatTextView.class);
    target.tvTextFour = Utils.findRequiredViewAsType(source, R.id.tv_text_four, "field 'tvTextFour'", AppCompatTextView.class);
    // The country row is looked up only for its click handler; no field holds it.
    view = Utils.findRequiredView(source, R.id.rl_country, "method 'onClick'");
    countryView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled its next
    // posted task, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // Calling unbind a second time throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.etName = null;
    target.etEmial = null;
    target.etPhone = null;
    target.tvCountry = null;
    target.etAddress = null;
    target.etPostcode = null;
    target.etCity = null;
    target.tvTextOne = null;
    target.tvTextTwo = null;
    target.tvTextThree = null;
    target.tvTextFour = null;

    // Removing the listener breaks the view's reference back to the activity.
    countryView.setOnClickListener(null);
    countryView = null;
  }
}

/*
 * Binds each view field of NewPowerStationMicroActivity.HeadViewHolder to its view in the inflated
 * header, and can clear them again. ButterKnife.bind(this, view) in the holder's constructor finds
 * this class by the holder's binary class name plus _ViewBinding and runs its constructor. That
 * fills the annotated fields before the holder goes on to set its label texts, and unbind reverses
 * the binding once.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconTextView;

/**
 * Implements Unbinder, so the object returned by ButterKnife.bind can later release the views.
 */
public class NewPowerStationMicroActivity$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private NewPowerStationMicroActivity.HeadViewHolder target;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException, naming the field in its
   * message, when the id is absent from source or the view has another type. Every id listed must
   * therefore exist in the header layout.
   */
  @UiThread
  public NewPowerStationMicroActivity$HeadViewHolder_ViewBinding(NewPowerStationMicroActivity.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
    target.mEtType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'mEtType'", AppCompatEditText.class);
    target.mEtCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'mEtCountry'", AppCompatEditText.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'mEtCity'", AppCompatEditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", AppCompatEditText.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", AppCompatEditText.class);
    // et_currency is bound as an AppCompatTextView, matching its declared type, so the activity
    // fills it through showTextViewPicker rather than the edit-field picker.
    target.mEtCurrency = Utils.findRequiredViewAsType(source, R.id.et_currency, "field 'mEtCurrency'", AppCompatTextView.class);
    target.mItvSelectCurrency = Utils.findRequiredViewAsType(source, R.id.itv_select_currency, "field 'mItvSelectCurrency'", IconTextView.class);
    target.mEtCapacity = Utils.findRequiredViewAsType(source, R.id.et_capacity, "field 'mEtCapacity'", AppCompatEditText.class);
    target.mEtSystemCapacity = Utils.findRequiredViewAsType(source, R.id.et_systemCapacity, "field 'mEtSystemCapacity'", AppCompatEditText.class);
    target.mEtPostcode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'mEtPostcode'", AppCompatEditText.class);
    target.mEtAgent = Utils.findRequiredViewAsType(source, R.id.et_agent, "field 'mEtAgent'", AppCompatEditText.class);
    // Both header layouts feed this same holder, so each must contain every id here. map_location
    // is not bound here because its view type differs between the layouts, and the holder looks it
    // up itself.
    target.mEtTimeZone = Utils.findRequiredViewAsType(source, R.id.et_time_zone, "field 'mEtTimeZone'", AppCompatEditText.class);
    target.mEtetDaylightSavingTime = Utils.findRequiredViewAsType(source, R.id.et_daylight_saving_time, "field 'mEtetDaylightSavingTime'", AppCompatEditText.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", AppCompatTextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", AppCompatTextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", AppCompatTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", AppCompatTextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", AppCompatTextView.class);
    target.mTvSystemCapacity = Utils.findRequiredViewAsType(source, R.id.tv_systemCapacity, "field 'mTvSystemCapacity'", AppCompatTextView.class);
    target.mTvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mTvCapacity'", AppCompatTextView.class);
    target.mTvPostcode = Utils.findRequiredViewAsType(source, R.id.tv_postcode, "field 'mTvPostcode'", AppCompatTextView.class);
    target.mTvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'mTvAgent'", AppCompatTextView.class);
    target.mTvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'mTvTimeZone'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPowerStationMicroActivity.HeadViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    // Nulling every field drops the holder's references to the header views.
    target.mEtName = null;
    target.mEtType = null;
    target.mEtCountry = null;
    target.mEtCity = null;
    target.mEtAddress = null;
    target.mEtPrice = null;
    target.mEtCurrency = null;
    target.mItvSelectCurrency = null;
    target.mEtCapacity = null;
    target.mEtSystemCapacity = null;
    target.mEtPostcode = null;
    target.mEtAgent = null;
    target.mEtTimeZone = null;
    target.mEtetDaylightSavingTime = null;
    target.mTvName = null;
    target.mTvType = null;
    target.mTvCountry = null;
    target.mTvCity = null;
    target.mTvAddress = null;
    target.mTvPrice = null;
    target.mTvSystemCapacity = null;
    target.mTvCapacity = null;
    target.mTvPostcode = null;
    target.mTvAgent = null;
    target.mTvTimeZone = null;
  }
}

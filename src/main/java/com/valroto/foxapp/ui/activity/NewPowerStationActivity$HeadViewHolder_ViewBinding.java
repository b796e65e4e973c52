/*
 * Connects the activity's head-form holder to the views of an inflated header layout and later
 * releases them. The constructor looks up each view by id in the given source view and stores it
 * in the matching holder field, and unbind clears every one of those fields.
 * ButterKnife.bind(this, view) in the holder's constructor creates this object. mapLocation is not
 * set here; the holder looks it up itself.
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

public class NewPowerStationActivity$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the same holder; it is null after unbind, which marks the
   * binding as spent.
   */
  private NewPowerStationActivity.HeadViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws an exception naming the field from the description string
   * when an id is missing from source or the view has another type. The header layout must
   * therefore contain every id listed here, each with the stated view type.
   */
  @UiThread
  public NewPowerStationActivity$HeadViewHolder_ViewBinding(NewPowerStationActivity.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
    target.mEtType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'mEtType'", AppCompatEditText.class);
    target.mEtModel = Utils.findRequiredViewAsType(source, R.id.et_model, "field 'mEtModel'", AppCompatEditText.class);
    target.mEtCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'mEtCountry'", AppCompatEditText.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'mEtCity'", AppCompatEditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", AppCompatEditText.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", AppCompatEditText.class);
    // et_currency is bound as an AppCompatTextView, not an edit text, matching the holder's field
    // type; the activity sets its text only from the currency picker or a loaded plant.
    target.mEtCurrency = Utils.findRequiredViewAsType(source, R.id.et_currency, "field 'mEtCurrency'", AppCompatTextView.class);
    // The currency icon is a separate view; its click, set in the activity, starts the currency
    // load.
    target.mItvSelectCurrency = Utils.findRequiredViewAsType(source, R.id.itv_select_currency, "field 'mItvSelectCurrency'", IconTextView.class);
    target.mEtCapacity = Utils.findRequiredViewAsType(source, R.id.et_capacity, "field 'mEtCapacity'", AppCompatEditText.class);
    target.mEtSystemCapacity = Utils.findRequiredViewAsType(source, R.id.et_systemCapacity, "field 'mEtSystemCapacity'", AppCompatEditText.class);
    target.mEtPostcode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'mEtPostcode'", AppCompatEditText.class);
    target.mEtAgent = Utils.findRequiredViewAsType(source, R.id.et_agent, "field 'mEtAgent'", AppCompatEditText.class);
    target.mEtTimeZone = Utils.findRequiredViewAsType(source, R.id.et_time_zone, "field 'mEtTimeZone'", AppCompatEditText.class);
    target.mEtetDaylightSavingTime = Utils.findRequiredViewAsType(source, R.id.et_daylight_saving_time, "field 'mEtetDaylightSavingTime'", AppCompatEditText.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", AppCompatTextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", AppCompatTextView.class);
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

  /**
   * May be called at most once: a second call finds target null and throws. The stored holder
   * reference is dropped first, and then every view field of the holder is nulled, so any later
   * code touching those fields needs the holder bound again.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewPowerStationActivity.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder let go of the header views.
    target.mEtName = null;
    target.mEtType = null;
    target.mEtModel = null;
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
    target.mTvModel = null;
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

/*
 * Connects an already inflated view tree to the fields of a CreateInstallOpinionActivity and sends
 * clicks on seven of those views to its myClick method. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the target. It also keeps each clickable view in
 * this object's own fields, so unbind can detach their listeners later. unbind undoes this once:
 * it clears the target reference, nulls every view field on the target and removes the click
 * listeners, so the activity no longer holds these views after teardown.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class CreateInstallOpinionActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private CreateInstallOpinionActivity target;

  /**
   * Each of these seven fields keeps a clickable view, so unbind can remove its listener even
   * after the target's own fields have been set to null.
   */
  private View viewIvInfoDown;

  private View viewTvType;

  private View viewTvProduction;

  private View viewLlAddPic;

  private View viewTvPlantName;

  private View viewEtCountry;

  private View viewTvCreate;

  /**
   * Must run on the main thread once the layout holding every id below is inside source.
   * findRequiredView and castView throw an IllegalStateException naming the field when a view is
   * missing or has another type, so a layout change that drops or retypes one of these ids fails
   * here rather than later.
   */
  @UiThread
  public CreateInstallOpinionActivity_ViewBinding(CreateInstallOpinionActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once, cast for the field, saved for
    // unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_info_down, "field 'ivInfoDown' and method 'myClick'");
    target.ivInfoDown = Utils.castView(view, R.id.iv_info_down, "field 'ivInfoDown'", AppCompatImageView.class);
    viewIvInfoDown = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous accepted click
    // has been reset on the main thread, so a double tap calls myClick once. Every clickable view
    // here shares the same handler, and myClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    // Views without a click handler are looked up and cast in one call.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", AppCompatTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", LinearLayoutCompat.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'myClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", AppCompatTextView.class);
    viewTvType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_production, "field 'tvProduction' and method 'myClick'");
    target.tvProduction = Utils.castView(view, R.id.tv_production, "field 'tvProduction'", AppCompatTextView.class);
    viewTvProduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plant_name, "field 'tvPlantName' and method 'myClick'");
    target.tvPlantName = Utils.castView(view, R.id.tv_plant_name, "field 'tvPlantName'", AppCompatTextView.class);
    viewTvPlantName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_add_pic, "field 'llAddPic' and method 'myClick'");
    target.llAddPic = Utils.castView(view, R.id.ll_add_pic, "field 'llAddPic'", LinearLayoutCompat.class);
    viewLlAddPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'myClick'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", ShapeRoundTextView.class);
    viewTvCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    target.rvPicFiles = Utils.findRequiredViewAsType(source, R.id.rv_pic_files, "field 'rvPicFiles'", RecyclerView.class);
    target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_siteName, "field 'tvSiteName'", TextView.class);
    target.cosDetail = Utils.findRequiredViewAsType(source, R.id.cos_detail, "field 'cosDetail'", ConstraintLayout.class);
    target.llUserCountry = Utils.findRequiredViewAsType(source, R.id.ll_user_country, "field 'llUserCountry'", LinearLayoutCompat.class);
    target.ivSiteName = Utils.findRequiredViewAsType(source, R.id.iv_siteName, "field 'ivSiteName'", AppCompatImageView.class);
    // etCountry is bound as a clickable text view, not an edit text, unlike the plain edit-text
    // fields that follow.
    view = Utils.findRequiredView(source, R.id.et_country, "field 'etCountry' and method 'myClick'");
    target.etCountry = Utils.castView(view, R.id.et_country, "field 'etCountry'", AppCompatTextView.class);
    viewEtCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", AppCompatEditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", AppCompatEditText.class);
    target.etPostCode = Utils.findRequiredViewAsType(source, R.id.et_post_code, "field 'etPostCode'", AppCompatEditText.class);
    target.clInstallCountry = Utils.findRequiredViewAsType(source, R.id.cl_install_country, "field 'clInstallCountry'", ConstraintLayout.class);
  }

  /**
   * Throws if called twice. target is read and cleared before anything else, so a second call
   * finds null and fails instead of touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateInstallOpinionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInfoDown = null;
    target.tvAccount = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.llUserInfo = null;
    target.etTitle = null;
    target.tvType = null;
    target.tvProduction = null;
    target.tvPlantName = null;
    target.etContent = null;
    target.llAddPic = null;
    target.tvCreate = null;
    target.rvPicFiles = null;
    target.tvSiteName = null;
    target.cosDetail = null;
    target.llUserCountry = null;
    target.ivSiteName = null;
    target.etCountry = null;
    target.etCity = null;
    target.etAddress = null;
    target.etPostCode = null;
    target.clInstallCountry = null;

    // Listeners are removed through the saved views because the target's fields were already set
    // to null above. Dropping them stops the views from holding the anonymous listeners, which
    // reference the target.
    viewIvInfoDown.setOnClickListener(null);
    viewIvInfoDown = null;
    viewTvType.setOnClickListener(null);
    viewTvType = null;
    viewTvProduction.setOnClickListener(null);
    viewTvProduction = null;
    viewTvPlantName.setOnClickListener(null);
    viewTvPlantName = null;
    viewLlAddPic.setOnClickListener(null);
    viewLlAddPic = null;
    viewTvCreate.setOnClickListener(null);
    viewTvCreate = null;
    viewEtCountry.setOnClickListener(null);
    viewEtCountry = null;
  }
}

/*
 * Connects PersonalFragment's ButterKnife fields to views in an inflated layout and routes each
 * clickable view to the fragment's handler. The constructor looks up every view by id, assigns the
 * annotated fields and attaches debouncing click listeners. It keeps its own reference to each
 * clickable view so unbind can later remove the listeners. unbind clears the target first, so a
 * second call throws instead of clearing twice.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconTextView;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

/**
 * Created by ButterKnife.bind in PersonalFragment.onCreateView and returned as the Unbinder that
 * onDestroyView calls.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  /**
   * These click-target references exist only so unbind can detach listeners. Some of the views,
   * such as the Wi-Fi, info and delete rows, have no field on the fragment.
   */
  private View rlVersionView;

  private View invitationCodeView;

  private View invitationRowView;

  private View logoutView;

  private View logoutEngelsolarView;

  private View opinionView;

  private View wifiConfigView;

  private View infoView;

  private View accountDeleteView;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    target.mTvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'mTvUserType'", AppCompatTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    // A single lookup serves both the rlVersion field and its click listener. castView then checks
    // the type against RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'onViewClicked'");
    target.rlVersion = Utils.castView(view, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
    rlVersionView = view;
    // ButterKnife's DebouncingOnClickListener ignores extra taps that arrive before the first
    // click finishes its frame, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersionFlag = Utils.findRequiredViewAsType(source, R.id.tv_version_flag, "field 'tvVersionFlag'", AppCompatTextView.class);
    target.mItvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'mItvBack'", IconTextView.class);
    target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invitation_code, "field 'mTvInvitationCode' and method 'onViewClicked'");
    target.mTvInvitationCode = Utils.castView(view, R.id.tv_invitation_code, "field 'mTvInvitationCode'", AppCompatTextView.class);
    invitationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invitation_code, "field 'mRlInvitationCode' and method 'onViewClicked'");
    target.mRlInvitationCode = Utils.castView(view, R.id.rl_invitation_code, "field 'mRlInvitationCode'", RelativeLayout.class);
    invitationRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewCode = Utils.findRequiredView(source, R.id.view_code, "field 'mViewCode'");
    target.mRlAgentCode = Utils.findRequiredViewAsType(source, R.id.rl_agent_code, "field 'mRlAgentCode'", RelativeLayout.class);
    target.mTvAgentCode = Utils.findRequiredViewAsType(source, R.id.tv_agent_code, "field 'mTvAgentCode'", AppCompatTextView.class);
    target.mViewAgentCode = Utils.findRequiredView(source, R.id.view_agent_code, "field 'mViewAgentCode'");
    target.mTvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mTvInviteCode'", AppCompatTextView.class);
    target.mCompanyCode = Utils.findRequiredViewAsType(source, R.id.rl_company_code, "field 'mCompanyCode'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onViewClicked'");
    target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", ShapeRoundTextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout_engelsolar, "field 'mTvLogoutEngelsolar' and method 'onViewClicked'");
    target.mTvLogoutEngelsolar = Utils.castView(view, R.id.tv_logout_engelsolar, "field 'mTvLogoutEngelsolar'", ShapeRoundTextView.class);
    logoutEngelsolarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_opinion, "field 'mRlOpinion' and method 'onViewClicked'");
    target.mRlOpinion = Utils.castView(view, R.id.rl_opinion, "field 'mRlOpinion'", RelativeLayout.class);
    opinionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Wi-Fi and info rows have click handlers only, with no matching field on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_wifi_config, "method 'onViewClicked'");
    wifiConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info, "method 'onViewClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The delete row calls onClickAcDelete rather than the shared onViewClicked dispatcher.
    view = Utils.findRequiredView(source, R.id.tv_account_delete, "method 'onClickAcDelete'");
    accountDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fragment's fields lets the destroyed view hierarchy be collected while the
    // fragment lives on.
    target.mTvUserType = null;
    target.mTvTitle = null;
    target.rlVersion = null;
    target.tvVersionFlag = null;
    target.mItvBack = null;
    target.mTvVersionCode = null;
    target.mTvInvitationCode = null;
    target.mRlInvitationCode = null;
    target.mViewCode = null;
    target.mRlAgentCode = null;
    target.mTvAgentCode = null;
    target.mViewAgentCode = null;
    target.mTvInviteCode = null;
    target.mCompanyCode = null;
    target.mTvLogout = null;
    target.mTvLogoutEngelsolar = null;
    target.mRlOpinion = null;
    // Removing each listener drops the view's reference back to the fragment through the anonymous
    // listener classes.
    rlVersionView.setOnClickListener(null);
    rlVersionView = null;
    invitationCodeView.setOnClickListener(null);
    invitationCodeView = null;
    invitationRowView.setOnClickListener(null);
    invitationRowView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    logoutEngelsolarView.setOnClickListener(null);
    logoutEngelsolarView = null;
    opinionView.setOnClickListener(null);
    opinionView = null;
    wifiConfigView.setOnClickListener(null);
    wifiConfigView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    accountDeleteView.setOnClickListener(null);
    accountDeleteView = null;
  }
}

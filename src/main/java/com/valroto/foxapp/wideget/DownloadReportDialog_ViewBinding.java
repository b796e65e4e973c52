/*
 * Connects the report-download dialog's layout to its fields and its myClick handler. The
 * constructor looks up two display views and five clickable views. It stores the bound ones in the
 * dialog's fields and keeps every clickable view here so unbind can remove its listener. Every
 * listener forwards to myClick, which switches on the view id. unbind clears all of this once.
 */
package com.valroto.foxapp.wideget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class DownloadReportDialog_ViewBinding implements Unbinder {
  private DownloadReportDialog target;

  /**
   * Each view* field holds a clickable view for listener removal in unbind. This includes the
   * close button and the two action buttons, which have no dialog field.
   */
  private View viewCloudSave;

  private View viewEmailSave;

  private View viewClose;

  private View viewDownloadReport;

  private View viewDownloadEmailReport;

  /**
   * Searches the dialog's decor view, so the dialog's content must be set first or the required
   * lookups throw.
   */
  @UiThread
  public DownloadReportDialog_ViewBinding(DownloadReportDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadReportDialog_ViewBinding(final DownloadReportDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming this description, when the id is missing or the view has
    // another type.
    target.tvReportId = Utils.findRequiredViewAsType(source, R.id.tv_report_id, "field 'tvReportId'", AppCompatTextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", AppCompatEditText.class);
    target.ivCloudSave = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_cloud_save, "field 'ivCloudSave' and method 'myClick'"), R.id.iv_cloud_save, "field 'ivCloudSave'", AppCompatImageView.class);
    viewCloudSave = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click is
    // handled, then forwards the view to myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    target.ivEmailSave = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_email_save, "field 'ivEmailSave' and method 'myClick'"), R.id.iv_email_save, "field 'ivEmailSave'", AppCompatImageView.class);
    viewEmailSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    // These three buttons need only click handling, so no dialog field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'myClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_download_report, "method 'myClick'");
    viewDownloadReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_download_email_report, "method 'myClick'");
    viewDownloadEmailReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadReportDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Releases the dialog's view references, then removes each listener so the views no longer
    // call into the dialog.
    target.tvReportId = null;
    target.etEmail = null;
    target.ivCloudSave = null;
    target.ivEmailSave = null;

    viewCloudSave.setOnClickListener(null);
    viewCloudSave = null;
    viewEmailSave.setOnClickListener(null);
    viewEmailSave = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewDownloadReport.setOnClickListener(null);
    viewDownloadReport = null;
    viewDownloadEmailReport.setOnClickListener(null);
    viewDownloadEmailReport = null;
  }
}

/*
 * Each fragment gets one DialogViewModel in onAttach, and onCreate observes it with the fragment
 * as lifecycle owner, so loading, answer and error events reach it only while it is active.
 * Subclasses hand the protected dialogViewModel to their request callbacks, which set those
 * events. The progress dialog and the warning dialog are each built on first use and reused
 * afterwards. onDestroy dismisses both.
 */
package com.valroto.foxapp.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.LoginActivity;
import com.valroto.foxapp.ui.viewModel.DialogViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.K12DialogHelper;

/**
 * Base of the app's fragments: loading, message and error events of the fragment's own
 * DialogViewModel drive a progress dialog, toasts and the warning dialog, as in BaseActivity.
 * Errno 41808/41809 (session over) removes the stored user and returns to LoginActivity once the
 * warning closes.
 */
public abstract class BaseFragment extends Fragment {
    protected DialogViewModel dialogViewModel;
    public K12DialogHelper dialogHelper;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The fragment itself is the ViewModelStoreOwner, so fragments never share loading or
        // error events. This has to run in onAttach because onCreate subscribes to the model.
        dialogViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DialogViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogViewModel.loading.observe(this, isLoading -> {
            if (isLoading) showWaiting();
            else hideLoading();
        });
        dialogViewModel.response.observe(this, response -> {
            showToast(response.getMsg());
            // showErrorDialog comes first because it creates dialogHelper on first use, and the
            // dismiss listener is then set on that instance. NEW_TASK with CLEAR_TASK empties the
            // back stack, so back cannot return to screens of the ended session.
            if (response.getErrno() == 41808 || response.getErrno() == 41809) {
                showErrorDialog(response.getMsg());
                dialogHelper.setDialogDismissLisentner(dialog -> {
                    SharePrefUtil.removeItem(requireContext(), "user");
                    Intent intent = new Intent(requireContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                });
            }
        });
        dialogViewModel.error.observe(this, throwable -> {
            // onRequestFailed runs before the toast, so a subclass that overrides it reacts to
            // every failed request.
            onRequestFailed();
            showToast(throwable.getMessage());
        });
    }

    public void showWaiting() {
        if (getActivity() == null) return;
        // getActivity() is null when the fragment is detached, and then no dialog is shown. The
        // first call builds an indeterminate dialog that back can cancel but a touch outside
        // cannot. Later calls show the same instance again.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.action_waiting_a7), true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.show();
        }
    }

    public void showLoading() {
        showWaiting();
    }

    public void hideLoading() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /** A request failed: the waiting ends. */
    public void onRequestFailed() {
        hideLoading();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void showErrorDialog(String msg) {
        // The helper is bound to the activity present on the first call. Later calls only change
        // its text and icon.
        if (dialogHelper == null) dialogHelper = new K12DialogHelper(getActivity());
        dialogHelper.setContent(msg);
        dialogHelper.setIcon(getString(R.string.icon_warning));
        dialogHelper.show();
    }

    public void setStatusBarColor2(int color) {
        if (getActivity() != null) getActivity().getWindow().setStatusBarColor(color);
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, so their windows do not outlive the
        // fragment.
        if (progressDialog != null) progressDialog.dismiss();
        if (dialogHelper != null) dialogHelper.dismiss();
        super.onDestroy();
    }
}

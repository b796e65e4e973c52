package com.valroto.foxapp.api;

import com.valroto.foxapp.ui.viewModel.DialogViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes a successful answer to onSuccessful; an unsuccessful answer or a failure goes to the
 * DialogViewModel (which the screen shows). Either way the request ends its part of the loading.
 */
public abstract class CallbackNext<T extends BaseResponse> implements Callback<T> {

    private final DialogViewModel dialogViewModel;

    public CallbackNext(DialogViewModel dialogViewModel) {
        this.dialogViewModel = dialogViewModel;
    }

    public abstract void onSuccessful(Call<T> call, T response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        endLoading();
        T body = response.body();
        if (body != null && body.isSuccess()) {
            onSuccessful(call, body);
        } else if (dialogViewModel != null) {
            if (body != null) onUnsuccessful(body);
            else dialogViewModel.error.setValue(new Exception("HTTP " + response.code() + " " + response.message()));
        }
    }

    /** An answer the server refused; a caller whose screen shows it itself overrides this. */
    public void onUnsuccessful(T body) {
        dialogViewModel.response.setValue(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        endLoading();
        if (dialogViewModel != null) dialogViewModel.error.setValue(t);
    }

    private void endLoading() {
        if (dialogViewModel == null) return;
        if (dialogViewModel.requestCount.getValue() != null) {
            dialogViewModel.decrementRequest();
            if (dialogViewModel.requestCount.getValue() == null) dialogViewModel.loading.setValue(false);
        } else {
            dialogViewModel.loading.setValue(false);
        }
    }
}

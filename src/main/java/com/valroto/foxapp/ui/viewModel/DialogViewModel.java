/*
 * Shared request state for the screens: a loading flag, the last response, the last error, and a
 * count of outstanding requests that decrementRequest counts down to null.
 */
package com.valroto.foxapp.ui.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valroto.foxapp.api.BaseResponse;

import timber.log.Timber;

public class DialogViewModel extends ViewModel {


    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<BaseResponse> response = new MutableLiveData<>();

    public MutableLiveData<Throwable> error = new MutableLiveData<>();

    public MutableLiveData<Integer> requestCount = new MutableLiveData<>();

    public void setRequestCount(int num) {
        Timber.i("------------ set request: " + num);
        requestCount.setValue(num);
    }

    /**
     * Counts down by one and clears to null instead of 0: 2 becomes 1, then 1 becomes null. A
     * value must be set first, since a null count cannot be unboxed.
     */
    public void decrementRequest() {
        if (requestCount.getValue() - 1 > 0)
            requestCount.setValue(requestCount.getValue() - 1);
        else requestCount.setValue(null);
        Timber.i("------------ del request: " + requestCount.getValue());
    }

}

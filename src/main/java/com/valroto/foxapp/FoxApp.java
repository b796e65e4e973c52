package com.valroto.foxapp;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * The application: its instance serves as the app-wide context. It also passes on the system's
 * network, Wi-Fi and location broadcasts (their action) to the screens that observe them.
 */
public class FoxApp extends Application {
    private static FoxApp instance;
    private final MutableLiveData<String> broadcastData = new MutableLiveData<>();

    public static FoxApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        instance = this;
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastData.setValue(intent.getAction());
            }
        }, filter);
    }

    /** observer receives each broadcast's action while owner is active. */
    public void observeBroadcast(LifecycleOwner owner, Observer<String> observer) {
        broadcastData.observe(owner, observer);
    }
}

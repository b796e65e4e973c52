package com.valroto.foxapp;

import android.app.Application;

/**
 * The application: its instance serves as the app-wide context.
 */
public class FoxApp extends Application {
    private static FoxApp instance;

    public static FoxApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

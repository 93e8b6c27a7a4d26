package com.printer.sdk.application;

import android.app.Application;

/**
 * The application that the AIDL port binds the printer service from; the app that uses the SDK
 * names it in its manifest.
 */
public class MyApplication extends Application {
    private static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only when Android creates this class as the application, so getApplication is null
        // before then.
        application = this;
    }

    public static MyApplication getApplication() {
        return application;
    }
}

/*
 * Creates the process-wide storage and settings singletons at start-up and exposes the application
 * context and a writer for the sync setting.
 */
package com.server.auditor.ssh.client.app;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class TermiusApplication extends App {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setSyncEnabled(boolean enabled) {
        TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit().putBoolean(AppStorage.SYNC_ENABLED, enabled).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Must run first, because the next two lines pass TermiusStorage.getInstance(), which is
        // null until init runs.
        TermiusStorage.init(appContext);
        AppHolder.init(TermiusStorage.getInstance());
        AppStorage.init(TermiusStorage.getInstance());
        Fresco.initialize(this);
    }
}

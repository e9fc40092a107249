package com.evvolia.bubbleshooter;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

/**
 * The host's part under Robolectric: Android creates the manifest's providers when the process
 * starts, Robolectric only when an authority is first looked up, so this acquires each of them.
 * Facebook's app events are logged, so that a run and the tests can read them.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        try {
            for (ProviderInfo provider : getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers)
                getContentResolver().acquireContentProviderClient(provider.authority).close();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

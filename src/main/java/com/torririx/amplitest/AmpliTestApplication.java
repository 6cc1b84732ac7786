/*
 * Makes the application object reachable through a static instance and caches two theme colors.
 * onCreate resolves the colors, starts Bugsnag error reporting and registers network callbacks
 * through NetworkMonitoringUtil. The static color getters depend on onCreate having run.
 */
package com.torririx.amplitest;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.brataza.amplitest.R;
import com.bugsnag.android.Bugsnag;
import com.torririx.amplitest.networking.NetworkMonitoringUtil;

public class AmpliTestApplication extends Application {
    private NetworkMonitoringUtil networkMonitor;
    private static AmpliTestApplication instance;
    private int amplired, appGreen;


    public AmpliTestApplication() {
        // Set in the constructor, so getAppContext works before onCreate. The two colors stay 0
        // until onCreate resolves them.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        amplired = ContextCompat.getColor(this, R.color.amplired);
        appGreen = ContextCompat.getColor(this,R.color.callGreen);
        Bugsnag.start(this);
        // Kept in a field, so the monitor stays referenced for the life of the application object.
        networkMonitor = new NetworkMonitoringUtil(instance);
        networkMonitor.registerNetworkCallbackEvents();
    }

    public static AmpliTestApplication getAppContext() {
        return instance;
    }

    public static int getAmplired() {
        return getAppContext().amplired;
    }

    public static int getAppGreen() {
        return getAppContext().appGreen;
    }

}

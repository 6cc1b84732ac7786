/*
 * Lazy holder of the process-wide AppDatabase, built on AmpliTestApplication's context.
 * getInstance is synchronized, so concurrent first calls create only one helper.
 */
package com.torririx.amplitest.persistency;

import com.torririx.amplitest.AmpliTestApplication;

/**
 * One AppDatabase for the process, opened on the application context.
 */
public class AppDatabaseSingleton {

    private static AppDatabaseSingleton instance;
    private final AppDatabase appDatabase;

    private AppDatabaseSingleton() {
        appDatabase = new AppDatabase(AmpliTestApplication.getAppContext());
    }

    public static synchronized AppDatabaseSingleton getInstance() {
        if (instance == null) {
            instance = new AppDatabaseSingleton();
        }
        return instance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}

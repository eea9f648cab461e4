/*
 * Runs once per process before any activity starts. It sets up ResourceStrings with this
 * application and creates the one Iterable client, held in the public field.
 */
package com.galmetor;

import common.ResourceStrings;

import android.app.Application;

/**
 * The application: gives the string helpers its context and holds the app's Iterable client.
 */
public class MainApplication extends Application {
    public com.galmetor.iterable.Iterable iterable;

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceStrings.init(this);
        iterable = new com.galmetor.iterable.Iterable();
    }
}

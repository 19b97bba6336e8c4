/*
 * Creates one AppService when the process starts and exposes it, so every activity shares the same
 * instance.
 */
package com.jalvavel.recipeofcake;

import android.app.Application;

public class App extends Application {
    private AppService appService;

    @Override
    public void onCreate() {
        super.onCreate();

        appService = new AppService();
    }

    public AppService getAppService() {
        return appService;
    }
}

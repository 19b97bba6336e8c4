/*
 * Shows an extra ad dialog at most once per calendar day, and only while a network connection is
 * active, recording the time it was shown in ExtraAdsPref.
 */
package com.jalvavel.recipeofcake.components.extraads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

import java.util.Date;

class ExtraAds {
    private AppCompatActivity activity;
    private ExtraAdsPref extraAdsPref;

    ExtraAds(AppCompatActivity activity) {
        this.activity = activity;
        extraAdsPref = new ExtraAdsPref(activity);
    }

    void load() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so the null check comes
        // first; isValidDay is false when a dialog was already shown today.
        if(activeNetworkInfo != null && activeNetworkInfo.isConnected() && extraAdsPref.isValidDay()) {
            ExtraAdsFragment extraAdsFragment = new ExtraAdsFragment();
            extraAdsFragment.show(activity.getSupportFragmentManager(), null);

            extraAdsPref.setLastShow(new Date().getTime());
        }
    }
}

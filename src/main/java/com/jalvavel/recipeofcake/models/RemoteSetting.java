/*
 * Holds the ad setting, where only a force_ads equal to 1 counts as forced.
 */
package com.jalvavel.recipeofcake.models;

public class RemoteSetting {
    private int force_ads;

    public RemoteSetting(int force_ads) {
        this.force_ads = force_ads;
    }

    public boolean isForceAdsShow() { return this.force_ads == 1; }
}

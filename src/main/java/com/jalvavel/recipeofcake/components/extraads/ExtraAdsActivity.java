/*
 * Base activity that, each time a subclass resumes, reads the remote setting and asks ExtraAds to
 * try showing its dialog only when forced ads are enabled.
 */
package com.jalvavel.recipeofcake.components.extraads;

import android.support.v7.app.AppCompatActivity;

import com.jalvavel.recipeofcake.datasource.RemoteSettingDataSource;

public class ExtraAdsActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();

        RemoteSettingDataSource remoteSettingDataSource = new RemoteSettingDataSource(this);
        if(remoteSettingDataSource.getSetting().isForceAdsShow()) {
            ExtraAds extraAds = new ExtraAds(this);
            extraAds.load();
        }
    }
}

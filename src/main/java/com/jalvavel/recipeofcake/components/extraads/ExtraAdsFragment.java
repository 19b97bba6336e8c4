/*
 * Builds a dialog whose content is a newly made native ad view with its ad request already sent,
 * plus a Close button.
 */
package com.jalvavel.recipeofcake.components.extraads;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.jalvavel.recipeofcake.R;

/**
 * The extra-ads dialog: an ad with a button that closes it.
 */
public class ExtraAdsFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NativeExpressAdView adView = new NativeExpressAdView(getActivity());
        // 250 dp in pixels: at density 2.0 this gives a minimum height of 500 px.
        adView.setMinHeight(Math.round(250 * getResources().getDisplayMetrics().density));
        adView.loadAd(new AdRequest.Builder().build());
        // A null listener on the positive button still closes the dialog, since an AlertDialog
        // button dismisses it by default.
        return new AlertDialog.Builder(getActivity())
                .setView(adView)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}

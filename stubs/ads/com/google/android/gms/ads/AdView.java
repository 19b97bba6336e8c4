// Stand-in for Google Mobile Ads' banner view (the ads SDK is not served here): a loaded ad is a solid
// box with the word "Ad", and loading reports onAdLoaded on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and always succeeds; the SDK's load can fail.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad");
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}

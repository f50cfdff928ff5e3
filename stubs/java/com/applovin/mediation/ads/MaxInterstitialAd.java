// Stand-in for AppLovin MAX's MaxInterstitialAd. As in test mode, every load succeeds on the main
// looper; showAd() on a loaded ad reports it displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class MaxInterstitialAd {
    private MaxAdListener listener;
    private MaxAd ad;

    /**
     * Ignores the ad unit id, which the real class loads ads for.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = new MaxAd() {
            };
            listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        if (ad == null) {
            return;
        }
        MaxAd shown = ad;
        ad = null;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdDisplayed(shown));
        handler.post(() -> listener.onAdHidden(shown));
    }
}

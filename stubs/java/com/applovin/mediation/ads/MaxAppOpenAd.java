// Stand-in for AppLovin MAX's MaxAppOpenAd. As in test mode, every load succeeds on the main
// looper; showing uses the ad up (no caller listens to its events).
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MaxAppOpenAd {
    private boolean ready;

    public MaxAppOpenAd(String adUnitId, Context context) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is displayed here, unlike the real ad, which goes full screen.
     */
    public void showAd() {
        ready = false;
    }
}

// Stand-in for Google Mobile Ads' FullScreenContentCallback: hears a full-screen ad being shown
// and dismissed.
package com.google.android.gms.ads;

/**
 * Lacks the real callback's onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}

package com.google.android.gms.ads;

/* Stand-in for the Google Mobile Ads SDK, which is not served and not rebuilt here: no network, no ads. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}

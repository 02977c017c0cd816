package com.google.android.gms.ads.initialization;

/* Stand-in for the Google Mobile Ads SDK, which is not served and not rebuilt here: no network, no ads. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}

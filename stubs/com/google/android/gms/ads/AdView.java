package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/* Stand-in for the Google Mobile Ads SDK, which is not served and not rebuilt here: no network, no ads. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Takes the banner's size in dp once it is set, and no room before. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : (int) (adSize.width * density);
        int height = adSize == null ? 0 : (int) (adSize.height * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Loads nothing; logs the banner that would be requested. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner " + adUnitId + " " + adSize);
    }
}

package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's banner listener. */
public abstract class AdListener {
    /**
     * Only two callbacks; the SDK's AdListener also has onAdOpened, onAdClosed, onAdClicked and
     * onAdImpression.
     */
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }
}

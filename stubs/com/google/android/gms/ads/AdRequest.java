package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request. No ad service is reached: the answer comes
 * later on the main looper, a failure when the device has no active network, else a blank ad.
 */
public class AdRequest {
    /** Not in the real SDK: the stand-in's shared answer for banners and interstitials. */
    public void load(Context context, Runnable loaded, Consumer<LoadAdError> failed) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError("No active network connection"));
            }
        });
    }

    /**
     * This Builder takes no options, unlike the SDK's, so every built request is the same.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

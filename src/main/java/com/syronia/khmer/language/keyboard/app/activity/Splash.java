/*
 * Decides where the app starts. It reads the remove-ads flag from SessionManager and, unless ads
 * are removed, starts loading an interstitial in the background. If this app's keyboard is not the
 * default input method, it goes straight to FirstActivity. Otherwise it waits two seconds: with an
 * ad loaded by then it shows a loading dialog, waits two more seconds and shows the ad, going to
 * Home once the ad is dismissed or fails to show; with no ad it goes to Home at once. A single
 * Handler runs both delays and is cleared in onDestroy.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.syronia.khmer.language.keyboard.app.R;
import com.syronia.khmer.language.keyboard.app.utils.SessionManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Splash extends AppCompatActivity  {
    private boolean isRemoveAds;
    /**
     * Set only by the load callback and cleared once the ad appears; each delayed step reads it to
     * choose between showing the ad and going to Home.
     */
    private InterstitialAd mInterstitialAd;
    private SessionManager sessionManager;
    /**
     * Created with the activity on the main thread, so both postDelayed steps run on the UI
     * thread, where the dialog and ad can be shown.
     */
    private final Handler handler = new Handler();

    private ProgressDialog progressDialog = null;
    /**
     * Creates the dialog once and reuses it on later calls; setCancelable(false) stops back from
     * closing it while the ad is pending.
     */
    private void showLoadingDialog(Context mContext, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
        }
        progressDialog.setTitle(message);
        progressDialog.show();
    }

    private void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this);

        sessionManager = new SessionManager(this);
        isRemoveAds = sessionManager.getRemoveAds();

        if (!isRemoveAds) {
            loadInterstitialAd();
        }

        // The setting is read again in each log call below, so the logged value is a fresh read,
        // not the one that chose the branch.
        if (!isInputMethodSelected()) {

            Log.i("Is_enabled","is_enabled" + isInputMethodSelected());

            Intent startApp = new Intent(Splash.this, FirstActivity.class);
            startActivity(startApp);
            finish();
        } else {

            Log.i("Is_enabled","is_enabled" + isInputMethodSelected());

            // Timeline: at 2000 ms the ad is checked; if present, the dialog shows and the ad
            // appears at 4000 ms, so a loaded ad delays Home by about four seconds plus viewing
            // time.
            handler.postDelayed(() -> {

                if (mInterstitialAd != null) {

                    showLoadingDialog(Splash.this, "Ad is Loading...");

                    // Delay 2 seconds to show the ad
                    handler.postDelayed(() -> {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(Splash.this);
                            hideLoadingDialog(); // Hide the loading dialog when the ad is shown
                        } else {
                            // If the ad is not loaded, proceed to the Home activity
                            proceedToHome();
                        }
                    }, 2000); // Delay 2 seconds (2000 milliseconds)
                } else {
                    // If the ad is not loaded, proceed to the Home activity
                    proceedToHome();
                }

                // Ensure the ad callback is set
                if (mInterstitialAd != null) {
                    // This runs at the 2000 ms mark, before the inner delay fires, so the callback
                    // is already attached when show is called two seconds later.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            proceedToHome();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "Ad failed to show.");
                            proceedToHome();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Dropping the reference means onDestroy no longer clears a callback
                            // on an ad that has already appeared.
                            mInterstitialAd = null; // Nullify the ad to indicate it has been shown
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * finish takes Splash off the back stack, so back from Home does not return to the splash
     * screen.
     */
    private void proceedToHome() {
        // Proceed to the Home activity
        Intent startApp = new Intent(Splash.this, Home.class);
        startActivity(startApp);
        finish();
    }


    /**
     * The DEFAULT_INPUT_METHOD secure setting holds the component name of the current keyboard,
     * which begins with its package name, so a substring match on this app's package tells whether
     * this keyboard is the default.
     */
    public boolean isInputMethodSelected() {
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return defaultInputMethod.contains(getPackageName());
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: if no result has arrived by the 2000 ms check, Splash goes to
        // Home without an ad, even if the ad loads afterwards.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("AdLoad", "Interstitial ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AdLoad", "Interstitial ad failed to load: " + loadAdError.getMessage());
                        mInterstitialAd = null; // Nullify the ad if loading failed
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delays are dropped, so neither the dialog nor Home opens after leaving Splash.
        handler.removeCallbacksAndMessages(null);
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(null); // Clear the ad callback
        }
    }
}

/*
 * Shows the voice typing demo screen with a toolbar up arrow. Unless ads are removed, it loads a
 * banner, hidden behind a loading text until it arrives, and preloads an interstitial. A back
 * press shows that interstitial if one is ready, and its dismissal finishes the screen; otherwise
 * back behaves normally.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syronia.khmer.language.keyboard.app.R;
import com.syronia.khmer.language.keyboard.app.utils.SessionManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class VoiceTypingDemoActivity extends AppCompatActivity {

    Toolbar toolbar;
    SessionManager sessionManager;
    boolean isRemoveAds;
    /**
     * Holds a loaded interstitial until it appears; onBackPressed uses its presence to decide
     * between showing the ad and leaving.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_typing_demo);

        toolbar = findViewById(R.id.toolbar);
        sessionManager = new SessionManager(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        isRemoveAds = sessionManager.getRemoveAds();

        if (!isRemoveAds) {
            initAdView();
            loadInterstitialAd();
        }
    }

    /**
     * MobileAds.initialize runs here, before the banner and the interstitial load, and only when
     * ads are not removed.
     */
    public void initAdView() {
        MobileAds.initialize(this);
        AdView mAdView = findViewById(R.id.adView);
        TextView tvAdLoading = findViewById(R.id.tv_ad_loading);
        // The banner stays gone and the loading text visible until the listener reports a result,
        // so no empty ad space shows meanwhile.
        mAdView.setVisibility(View.GONE);
        tvAdLoading.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.d("TAG", "onAdFailedToLoad: "+adError.getMessage());
                // On failure only the loading text is hidden; the banner stays gone, leaving no
                // placeholder.
                tvAdLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                tvAdLoading.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }


    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.d("TAG", "Interstitial ad loaded");
                // The callback is attached as soon as the ad loads, so it is in place before any
                // back press can show it.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "Ad was dismissed.");
                        // Dismissal ends the screen, completing the back press that showed the ad.
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Only logs; the activity stays open, and the reference is not cleared
                        // here.
                        Log.e("TAG", "Ad failed to show: " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference makes a later back press use normal back handling
                        // instead of showing the same ad again.
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("TAG", "Interstitial ad failed to load: " + loadAdError.getMessage());
                // With no ad, back presses go straight to the normal back handling.
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Calls the superclass back handling directly, so the overridden onBackPressed is skipped
        // and the up arrow leaves without showing the interstitial.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown on leaving; its dismissal ends the screen.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }
}

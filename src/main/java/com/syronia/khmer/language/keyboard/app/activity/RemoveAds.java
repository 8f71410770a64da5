/*
 * Sets up the remove-ads screen: it installs the toolbar as the action bar with no title and an up
 * arrow, looks up the remove-ads and pro-user layouts, reads the purchase SKU from string
 * resources and creates a SessionManager for this activity.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syronia.khmer.language.keyboard.app.R;
import com.syronia.khmer.language.keyboard.app.utils.SessionManager;

public class RemoveAds extends AppCompatActivity {
    RelativeLayout removeAds;
    LinearLayout removeAdsLayout,proUserLayout;
    Toolbar toolbar;
    SessionManager sessionManager;
    boolean isRemoveAds;
    String ITEM_SKU;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        toolbar = findViewById(R.id.toolbar);
        removeAds = findViewById(R.id.rl_remove_ads);

        removeAdsLayout = findViewById(R.id.remove_ads_layout);
        proUserLayout = findViewById(R.id.pro_layout);

        // The toolbar must be installed first so the getSupportActionBar calls below configure it
        // rather than whatever action bar the theme supplies.
        setSupportActionBar(toolbar);

        ITEM_SKU = getResources().getString(R.string.ITEM_SKU);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(RemoveAds.this);
    }
}

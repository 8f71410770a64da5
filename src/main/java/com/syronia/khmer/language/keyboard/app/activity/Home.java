/*
 * Main screen. Each of its three buttons starts one other screen, and Home itself stays open
 * underneath.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syronia.khmer.language.keyboard.app.R;

/**
 * Main screen: opens the voice typing demo, remove-ads and privacy policy screens.
 */
public class Home extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // One listener serves all three buttons; onClick picks the target screen by view id, and
        // any other id does nothing.
        findViewById(R.id.btn_voice_typing_demo).setOnClickListener(this);
        findViewById(R.id.btn_remove_ads).setOnClickListener(this);
        findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_voice_typing_demo:
                // Home does not call finish() here, unlike onboarding, so Back from each opened
                // screen returns to Home.
                startActivity(new Intent(Home.this, VoiceTypingDemoActivity.class));
                break;
            case R.id.btn_remove_ads:
                startActivity(new Intent(Home.this, RemoveAds.class));
                break;
            case R.id.btn_privacy_policy:
                startActivity(new Intent(Home.this, PrivacyPolicyActivity.class));
                break;
        }
    }
}

/*
 * Shows the privacy layout with no other setup; on back, the normal back handling runs and finish
 * then ends the activity.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syronia.khmer.language.keyboard.app.R;

public class PrivacyPolicyActivity extends AppCompatActivity  {

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

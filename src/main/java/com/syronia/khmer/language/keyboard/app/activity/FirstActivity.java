/*
 * Onboarding screen with three buttons. The first opens the system input-method settings, where
 * the keyboard is enabled. The second shows the system keyboard picker. The third starts
 * ThirdActivity and closes this screen.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.syronia.khmer.language.keyboard.app.R;

/**
 * First onboarding step: enable this keyboard, select it, then go on to ThirdActivity.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // All three buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.btn_enable).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enable:
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                break;
            case R.id.btn_select:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
                break;
            case R.id.btn_next:
                startActivity(new Intent(FirstActivity.this, ThirdActivity.class));
                // finish() takes this screen off the back stack, so Back from ThirdActivity does
                // not come back here.
                finish();
                break;
        }
    }
}

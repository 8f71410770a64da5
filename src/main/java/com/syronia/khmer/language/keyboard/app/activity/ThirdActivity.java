/*
 * Shows the last onboarding screen, playing a zoom-in animation on the tick image. Tapping Done
 * records the first run in SessionManager and returns to Splash with a slide transition, while
 * tapping the policy text opens the policy address in an external viewer.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syronia.khmer.language.keyboard.app.R;
import com.syronia.khmer.language.keyboard.app.utils.SessionManager;

public class ThirdActivity extends AppCompatActivity implements View.OnClickListener {
    boolean removeAds;
    RelativeLayout doneBtn;
    SessionManager sessionManager;
    private ImageView doneCircle, doneTick;
    TextView policyTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);

        sessionManager = new SessionManager(ThirdActivity.this);
        removeAds = sessionManager.getRemoveAds();

        doneBtn = findViewById(R.id.rl_done);

        doneCircle = findViewById(R.id.done_circle);
        doneTick = findViewById(R.id.done_tick);
        policyTxt = findViewById(R.id.policy);

        // The activity itself is the listener for both views; onClick tells them apart by view id.
        doneBtn.setOnClickListener(this);
        policyTxt.setOnClickListener(this);

        // getBaseContext serves here only to load the animation resource; the animation plays once
        // on the tick as the screen opens.
        Animation myAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoomin);
        doneTick.startAnimation(myAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                // The flag is stored before Splash starts, so Splash and later screens see
                // onboarding as done.
                sessionManager.setFirstRun(true);
                Intent splashIntent = new Intent(ThirdActivity.this, Splash.class);
                startActivity(splashIntent);
                // Must follow startActivity to replace the default transition for this launch.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                // Finishing removes the onboarding screen, so back from the next screen does not
                // return here.
                finish();
                break;
            case R.id.policy:

                String policyURL = getResources().getString(R.string.policyURL);
                // ACTION_VIEW with the parsed URI lets the system choose an app that can open it,
                // such as a browser.
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(policyURL)));
                break;
        }
    }
}

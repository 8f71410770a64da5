/*
 * Robolectric tests that start each screen through its lifecycle and check which screen each step
 * opens, using the shadow's queue of started activities. Delays and ad answers are driven by
 * idling the paused main looper. The default input method is set through Settings.Secure, and ads
 * are marked removed in the "session" preferences that SessionManager reads. The ad classes shown
 * here answer by posting to the main looper, with failure only when no network is active.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.syronia.khmer.language.keyboard.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's screens, each started as Android starts it, from Splash on. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The short "package/.Class" form, the format in which Settings.Secure stores the default
     * input method.
     */
    private final String thisKeyboard = new ComponentName(app, KhmerKeyboardService.class).flattenToShortString();

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and makes the window visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // start. With none queued, this throws NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void advance(int millis) {
        // Moves the paused main looper's clock forward and runs the messages that fall due,
        // including posted delays and ad answers.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void setDefaultKeyboard(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private void setAdsRemoved() {
        // commit() writes synchronously, under the key that SessionManager.getRemoveAds reads.
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putBoolean("remove_ads", true).commit();
    }

    @Test
    public void splashOpensOnboardingWhenKeyboardIsNotDefault() {
        // Any id other than thisKeyboard counts as not default.
        setDefaultKeyboard("com.example.other/.Keyboard");
        Splash splash = start(Splash.class);
        assertEquals(FirstActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsLoadedAdThenOpensHome() {
        setDefaultKeyboard(thisKeyboard);
        Splash splash = start(Splash.class);
        // After 2000 ms the "Ad is Loading..." dialog is showing and no screen has started yet.
        advance(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad is Loading...", shadowOf((ProgressDialog) dialog).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 2000 ms closes the dialog and starts Home.
        advance(2000);
        assertFalse(dialog.isShowing());
        assertEquals(Home.class.getName(), next(splash));
    }

    @Test
    public void splashLeftDuringDelayOpensNothing() {
        setDefaultKeyboard(thisKeyboard);
        // The screen is destroyed before any delay runs; 4000 ms covers both steps of the test
        // above, and still nothing may start or show.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy().get();
        advance(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void splashWithAdsRemovedOpensHomeWithoutAd() {
        setDefaultKeyboard(thisKeyboard);
        setAdsRemoved();
        Splash splash = start(Splash.class);
        advance(2000);
        assertEquals(Home.class.getName(), next(splash));
        // With ads removed, Home still starts after 2000 ms, but no dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onboardingEnablesSelectsAndGoesOn() {
        FirstActivity first = start(FirstActivity.class);
        first.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());
        first.findViewById(R.id.btn_select).performClick();
        // The picker is not an activity start, so the queue stays empty.
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.btn_next).performClick();
        assertEquals(ThirdActivity.class.getName(), next(first));
    }

    @Test
    public void thirdScreenOpensPolicyAndDoneRestartsSplash() {
        ThirdActivity third = start(ThirdActivity.class);
        third.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy opens as an ACTION_VIEW of the policyURL string.
        assertEquals(Uri.parse(third.getString(R.string.policyURL)), policy.getData());

        third.findViewById(R.id.rl_done).performClick();
        // Done must store first_run as true before it leaves.
        assertTrue(app.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("first_run", false));
        assertEquals(Splash.class.getName(), next(third));
        // The restart must use slide_from_right as its enter animation.
        assertEquals(R.anim.slide_from_right, shadowOf(third).getPendingTransitionEnterAnimationResourceId());
        assertTrue(third.isFinishing());
    }

    @Test
    public void homeOpensItsThreeScreens() {
        Home home = start(Home.class);
        home.findViewById(R.id.btn_voice_typing_demo).performClick();
        assertEquals(VoiceTypingDemoActivity.class.getName(), next(home));
        home.findViewById(R.id.btn_remove_ads).performClick();
        assertEquals(RemoveAds.class.getName(), next(home));
        home.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(home));
    }

    @Test
    public void demoBannerShowsWhenLoaded() {
        VoiceTypingDemoActivity demo = start(VoiceTypingDemoActivity.class);
        // By the time setup returns, the banner's posted "loaded" answer has arrived, so the
        // loading text is hidden and the banner is shown.
        assertEquals(View.GONE, demo.findViewById(R.id.tv_ad_loading).getVisibility());
        assertEquals(View.VISIBLE, demo.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void demoBannerStaysHiddenWithoutNetwork() {
        // With no active network, AdRequest reports a failure instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VoiceTypingDemoActivity demo = start(VoiceTypingDemoActivity.class);
        assertEquals(View.GONE, demo.findViewById(R.id.tv_ad_loading).getVisibility());
        assertEquals(View.GONE, demo.findViewById(R.id.adView).getVisibility());
        // No interstitial loaded without a network, so Back finishes at once.
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void demoShowsInterstitialOnBackAndEndsWhenItCloses() {
        VoiceTypingDemoActivity demo = start(VoiceTypingDemoActivity.class);
        // With an interstitial loaded, Back shows it instead of finishing.
        demo.onBackPressed();
        assertFalse(demo.isFinishing());
        // Idling runs the posted show, whose dismiss callback finishes the screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void demoWithAdsRemovedRequestsNoAdAndUpActsAsBack() {
        setAdsRemoved();
        VoiceTypingDemoActivity demo = start(VoiceTypingDemoActivity.class);
        // No ad is requested, so nothing ever hides the loading text.
        assertEquals(View.VISIBLE, demo.findViewById(R.id.tv_ad_loading).getVisibility());
        assertUpArrow(demo);
        demo.onSupportNavigateUp();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void removeAdsShowsToolbarAndGoesUpToHome() {
        RemoveAds removeAds = start(RemoveAds.class);
        assertUpArrow(removeAds);
        // The parent must resolve to Home.
        assertEquals(Home.class.getName(), removeAds.getSupportParentActivityIntent().getComponent().getClassName());
        assertTrue(removeAds.onSupportNavigateUp());
    }

    @Test
    public void privacyPolicyShowsLinkAndBackCloses() {
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class);
        // The content view's first child is the TextView that shows the policy URL.
        TextView text = (TextView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.policyURL), text.getText().toString());
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    private static void assertUpArrow(AppCompatActivity screen) {
        ActionBar bar = screen.getSupportActionBar();
        // Home-as-up must be on and the title off.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }
}

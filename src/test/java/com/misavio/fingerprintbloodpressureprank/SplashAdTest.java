/*
 * Checks that the ad splash screen opens the information page after four seconds of main-looper
 * time, whether or not its interstitial ad has loaded. The second test reads the private
 * interstitialAd field by reflection, calls fillForTest on it, and expects it to report not loaded
 * once the timer has fired.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void timerOpensInformationPageWithoutLoadedInterstitial() {
        // No fill call is made here, so the interstitial is not loaded when the timer fires.
        SplashAd activity = Robolectric.buildActivity(SplashAd.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationPage.class.getName(), intent.getComponent().getClassName());
        // The splash closes itself after starting the information page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedFacebookInterstitialIsShownOverInformationPage() {
        SplashAd activity = Robolectric.buildActivity(SplashAd.class).setup().get();
        // ReflectionHelpers reads the private field by name, so renaming that field breaks this
        // test.
        InterstitialAd interstitialAd = ReflectionHelpers.getField(activity, "interstitialAd");
        interstitialAd.fillForTest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationPage.class.getName(), intent.getComponent().getClassName());
        // Showing the loaded ad uses it up.
        assertFalse(interstitialAd.isAdLoaded());
    }
}

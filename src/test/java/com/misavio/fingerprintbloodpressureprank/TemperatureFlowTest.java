/*
 * Robolectric tests for the temperature scan. A press and a release on its scan view must cancel
 * pressTimer. After four seconds of main-looper time the scan must start ResultMaleTemperature
 * with the Temperature flag set and the release-minus-press offset as x and y. That result
 * screen's back press must start InformationPage.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TemperatureFlowTest {

    /**
     * Static InformationPage state outlives each activity, so it is reset before every test.
     */
    @Before
    public void resetPromotedApps() {
        InformationPage.appsLoaded = false;
        InformationPage.appList = new ArrayList<>();
    }

    /** Press at (50, 60), release at (20, 100); with fillOwnAd the screen's own ad has loaded. */
    private static Intent scan(boolean fillOwnAd) {
        TemperatureTestScan scan = Robolectric.buildActivity(TemperatureTestScan.class).setup().get();
        InterstitialAd ownAd = ReflectionHelpers.getField(scan, "interstitialAd");
        if (fillOwnAd) ownAd.fillForTest();
        View scanView = scan.findViewById(R.id.tem_scan_id);
        scanView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 60f, 0));
        scanView.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 20f, 100f, 0));
        ScannerTest.assertCancelled(scan.pressTimer);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ResultMaleTemperature.class.getName(), result.getComponent().getClassName());
        // false is the default, so this passes only if the scan set the extra to true.
        assertTrue(result.getBooleanExtra("Temperature", false));
        // x = 20 - 50 = -30 and y = 100 - 60 = 40; a missing extra reads as NaN and fails.
        assertEquals(-30f, result.getFloatExtra("x", Float.NaN), 0f);
        assertEquals(40f, result.getFloatExtra("y", Float.NaN), 0f);
        // Showing the loaded ad uses it up.
        assertFalse(ownAd.isAdLoaded());
        // The intent is returned so the next test can launch the result screen from it.
        return result;
    }

    @Test
    public void loadedOwnInterstitialIsShownWithTheResult() {
        scan(true);
    }

    @Test
    public void scanOpensTemperatureResultWhoseBackOpensInformationPage() {
        Intent result = scan(false);
        // Passing the intent makes it the result screen's launch intent, extras included.
        ResultMaleTemperature resultScreen =
                Robolectric.buildActivity(ResultMaleTemperature.class, result).setup().get();
        resultScreen.onBackPressed();
        Intent back = shadowOf(resultScreen).getNextStartedActivity();
        assertEquals(InformationPage.class.getName(), back.getComponent().getClassName());
    }
}

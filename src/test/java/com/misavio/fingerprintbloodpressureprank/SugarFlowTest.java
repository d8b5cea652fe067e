/*
 * Robolectric tests check which screen each sugar screen starts next. The meal selection's two
 * buttons start the two scan screens. A press and a release on a scan view start a 23-frame
 * animation and cancel that screen's timer. After four seconds of main-looper time the scan screen
 * starts its result screen, with the release-minus-press offset as the x and y extras, and shows
 * the screen's interstitial when it has loaded. SugarInfo's back press starts InformationPage.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SugarFlowTest {

    /**
     * InformationPage keeps appsLoaded and appList in static fields, which outlive any one
     * activity, so each test starts from not loaded and an empty list.
     */
    @Before
    public void resetPromotedApps() {
        InformationPage.appsLoaded = false;
        InformationPage.appList = new ArrayList<>();
    }

    /**
     * Pops the next recorded started intent, so repeated calls see launches in order; if nothing
     * was started the shadow gives null and this throws.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId),
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a missing or duplicated label fails the test instead
        // of clicking the wrong view.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void mealButtonsOpenTheirScans() {
        Sugarmealsselection selection = Robolectric.buildActivity(Sugarmealsselection.class).setup().get();
        click(selection, R.string.before_meals);
        assertEquals(Sugerscan_beforemeals.class.getName(), nextStarted(selection));
        click(selection, R.string.after_meals);
        assertEquals(Sugerscan_aftermeals.class.getName(), nextStarted(selection));
    }

    @Test
    public void beforeMealsScanOpensResultBeforemeals() {
        scan(Sugerscan_beforemeals.class, ResultBeforemeals.class, "holdTimer", false);
    }

    @Test
    public void afterMealsScanOpensResultaftermeals() {
        scan(Sugerscan_aftermeals.class, Resultaftermeals.class, "timer", false);
    }

    @Test
    public void loadedOwnInterstitialIsShownWithTheResult() {
        scan(Sugerscan_beforemeals.class, ResultBeforemeals.class, "holdTimer", true);
        scan(Sugerscan_aftermeals.class, Resultaftermeals.class, "timer", true);
    }

    /**
     * Press at (100, 400), release at (130, 250): the press swaps in the 23-frame scan. With
     * fillOwnAd the screen's own interstitial has loaded, and showing it uses it up.
     */
    private static void scan(Class<? extends Activity> scanner, Class<?> result, String timerField,
            boolean fillOwnAd) {
        Activity activity = Robolectric.buildActivity(scanner).setup().get();
        InterstitialAd ownAd = ReflectionHelpers.getField(activity, "interstitialAd");
        if (fillOwnAd) ownAd.fillForTest();
        View below = activity.findViewById(R.id.super_below_id);
        below.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 400f, 0));
        assertEquals(23, ((AnimationDrawable) below.getBackground()).getNumberOfFrames());
        below.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 130f, 250f, 0));
        // timerField names each scan screen's own private timer (holdTimer or timer), read by
        // reflection; the release must already have cancelled it.
        ScannerTest.assertCancelled((Timer) ReflectionHelpers.getField(activity, timerField));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(result.getName(), started.getComponent().getClassName());
        // Worked offset: x = 130 - 100 = 30 and y = 250 - 400 = -150; the NaN default makes a
        // missing extra fail, since NaN never equals 30.
        assertEquals(30f, started.getFloatExtra("x", Float.NaN), 0f);
        assertEquals(-150f, started.getFloatExtra("y", Float.NaN), 0f);
        // Holds both ways: an unfilled ad never loads, and showing a filled one clears its loaded
        // flag.
        assertFalse(ownAd.isAdLoaded());
    }

    @Test
    public void sugarInfoBackOpensInformationPage() {
        SugarInfo info = Robolectric.buildActivity(SugarInfo.class).setup().get();
        info.onBackPressed();
        assertEquals(InformationPage.class.getName(), nextStarted(info));
    }
}

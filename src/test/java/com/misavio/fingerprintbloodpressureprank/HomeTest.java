/*
 * Exercises the Home gender screen. Next without a gender only shows a toast. Choosing male or
 * female swaps both buttons' background drawables and makes Next open the matching ECG scanner,
 * passing on the Check extra. Helpers start Home with the extra it normally receives, read a
 * view's background resource id through its shadow, and click Next and check the started intent.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Clears InformationPage's static promoted-app list so each test starts from the unloaded
     * state.
     */
    @Before
    public void resetPromotedApps() {
        InformationPage.appsLoaded = false;
        InformationPage.appList = new ArrayList<>();
    }

    /** Started as InformationPage starts it. */
    private static Home startHome() {
        return Robolectric.buildActivity(Home.class, new Intent().putExtra("Check", "Bp")).setup().get();
    }

    private static int backgroundOf(Home home, int id) {
        // getCreatedFromResId returns the resource id the drawable was inflated from, so
        // backgrounds are compared by id rather than by drawable object.
        return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void assertNextOpens(Home home, Class<?> scanner) {
        home.findViewById(R.id.next).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(scanner.getName(), started.getComponent().getClassName());
        // "Bp" is the extra startHome put on, so this checks that Home forwards it unchanged.
        assertEquals("Bp", started.getStringExtra("Check"));
    }

    @Test
    public void nextWithoutGenderOnlyToasts() {
        Home home = startHome();
        home.findViewById(R.id.next).performClick();
        assertEquals("Please Select Gender", ShadowToast.getTextOfLatestToast());
        // A null result means no activity was started at all, only the toast.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void genderSwapsBackgroundsAndNextOpensItsScanner() {
        Home home = startHome();
        home.findViewById(R.id.male).performClick();
        assertEquals(R.drawable.r, backgroundOf(home, R.id.male));
        assertEquals(R.drawable.rr, backgroundOf(home, R.id.female));
        assertNextOpens(home, ECGscannerMale.class);

        // The second click on the same instance checks that switching gender swaps both
        // backgrounds again, not only on the first choice.
        home.findViewById(R.id.female).performClick();
        assertEquals(R.drawable.qq, backgroundOf(home, R.id.male));
        assertEquals(R.drawable.s, backgroundOf(home, R.id.female));
        assertNextOpens(home, ECGscannerFemale.class);
    }
}

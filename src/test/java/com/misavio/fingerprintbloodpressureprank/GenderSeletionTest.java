/*
 * Drives the gender picker with each "Check" extra and each gender, clicking the gender and then
 * Next, and checks which screen is started and whether the picker closes. InformationPage's static
 * promoted-app state is reset before each test, because the picker reads it and it would otherwise
 * carry over from earlier tests.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenderSeletionTest {

    @Before
    public void resetPromotedApps() {
        InformationPage.appsLoaded = false;
        InformationPage.appList = new ArrayList<>();
    }

    /** Check extra -> screen Next opens, for either gender; only female + Temperature closes the picker. */
    @Test
    public void nextDispatchesOnCheck() {
        // These are parallel arrays: checks[i] expects targets[i]. Bp and Sugar both lead to
        // ECGscannerMale, and Temperature leads to TemperatureTestScan.
        String[] checks = {"Bp", "Sugar", "Temperature"};
        Class<?>[] targets = {ECGscannerMale.class, ECGscannerMale.class, TemperatureTestScan.class};
        for (int i = 0; i < checks.length; i++) {
            // The nested loops give 3 checks × 2 genders = 6 rows, and each row uses a freshly
            // built picker.
            for (int gender : new int[] {R.id.male, R.id.female}) {
                // The label names the failing row in assertion messages, for example
                // "Sugar/female".
                String row = checks[i] + (gender == R.id.male ? "/male" : "/female");
                GenderSeletion picker = Robolectric.buildActivity(GenderSeletion.class,
                        new Intent().putExtra("Check", checks[i])).setup().get();
                picker.findViewById(gender).performClick();
                picker.findViewById(R.id.next).performClick();

                Intent started = shadowOf(picker).getNextStartedActivity();
                assertEquals(row, targets[i].getName(), started.getComponent().getClassName());
                // The Check extra is compared only when the target is the ECG scanner.
                if (targets[i] == ECGscannerMale.class) {
                    assertEquals(row, checks[i], started.getStringExtra("Check"));
                }
                // Only female rows check finishing, and they expect the picker to close for
                // Temperature alone.
                if (gender == R.id.female) {
                    assertEquals(row, targets[i] == TemperatureTestScan.class, picker.isFinishing());
                }
            }
        }
    }
}

package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemperatureFlowTest {

    @Before
    public void resetPromotedApps() {
        InformationPage.appsLoaded = false;
        InformationPage.appList = new ArrayList<>();
    }

    @Test
    public void scanOpensTemperatureResultWhoseBackOpensInformationPage() {
        TemperatureTestScan scan = Robolectric.buildActivity(TemperatureTestScan.class).setup().get();
        View scanView = scan.findViewById(R.id.tem_scan_id);
        scanView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 60f, 0));
        scanView.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 20f, 100f, 0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ResultMaleTemperature.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("Temperature", false));
        assertEquals(-30f, result.getFloatExtra("x", Float.NaN), 0f);
        assertEquals(40f, result.getFloatExtra("y", Float.NaN), 0f);

        ResultMaleTemperature resultScreen =
                Robolectric.buildActivity(ResultMaleTemperature.class, result).setup().get();
        resultScreen.onBackPressed();
        Intent back = shadowOf(resultScreen).getNextStartedActivity();
        assertEquals(InformationPage.class.getName(), back.getComponent().getClassName());
    }
}

/*
 * Simulates a finger press and release on the two ECG scanner screens and checks the result screen
 * they start. The finger view must carry a 19-frame animation. A press switches the layout
 * background to bg2, a release cancels the press's Timer, and the result screen appears only once
 * 4000 ms of main-looper time have passed. It carries the drag offset, and the scanner finishes.
 * ECGscannerFemale runs through the same helper as a subclass of ECGscannerMale.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Test
    public void maleScanOpensResultMaleWithDrag() {
        scan(ECGscannerMale.class, ResultMale.class);
    }

    @Test
    public void femaleScanOpensResultFemaleWithDrag() {
        scan(ECGscannerFemale.class, ResultFemale.class);
    }

    /** Press at (10, 20), release at (40, 5), as Home starts the scanner. */
    private static void scan(Class<? extends ECGscannerMale> scanner, Class<?> result) {
        ECGscannerMale activity = Robolectric.buildActivity(scanner,
                new Intent().putExtra("Check", "Bp")).setup().get();
        View finger = activity.findViewById(R.id.finger);
        // The finger's background must be an AnimationDrawable with exactly 19 frames; otherwise
        // the cast or the count fails.
        assertEquals(19, ((AnimationDrawable) finger.getBackground()).getNumberOfFrames());

        // The arguments are downTime, eventTime, action, x, y and metaState, so this is a press at
        // (10, 20).
        finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        assertEquals(R.drawable.bg2,
                shadowOf(activity.findViewById(R.id.relative).getBackground()).getCreatedFromResId());
        finger.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 40f, 5f, 0));
        // Reads the scanner's timer field directly and requires that it was cancelled by the
        // release.
        assertCancelled(activity.timer);

        // Idling 3999 ms and then 1 ms shows nothing starts before 4000 ms and the result starts
        // exactly at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(result.getName(), started.getComponent().getClassName());
        // The extras are release minus press: x = 40 − 10 = 30 and y = 5 − 20 = −15.
        assertEquals(30f, started.getFloatExtra("x", Float.NaN), 0f);
        assertEquals(-15f, started.getFloatExtra("y", Float.NaN), 0f);
        assertTrue(activity.isFinishing());
    }

    /** The press's timer ends with the release: a cancelled Timer takes no more tasks. */
    static void assertCancelled(Timer timer) {
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // reaching fail() means the timer is still live.
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the press's timer still runs after the release");
        } catch (IllegalStateException expected) {
        }
    }
}

/*
 * Checks the five result screens as the scanners start them, with float x and y extras. checkBands
 * launches a screen for each (x, y, drawable) row and asserts both the background shown on
 * R.id.image and the resource id kept in the screen's own field, which these tests treat as the
 * shared image. The other tests check that Share wraps an image/png SEND in a chooser, and that
 * Back finishes into FullScreenAd, with the before-meals screen also starting the hub. The rows
 * pin boundary values such as y=10 against y=10.5, and ResultMaleTemperature uses different images
 * with and without its Temperature extra.
 */
package com.misavio.fingerprintbloodpressureprank;

import static com.misavio.fingerprintbloodpressureprank.R.drawable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Result screens as the scanners start them: shown image by x/y band, Share and Back. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    private static Activity start(Class<? extends Activity> screen, float x, float y, boolean temperature) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // When the flag is false the extra is left absent, not put as false.
        if (temperature) intent.putExtra("Temperature", true);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int shown(Activity a) {
        // Resource id of the drawable the image view's background was inflated from.
        return shadowOf(a.findViewById(R.id.image).getBackground()).getCreatedFromResId();
    }

    /**
     * Each screen keeps the id in a differently named field, so this dispatches by type. Any other
     * class falls through to the ResultMaleTemperature cast and would throw ClassCastException.
     */
    private static int shared(Activity a) {
        if (a instanceof ResultMale) return ((ResultMale) a).imageResId;
        if (a instanceof ResultFemale) return ((ResultFemale) a).imageResId;
        if (a instanceof ResultBeforemeals) return ((ResultBeforemeals) a).resultImageRes;
        if (a instanceof Resultaftermeals) return ((Resultaftermeals) a).imageRes;
        return ((ResultMaleTemperature) a).imageRes;
    }

    /** rows of x, y, drawable shown (and shared) */
    private static void checkBands(Class<? extends Activity> screen, boolean temperature, Object... rows) {
        // Rows are read three at a time; a count that is not a multiple of 3 throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < rows.length; i += 3) {
            // The values must be float literals such as 5f; an int or double literal would fail
            // the (Float) cast.
            float x = (Float) rows[i], y = (Float) rows[i + 1];
            Activity a = start(screen, x, y, temperature);
            String at = screen.getSimpleName() + " " + x + "," + y;
            // The Integer is unboxed to int, so the long overload compares numbers rather than
            // boxed objects.
            assertEquals(at, (int) (Integer) rows[i + 2], shown(a));
            assertEquals(at, shown(a), shared(a));
        }
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shareSendsTheShownImageInAChooser() {
        Class<?>[] screens = {ResultMale.class, ResultFemale.class, ResultBeforemeals.class,
                Resultaftermeals.class, ResultMaleTemperature.class};
        for (Class<?> screen : screens) {
            String name = screen.getSimpleName();
            // Uses the neutral point (3, 4), and sets the Temperature extra only for the
            // temperature screen.
            Activity a = start(screen.asSubclass(Activity.class), 3f, 4f, screen == ResultMaleTemperature.class);
            a.findViewById(R.id.share).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertNotNull(name, chooser);
            assertEquals(name, Intent.ACTION_CHOOSER, chooser.getAction());
            // The real SEND intent sits inside the chooser as its EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(name, Intent.ACTION_SEND, send.getAction());
            assertEquals(name, "image/png", send.getType());
            // The stream must be a Uri; its actual value is not checked.
            assertTrue(name, send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
            // A non-zero id keeps the next check from passing trivially with both values at 0.
            assertNotEquals(name, 0, shown(a));
            assertEquals(name, shown(a), shared(a));
        }
    }

    @Test
    public void backOpensFullScreenAdAndBeforemealsTheHubFirst() {
        // These three screens start only FullScreenAd on Back, and they finish.
        for (Class<?> screen : new Class<?>[] {ResultMale.class, ResultFemale.class, Resultaftermeals.class}) {
            Activity a = start(screen.asSubclass(Activity.class), 3f, 4f, false);
            // Calls onBackPressed directly instead of dispatching a key event.
            a.onBackPressed();
            assertTrue(a.isFinishing());
            assertEquals(screen.getSimpleName(), FullScreenAd.class.getName(), next(a));
        }
        Activity before = start(ResultBeforemeals.class, 3f, 4f, false);
        before.onBackPressed();
        // Newest first: the ad on top of the hub.
        assertEquals(FullScreenAd.class.getName(), next(before));
        // The second pop returns the earlier start, which is the hub under the ad.
        assertEquals(InformationPage.class.getName(), next(before));
    }

    @Test
    public void resultMaleBands() {
        // Reading the rows: (5, 10) shows t16, but raising either y to 10.5 or x to 5.5 shows t3.
        // (160, 200.5) and (161, 1) both show t9, so exceeding x alone is enough. The negative
        // points (-1,-1), (0,-2) and (-2,0) each have their own image.
        checkBands(ResultMale.class, false, 0f, 0f, t1, -1f, -1f, t18, 0f, -2f, t17, -2f, 0f, t2,
                5f, 10f, t16, 5f, 10.5f, t3, 5.5f, 10f, t3, 60f, 80f, t13, 60f, 80.5f, t6,
                160f, 200f, t10, 160f, 200.5f, t9, 161f, 1f, t9);
    }

    @Test
    public void resultFemaleBands() {
        checkBands(ResultFemale.class, false, 0f, 0f, t1, -1f, -1f, t2, 0f, -2f, t3, -2f, 0f, t4,
                5f, 10f, t5, 5f, 10.5f, t6, 5.5f, 10f, t6, 60f, 80f, t11, 60f, 80.5f, t12,
                160f, 200f, t17, 160f, 200.5f, t18, 161f, 1f, t18);
    }

    @Test
    public void resultBeforemealsBands() {
        // The before-meals bands are not ordered in one direction: (5, 45) shows s7, yet (5.5, 40)
        // shows s4, and both (0, 0) and (-1, -1) show s1.
        checkBands(ResultBeforemeals.class, false, 0f, 0f, s1, -1f, -1f, s1, 0f, -2f, s2, -2f, 0f, s2,
                7f, 20f, s3, 7.5f, 20f, s4, 2f, 35f, s4, 2.5f, 35f, s7, 5f, 45f, s7, 5.5f, 40f, s4,
                50f, 65f, s5, 50f, 65.5f, s6, 70f, 105f, s6, 70.5f, 105f, s7, 100f, 140f, s7, 100f, 140.5f, s8,
                160f, 200f, s9, 161f, 1f, s9);
    }

    @Test
    public void resultaftermealsBands() {
        // Here (150, 180) shows s18, while both (150.5, 180) and (160, 200) show s10. x=161 lands
        // on s9, as y=200.5 does.
        checkBands(Resultaftermeals.class, false, 0f, 0f, s3, -1f, -1f, s4, 0f, -2f, s5, -2f, 0f, s6,
                5f, 10f, s7, 5f, 10.5f, s8, 7f, 20f, s8, 2f, 35f, s6, 2.5f, 35f, s9, 5.5f, 45f, s11,
                20f, 40f, s10, 150f, 180f, s18, 150.5f, 180f, s10, 160f, 200f, s10, 160f, 200.5f, s9, 161f, 1f, s9);
    }

    @Test
    public void resultMaleTemperatureBands() {
        // The Temperature extra selects the tem_res images. Half-unit steps across 10, 30, 50, 80
        // and 180 each change the result.
        checkBands(ResultMaleTemperature.class, true, 0f, 0f, tem_res1, -1f, -1f, tem_res1,
                0f, -2f, tem_res2, -2f, 0f, tem_res3, 5f, 10f, tem_res4, 5f, 10.5f, tem_res5,
                10f, 30f, tem_res5, 10.5f, 30f, tem_res6, 40f, 50f, tem_res7, 40f, 50.5f, tem_res6,
                60f, 80f, tem_res7, 60.5f, 80f, tem_res8, 150f, 180f, tem_res11, 150f, 180.5f, tem_res12,
                161f, 1f, tem_res12);
    }

    @Test
    public void resultMaleTemperatureWithoutTheExtraUsesTheTBands() {
        // Without the extra, every row here expects the same image ResultMale shows at that point,
        // for example t16 at (5, 10) and t9 at (160, 200.5).
        checkBands(ResultMaleTemperature.class, false, 0f, 0f, t1, -1f, -1f, t18, 0f, -2f, t17, -2f, 0f, t2,
                5f, 10f, t16, 5.5f, 10f, t3, 60f, 80.5f, t6, 160f, 200f, t10, 160f, 200.5f, t9);
    }
}

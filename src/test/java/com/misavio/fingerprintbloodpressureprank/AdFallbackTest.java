/*
 * Robolectric tests that start ad-bearing screens in a 320 by 480 dp mdpi configuration, where one
 * dp is one pixel. One test checks that the ad container ends GONE after a Facebook no-fill. The
 * other fills NativeAd objects with fixed cover sizes, passes them to each screen's populate
 * method and checks the media view's layout params.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BiConsumer;

/** Native ad slots: the no-fill fallback, and the media view sized from the cover image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class AdFallbackTest {

    private static <T extends Activity> T start(Class<T> screen, String check) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null check leaves the extra off, matching how Sugarmealsselection is opened.
        if (check != null) intent.putExtra("Check", check);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Draining the main looper runs posted work such as ad load callbacks, so their effects
        // are visible when start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void facebookNativeNoFillHidesTheAdContainer() {
        assertEquals(View.GONE, start(Home.class, "Bp").findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.GONE, start(Sugarmealsselection.class, null).findViewById(R.id.ad_container).getVisibility());
    }

    /** Screen 320 x 480 px: width 320, height 320 / coverW * coverH truncated, capped at 160. */
    private static void checkMedia(Activity a, int layout, BiConsumer<NativeAd, View> populate) {
        // Each row holds cover width, cover height and expected height. The first row exercises
        // truncation below the cap, and the second exercises the cap of 480 / 3 = 160.
        int[][] covers = {{1000, 481, 153}, {100, 300, 160}}; // 153.92 -> 153; 960 -> cap 160
        for (int[] c : covers) {
            // The view is inflated without a parent and never laid out, so its width is 0. As in
            // populateFacebookAd, a zero width falls back to the screen width, 320.
            View view = LayoutInflater.from(a).inflate(layout, null);
            NativeAd ad = new NativeAd(a, "test");
            ad.fillForTest("Title", "Body", "Install", null, new NativeAd.Image("http://localhost/c.png", c[0], c[1]));
            populate.accept(ad, view);
            ViewGroup.LayoutParams p = view.findViewById(R.id.native_ad_media).getLayoutParams();
            // The screen's class name is the assertion message, so a failure names the screen
            // being checked.
            assertEquals(a.getClass().getSimpleName(), 320, p.width);
            assertEquals(a.getClass().getSimpleName(), c[2], p.height);
        }
    }

    @Test
    public void populatedMediaKeepsTheCoverRatioUpToAThirdOfTheScreen() {
        Home home = start(Home.class, "Bp");
        // Confirms the 480-pixel height that the 160 cap is derived from.
        assertEquals(480, home.getResources().getDisplayMetrics().heightPixels);
        checkMedia(home, R.layout.ad_unit, (ad, v) -> home.populateNativeAdView(ad, v, home));
        GenderSeletion gender = start(GenderSeletion.class, "Temperature");
        checkMedia(gender, R.layout.ad_unit, (ad, v) -> gender.populateNativeAdView(ad, v, gender));
        Sugarmealsselection sugar = start(Sugarmealsselection.class, null);
        checkMedia(sugar, R.layout.ad_unit, (ad, v) -> sugar.populateNativeAdView(ad, v, sugar));
        // The AdMob no-fill has made FullScreenAd add its Facebook ad container, which it registers.
        FullScreenAd full = start(FullScreenAd.class, null);
        checkMedia(full, R.layout.ad_app_install_facebook, (ad, v) -> full.populateFacebookAd(ad, v, full));
    }
}

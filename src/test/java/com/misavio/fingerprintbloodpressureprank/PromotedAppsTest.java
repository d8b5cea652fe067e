/*
 * Covers the three promoted-app icons on Home, the gender picker and the sugar meals screen, and
 * the three animated icons on FullScreenAd. Each test sets InformationPage's static lists and
 * loaded flags, launches a screen, taps the icons, and reads the market: intent that each tap
 * starts. Home and the picker take entries from appList, while the meals screen takes them from
 * moreApps. Icon k (0-based) opens entry k+3 when the list has it, and otherwise opens a fixed
 * package that differs between the two list users.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.misavio.fingerprintbloodpressureprank.json.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Promoted-app icons app1..app3: fixed packages until the list loads, then entries 3, 4, 5. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {

    @Before
    public void resetLists() {
        // All four statics are reset, so the fixed-package fallback is the default unless a test
        // loads lists.
        InformationPage.appsLoaded = false;
        InformationPage.moreAppsLoaded = false;
        InformationPage.appList = new ArrayList<>();
        InformationPage.moreApps = new ArrayList<>();
    }

    /**
     * Builds six entries named prefix0 to prefix5, so indexes 3 to 5, the ones the icons use,
     * exist.
     */
    private static List<AppEntry> entries(String prefix) {
        List<AppEntry> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add(new AppEntry(prefix + i, "http://localhost/i" + i, "http://localhost/p" + i));
        }
        return list;
    }

    /**
     * A null check leaves the extra off, as the meals screen is started without one.
     */
    private static Activity launch(Class<? extends Activity> screen, String check) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (check != null) intent.putExtra("Check", check);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void checkIcons(Class<? extends Activity> screen, String check, String... packages) {
        Activity a = launch(screen, check);
        int[] icons = {R.id.app1, R.id.app2, R.id.app3};
        for (int i = 0; i < 3; i++) {
            a.findViewById(icons[i]).performClick();
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(screen.getSimpleName(), Intent.ACTION_VIEW, store.getAction());
            assertEquals(screen.getSimpleName(), "market://details?id=" + packages[i], store.getDataString());
        }
    }

    @Test
    public void iconsOpenFixedPackagesBeforeTheListLoads() {
        // The fallback packages differ by screen: Home and the picker share one set, and the meals
        // screen uses the com.exampledev set.
        checkIcons(Home.class, "Bp", "com.example.waterfallphotoframes", "com.example.lovelockets",
                "com.example.callerlocation");
        checkIcons(GenderSeletion.class, "Temperature", "com.example.waterfallphotoframes",
                "com.example.lovelockets", "com.example.callerlocation");
        checkIcons(Sugarmealsselection.class, null, "com.exampledev.waterfallphotoframes",
                "com.exampledev.lovelockets", "com.exampledev.callerlocation");
    }

    @Test
    public void entriesMissingFromAShortListOpenTheFixedPackages() {
        // Four entries hold indexes 0 to 3, so icon 1 gets entry 3, while icons 2 and 3 would need
        // entries 4 and 5 and fall back to the fixed packages.
        InformationPage.appList = entries("app.list.").subList(0, 4);
        InformationPage.moreApps = entries("more.apps.").subList(0, 4);
        // The flags are raised by hand, because the screens consult them along with the lists.
        InformationPage.appsLoaded = true;
        InformationPage.moreAppsLoaded = true;
        checkIcons(Home.class, "Bp", "app.list.3", "com.example.lovelockets", "com.example.callerlocation");
        checkIcons(GenderSeletion.class, "Temperature", "app.list.3", "com.example.lovelockets",
                "com.example.callerlocation");
        checkIcons(Sugarmealsselection.class, null, "more.apps.3", "com.exampledev.lovelockets",
                "com.exampledev.callerlocation");
    }

    /** With no app for market: links, a tap on a promoted app leaves the screen as it was. */
    @Test
    public void promotedAppsWithoutAStoreAppOpenNothing() {
        // With checkActivities on, Robolectric makes startActivity throw when no activity resolves
        // the intent, so each tap must survive that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapAll(Home.class, "Bp", R.id.app1, R.id.app2, R.id.app3);
        tapAll(GenderSeletion.class, "Temperature", R.id.app1, R.id.app2, R.id.app3);
        tapAll(Sugarmealsselection.class, null, R.id.app1, R.id.app2, R.id.app3);
        // FullScreenAd's promoted views are anim1 to anim3 rather than app1 to app3.
        tapAll(FullScreenAd.class, null, R.id.anim1, R.id.anim2, R.id.anim3);
    }

    private static void tapAll(Class<? extends Activity> screen, String check, int... views) {
        Activity a = launch(screen, check);
        for (int view : views) {
            a.findViewById(view).performClick();
        }
        // A screen that is not finishing shows that the failed start neither crashed it nor closed
        // it.
        assertFalse(screen.getSimpleName(), a.isFinishing());
    }

    @Test
    public void iconsOpenEntries3To5OfTheLoadedList() {
        InformationPage.appList = entries("app.list.");
        InformationPage.moreApps = entries("more.apps.");
        InformationPage.appsLoaded = true;
        InformationPage.moreAppsLoaded = true;
        // With all six entries present, the three icons map to entries 3, 4 and 5 on every screen.
        checkIcons(Home.class, "Bp", "app.list.3", "app.list.4", "app.list.5");
        checkIcons(GenderSeletion.class, "Temperature", "app.list.3", "app.list.4", "app.list.5");
        checkIcons(Sugarmealsselection.class, null, "more.apps.3", "more.apps.4", "more.apps.5");
    }
}

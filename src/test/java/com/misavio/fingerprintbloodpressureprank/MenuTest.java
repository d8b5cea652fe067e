/*
 * Checks the three-item options menu on ten screens. Share must start a plain-text SEND whose text
 * contains the app's store link, and the other two items must open http or https pages. start()
 * adds the per-screen extras each screen needs for setup. The second test inflates the menu into a
 * RoboMenu and counts its items.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The menushare action-bar menu: Share app, About us, Like us. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The store page of the app's own package, which must appear inside the shared text.
     */
    private static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.misavio.fingerprintbloodpressureprank";

    /** Starts a screen with the extras its caller puts on the intent. */
    private static Activity start(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Home and the male scanner get Check "Bp", and the gender picker gets "Temperature".
        if (screen == Home.class || screen == ECGscannerMale.class) intent.putExtra("Check", "Bp");
        if (screen == GenderSeletion.class) intent.putExtra("Check", "Temperature");
        if (screen == ResultMaleTemperature.class) intent.putExtra("Temperature", true);
        // The "Result" prefix matches all five result screens, including Resultaftermeals, and
        // gives each the neutral point x=3, y=4.
        if (screen.getSimpleName().startsWith("Result")) intent.putExtra("x", 3f).putExtra("y", 4f);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void menuItemsShareTheAppAndOpenPublisherPages() {
        Class<?>[] screens = {Home.class, GenderSeletion.class, ECGscannerMale.class, ResultMale.class,
                ResultFemale.class, ResultBeforemeals.class, Resultaftermeals.class,
                ResultMaleTemperature.class, Sugarmealsselection.class, SugarInfo.class};
        for (Class<?> screen : screens) {
            // asSubclass checks at runtime that every listed class really is an Activity.
            Activity a = start(screen.asSubclass(Activity.class));
            String name = screen.getSimpleName();
            // A RoboMenuItem carrying only the id is enough; a true return means the screen
            // handled the item.
            assertTrue(name, a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share)));
            Intent share = shadowOf(a).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_SEND, share.getAction());
            assertEquals(name, "text/plain", share.getType());
            assertTrue(name, share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));
            // About us and Like us are checked only for a VIEW action and a web scheme, not for a
            // specific address.
            for (int id : new int[] {R.id.aboutus, R.id.likeus}) {
                assertTrue(name, a.onOptionsItemSelected(new RoboMenuItem(id)));
                Intent view = shadowOf(a).getNextStartedActivity();
                assertEquals(name, Intent.ACTION_VIEW, view.getAction());
                // matches() must cover the whole scheme, so only "http" or "https" passes.
                assertTrue(name + " " + view.getData(), view.getData().getScheme().matches("https?"));
            }
        }
    }

    @Test
    public void optionsMenuInflatesTheThreeItems() {
        Activity home = start(Home.class);
        RoboMenu menu = new RoboMenu(home);
        assertTrue(home.onCreateOptionsMenu(menu));
        // Exactly three items, so an added or missing item in the menu resource fails here.
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(R.id.menu_share));
        assertNotNull(menu.findItem(R.id.aboutus));
        assertNotNull(menu.findItem(R.id.likeus));
    }
}

/*
 * Robolectric tests for FullScreenAd's exit dialog, back handling and first promo image. In this
 * environment the AdMob and then the Facebook load fail during launch, which opens the exit
 * dialog. setUp resets InformationPage's static feed fields before each test, because those
 * statics would otherwise carry over between tests.
 */
package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.misavio.fingerprintbloodpressureprank.json.AppEntry;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {

    @Before
    public void setUp() {
        InformationPage.moreAppsLoaded = false;
        InformationPage.moreApps = new ArrayList<>();
    }

    private static FullScreenAd launch() {
        FullScreenAd activity = Robolectric.buildActivity(FullScreenAd.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog exitDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must be showing and must carry the exit message.
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void noFillFromAdmobOrFacebookEndsAtExitDialogWhoseNoFinishes() {
        FullScreenAd activity = launch();
        AlertDialog dialog = exitDialog();
        // Showing the dialog does not finish the activity; only the No click does.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyAsksToExitAndTopBackButtonFinishes() {
        FullScreenAd activity = launch();
        // The dialog opened by the ad failure is kept so the test can show that the back key opens
        // a new one.
        AlertDialog adDialog = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        assertNotSame(adDialog, exitDialog());
        assertFalse(activity.isFinishing());
        // The top back button finishes at once, with no dialog.
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promoImageOpensLoadedEntryElseFixedPackage() {
        FullScreenAd activity = launch();
        // With the feed unloaded, the fixed package is opened.
        assertMarket(activity, "com.misavio.callernameannouncer");
        InformationPage.moreApps = Collections.singletonList(new AppEntry("com.example.one", "i", "m"));
        InformationPage.moreAppsLoaded = true;
        assertMarket(activity, "com.example.one");
        // With the loaded flag set but an empty list, get(0) throws. The click handler catches the
        // exception and opens the fixed package.
        InformationPage.moreApps = new ArrayList<>(); // loaded flag with no entry falls back
        assertMarket(activity, "com.misavio.callernameannouncer");
    }

    private static void assertMarket(FullScreenAd activity, String packageName) {
        activity.findViewById(R.id.anim1).performClick();
        // Returns the intent that openMarketPage passed to startActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
    }
}

/*
 * Tests the launch splash screen: the first-run and later-run layouts chosen by an "isFirst"
 * boolean in the "moreapps" shared preferences, the timed start of the information page and
 * FullScreenAd, the privacy and terms dialogs holding a WebView, the permission-result denial
 * dialog, and the path with a loaded interstitial. launch() writes the preference before building
 * the activity, because the layout differs right after setup. idle() advances main-looper time to
 * cross the 4000 ms delay.
 */
package com.misavio.fingerprintbloodpressureprank;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        // This static is set before every test, so no test depends on the value a previous test
        // left.
        SplashScreen.permissionsChecked = true;
    }

    private static SplashScreen launch(boolean firstRun) {
        if (!firstRun) {
            // commit() writes before returning, so the flag is stored before the activity is
            // built.
            RuntimeEnvironment.getApplication().getSharedPreferences("moreapps", Context.MODE_PRIVATE)
                    .edit().putBoolean("isFirst", false).commit();
        }
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String next(SplashScreen activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, so tests can assert that no start happened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchLetsGoStoresFlagThenOpensInformationPageAndFullScreenAd() {
        SplashScreen activity = launch(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.terms_and_conditions).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // On first run the screen requests three permissions with request code 1.
        assertEquals(1, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        shadowOf(activity).clearNextStartedActivities(); // the permission request's intent

        activity.findViewById(R.id.letsgo).performClick();
        // The default here is true, so reading false proves the click stored the flag.
        assertFalse(activity.getSharedPreferences("moreapps", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        // No start within 3999 ms after the click; the starts appear exactly at 4000 ms.
        idle(3999);
        assertNull(next(activity));
        idle(1);
        // getNextStartedActivity pops the latest start first: FullScreenAd was started on top.
        assertEquals(FullScreenAd.class.getName(), next(activity));
        assertEquals(InformationPage.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchHidesFirstRunViewsAndTimerOpensInformationPage() {
        SplashScreen activity = launch(false);
        assertEquals(View.GONE, activity.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.privacy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.terms_and_conditions).getVisibility());
        // On a later run the timer starts both screens with no click needed.
        idle(4000);
        assertEquals(FullScreenAd.class.getName(), next(activity));
        assertEquals(InformationPage.class.getName(), next(activity));
    }

    @Test
    public void privacyAndTermsLinksOpenWebPageDialogsThatCloseWorks() {
        SplashScreen activity = launch(true);
        checkWebDialog(activity, R.id.privacy, "Privacy and Policy",
                "http://www.prankapps.example/privacy-policy.html");
        checkWebDialog(activity, R.id.terms_and_conditions, "Terms and Conditions",
                "http://www.prankapps.example/terms-and-conditions.html");
    }

    private static void checkWebDialog(SplashScreen activity, int link, String title, String url) {
        activity.findViewById(link).performClick();
        // getLatestDialog returns the most recently shown dialog, which is cast to the support
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The WebView is found by searching the dialog's view tree, because the test has no id for
        // it.
        WebView webView = findWebView(dialog.getWindow().getDecorView());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The neutral button closes the dialog; idling lets the dismissal run before isShowing is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches depth-first and returns the first WebView found, or null. Views that are not groups
     * end the loop at once.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void permissionResultShowsDeniedDialogUnlessEveryRequestedPermissionIsGranted() {
        SplashScreen activity = launch(true);
        // At launch all three permissions are recorded as denied in the test environment.
        assertEquals(3, activity.deniedPermissions.size());
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

        activity.onRequestPermissionsResult(1, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        // If every permission is granted, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        // One denied result is enough to show the denial dialog.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        Dialog denied = deniedDialog();
        denied.dismiss();

        // Only two results for three requested permissions still counts as a denial, and a new
        // dialog instance is shown.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        Dialog shortResult = deniedDialog();
        assertNotSame(denied, shortResult);
        shortResult.dismiss();

        // Two of the three needed a rationale, so only one short name was listed as denied.
        activity.deniedPermissions.subList(1, 3).clear();
        activity.onRequestPermissionsResult(1, permissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertSame(shortResult, ShadowDialog.getLatestDialog());

        // All three needed a rationale: a full denial is still a denial.
        activity.deniedPermissions.clear();
        activity.onRequestPermissionsResult(1, permissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertNotSame(shortResult, deniedDialog());
    }

    /**
     * Requires the latest dialog to be showing with the denial title, and returns it so callers
     * can compare dialog identity.
     */
    private static Dialog deniedDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry, Permissions Denied.",
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void loadedInterstitialOpensInformationPageOnlyWhenClosed() {
        SplashScreen activity = launch(false);
        ((SampleApplication) activity.getApplication()).interstitialAd.fillForTest();
        // Idles past the 4000 ms delay, then runs everything still queued on the main looper.
        idle(4000);
        shadowOf(Looper.getMainLooper()).idle();
        // With a loaded interstitial, InformationPage is started exactly once and FullScreenAd is
        // not started, unlike the no-ad run that starts both.
        assertEquals(InformationPage.class.getName(), next(activity));
        assertNull(next(activity));
    }
}

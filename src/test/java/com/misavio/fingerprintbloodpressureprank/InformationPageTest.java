package com.misavio.fingerprintbloodpressureprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.misavio.fingerprintbloodpressureprank.json.AppEntry;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InformationPageTest {
    /**
     * This is created lazily by the first serve() call and shared by every later request in the
     * same test.
     */
    private HttpServer server;
    /**
     * The handler reads status and body at request time, so serve() can change the reply without
     * recreating the server.
     */
    private int status;
    private String body;

    @Before
    public void setUp() {
        InformationPage.appsLoaded = false;
        InformationPage.moreAppsLoaded = false;
        InformationPage.appList = new ArrayList<>();
        InformationPage.moreApps = new ArrayList<>();
        // LoadAppsTask runs on the main thread at execute(); onPostExecute is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once and frees port 8080 for the next test's
            // server.
            server.stop(0);
        }
    }

    /**
     * The first call creates, registers and starts the server, and later calls only replace the
     * reply. For example, feedErrorsLeaveListsUnloaded moves from 404 to a 200 reply on one
     * server.
     */
    private void serve(int status, String body) throws Exception {
        this.status = status;
        this.body = body;
        if (server == null) {
            // A backlog of 0 lets the system pick its default queue length.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            server.createContext("/moreapps.json", exchange -> {
                byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the string length, so a non-ASCII body
                // would still be framed correctly.
                exchange.sendResponseHeaders(this.status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
        }
    }

    private static InformationPage launch() {
        InformationPage activity = Robolectric.buildActivity(InformationPage.class).setup().get();
        // Idling runs the posted onPostExecute, so the statics show the load's outcome when
        // launch() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the view, pops the intent it started, asserts its Check extra (null means no extra is
     * expected), and returns the target class name.
     */
    private static String clickTarget(InformationPage activity, int id, String check) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(check, intent.getStringExtra("Check"));
        return intent.getComponent().getClassName();
    }

    @Test
    public void buttonsOpenEachFlow() {
        InformationPage activity = launch();
        assertEquals(Home.class.getName(), clickTarget(activity, R.id.bp_button, "Bp"));
        // The sugar flows expect no Check extra at all, unlike Bp and Temperature.
        assertEquals(Sugarmealsselection.class.getName(), clickTarget(activity, R.id.sugar_button, null));
        assertEquals(GenderSeletion.class.getName(), clickTarget(activity, R.id.temperature_button, "Temperature"));
        assertEquals(SugarInfo.class.getName(), clickTarget(activity, R.id.sugar_info_button, null));
    }

    @Test
    public void loadsPromotedAppsFeed() throws Exception {
        serve(200, "[{\"packageName\":\"com.example.a\",\"iconUrl\":\"http://x/a.png\",\"imageUrl\":\"http://x/a.jpg\"},"
                + "{\"packageName\":\"com.example.b\",\"iconUrl\":\"http://x/b.png\",\"imageUrl\":\"http://x/b.jpg\"}]");
        launch();
        assertTrue(InformationPage.appsLoaded);
        assertTrue(InformationPage.moreAppsLoaded);
        assertEquals(2, InformationPage.moreApps.size());
        // After a successful load, appList and moreApps refer to the same list object, not two
        // copies.
        assertSame(InformationPage.appList, InformationPage.moreApps);
        AppEntry second = InformationPage.moreApps.get(1);
        assertEquals("com.example.b", second.getPackageName());
        assertEquals("http://x/b.png", second.getIconUrl());
        assertEquals("http://x/b.jpg", second.getImageUrl());
    }

    @Test
    public void feedErrorsLeaveListsUnloaded() throws Exception {
        launch(); // no server: connection refused
        assertUnloaded();
        // Each failing case runs after the previous one without a reset, so each must also leave
        // the flags false and the list empty: a 404, a non-JSON body, and then an entry lacking
        // imageUrl.
        serve(404, "[]");
        launch();
        assertUnloaded();
        serve(200, "<html>not json</html>");
        launch();
        assertUnloaded();
        // One entry missing imageUrl rejects the whole feed; nothing is loaded partially.
        serve(200, "[{\"packageName\":\"com.example.a\",\"iconUrl\":\"http://x/a.png\"}]");
        launch();
        assertUnloaded();
    }

    private static void assertUnloaded() {
        assertFalse(InformationPage.appsLoaded);
        assertFalse(InformationPage.moreAppsLoaded);
        assertTrue(InformationPage.moreApps.isEmpty());
    }
}

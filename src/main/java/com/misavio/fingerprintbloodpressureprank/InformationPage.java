/*
 * Shows four buttons that each start a different screen, and starts a background download of the
 * promoted-app feed when the device is connected and no feed has loaded yet.
 * LoadAppsTask.doInBackground fetches and parses the feed off the main thread. Its onPostExecute
 * then publishes the result to the static fields on the main thread. FullScreenAd reads moreApps
 * and moreAppsLoaded from those fields to choose promo images and store pages.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.misavio.fingerprintbloodpressureprank.json.AppEntry;
import com.misavio.fingerprintbloodpressureprank.json.ConnectionChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The hub: one button into each flow. It also loads the promoted-app feed once, which the other
 * screens read through appList and moreApps; until it has loaded they use fixed packages.
 */
public class InformationPage extends ActionBarActivity implements View.OnClickListener {
    /**
     * The fields are static, so they outlive this activity. Once appsLoaded is set, later onCreate
     * calls skip the download.
     */
    static boolean appsLoaded = false;
    static boolean moreAppsLoaded = false;
    /**
     * After a load, appList and moreApps refer to the same list object, so a change made through
     * one is seen through the other.
     */
    static List<AppEntry> appList = new ArrayList<AppEntry>();
    static List<AppEntry> moreApps = new ArrayList<AppEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_page);
        findViewById(R.id.bp_button).setOnClickListener(this);
        findViewById(R.id.sugar_button).setOnClickListener(this);
        findViewById(R.id.temperature_button).setOnClickListener(this);
        findViewById(R.id.sugar_info_button).setOnClickListener(this);

        // When offline, or after a failed load, the flags stay false, so the next onCreate with a
        // connection tries again.
        if (ConnectionChecker.isConnected(getApplicationContext()) && !appsLoaded) {
            new LoadAppsTask().execute(getString(R.string.more_apps_url));
        }
    }

    @Override
    public void onClick(View v) {
        // The Bp and Temperature buttons pass a "Check" extra naming the measurement, and the two
        // sugar buttons pass none. Other ids do nothing.
        switch (v.getId()) {
            case R.id.bp_button:
                startActivity(new Intent(this, Home.class).putExtra("Check", "Bp"));
                break;
            case R.id.sugar_button:
                startActivity(new Intent(this, Sugarmealsselection.class));
                break;
            case R.id.temperature_button:
                startActivity(new Intent(this, GenderSeletion.class).putExtra("Check", "Temperature"));
                break;
            case R.id.sugar_info_button:
                startActivity(new Intent(this, SugarInfo.class));
                break;
        }
    }

    /**
     * Reads the feed, a JSON array of {"packageName", "iconUrl", "imageUrl"}. Any failure gives
     * null, and the lists stay unloaded.
     */
    static class LoadAppsTask extends AsyncTask<String, Void, List<AppEntry>> {
        @Override
        protected List<AppEntry> doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                StringBuilder body = new StringBuilder();
                // Reading line by line drops the line breaks. This cannot change a valid JSON
                // array, because raw line breaks can only appear as whitespace between tokens.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                } finally {
                    // The finally block closes the reader and disconnects whether the read
                    // succeeds or throws.
                    reader.close();
                    connection.disconnect();
                }
                // A body that is not a JSON array, or an entry missing any of the three keys,
                // makes the parse throw. One bad entry therefore discards the whole feed.
                JSONArray array = new JSONArray(body.toString());
                List<AppEntry> entries = new ArrayList<AppEntry>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject app = array.getJSONObject(i);
                    entries.add(new AppEntry(app.getString("packageName"), app.getString("iconUrl"), app.getString("imageUrl")));
                }
                return entries;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<AppEntry> entries) {
            // On failure the earlier lists and flags are left exactly as they were.
            if (entries == null) {
                return;
            }
            appList = entries;
            moreApps = entries;
            appsLoaded = true;
            moreAppsLoaded = true;
        }
    }
}

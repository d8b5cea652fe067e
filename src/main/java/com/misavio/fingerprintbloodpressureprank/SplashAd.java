/*
 * Shows a loading dialog for four seconds, then sends the user to InformationPage, with an
 * interstitial ad shown on the way when the device is online. onCreate asks the shared application
 * object to create and load its interstitial, starts loading a second, Facebook interstitial held
 * by this activity, and then starts the timer. When the delay runs out, the posted runnable
 * dismisses the dialog, finishes this activity and picks one of three paths. If the application
 * reports its ad loaded, that ad is shown and InformationPage opens when it is closed. If not,
 * InformationPage opens and this activity's own ad is shown. Offline, InformationPage just opens.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.misavio.fingerprintbloodpressureprank.json.ConnectionChecker;

public class SplashAd extends AppCompatActivity {
    //This is the time for splash delay
    private final int splashDelay = 4000;

    /**
     * Set by showProgressDialog and set back to null by dismissProgressDialog.
     */
    ProgressDialog progressDialog;
    private SampleApplication application;
    private InterstitialAd interstitialAd;

    SharedPreferences preferences;
    boolean adShown = false;


    // Timer will just move you to next activity after the splash delay
    public void startSplashTimer() {
        showProgressDialog();
        // Called from onCreate, so the Handler uses the main looper and the runnable runs there
        // after splashDelay, which is 4000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                finish();

                try {
                    if (ConnectionChecker.isConnected(getApplicationContext())) {
                        if (application.isInterstitialLoaded()) {
                            application.showInterstitial();
                            // The close listener is attached right after the ad is shown, so
                            // InformationPage opens only once the user closes the ad.
                            application.interstitialAd.setAdListener(new AdListener() {


                                @Override//Here move to NextActivity
                                public void onAdClosed() {

                                    Intent moveToNextActivity = new Intent(SplashAd.this, InformationPage.class);
                                    startActivity(moveToNextActivity);
                                    finish();


                                }


                            });
                        } else {
                            Intent moveToNextActivity = new Intent(SplashAd.this, InformationPage.class);
                            startActivity(moveToNextActivity);

                            interstitialAd.show();
                        }
                    } else {
                        Intent moveToNextActivity = new Intent(SplashAd.this, InformationPage.class);
                        startActivity(moveToNextActivity);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }, splashDelay);
    }

    // It is just to show loading dialog to user
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(SplashAd.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    // This is to dismiss the progress dialog
    public void dismissProgressDialog() {
        // The null and isShowing check means a call with no dialog up does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashad);

        preferences = getBaseContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        application = (SampleApplication) getApplication();
        application.createInterstitial();
        application.loadInterstitial();
        // Loading starts here so the ad has the whole splash delay in which to arrive.
        interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();

        startSplashTimer();


    }


}

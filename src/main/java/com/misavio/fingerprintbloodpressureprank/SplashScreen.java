package com.misavio.fingerprintbloodpressureprank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.misavio.fingerprintbloodpressureprank.json.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch screen. On first run it shows a Let's go button with privacy and terms links and asks for
 * permissions. After that it goes straight to the splash timer.
 */
public class SplashScreen extends Activity {
    //This is the time for splash delay
    private final int splashDelay = 4000;
    /**
     * The permission paths reach startSplashTimer only while this is false. It starts as true, so
     * those paths stop at the permission request or the dialog.
     */
    static boolean permissionsChecked = true;
    static boolean adDisplayed = false;
    public static boolean mainLaunched = false;
    Button letsGoButton;
    boolean firstRun;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences moreAppsPreferences;
    List<String> deniedPermissions;
    TextView privacyView, termsView;
    ProgressDialog progressDialog;
    private SampleApplication application;

    // Adds a missing permission to the array; returns false when it is missing and no rationale needs to be shown
    private boolean checkPermission(List<String> permissionsArray, String permission) {

        int result = ContextCompat.checkSelfPermission(this, permission);//checking for permission from user

        // A missing permission is added even when a rationale is due, so it is still requested but
        // not reported as denied. For a permission never asked before, Android reports no
        // rationale, so it counts as denied too.
        if (result != PackageManager.PERMISSION_GRANTED) {//if permission is not granted
            permissionsArray.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission))//it verifies if there's the need to open a
            //rationale window to the user.
            {
                return false;
            }
        }


        return true;
    }

    // Requests the storage and location permissions that are not granted yet
    private void askForPermissions() {

        // Holds the full manifest names to request. deniedPermissions gets only the short names of
        // those without a rationale, so it is a subset of this list.
        List<String> permissionsArray = new ArrayList<String>();


        if (!checkPermission(permissionsArray, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedPermissions.add("WRITE_EXTERNAL_STORAGE");
        }

        if (!checkPermission(permissionsArray, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            deniedPermissions.add("ACCESS_COARSE_LOCATION");
        }

        if (!checkPermission(permissionsArray, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            deniedPermissions.add("ACCESS_FINE_LOCATION");
        }

        // When nothing is missing, no request is made and onRequestPermissionsResult will not run,
        // so the timer must be started here.
        if (permissionsArray.size() > 0)//if permissions array has any value
        {
            // Both branches send the same request. Request code 1 must match the case handled in
            // onRequestPermissionsResult.
            if (deniedPermissions.size() > 0) {
                String message = "You need to grant access to " + deniedPermissions.get(0);

                for (int i = 1; i < deniedPermissions.size(); i++) {
                    message = message + ", " + deniedPermissions.get(i);
                }
                //requesting the permissions which are not yet given by user
                ActivityCompat.requestPermissions(SplashScreen.this, permissionsArray.toArray(new String[permissionsArray.size()]),
                        1);
            } else {
                ActivityCompat.requestPermissions(this, permissionsArray.toArray(new String[permissionsArray.size()]),
                        1);
            }
        } else if (!permissionsChecked)
            startSplashTimer();
    }

    //method to open dialog window
    public void showPermissionsDeniedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");
        // Not cancelable, so the user has to press OK to close it.
        builder.setCancelable(false);
        //Here we define what to do on dialogue button click event
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            // Continues to the timer only while permissionsChecked is false.
            public void onClick(DialogInterface dialog, int which) {
                if (!permissionsChecked)
                    startSplashTimer();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();//show dialogue
    }

    //method to show web pages inside a dialogue, used when clicking on terms or privacy policy
    public void showWebPage(String url, String title) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);
        alertDialogBuilder.setTitle(title);

        WebView wv = new WebView(SplashScreen.this);
        wv.loadUrl(url);
        // Returning true after loading the URL in the same WebView keeps followed links inside the
        // dialog instead of handing them to a browser.
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

        alertDialogBuilder.setView(wv);
        alertDialogBuilder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    // Timer
    public void startSplashTimer() {
        showProgressDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // finish() first removes the splash from the back stack. The rest of the runnable
                // still runs.
                finish();
                try {
                    if (ConnectionChecker.isConnected(getApplicationContext())) {
                        if (application.isInterstitialLoaded()) {
                            application.showInterstitial();
                            application.interstitialAd.setAdListener(new AdListener() {


                                @Override//Here move to NextActivity
                                public void onAdClosed() {

                                    Intent moveToNextActivity = new Intent(SplashScreen.this, InformationPage.class);
                                    startActivity(moveToNextActivity);


                                }


                            });
                        } else {
                            Intent moveToNextActivity = new Intent(SplashScreen.this, InformationPage.class);
                            startActivity(moveToNextActivity);
                            // FullScreenAd is started after InformationPage so it sits on top.
                            // Closing it returns to InformationPage.
                            openFullScreenAd();
                        }
                    } else {
                        Intent moveToNextActivity = new Intent(SplashScreen.this, InformationPage.class);
                        startActivity(moveToNextActivity);
                        openFullScreenAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, splashDelay);
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(SplashScreen.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    // This is to dismiss the progress dialog
    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void openFullScreenAd() {
        Intent intent = new Intent(SplashScreen.this, FullScreenAd.class);
        startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.splash);
        letsGoButton = (Button) findViewById(R.id.letsgo);
        deniedPermissions = new ArrayList<String>();
        privacyView = (TextView) findViewById(R.id.privacy);
        termsView = (TextView) findViewById(R.id.terms_and_conditions);


        application = (SampleApplication) getApplication();
        application.createInterstitial();
        application.loadInterstitial();

        moreAppsPreferences = this.getSharedPreferences("moreapps",
                Context.MODE_PRIVATE);

        // "isFirst" in the "moreapps" preferences defaults to true, so a fresh install shows the
        // first-run layout.
        firstRun = moreAppsPreferences.getBoolean("isFirst", true);


        //here first check whether this is the first run or not on 1st run show some settings layouts to user
        if (!firstRun) {

            letsGoButton.setVisibility(View.GONE);
            termsView.setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            startSplashTimer();
        } else {
            letsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefsEditor = moreAppsPreferences.edit();
                    prefsEditor.putBoolean("isFirst", false);
                    // commit() writes synchronously, so the flag is stored before the timer moves
                    // on and the next launch skips this layout.
                    prefsEditor.commit();

                    startSplashTimer();
                }
            });
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWebPage(String.format("http://www.prankapps.example/privacy-policy.html"),
                                "Privacy and Policy");
                    }


                    catch (Exception exp) {
                    }
                }
            });

            termsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWebPage(String.format("http://www.prankapps.example/terms-and-conditions.html"),
                                "Terms and Conditions");
                    }

                    catch (Exception exp) {
                    }
                }
            });

            // checking if Build version is less than Marshmallow and
            // permissions are not checked
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !permissionsChecked) {
                letsGoButton.setVisibility(View.GONE);
                termsView.setVisibility(View.GONE);
                privacyView.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//checking if Build sdk is greater than Marshmallow or equal to
                    askForPermissions();//then call askForPermission method here

                else if (!permissionsChecked)
                    startSplashTimer();


                finish();//activity is destroyed

            } else {
                // Hidden only while permissions drive navigation. Otherwise the Let's go button
                // stays the way forward.
                if (!permissionsChecked) {
                    letsGoButton.setVisibility(View.GONE);
                    termsView.setVisibility(View.GONE);
                    privacyView.setVisibility(View.GONE);
                }
                askForPermissions();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int numberOfGrantedPermissions = 0;

        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == permissions.length) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            numberOfGrantedPermissions++;
                    }
                }

                // Every requested permission must be granted. Example: three permissions
                // requested, results granted, granted, denied give a count of 2, not 3, so the
                // dialog is shown. A cancelled request grants nothing and shows it too.
                if (permissions.length > 0 && numberOfGrantedPermissions == permissions.length) {
                    try {
                        // permissions were granted, start the timer
                        if (!permissionsChecked)
                            startSplashTimer();

                    } catch (Exception exception) {
                    }
                } else {
                    showPermissionsDeniedDialog();
                }

                return;
            }
        }
    }
}

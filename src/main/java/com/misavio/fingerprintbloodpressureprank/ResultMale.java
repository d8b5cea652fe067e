/*
 * Displays a result picture chosen from the float extras "x" and "y" of the launching intent, with
 * the action bar hidden. The user can share that picture or a text invitation. onCreate finds the
 * views and stores connectivity in a static flag. It adds a Facebook banner whose error falls back
 * to the Google banner in the layout, then records the chosen drawable in imageResId for
 * shareResultImage. Back opens FullScreenAd, and the static ad flags persist across instances of
 * this class.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Implements InterstitialAdListener so its own onAdLoaded and the empty callbacks at the end
 * receive interstitial events.
 */
public class ResultMale extends ActionBarActivity implements InterstitialAdListener {
    TextView resultText;
    Button shareButton;
    ImageView resultImage;
    /**
     * Drawable id picked in onCreate; it stays 0 until then, and the share action decodes whatever
     * this holds.
     */
    int imageResId;
    /**
     * Taken from the extras "x" and "y", each defaulting to 0 when absent.
     */
    float inputX, inputY;
    AdView bannerAdView;
    /**
     * Static and shared by every instance; it holds the result of the most recent connectivity
     * check.
     */
    static Boolean online = false;
    private InterstitialAd interstitialAd;
    static boolean adLoaded = false;
    /**
     * Set by onAdLoaded; once interstitialShown is true, later loads in any instance skip show
     * while the class stays loaded.
     */
    public static boolean interstitialShown = false;

    /**
     * Builds a plain-text message with a store link made from this app's package name; it is
     * started without a chooser.
     */
    private Intent createShareIntent() {

        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Finger Blood Pressure Prank App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Finger Blood Pressure Prank App from Google Play: "+"https://play.google.com/store/apps/details?id="+ getPackageName() );
        return shareIntent;
    }

    /**
     * Shares the drawable chosen in onCreate via a MediaStore content Uri. Any failure, including
     * a failed insert, is reported in a toast.
     */
    public void shareResultImage() {
        try {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), imageResId);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null);
            Uri imageUri = Uri.parse(path);
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_SUBJECT, "Blood Pressure Result");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share"));
        } catch (Exception e) {
            Toast.makeText(this, "Unable to share the result", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true at the first reported network in the CONNECTED state; a null manager, null
     * array or empty array returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }
    /**
     * A failure to launch FullScreenAd is swallowed so Back is not interrupted.
     */
    public void openFullScreenAd() {
        try {
            Intent intent = new Intent(this, FullScreenAd.class);
            startActivity(intent);
        } catch (Exception e) {

        }
    }
    /**
     * finish() is wrapped in its own try so that FullScreenAd is still opened even if finishing
     * throws.
     */
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        }catch (Exception e){

        }
        openFullScreenAd();
    }

    /**
     * Views are looked up first because the image chain and the share listener need them; the ad
     * block and the image block are guarded separately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultmale);
        SplashScreen.adDisplayed=true;
        // With the action bar hidden, no colour is set on it here.
        getSupportActionBar().hide();
        resultImage = (ImageView)findViewById(R.id.image);
        resultText = (TextView)findViewById(R.id.text);
        shareButton=(Button)findViewById(R.id.share);
        // Sampled once per creation into the static field.
        online = isNetworkConnected() ;


        try {

            // Built in code and placed in topmainlay; the Google banner from R.id.adView is only
            // requested on an error from this banner or when this block throws.
            final com.facebook.ads.AdView adView=new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);



            RelativeLayout adLay=(RelativeLayout)findViewById(R.id.topmainlay);
            adLay.addView(adView);


            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to the AdMob banner when the Facebook banner fails
                    try {
                        bannerAdView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        bannerAdView.loadAd(adRequest);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Success needs no action because the banner view is already in the layout.
                @Override
                public void onAdLoaded(Ad ad) {


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Loading begins only after the listener is set, so errors reach onError and the
            // fallback.
            adView.loadAd();

        } catch (Exception e) {

            e.printStackTrace();
            // Same fallback as onError, used when creating or adding the Facebook banner throws.
            try {
                bannerAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);

            }catch (Exception ex2){
                ex2.printStackTrace();

            }
        }
        Intent intent=getIntent();
        // Missing extras read as 0, which sends a bare launch to t1.
        inputX=intent.getFloatExtra("x",0);
        inputY=intent.getFloatExtra("y",0);
        try {
            // First match wins: the four sign cases, then bands requiring both coordinates at or
            // under the bounds. For x=3, y=15: both positive, y=15 fails y<=10, and x<=7, y<=20
            // holds, so t3 is shown.
            if (inputX == 0 && inputY == 0) {
                resultImage.setBackgroundResource(R.drawable.t1);
                imageResId = R.drawable.t1;

            } else if (inputX < 0 && inputY < 0) {
                // For x=-2, y=-2 this branch shows t18.
                resultImage.setBackgroundResource(R.drawable.t18);
                imageResId = R.drawable.t18;
            } else if (inputX >= 0 && inputY <= 0) {
                // Takes x>=0 with y<=0, such as x=0, y=-1; the point x=0, y=0 was caught first.
                resultImage.setBackgroundResource(R.drawable.t17);
                imageResId = R.drawable.t17;
            } else if (inputX <= 0 && inputY >= 0) {
                // Takes x<=0 with y>=0, such as x=-1, y=4. After this case, both coordinates are
                // strictly positive.
                resultImage.setBackgroundResource(R.drawable.t2);
                imageResId = R.drawable.t2;
            } else if (inputX <= 5 && inputY <= 10) {
                // Each band needs both values within its bounds, so a large value on either axis
                // skips the lower bands.
                resultImage.setBackgroundResource(R.drawable.t16);
                imageResId = R.drawable.t16;
            } else if (inputX <= 7 && inputY <= 20) {
                resultImage.setBackgroundResource(R.drawable.t3);
                imageResId = R.drawable.t3;
            } else if (inputX <= 10 && inputY <= 30) {
                resultImage.setBackgroundResource(R.drawable.t15);
                imageResId = R.drawable.t15;
            } else if (inputX <= 20 && inputY <= 40) {
                resultImage.setBackgroundResource(R.drawable.t4);
                imageResId = R.drawable.t4;
            } else if (inputX <= 40 && inputY <= 50) {
                resultImage.setBackgroundResource(R.drawable.t14);
                imageResId = R.drawable.t14;
            } else if (inputX <= 50 && inputY <= 65) {
                resultImage.setBackgroundResource(R.drawable.t5);
                imageResId = R.drawable.t5;
            } else if (inputX <= 60 && inputY <= 80) {
                resultImage.setBackgroundResource(R.drawable.t13);
                imageResId = R.drawable.t13;
            } else if (inputX <= 70 && inputY <= 105) {
                resultImage.setBackgroundResource(R.drawable.t6);
                imageResId = R.drawable.t6;
            } else if (inputX <= 80 && inputY <= 130) {
                resultImage.setBackgroundResource(R.drawable.t12);
                imageResId = R.drawable.t12;
            } else if (inputX <= 100 && inputY <= 140) {
                resultImage.setBackgroundResource(R.drawable.t7);
                imageResId = R.drawable.t7;
            } else if (inputX <= 120 && inputY <= 160) {
                resultImage.setBackgroundResource(R.drawable.t11);
                imageResId = R.drawable.t11;
            }else if (inputX <= 150 && inputY <= 180) {
                resultImage.setBackgroundResource(R.drawable.t8);
                imageResId = R.drawable.t8;
            }else if (inputX <= 160 && inputY <= 200) {
                // For x=1, y=200: all earlier bands fail on y, and this is the first where both
                // bounds hold, so t10 is shown.
                resultImage.setBackgroundResource(R.drawable.t10);
                imageResId = R.drawable.t10;
            } else {
                // Reached when x>160 or y>200, such as x=200, y=10. A NaN value also fails every
                // test and lands here.
                resultImage.setBackgroundResource(R.drawable.t9);
                imageResId = R.drawable.t9;
            }
        }catch (Exception e){

        }
        try {
            // The click calls shareResultImage, which uses the imageResId chosen just above.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        shareResultImage();
                    } catch (Exception e) {

                    }
                }
            });
        }catch (Exception e){

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try {
            getMenuInflater().inflate(R.menu.menushare, menu);
        }catch (Exception e){

        }
        // Returns true even if inflating the menu threw.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            // Each handled item returns true even when its activity fails to start; unknown ids go
            // to the superclass.
            case R.id.menu_share:
                try {
                    startActivity(createShareIntent());
                } catch (Exception e) {

                }
                return true;

            case R.id.aboutus:
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.publisher.example")));
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            case R.id.likeus:
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/PublisherPage")));
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial only for the first load this class sees; every load still sets
        // both static flags.
        if (!interstitialShown) {
            interstitialAd.show();
        }
        interstitialShown = true;
        adLoaded = true;
    }

    /**
     * Interstitial errors and the remaining interstitial events are ignored.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}

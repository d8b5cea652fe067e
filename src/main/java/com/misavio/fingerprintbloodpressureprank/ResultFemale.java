/*
 * Shows a result screen whose picture is chosen from the float extras "x" and "y" of the launching
 * intent, and lets the user share that picture or a text invitation. onCreate finds the views and
 * records connectivity in a static flag. It then places a Facebook banner with the Google banner
 * as its fallback, picks a drawable, and stores its id in imageResId for shareResultImage to
 * reuse. The action bar menu offers text sharing and two external pages, and Back opens
 * FullScreenAd. The static fields belong to the class, so their values carry over between
 * instances of this screen.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * Implements InterstitialAdListener so the callbacks at the end receive interstitial events; the
 * banner uses its own anonymous listener instead.
 */
public class ResultFemale extends ActionBarActivity implements InterstitialAdListener {
    TextView resultText;
    Button shareButton;
    ImageView resultImage;
    /**
     * Drawable id picked in onCreate; it stays 0 until then, and shareResultImage decodes whatever
     * this holds.
     */
    int imageResId;
    /**
     * Read from the intent extras "x" and "y"; each is 0 when its extra is absent.
     */
    float inputX, inputY;
    AdView bannerAdView;
    /**
     * Static, so the connectivity result from the latest onCreate is seen by every instance of
     * this class.
     */
    static Boolean online = false;
    private InterstitialAd interstitialAd;
    static boolean adLoaded = false;
    /**
     * Both flags are set by onAdLoaded; once interstitialShown is true, no later load in any
     * instance calls show again while the class stays loaded.
     */
    public static boolean interstitialShown = false;

    /**
     * The store link ends with this app's package name; the intent is started directly, not
     * through a chooser as the image share is.
     */
    private Intent createShareIntent() {

        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Finger Blood Pressure Prank App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Finger Blood Pressure Prank App from Google Play: "+"https://play.google.com/store/apps/details?id="+ getPackageName() );
        return shareIntent;
    }

    /**
     * Shares whichever drawable imageResId holds, so onCreate must have picked one first. The
     * bitmap is written to MediaStore to get a content Uri that other apps can open. Every failure
     * is reported in a toast, including a failed insert.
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
     * Walks every network the ConnectivityManager reports and returns true at the first one in the
     * CONNECTED state; a missing manager, a null array or an empty array all give false.
     */
    public boolean isNetworkConnected() {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        return true;
                    }
                }
            }

        }
        return isConnected;
    }
    /**
     * A failure to start FullScreenAd is swallowed, so Back still completes.
     */
    public void openFullScreenAd() {
        try {
            Intent intent = new Intent(this, FullScreenAd.class);
            startActivity(intent);
        } catch (Exception e) {

        }
    }
    /**
     * Default Back handling and finish() run first, and FullScreenAd is launched only after this
     * screen has been told to close.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        openFullScreenAd();
    }

    /**
     * Views are looked up before anything uses them; the banner and image steps each sit in their
     * own try, so an ad failure cannot stop the result picture from being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultfemale);
        SplashScreen.adDisplayed=true;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#08273C")));
        resultImage = (ImageView)findViewById(R.id.image);
        resultText = (TextView)findViewById(R.id.text);
        shareButton=(Button)findViewById(R.id.share);
        // Connectivity is sampled once per creation and kept in the static field.
        online = isNetworkConnected() ;


        try {

            // The Facebook banner is built in code and added to topmainlay; the Google banner at
            // R.id.adView is only requested from onError or from the catch below.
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

                // Nothing happens on success, since the Facebook banner is already in the layout.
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

            // Loading starts only after the listener is attached, so a load error reaches onError
            // and triggers the fallback.
            adView.loadAd();

        } catch (Exception e) {

            e.printStackTrace();
            // Reached when building or attaching the Facebook banner throws; the Google banner is
            // requested directly, the same way onError does it.
            try {
                bannerAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);

            }catch (Exception ex2){
                ex2.printStackTrace();

            }
        }
        Intent intent=getIntent();
        // Missing extras read as 0, so a bare launch lands in the first branch below and shows t1.
        inputX=intent.getFloatExtra("x",0);
        inputY=intent.getFloatExtra("y",0);
        try {
            // First match wins. The four sign cases come first, then bands where both x and y must
            // be at or under the bounds. For x=3, y=15: both are positive, y=15 fails y<=10, then
            // x<=7 and y<=20 both hold, so t6 is shown.
            if (inputX == 0 && inputY == 0) {
                resultImage.setBackgroundResource(R.drawable.t1);
                imageResId = R.drawable.t1;

            } else if (inputX < 0 && inputY < 0) {
                resultImage.setBackgroundResource(R.drawable.t2);
                imageResId = R.drawable.t2;
            } else if (inputX >= 0 && inputY <= 0) {
                // Takes any point with x>=0 and y<=0, such as x=0, y=-1; x=0, y=0 was already
                // taken by the first branch.
                resultImage.setBackgroundResource(R.drawable.t3);
                imageResId = R.drawable.t3;
            } else if (inputX <= 0 && inputY >= 0) {
                // Takes x<=0 with y>=0, such as x=-1, y=4. Past this case, only points with both x
                // and y strictly positive remain.
                resultImage.setBackgroundResource(R.drawable.t4);
                imageResId = R.drawable.t4;
            } else if (inputX <= 5 && inputY <= 10) {
                // Each band needs both coordinates within its bounds. A large value on either axis
                // skips the lower bands even when the other value is small.
                resultImage.setBackgroundResource(R.drawable.t5);
                imageResId = R.drawable.t5;
            } else if (inputX <= 7 && inputY <= 20) {
                resultImage.setBackgroundResource(R.drawable.t6);
                imageResId = R.drawable.t6;
            } else if (inputX <= 10 && inputY <= 30) {
                resultImage.setBackgroundResource(R.drawable.t7);
                imageResId = R.drawable.t7;
            } else if (inputX <= 20 && inputY <= 40) {
                resultImage.setBackgroundResource(R.drawable.t8);
                imageResId = R.drawable.t8;
            } else if (inputX <= 40 && inputY <= 50) {
                resultImage.setBackgroundResource(R.drawable.t9);
                imageResId = R.drawable.t9;
            } else if (inputX <= 50 && inputY <= 65) {
                resultImage.setBackgroundResource(R.drawable.t10);
                imageResId = R.drawable.t10;
            } else if (inputX <= 60 && inputY <= 80) {
                resultImage.setBackgroundResource(R.drawable.t11);
                imageResId = R.drawable.t11;
            } else if (inputX <= 70 && inputY <= 105) {
                resultImage.setBackgroundResource(R.drawable.t12);
                imageResId = R.drawable.t12;
            } else if (inputX <= 80 && inputY <= 130) {
                resultImage.setBackgroundResource(R.drawable.t13);
                imageResId = R.drawable.t13;
            } else if (inputX <= 100 && inputY <= 140) {
                resultImage.setBackgroundResource(R.drawable.t14);
                imageResId = R.drawable.t14;
            } else if (inputX <= 120 && inputY <= 160) {
                resultImage.setBackgroundResource(R.drawable.t15);
                imageResId = R.drawable.t15;
            }else if (inputX <= 150 && inputY <= 180) {
                resultImage.setBackgroundResource(R.drawable.t16);
                imageResId = R.drawable.t16;
            }else if (inputX <= 160 && inputY <= 200) {
                // For x=1, y=200: every earlier band fails on y, and this one is the first where
                // both bounds hold, so t17 is shown.
                resultImage.setBackgroundResource(R.drawable.t17);
                imageResId = R.drawable.t17;
            } else {
                // Reached when x>160 or y>200, such as x=200, y=10. A NaN coordinate fails every
                // comparison and also ends here.
                resultImage.setBackgroundResource(R.drawable.t18);
                imageResId = R.drawable.t18;
            }
        }catch (Exception e){

        }
        try {
            // Clicks go to shareResultImage, which relies on the imageResId set in the chain
            // above.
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
        // Returns true whether or not inflation succeeded.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            // The three handled items return true even when their activity fails to start; any
            // other id goes to the superclass.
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
        // Only the first load seen by this class shows the interstitial; later loads just set the
        // flags again.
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

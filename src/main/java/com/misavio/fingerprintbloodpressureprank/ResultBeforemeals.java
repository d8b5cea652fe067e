/*
 * Shows a result image chosen from the x and y float extras of the starting intent, and lets the
 * user share it as an image or share a text link. onCreate loads a Facebook banner and falls back
 * to an AdMob banner when that banner fails. It then picks one of nine drawables through a chain
 * of threshold checks and stores the choice in resultImageRes for shareResultImage. Leaving with
 * back opens InformationPage and then FullScreenAd.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

public class ResultBeforemeals extends ActionBarActivity implements InterstitialAdListener
{

    ImageView resultImage;
    TextView resultText;
    /**
     * Read from the intent extras "x" and "y", each defaulting to 0 when absent.
     */
    float inputX;
    float inputY;
    AdView fallbackBannerAd;
    private com.facebook.ads.AdView facebookBannerView;
    Button shareButton;

    /**
     * Drawable id of the image on screen; shareResultImage decodes this id, so it must match the
     * image set by the chain in onCreate.
     */
    int resultImageRes;
    /**
     * Static, so the value set in onCreate is visible from other classes and outlives this
     * instance.
     */
    static Boolean hasNetwork = false;
    private InterstitialAd interstitialAd;

    /**
     * Nine result drawables. The threshold chain in onCreate picks indices 0 to 8.
     */
    Integer[] resultImages = {R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4,
                              R.drawable.s5,R.drawable.s6,R.drawable.s7,R.drawable.s8,R.drawable.s9};

    static boolean adShown = false;

    /**
     * Builds a plain-text ACTION_SEND intent whose text ends with this app's store listing,
     * derived from getPackageName().
     */
    private Intent createShareTextIntent()
    {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Finger Blood Pressure Prank App");
        share.putExtra(Intent.EXTRA_TEXT, "Please Download Finger Blood Pressure Prank App from Google Play: https://play.google.com/store/apps/details?id=" + getPackageName());
        return share;
    }

    /**
     * Decodes the drawable in resultImageRes, stores it through MediaStore and shares the returned
     * content URI. A failure, such as a refused gallery insert, is reported in a toast.
     */
    public void shareResultImage()
    {

        try
        {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), resultImageRes);

            ContentResolver cr = getContentResolver();
            String url = MediaStore.Images.Media.insertImage(cr, icon, null, null);
            Uri uri = Uri.parse(url);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_SUBJECT, "Blood Pressure Result");
            share.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(share, "Share"));

        } catch (Exception e)
        {
            Toast.makeText(this, "Unable to share the result", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Returns true as soon as any reported network is CONNECTED. A missing connectivity service, a
     * null array or an empty array all give false.
     */
    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null)
            {
                for (int i = 0; i < netInfo.length; i++)
                {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;

    }


    /**
     * Launches FullScreenAd; any failure to start it is swallowed.
     */
    public void openFullScreenAd()
    {
        try {
            Intent intent = new Intent(ResultBeforemeals.this, FullScreenAd.class);
            startActivity(intent);
        } catch (Exception e) {
        }

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Delay showing ad for 3 seconds after loading
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Show the ad
                interstitialAd.show();
            }
        }, 3 * 1000); // 3 seconds
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * Destroys the banners this screen made, so neither keeps a listener on the finished activity.
     */
    @Override
    protected void onDestroy()
    {
        if (facebookBannerView != null)
            facebookBannerView.destroy();
        if (fallbackBannerAd != null)
            fallbackBannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Closes this screen, then starts InformationPage and after it FullScreenAd. Starting
     * FullScreenAd last puts it on top of InformationPage. Starting activities is still allowed
     * after finish, since finish does not destroy the activity at once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();


            try{
                finish();

            }catch (Exception ex){}

             Intent i=new Intent(this,InformationPage.class);
             startActivity(i);

            openFullScreenAd();
        }






    /**
     * Order matters: the layout and views are bound before the banner and the result chain use
     * them, and the share listener is set last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultmale);
        SplashScreen.adDisplayed = true;
        getSupportActionBar().hide();
        resultImage = (ImageView)findViewById(R.id.image);
        resultText = (TextView)findViewById(R.id.text);
        shareButton = (Button)findViewById(R.id.share);


        hasNetwork = isNetworkConnected();

        // The Facebook banner goes into topmainlay. The AdMob banner in R.id.adView is loaded only
        // if this one reports an error or its setup throws.
        try
        {

            com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            facebookBannerView = bannerView;
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.topmainlay);
            relativeLayout.addView(bannerView);
            bannerView.setAdListener(new AdListener()
            {

                // Any Facebook banner error falls back to the AdMob banner already in the layout.
                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError)
                {
                    try
                    {
                        fallbackBannerAd = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        fallbackBannerAd.loadAd(adRequest);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad)
                {

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }

            });

            bannerView.loadAd();

        } catch (Exception e)
        {
            // A throw while creating or attaching the Facebook banner triggers the same AdMob
            // fallback.
            e.printStackTrace();
            try
            {
                fallbackBannerAd =(AdView)findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                fallbackBannerAd.loadAd(adRequest);
            } catch (Exception ex)
            {
                ex.printStackTrace();

            }
        }


        Intent i = getIntent();
         inputX = i.getFloatExtra("x", 0);
         inputY = i.getFloatExtra("y", 0);

        try{
        // Checked top to bottom; the first matching band wins. For example, x=30, y=45 fails every
        // earlier band and lands on x<=40 && y<=50, index 4.
        if(inputX==0&&inputY==0)
        {
            // Each branch sets resultImageRes to the image it shows, and shareResultImage sends
            // resultImageRes.
            resultImage.setBackgroundResource(resultImages[0]);
            resultImageRes = resultImages[0];
        }
        else if (inputX<0&&inputY<0)
        {
            resultImage.setBackgroundResource(resultImages[0]);
            resultImageRes = resultImages[0];
        }
        else if (inputX>=0&&inputY<=0)
        {
            resultImage.setBackgroundResource(resultImages[1]);
            resultImageRes = resultImages[1];
        }
        else if (inputX<=0&&inputY>=0)
        {
            resultImage.setBackgroundResource(resultImages[1]);
            resultImageRes = resultImages[1];
        }
        else if (inputX<=5&&inputY<=10)
        {
            // Reached only with both values strictly positive, because the four branches above
            // take every point with a coordinate at or below zero. For example, x=3, y=12 fails
            // y<=10 here and lands in the next band, index 2.
            resultImage.setBackgroundResource(resultImages[2]);
            resultImageRes = resultImages[2];
        }
        else if (inputX<=7&&inputY<=20)
        {
            resultImage.setBackgroundResource(resultImages[2]);
            resultImageRes = resultImages[2];
        }
        else if (inputX<=10&&inputY<=30)
        {
            resultImage.setBackgroundResource(resultImages[3]);
            resultImageRes = resultImages[3];
        }
        else if (inputX<0&&inputY<-5)
        {
            resultImage.setBackgroundResource(resultImages[3]);
            resultImageRes = resultImages[3];
        }
        else if (inputX<=2&&inputY<=15)
        {
            resultImage.setBackgroundResource(resultImages[3]);
            resultImageRes = resultImages[3];
        }
        else if (inputX<=2&&inputY<=35)
        {
            resultImage.setBackgroundResource(resultImages[3]);
            resultImageRes = resultImages[3];
        }
        else if (inputX<=5&&inputY<=45)
        {
            resultImage.setBackgroundResource(resultImages[6]);
            resultImageRes = resultImages[6];
        }
        else if (inputX<=1&&inputY<=35)
        {
            resultImage.setBackgroundResource(resultImages[3]);
            resultImageRes = resultImages[3];
        }
        else if (inputX<=5&&inputY<=25)
        {
            resultImage.setBackgroundResource(resultImages[3]);
            resultImageRes = resultImages[3];
        }
        else if (inputX<=20&&inputY<=40)
        {
            resultImage.setBackgroundResource(resultImages[3]);
            resultImageRes = resultImages[3];
        }
        else if (inputX<=40&&inputY<=50)
        {
            resultImage.setBackgroundResource(resultImages[4]);
            resultImageRes = resultImages[4];
        }
        else if (inputX<=50&&inputY<=65)
        {
            resultImage.setBackgroundResource(resultImages[4]);
            resultImageRes = resultImages[4];
        }
        else if (inputX<=60&&inputY<=80)
        {
            resultImage.setBackgroundResource(resultImages[5]);
            resultImageRes = resultImages[5];
        }
        else if (inputX<=70&&inputY<=105)
        {
            resultImage.setBackgroundResource(resultImages[5]);
            resultImageRes = resultImages[5];
        }
        else if (inputX<=80&&inputY<=130)
        {
            resultImage.setBackgroundResource(resultImages[6]);
            resultImageRes = resultImages[6];
        }
        else if (inputX<=100&&inputY<=140)
        {
            resultImage.setBackgroundResource(resultImages[6]);
            resultImageRes = resultImages[6];
        }
        else if (inputX<=120&&inputY<=160)
        {
            resultImage.setBackgroundResource(resultImages[7]);
            resultImageRes = resultImages[7];
        }
        else if (inputX<=150&&inputY<=180)
        {
            resultImage.setBackgroundResource(resultImages[7]);
            resultImageRes = resultImages[7];
        }
        else if (inputX<=160&&inputY<=200)
        {
            resultImage.setBackgroundResource(resultImages[8]);
            resultImageRes = resultImages[8];
        }
        else
        {
            // Anything beyond all bands, such as x above 160 or y above 200, gets the last image,
            // index 8.
            resultImage.setBackgroundResource(resultImages[8]);
            resultImageRes = resultImages[8];
        }
        }catch(Exception ex){}


        try{
        // Errors during sharing are swallowed here; shareResultImage itself reports its own
        // failures in a toast.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                shareResultImage();

                }catch(Exception ex){}

            }
        });
        }catch(Exception ex){}

    }

    /**
     * Returning true shows the menu even if inflation threw and left it empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try{

        getMenuInflater().inflate(R.menu.menushare, menu);

        }catch(Exception ex){}
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Each handled item returns true after trying its intent; a failed start is swallowed.
        // Unknown ids go to the superclass.
        switch (id)
        {
            case R.id.menu_share:
            {
                try{
                    startActivity(createShareTextIntent());
                }catch(Exception ex){}

                return true;
            }
            case R.id.aboutus:
            {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.appstudio.example"))));


                }catch(Exception ex){}

                return true;
            }
            case R.id.likeus:
            {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/ExampleAppStudio"))));



                }catch(Exception ex){}

                return true;
            }



        }

        return super.onOptionsItemSelected(item);
    }



}

/*
 * Shows the sugar information screen with one native ad and a share, about and like menu. When the
 * device is online, onCreate initialises AdMob and inflates a Facebook native ad layout into its
 * container, then requests the ad. A Facebook error hides that container and asks AdMob for an app
 * install ad; if that fails too, a second AdMob unit is tried, and its failure is ignored. Both
 * AdMob paths fill the same placeholder through populateAppInstallAd. As the interstitial
 * listener, the activity shows interstitialAd when it loads and records errors in a static flag
 * that the back handler clears.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.misavio.fingerprintbloodpressureprank.json.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

public class SugarInfo extends ActionBarActivity implements InterstitialAdListener {
    /**
     * Static, so one value is shared by every instance: onError sets it and onBackPressed clears
     * it.
     */
    static boolean adErrored = false;
    Context appContext;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    /**
     * The inflated native ad layout, which is filled from its own child views once the Facebook ad
     * loads.
     */
    private LinearLayout nativeAdView;
    private LinearLayout adContainer;

    private Intent createShareIntent() {
        Resources res = getApplicationContext().getResources();
        // The name is found through a runtime lookup of the app_name string. If the lookup fails,
        // getText throws, and the menu handler catches it.
        CharSequence appName = res.getText(res.getIdentifier("app_name", "string", getApplicationContext().getPackageName()));

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // Example: for this package the link ends in
        // details?id=com.misavio.fingerprintbloodpressureprank.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download " + appName + " App from Google Play: " + "https://play.google.com/store/apps/details?id=" + getPackageName());

        return shareIntent;
    }

    /**
     * Binds the headline, call-to-action and icon views to the ad's assets, then shows either the
     * video or the first image. The view is linked to the ad last, after every asset view is set
     * and filled.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController videoController = nativeAppInstallAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // With video, the media view plays it and the static image is hidden. Without video, the
        // media view is hidden instead.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);


            // Requires the ad to carry at least one image; with none, get(0) throws.
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());

        }
        adView.setNativeAd(nativeAppInstallAd);
    }



    private void loadNativeAd() {
        adContainer=(LinearLayout) findViewById(R.id.native_ad_container);
        // Inflated with attachToRoot false so the container's layout parameters apply, then added
        // by hand, once for each call.
        nativeAdView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);


        // Request an ad
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Hides the Facebook container before the AdMob chain, which shows its ad in a
                // separate placeholder.
                adContainer.setVisibility(View.GONE);
                loadAdMobAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {



                try {


                    adContainer.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();

                    // If making the container visible throws, the ad is unregistered, but the view
                    // filling below still runs.
                    nativeAd.unregisterView();
                }

                // Set the Text.
                ImageView iconView = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

                nativeAdMedia.setNativeAd(nativeAd);


                // Looked up in the activity layout, not in nativeAdView. A new AdChoicesView is
                // added each time this callback runs.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);

                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the media view and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdCallToAction);
                // Only the media view and the button respond to clicks, though they are registered
                // against the whole container.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();

    }

    /**
     * The first AdMob try, used only after the Facebook ad fails. If this one fails, it moves on
     * to the fallback unit.
     */
    private void loadAdMobAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_AD_UNIT_ID");

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {


            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);

                frameLayout.setVisibility(View.VISIBLE);
                // Inflated with no parent, then swapped into the placeholder after removeAllViews,
                // so the placeholder holds one ad view at a time.
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);

                populateAppInstallAd(nativeAppInstallAd, nativeAppInstallAdView);

                frameLayout.removeAllViews();
                frameLayout.addView(nativeAppInstallAdView);

            }
        });
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                loadFallbackAdMobAd();
            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flow as loadAdMobAd with a different unit. Its failure handler is empty, so the chain
     * of ad attempts ends here.
     */
    private void loadFallbackAdMobAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_FALLBACK_AD_UNIT_ID");

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {


            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);

                frameLayout.setVisibility(View.VISIBLE);
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);

                populateAppInstallAd(nativeAppInstallAd, nativeAppInstallAdView);

                frameLayout.removeAllViews();
                frameLayout.addView(nativeAppInstallAdView);

            }
        });
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {


            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdClicked(Ad ad) {


    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as the SDK reports it loaded, with no wait for user
        // action.
        interstitialAd.show();

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this screen finishes and a new InformationPage is
        // started each time.
        super.onBackPressed();
        if (adErrored)
            adErrored = false;

        finish();

        Intent intentReplace = new Intent(SugarInfo.this, InformationPage.class);
        startActivity(intentReplace);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sugarinfo_layout);
        appContext = getApplicationContext();
        // Initialises AdMob before any AdLoader is built in the fallback chain.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");


        // When offline, no ad of any kind is requested.
        if (ConnectionChecker.isConnected(appContext)) {

            loadNativeAd();

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try {
            getMenuInflater().inflate(R.menu.menushare, menu);
        } catch (Exception exp) {
        }

        // Returning true lets the menu show; if inflation failed, it may be empty.
        return true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only sets the flag; no other error handling happens here.
        if (!adErrored)
            adErrored = true;

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {


    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Each launch is wrapped so that an exception, such as no app to handle the intent, is
        // swallowed. Handled items return true, and other ids go to the superclass.
        switch (id) {
            case R.id.menu_share:

                try {

                    startActivity(createShareIntent());
                } catch (Exception exp) {
                }
                break;


            case R.id.aboutus:
                try {

                    // String.format with no arguments returns its text unchanged.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.prankapps.example")));
                    startActivity(browserIntent);


                } catch (Exception exp) {
                }
                break;
            case R.id.likeus:
                try {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/PrankApps")));
                    startActivity(browserIntent);


                } catch (Exception exp) {
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

}

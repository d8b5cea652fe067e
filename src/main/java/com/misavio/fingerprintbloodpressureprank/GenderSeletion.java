/*
 * Gender-choice screen that sends the user to a scan screen and surrounds it with ads. onCreate
 * reads the "Check" extra into checkType, wires the two radio buttons and the next button, starts
 * a Facebook interstitial, a Facebook native ad and a Facebook banner, and fills three promo icons
 * from InformationPage.appList. The next button picks the target activity from the checked button
 * and checkType, then shows the interstitial while interstitialLoaded is set; the activity's own
 * InterstitialAdListener callbacks keep that flag. The native and banner Facebook ads fall back to
 * AdMob views in the same layout when they report an error, and onDestroy releases the ads.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * The activity is the listener of its own interstitial, so the onAdLoaded and onError methods near
 * the end belong to the interstitial only; the native and banner ads use anonymous listeners.
 */
public class GenderSeletion extends AppCompatActivity implements InterstitialAdListener {

    Button nextButton;
    RadioGroup genderGroup;
    Intent launchIntent;
    /**
     * Replaced in onCreate by the "Check" extra; the values the code branches on are "Bp", "Sugar"
     * and "Temperature".
     */
    String checkType = "Bp";
    private RadioButton maleButton, femaleButton;
    ImageView firstAppIcon, secondAppIcon, thirdAppIcon;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    public boolean adsReady = false;
    /**
     * Set to true when the next button starts a scan screen; the fallback branch for an unknown
     * checkType leaves it unchanged.
     */
    boolean navigated = false;
    /**
     * True only between the interstitial's onAdLoaded and its next show or error; the next button
     * shows the ad only while it is true.
     */
    boolean interstitialLoaded = false;
    boolean nativeReady = false;
    RelativeLayout nativeAdLayout, admobNativeLayout;
    /**
     * Holds the inflated ad_unit layout that populateNativeAdView fills.
     */
    private LinearLayout adUnitView;
    AdView bannerAdView;
    private RelativeLayout adContainer;
    /**
     * Created once for the first native ad that loads and then kept.
     */
    private AdChoicesView adChoicesView;
    /**
     * Kept so onDestroy can destroy the Facebook banner built in onCreate.
     */
    private com.facebook.ads.AdView facebookBannerView;

    /**
     * Builds a fresh interstitial on each call and replaces the field, so the object shown earlier
     * is no longer held here; this activity receives its load and error callbacks.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(GenderSeletion.this);

        // Load ads into Interstitial Ad
        interstitialAd.loadAd();
    }

    /**
     * Builds an ACTION_SEND text intent whose subject is the app_name string, looked up by name in
     * this package's resources, and whose body joins that name with the Play store address for
     * this package.
     */
    private Intent createShareIntent() {
        Resources resources = getApplicationContext().getResources();
        CharSequence subject = resources.getText(resources.getIdentifier("app_name", "string", getApplicationContext().getPackageName()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "Download " + subject +
                " App from Google Play: " + "https://play.google.com/store/apps/details?id="
                + getPackageName());
        return intent;
    }

    private void loadNativeAd() {
        // Inflates ad_unit into ad_container before the request so the load callback has a view to
        // fill; the view is added at once but stays empty until an ad arrives.
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);

        adUnitView = (LinearLayout) LayoutInflater.from(GenderSeletion.this).inflate(
                R.layout.ad_unit,
                adContainer,
                false);
        adContainer.addView(adUnitView);
        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                try {

                    // When the Facebook native ad fails, the AdMob block is shown only if
                    // InformationPage reports its app list loaded, and an AdMob native express ad
                    // is requested into it either way.
                    if (!InformationPage.appsLoaded)
                        admobNativeLayout.setVisibility(View.GONE);
                    else
                        admobNativeLayout.setVisibility(View.VISIBLE);
                    loadNativeExpressAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the current nativeAd field, such as one
                // already replaced or cleared.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                try {
                    // The nat layout is shown before filling; a failure here is only logged and
                    // the ad is still populated.
                    nativeAdLayout = (RelativeLayout) findViewById(R.id.nat);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Create native UI using the ad metadata.
                populateNativeAdView(nativeAd, adUnitView, GenderSeletion.this);

                // The touch listener only inspects ACTION_DOWN and always returns false, so no
                // touch is consumed here.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                                                        switch (view.getId()) {

                                                            case R.id.native_ad_call_to_action:
                                                                break;
                                                        }
                                                    }
                                                    return false;
                                                }
                                            }
                );

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Requests an AdMob native express ad into adView_nat with a default request; each listener
     * method only forwards its event to the base class.
     */
    private void loadNativeExpressAd() {


        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adView_nat);

        nativeExpressAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(adRequest);
    }


    /**
     * Routes by checkType: "Bp" and "Sugar" both open ECGscannerMale with the type passed on as
     * "Check", while "Temperature" opens TemperatureTestScan without the extra and is the only
     * branch that finishes this activity. Any other value starts nothing.
     */
    public void openCheckActivity() {

        if (checkType.equals("Bp")) {
            Intent i = new Intent(GenderSeletion.this, ECGscannerMale.class);
            i.putExtra("Check", checkType);
            startActivity(i);
        } else if (checkType.equals("Sugar")) {
            Intent i = new Intent(GenderSeletion.this, ECGscannerMale.class);
            i.putExtra("Check", checkType);
            startActivity(i);

        } else if (checkType.equals("Temperature")) {
            Intent i = new Intent(GenderSeletion.this, TemperatureTestScan.class);

            startActivity(i);
            finish();
        }

    }


    /**
     * Destroys the ads this screen made, so none keeps this activity as its listener.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (nativeAd != null)
            nativeAd.destroy();
        if (facebookBannerView != null)
            facebookBannerView.destroy();
        if (bannerAdView != null)
            bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * Finishes the activity directly; any exception from finish is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#08273C")));

        genderGroup = (RadioGroup) findViewById(R.id.radiogroup);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);
        nextButton = (Button) findViewById(R.id.next);
        // Overwrites the "Bp" default with the caller's extra, so every branch below depends on
        // what the launching screen put under "Check".
        checkType = getIntent().getStringExtra("Check");
        admobNativeLayout = (RelativeLayout) findViewById(R.id.admobnat);

        // Initialized before the ad loads below, since the AdMob fallbacks may run from any of the
        // Facebook error paths.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // A failure to create or load the interstitial is swallowed, leaving interstitialLoaded
        // false so the next button never shows it.
        try {
            loadInterstitialAd();
        } catch (Exception e) {

        }
        loadNativeAd();

        try {
            // The Facebook banner goes first; both its onError callback and any exception while
            // building it load the AdMob banner in adView instead.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            facebookBannerView = adView;

            // Find the Ad Container
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.botmainlay);

            // Add the ad view to your activity layout
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the banner to the bottom of botmainlay across its full width.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.addView(adView, layoutParams);

            // On failure, fall back to the AdMob banner
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    try {
                        bannerAdView = (AdView) findViewById(R.id.adView);
                        AdRequest adReq = new AdRequest.Builder().build();
                        bannerAdView.loadAd(adReq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Request an ad
            adView.loadAd();
        } catch (Exception e) {

            e.printStackTrace();
            try {
                // Same AdMob fallback as onError, used when the Facebook banner could not be
                // created, added or requested.
                bannerAdView = (AdView) findViewById(R.id.adView);
                AdRequest adReq = new AdRequest.Builder().build();
                bannerAdView.loadAd(adReq);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        // Each button swaps between two drawables on every checked change, r and qq for male, s
        // and rr for female, so the background shows the current state.
        maleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        maleButton.setBackgroundResource(R.drawable.r);
                    } else {
                        maleButton.setBackgroundResource(R.drawable.qq);
                    }
                } catch (Exception e) {
                }

            }
        });
        femaleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        femaleButton.setBackgroundResource(R.drawable.s);
                    } else {
                        femaleButton.setBackgroundResource(R.drawable.rr);
                    }
                } catch (Exception e) {
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Male starts the scan screen inline rather than through openCheckActivity, so
                    // "Temperature" here keeps this activity open; an unknown checkType reaches
                    // the last branch, which opens ECGscannerMale without touching navigated or
                    // the interstitial.
                    if (maleButton.isChecked()) {
                        if (checkType.equals("Bp")) {
                            Intent i = new Intent(GenderSeletion.this, ECGscannerMale.class);
                            i.putExtra("Check", checkType);
                            startActivity(i);
                            navigated = true;
                            // interstitialLoaded is set by onAdLoaded and cleared by onError.
                            // After showing, a new interstitial replaces the shown one and starts
                            // loading, with the flag cleared until it loads.
                            if (interstitialLoaded) {
                                interstitialAd.show();
                                interstitialLoaded = false;
                                loadInterstitialAd();
                            }
                        } else if (checkType.equals("Sugar")) {
                            Intent i = new Intent(GenderSeletion.this, ECGscannerMale.class);
                            i.putExtra("Check", checkType);
                            startActivity(i);
                            navigated = true;
                            if (interstitialLoaded) {
                                interstitialAd.show();
                                interstitialLoaded = false;
                                loadInterstitialAd();
                            }
                        } else if (checkType.equals("Temperature")) {
                            Intent i = new Intent(GenderSeletion.this, TemperatureTestScan.class);
                            startActivity(i);
                            navigated = true;
                            if (interstitialLoaded) {
                                interstitialAd.show();
                                interstitialLoaded = false;
                                loadInterstitialAd();
                            }
                        } else {
                            Intent i = new Intent(GenderSeletion.this, ECGscannerMale.class);
                            i.putExtra("Check", checkType);
                            startActivity(i);
                        }

                    } else if (femaleButton.isChecked()) {
                        openCheckActivity();
                        navigated = true;
                        if (interstitialLoaded) {
                            interstitialAd.show();
                            interstitialLoaded = false;
                            loadInterstitialAd();
                        }
                    } else {
                        // Neither button is checked, so only a toast appears and nothing is
                        // started.
                        Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }

            }
        });

        firstAppIcon = (ImageView) findViewById(R.id.app1);
        secondAppIcon = (ImageView) findViewById(R.id.app2);
        thirdAppIcon = (ImageView) findViewById(R.id.app3);
        // Promo icons use list entries 3, 4 and 5; if the list is shorter, get throws at the first
        // missing index and the catch skips the icons after it.
        if (InformationPage.appsLoaded)
            try {
                Picasso.with(getApplicationContext()).load(InformationPage.appList.get(3).getIconUrl()).into(firstAppIcon);
                Picasso.with(getApplicationContext()).load(InformationPage.appList.get(4).getIconUrl()).into(secondAppIcon);
                Picasso.with(getApplicationContext()).load(InformationPage.appList.get(5).getIconUrl()).into(thirdAppIcon);
            } catch (Exception e) {

            }


        firstAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the app list has loaded, or when it lacks the entry, each icon opens a
                // fixed package instead.
                if (InformationPage.appsLoaded && InformationPage.appList.size() > 3) {
                    openMarketPage(InformationPage.appList.get(3).getPackageName());
                } else
                    openMarketPage("com.example.waterfallphotoframes");

            }
        });
        secondAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InformationPage.appsLoaded && InformationPage.appList.size() > 4) {
                    openMarketPage(InformationPage.appList.get(4).getPackageName());
                } else
                    openMarketPage("com.example.lovelockets");

            }
        });
        thirdAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InformationPage.appsLoaded && InformationPage.appList.size() > 5) {
                    openMarketPage(InformationPage.appList.get(5).getPackageName());
                } else
                    openMarketPage("com.example.callerlocation");

            }
        });

        // One zoomin animation instance is started on all three icons.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        // now you apply the animation on your ImageView
        try {
            firstAppIcon.startAnimation(animation);
            secondAppIcon.startAnimation(animation);
            thirdAppIcon.startAnimation(animation);
        } catch (Exception e) {
        }
    }


    /**
     * Fills adView from the native ad: call-to-action text, title, icon, sized cover media and
     * AdChoices, with the media wrapper made visible each time.
     */
    public void populateNativeAdView(NativeAd nativeAd, View adView, Context ctx) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout layout = (RelativeLayout) adView.findViewById(R.id.media);
        layout.setVisibility(View.VISIBLE);

        // Call to action button shown to the user
        // and is clickable

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        // Ad headline
        nativeAdTitle.setText(nativeAd.getAdTitle());
        // Ad icon
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        // Size the media view to the cover image's aspect ratio, at most a third of the screen height
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        int coverWidth = coverImage.getWidth();
        int coverHeight = coverImage.getHeight();
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Uses the ad view's own width once it is laid out, else the screen width; the height
        // keeps the cover's aspect ratio, capped at a third of the screen. Example: a 1200x628
        // cover with width 0 on a 1080x1920 screen gives 1080/1200*628 = 565.2, cast to 565, below
        // the cap of 640, so the media is 1080x565.
        int imageWidth = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
        // A cover width of 0 with a positive height makes the double result infinite, which the
        // int cast turns into Integer.MAX_VALUE, so the third-of-screen cap applies.
        int imageHeight = Math.min((int) ((double) imageWidth / coverWidth * coverHeight), metrics.heightPixels /3);
        nativeAdMedia.setLayoutParams(
                new LinearLayout.LayoutParams(imageWidth, imageHeight));
        nativeAdMedia.setNativeAd(nativeAd);
        // Add the AdChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(GenderSeletion.this, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }
        // Report impressions and clicks for the whole ad view
        nativeAd.registerViewForInteraction(adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try {
            getMenuInflater().inflate(R.menu.menushare, menu);
        } catch (Exception e) {
        }

        // Returns true so the menu is displayed even when inflation threw and it stays empty.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Share, about and like each start an intent and report the item handled even when
        // starting it throws; other items go to the base class.
        switch (item.getItemId()) {

            case R.id.menu_share:
                try {
                    startActivity(createShareIntent());
                } catch (Exception e) {
                }

                result = true;
                break;
            case R.id.aboutus:
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(String.format("http://www.developer.example"))));
                } catch (Exception e) {

                }

                result = true;
                break;
            case R.id.likeus:
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(String.format("https://www.facebook.com/ExampleDeveloper"))));
                } catch (Exception e) {

                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Interstitial callbacks only, since the native and banner ads have their own listeners; this
     * sets the flag the next button reads.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialLoaded = true;
        // Interstitial ad loaded callback
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed load clears the flag with no retry here, so the interstitial is requested again
        // only on the next create or after a show.
        interstitialLoaded = false;

        // Interstitial ad failed to load callback
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {


    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback

    }

    /**
     * Builds a market URI from the package name and opens it; nothing opens when no installed app
     * handles market: links.
     */
    public void openMarketPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format("market://details?id=%1$s", packageName)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}

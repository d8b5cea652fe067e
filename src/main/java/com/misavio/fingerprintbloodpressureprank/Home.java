/*
 * Shows a gender choice screen whose Next button opens the male or female scanner activity,
 * passing on the "Check" extra this activity was started with, and fills the rest of the screen
 * with ads and promoted-app icons. Each ad slot has a chain of fallbacks: the Facebook banner
 * falls back to the AdMob banner, and the Facebook native ad falls back to an AdMob app-install
 * ad, whose failure falls back to the same AdMob banner. Interstitials follow the same pattern:
 * Next shows the Facebook interstitial when the interstitialLoaded flag says it is ready, and
 * otherwise calls showAdMobInterstitial. That flag is shared state, written by this activity's own
 * InterstitialAdListener callbacks and read by the click handler. The promoted icons take their
 * images and package names from InformationPage.appList once InformationPage.appsLoaded is true.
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
import android.support.v7.app.ActionBarActivity;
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
import android.widget.FrameLayout;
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
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

/**
 * The activity registers itself as the listener of each Facebook interstitial it creates in
 * loadFacebookInterstitial, so the onError and onAdLoaded overrides at the bottom handle that ad's
 * events.
 */
public class Home extends ActionBarActivity implements InterstitialAdListener {

    RadioGroup genderGroup;
    private RadioButton maleRadio, femaleRadio;
    Button nextButton;
    Intent launchIntent;
    /**
     * The "Bp" default holds only until onCreate, where getStringExtra overwrites it, with null
     * when the launching intent has no "Check" extra.
     */
    String checkExtra = "Bp";
    AdView bannerAdView;
    public boolean isVisible = false;
    RelativeLayout admobNativeLayout;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    boolean ecgLaunched = false;
    private InterstitialAd facebookInterstitialAd;
    /**
     * True from the Facebook interstitial's onAdLoaded until the ad is shown or a load fails; the
     * Next handler reads it to choose between the Facebook and AdMob interstitials.
     */
    boolean interstitialLoaded = false;
    boolean adDismissed = false;
    private NativeAd facebookNativeAd;
    /**
     * Inflated from ad_unit and added to adContainer before the native ad is requested, so the ad
     * can be bound into it as soon as it loads.
     */
    private LinearLayout adUnitView;
    private RelativeLayout adContainer;
    /**
     * Created only on the first populateNativeAdView call and kept for the rest of the activity's
     * life.
     */
    private AdChoicesView adChoicesView;
    /**
     * Held in a field so that onDestroy can destroy the banner created as a local in onCreate.
     */
    private com.facebook.ads.AdView facebookBannerView;

    ImageView app1Icon, app2Icon, app3Icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#08273C")));
        genderGroup = (RadioGroup) findViewById(R.id.radiogroup);
        maleRadio = (RadioButton) findViewById(R.id.male);
        femaleRadio = (RadioButton) findViewById(R.id.female);
        nextButton = (Button) findViewById(R.id.next);
        // The value is passed on unchanged to whichever scanner activity Next opens.
        checkExtra = getIntent().getStringExtra("Check");


        admobNativeLayout = (RelativeLayout) findViewById(R.id.admobnat);
        // The Mobile Ads SDK is initialized here, before any AdMob request in this activity is
        // made.
        MobileAds.initialize(Home.this, "YOUR_ADMOB_APP_ID");

        //creating admob interstitial
        try {
            // Any exception while creating or requesting the interstitial is swallowed, so the
            // screen still opens when the ad cannot be set up.
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Home.this);
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        } catch (Exception e) {

        }

        // After each close, onAdClosed asks for a new ad, so the next showAdMobInterstitial call
        // can find a loaded one.
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                adMobInterstitial.loadAd(new AdRequest.Builder().build());


            }
        });





        //start loading fb ads

        try {
            // Starts the Facebook interstitial whose load result sets or clears interstitialLoaded
            // through this activity's listener methods.
            loadFacebookInterstitial();
        }catch (Exception e){

        }




        // rendering facebook native ad

        loadFacebookNativeAd();


        try {
            // Banner height is fixed at 50; the width comes from the layout params below.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(Home.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            facebookBannerView = adView;
            // Find the Ad Container
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.botmainlay);

            // Add the ad view to your activity layout, aligned to the bottom
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the banner to the bottom edge of the botmainlay container.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.addView(adView, params);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    try {
                        // When the Facebook banner fails, the AdMob banner declared in the layout
                        // is loaded instead and kept in bannerAdView so onDestroy can release it.
                        bannerAdView = (AdView) findViewById(R.id.adView);
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        bannerAdView.loadAd(adRequest);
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

            // Initiate a request to load an ad.
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            // The same AdMob fallback runs when building or attaching the Facebook banner throws.
            try {
                bannerAdView = (AdView) findViewById(R.id.adView);
                final AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


        // Each radio button shows its state by swapping its background drawable. Checking one
        // button in the group unchecks the other, so both listeners fire and both backgrounds
        // update.
        maleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked)
                        maleRadio.setBackgroundResource(R.drawable.r);
                    else
                        maleRadio.setBackgroundResource(R.drawable.qq);
                } catch (Exception e) {
                }
            }
        });

        femaleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked)
                        femaleRadio.setBackgroundResource(R.drawable.s);
                    else
                        femaleRadio.setBackgroundResource(R.drawable.rr);
                } catch (Exception e) {
                }
            }
        });

        // Starts the chosen scanner activity first and then shows an interstitial. With neither
        // button checked, only a toast appears and no activity starts.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (maleRadio.isChecked()) {
                        launchIntent = new Intent(Home.this, ECGscannerMale.class);
                        launchIntent.putExtra("Check", checkExtra);

                        startActivity(launchIntent);
                        ecgLaunched = true;
                        // Uses the Facebook interstitial when its load has finished; otherwise
                        // hands over to the AdMob interstitial.
                        if (interstitialLoaded) {
                            facebookInterstitialAd.show();
                            // The shown Facebook ad is replaced by a fresh instance that starts
                            // loading at once, with this activity tracking its load state again.
                            interstitialLoaded = false;
                            loadFacebookInterstitial();
                        } else {
                            showAdMobInterstitial();
                        }

                    } else if (femaleRadio.isChecked()) {
                        // Same steps as the male branch, with ECGscannerFemale as the target.
                        launchIntent = new Intent(Home.this, ECGscannerFemale.class);
                        launchIntent.putExtra("Check", checkExtra);
                        startActivity(launchIntent);
                        ecgLaunched = true;
                        if (interstitialLoaded) {
                            facebookInterstitialAd.show();
                            interstitialLoaded = false;
                            loadFacebookInterstitial();
                        } else {
                            showAdMobInterstitial();

                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }

            }
        });


        // promoted app icons

        app1Icon = (ImageView) findViewById(R.id.app1);
        app2Icon = (ImageView) findViewById(R.id.app2);
        app3Icon = (ImageView) findViewById(R.id.app3);

        // Entries 3, 4 and 5 of InformationPage.appList feed the three icons. A shorter list
        // throws IndexOutOfBoundsException, which the empty catch swallows, and the icons it
        // does not reach keep their layout images.
        if (InformationPage.appsLoaded) {

            try {
                // Picasso fetches each icon in the background and sets it on its ImageView when
                // the download completes.
                Picasso.with(getApplicationContext()).load(InformationPage.appList.get(3).getIconUrl()).into(app1Icon);
                Picasso.with(getApplicationContext()).load(InformationPage.appList.get(4).getIconUrl()).into(app2Icon);
                Picasso.with(getApplicationContext()).load(InformationPage.appList.get(5).getIconUrl()).into(app3Icon);
            } catch (Exception e) {

            }


        }




        app1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click handlers use the same indexes 3, 4 and 5 when the loaded list holds
                // that entry. Otherwise they open fixed package names instead.
                if (InformationPage.appsLoaded && InformationPage.appList.size() > 3)
                    openMarketPage(InformationPage.appList.get(3).getPackageName());
                else
                    openMarketPage("com.example.waterfallphotoframes");

            }
        });

        // Guards with size() > 4, so the list must hold at least five entries before entry 4 is
        // read.
        app2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (InformationPage.appsLoaded && InformationPage.appList.size() > 4)
                    openMarketPage(InformationPage.appList.get(4).getPackageName());
                else
                    openMarketPage("com.example.lovelockets");

            }
        });

        // Guards with size() > 5; a list of five or fewer entries opens the fixed package instead.
        app3Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (InformationPage.appsLoaded && InformationPage.appList.size() > 5)
                    openMarketPage(InformationPage.appList.get(5).getPackageName());
                else
                    openMarketPage("com.example.callerlocation");

            }
        });

        // One Animation instance loaded from R.anim.zoomin is started on all three icons, so they
        // play it together.
        Animation animation = AnimationUtils.loadAnimation(Home.this, R.anim.zoomin);
        try {
            app1Icon.startAnimation(animation);
            app2Icon.startAnimation(animation);
            app3Icon.startAnimation(animation);
        } catch (Exception e) {

        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menushare, menu);
        } catch (Exception e) {

        }
        // Returning true keeps the menu displayed even when inflation threw and the menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Menu ids this screen does not handle are passed to the superclass, whose result is
        // returned. Failures when no app can handle an intent are swallowed by the empty catches.
        switch (item.getItemId()) {
            case R.id.menu_share:
                try {
                    startActivity(createShareIntent());
                } catch (Exception e) {

                }
                break;
            case R.id.aboutus:
                try {
                    // The format string has no format specifiers and no arguments, so
                    // String.format returns it unchanged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.appmaker.example"))));
                } catch (Exception e) {

                }
                break;

            case R.id.likeus:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/ExampleDeveloper"))));
                } catch (Exception e) {

                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }





    /**
     * Destroys the ads this screen made, so none keeps a listener on the finished activity.
     */
    @Override
    protected void onDestroy() {
        if (facebookInterstitialAd != null)
            facebookInterstitialAd.destroy();
        if (facebookNativeAd != null)
            facebookNativeAd.destroy();
        if (facebookBannerView != null)
            facebookBannerView.destroy();
        if (bannerAdView != null)
            bannerAdView.destroy();
        // The superclass cleanup runs only after every ad object this activity created has been
        // destroyed.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        } catch (Exception e) {

        }
    }


    /**
     * Binds an AdMob app-install ad to its view: the headline, call-to-action and icon views are
     * registered on the ad view and then filled. Then either the video MediaView or the still
     * image is kept and the other is hidden. setNativeAd is called last, after every asset view is
     * registered.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

        VideoController vc = nativeAppInstallAd.getVideoController();


        // The callback only calls the superclass; no extra handling follows the end of the video.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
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

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAppInstallAd has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Each call builds a new interstitial and replaces the field, so the listener callbacks and
     * the Next handler always deal with the most recent instance.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd();
    }

    /**
     * Looks up the app_name string by name through getIdentifier, uses it as the share subject,
     * and builds the share text from that label and a Google Play details address for this
     * package.
     */
    private Intent createShareIntent() {
        Resources resources = getApplicationContext().getResources();
        CharSequence label = resources.getText(
                resources.getIdentifier("app_name", "string",
                        getApplicationContext().getPackageName()));
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, label);
        String shareMessage = "Download " + label + " App from Google Play: https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        return shareIntent;
    }

    private void loadFacebookNativeAd() {
        // The ad_unit layout is inflated with attachToRoot false, which uses adContainer only for
        // layout params, and is then added to the container explicitly.
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adUnitView = (LinearLayout) inflater.inflate(
                R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);
        facebookNativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        // On a native ad error, the Facebook container is hidden and the AdMob app-install ad is
        // requested to fill the native slot.
        facebookNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
                loadAdMobAppInstallAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips callbacks for any ad object other than the one currently held, so a stale
                // load does not bind into the view.
                if (facebookNativeAd == null || facebookNativeAd != ad)
                    return;
                try {
                    adContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Unregister last ad
                facebookNativeAd.unregisterView();


                // Renders the native ad onto the native ad view
                populateNativeAdView(facebookNativeAd, adUnitView,
                        Home.this);


                // The listener returns false, so the touch is never consumed and the ad's normal
                // click handling still runs.
                facebookNativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                switch (v.getId()) {
                                    default:
                                        break;
                                }
                        }


                        return false;
                    }
                });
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
        facebookNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Requests an AdMob app-install native ad. On success the fl_adplaceholder frame is made
     * visible, the ad_app_install layout is inflated and filled by populateAppInstallAdView, and
     * the result becomes the frame's only child.
     */
    private void loadAdMobAppInstallAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);

                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);

                // Assign native ad object to the native view.
                populateAppInstallAdView(appInstallAd, adView);
                // Removing the old children first means a later load replaces the shown ad rather
                // than stacking a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // When the app-install ad fails, the banner with id adView is loaded through a local
        // variable rather than through bannerAdView.
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the AdMob banner
                try {
                    AdView fallbackBanner = (AdView) findViewById(R.id.adView);
                    final AdRequest adRequest = new AdRequest.Builder().build();
                    fallbackBanner.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }



    /**
     * When an ad is loaded, it is shown and a new request starts at once for the next call.
     * Otherwise a load request is started and then show is called.
     */
    public void showAdMobInterstitial() {
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();


            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);


        } else {

            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
            adMobInterstitial.show();


        }
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Runs whenever any Facebook interstitial load fails, including the first one started in
     * onCreate and each reload after a show. It clears the flag and calls showAdMobInterstitial
     * straight away.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        interstitialLoaded = false;
        showAdMobInterstitial();


    }

    /**
     * Marks the Facebook interstitial as ready, so the next Next click shows it instead of the
     * AdMob one.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * Fills the Facebook native ad views from the ad: call-to-action, title, icon, and a media
     * view sized to the cover image's aspect ratio. It then registers the whole view so the SDK
     * handles its clicks.
     */
    public void populateNativeAdView(NativeAd nativeAd, View view, Context context) {

        LinearLayout adUnit = (LinearLayout) view.findViewById(R.id.ad_unit);
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) view.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaview = (RelativeLayout) view.findViewById(R.id.media);

        // Make sure the ad container is visible.
        adUnit.setVisibility(View.VISIBLE);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        // Set the Text.

        nativeAdTitle.setText(nativeAd.getAdTitle());

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Read the cover image size to keep its aspect ratio.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();

        // Let's get the device display metrics to figure out how wide and high the layout is.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Now let's calculate how high the layout should be by keeping the image fixed our aspect ratio.
        int viewWidth = view.getWidth();
        // Before the first layout pass the view reports a width of 0, so the screen width in
        // pixels is used instead.
        if (viewWidth <= 0)
            viewWidth = displayMetrics.widthPixels;
        // The media height is capped at a third of the screen height.
        int maxHeight = displayMetrics.heightPixels / 3;
        // Example: viewWidth 1080 with a 1200x628 cover gives 1080/1200 = 0.9, times 628 = 565.2,
        // truncated to 565. That is under the 640 cap of a 1920-pixel-high screen, so 565 is used;
        // a 600x800 cover gives 1440 and is capped to 640.
        int calculatedViewHeight = (int) (((double) viewWidth / width) * height);
        int viewHeight = Math.min(calculatedViewHeight, maxHeight);

        // set Layout size
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth, viewHeight);
        // The computed width and height replace the media view's layout params, so the media keeps
        // the cover's proportions within the cap.
        nativeAdMedia.setLayoutParams(params);


        // Add adChoices icon
        nativeAdMedia.setNativeAd(nativeAd);

        // Only the first call creates the AdChoices view and adds it inside the media view; later
        // calls leave the existing one in place.
        if (adChoicesView == null)
        {
            adChoicesView = new AdChoicesView(this, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }
        // Register the ad view to listen for clicks.
        nativeAd.registerViewForInteraction(view);
    }


    /**
     * Opens the store page for the given package through a market: URI. When no installed app
     * handles market: links, nothing opens.
     */
    public void openMarketPage(String packageName) {
        // The %1$s specifier inserts packageName into the market details URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
        // FLAG_ACTIVITY_NEW_TASK opens the store in its own task rather than on top of this
        // activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}

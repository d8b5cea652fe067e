/*
 * Shows a full-screen native ad with three promo images and routes every exit through a
 * confirmation dialog. onCreate initialises Google Mobile Ads, loads the promo images from
 * InformationPage.moreApps and starts loadAdmobNativeAd. If the AdMob request fails,
 * loadFacebookNativeAd takes over. If that also fails, showExitDialog opens. Both ad paths wire a
 * close button to showExitDialog. The Facebook path keeps its native ad, container and AdChoices
 * view in fields, because populateFacebookAd and the listener callbacks share them.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.List;

public class FullScreenAd extends Activity
{
    /**
     * Facebook native ad created in loadFacebookNativeAd; onAdLoaded compares callbacks against it
     * so only this request is rendered.
     */
    private NativeAd facebookAd;
    /**
     * Created at most once per activity; populateFacebookAd checks it for null so a later fill
     * does not add a second AdChoices view.
     */
    private AdChoicesView adChoicesView;
    private RelativeLayout facebookAdLayout;
    /**
     * Set in loadFacebookNativeAd and later passed to registerViewForInteraction, so
     * loadFacebookNativeAd must run before populateFacebookAd.
     */
    private RelativeLayout adContainer;
    private LinearLayout facebookAdView;
    ImageView backButton;
    ImageView promoImage1;
    ImageView promoImage2;
    ImageView promoImage3;

    /**
     * Binds each asset view of the inflated AdMob layout to the install ad, fills it, and picks
     * video or still image. Only one of the two media views stays visible.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView)
    {
        final VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            public void onVideoEnd()
            {

                super.onVideoEnd();
            }
        });


        // The close button belongs to the inflated ad layout, so a press goes to the exit dialog
        // instead of closing the screen directly.
        Button closeButton = (Button) adView.findViewById(R.id.appinstall_call_to_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showExitDialog();

            }
        });






        // The asset views must be registered before the getters below return them, because the
        // texts and icon are set through those getters.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText("");

        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = (MediaView)adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView)adView.findViewById(R.id.appinstall_image);

        // With video content the MediaView plays it and the still image is removed from layout.
        // Without video, the first image asset fills the ImageView and the MediaView is removed.
        if (vc.hasVideoContent())
        {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        }
        else
        {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the rating bar's space, so the layout does not shift
        // when an ad has no rating.
        if (nativeAppInstallAd.getStarRating() == null)
        {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else
        {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Runs after every asset view is set and filled, so the view is tied to the ad only once
        // its content is in place.
        adView.setNativeAd(nativeAppInstallAd);
    }
    /**
     * First step of the ad chain, started from onCreate after MobileAds.initialize. A loaded
     * install ad replaces the placeholder's contents; a failure hands over to the Facebook path.
     */
    private void loadAdmobNativeAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener()
        {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd)
            {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);

                NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater().inflate(R.layout.nativefullscreen, null);
                populateAppInstallAd(nativeAppInstallAd, adView);

                // Clearing first leaves exactly one ad view in the placeholder, even if the
                // callback fires more than once.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // The only failure handling on this path: any load error starts the Facebook request.
        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {


                loadFacebookNativeAd();

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Second step of the ad chain. It inflates the Facebook layout into ad_container and stores
     * both in fields for populateFacebookAd, then requests an ad.
     */
    private void loadFacebookNativeAd()
    {
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        // attachToRoot is false so the inflated view gets the container's layout params without
        // being added twice; the explicit addView attaches it.
        facebookAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_app_install_facebook, adContainer, false);
        adContainer.addView(facebookAdView);

        String placementId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID" ;
        facebookAd = new NativeAd(this, placementId);

        facebookAd.setAdListener(new com.facebook.ads.AdListener()
        {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError error)
            {

                // When neither network fills, the screen goes straight to the exit dialog.
                showExitDialog();


            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Ignores callbacks for any ad other than the one held in facebookAd.
                if (facebookAd != null && facebookAd == ad)
                {

                    // Lookup failures are only logged, so the ad is still populated even if the
                    // wrapper layout cannot be shown.
                    try {
                        facebookAdLayout = (RelativeLayout) findViewById(R.id.adfblay);
                        facebookAdLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // Drops any earlier view registration before populateFacebookAd registers the
                    // container again.
                    facebookAd.unregisterView();
                    populateFacebookAd(facebookAd, facebookAdView, FullScreenAd.this);
                    // A press landing on a view with the close-button id opens the exit dialog;
                    // presses on other ids fall through the inner switch.
                    facebookAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    switch (view.getId()) {
                                        case R.id.appinstall_call_to_close:


                                           showExitDialog();
                                    }
                            }
                            // Returning false leaves the touch unconsumed, so the SDK's own click
                            // handling still runs.
                            return false;
                        }
                    });

                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // MediaCacheFlag.ALL asks the SDK to cache every media type before reporting the ad as
        // loaded.
        facebookAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Shared exit path for back presses, close buttons and a failed Facebook load. "Yes" sends the
     * user to the home screen and ends the process; "No" finishes only this activity.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // ACTION_MAIN with CATEGORY_HOME opens the launcher. NEW_TASK lets it start
                // outside this activity's task.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                try{
                    // Ends this app's whole process, not just the activity; any exception is
                    // swallowed.
                    android.os.Process.killProcess(android.os.Process.myPid());

                }catch (Exception e){}
                FullScreenAd.this.finish();
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                FullScreenAd.this.finish();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Fills the Facebook layout with title, body, icon and cover media, sizes the media from the
     * cover's aspect ratio, and registers only the media and call-to-action views as clickable.
     */
    public void populateFacebookAd(NativeAd nativeAd, View adView, final Context context) {

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        Button closeButton = (Button) adView.findViewById(R.id.appinstall_call_to_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showExitDialog();

            }
        });

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Before layout the view width is 0, so the screen width is used instead.
        int outWidth;
        if (adView.getWidth() > 0)
            outWidth = adView.getWidth();
        else
            outWidth = displayMetrics.widthPixels;

        // Keeps the cover's aspect ratio. For example, a 1200x628 cover at outWidth 1080 gives
        // 1080 / 1200 * 628 = 565.2, truncated to 565.
        int outHeight = (int) ((double) outWidth / width * height);

        // Caps media height at a third of the screen. On a 1920-pixel-tall screen the cap is 640,
        // so 565 stays, while a 900-pixel result would become 640.
        int maxHeight = displayMetrics.heightPixels / 3;
        if (outHeight > maxHeight) {
            outHeight = maxHeight;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(outWidth, outHeight);
        nativeAdMedia.setLayoutParams(layoutParams);

        nativeAdMedia.setNativeAd(nativeAd);

        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // The whole container is registered as the ad view, but only the two listed views react to
        // clicks.
        nativeAd.registerViewForInteraction(adContainer, clickableViews);
    }
    /**
     * Opens the store details page for packageName through a market details URI filled by
     * String.format. If no app can handle the URI, the exception is logged and nothing opens.
     */
    public void openMarketPage(String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The system back key goes through the confirmation dialog. The on-screen back image calls
     * finish directly instead.
     */
    @Override
    public void onBackPressed()
    {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nativefullscreenlayout);

        backButton = (ImageView) findViewById(R.id.back_button);
        promoImage1 = (ImageView)findViewById(R.id.anim1);
        promoImage2 = (ImageView)findViewById(R.id.anim2);
        promoImage3 = (ImageView)findViewById(R.id.anim3);

        // Initialised before loadAdmobNativeAd below, so the first ad request runs against an
        // initialised SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }

        });
        loadAdmobNativeAd();

        // The three loads share one try. If moreApps is shorter than three entries, the loads
        // before the failing index still run and the rest are skipped.
        try
        {
            Picasso.with(getApplicationContext()).load(InformationPage.moreApps.get(0).getImageUrl()).into(promoImage1);
            Picasso.with(getApplicationContext()).load(InformationPage.moreApps.get(1).getImageUrl()).into(promoImage2);
            Picasso.with(getApplicationContext()).load(InformationPage.moreApps.get(2).getImageUrl()).into(promoImage3);

        }
        catch(Exception ex){}

        // Opens the store page of moreApps entry 0 once the list is marked loaded, otherwise a
        // fixed package. A failed lookup, such as an empty list, also falls back to that fixed
        // package.
        promoImage1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {

                    if (InformationPage.moreAppsLoaded)
                    {
                        openMarketPage(InformationPage.moreApps.get(0).getPackageName());
                    } else
                    {
                        openMarketPage("com.misavio.callernameannouncer");
                    }
                } catch (Exception e)
                {
                    openMarketPage("com.misavio.callernameannouncer");
                }
            }
        });

        // Same rule as promoImage1, using entry 1 and its own fixed package.
        promoImage2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    if (InformationPage.moreAppsLoaded)
                    {
                        openMarketPage(InformationPage.moreApps.get(1).getPackageName());
                    } else
                    {
                        openMarketPage("com.misavio.gpsroutefinder");


                    }
                } catch (Exception e)
                {
                    openMarketPage("com.misavio.gpsroutefinder");
                }
            }
        });





        // Same rule as promoImage1, using entry 2 and its own fixed package.
        promoImage3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    if (InformationPage.moreAppsLoaded)
                    {
                        openMarketPage(InformationPage.moreApps.get(2).getPackageName());
                    } else
                    {
                        openMarketPage("com.misavio.flowerphotoframes");
                    }
                } catch (Exception e)
                {
                    openMarketPage("com.misavio.flowerphotoframes");
                }
            }
        });

    }


}

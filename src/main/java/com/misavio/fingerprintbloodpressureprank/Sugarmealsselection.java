/*
 * Shows a screen where the user picks a before-meal or after-meal scan, promotes three other apps
 * and shows one native ad. When a connection is present, onCreate requests a Facebook Audience
 * Network native ad. An error hides that container and starts an AdMob app-install request, and if
 * that also fails, a banner is loaded into the layout's adView. The three app icons are filled by
 * Picasso from entries 3 to 5 of InformationPage.moreApps, and tapping one opens a store page
 * through openPlayStore. The options menu shares a Google Play link or opens two web pages.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.misavio.fingerprintbloodpressureprank.json.ConnectionChecker;

public class Sugarmealsselection extends ActionBarActivity
{
	/**
	 * Icons for the three promoted apps, bound in onCreate to moreApps entries 3, 4 and 5 in that
	 * order.
	 */
	ImageView				firstAppImage, secondAppImage, thirdAppImage;

	/**
	 * Created on the first Facebook fill and then kept, so a later call to populateNativeAdView
	 * does not add a second AdChoices view.
	 */
	private AdChoicesView	adChoicesView;
	Context					appContext;
	/**
	 * Set in loadFacebookNativeAd and read again inside its listener; adUnitLayout is the inflated
	 * ad_unit view placed inside adContainer.
	 */
	private RelativeLayout	adContainer;
	private LinearLayout	adUnitLayout;
	/**
	 * The listener compares each callback's ad against this field, so only the current request is
	 * shown.
	 */
	private NativeAd		nativeAd;

	/**
	 * Builds a plain-text ACTION_SEND intent whose subject is the app_name string and whose body
	 * is a Google Play link built from this package name.
	 */
	private Intent createShareIntent()
	{
		Resources res = getApplicationContext().getResources();
		// The string is looked up by name at run time; if it is missing, getIdentifier gives 0 and
		// getText throws, which the share menu handler catches.
		CharSequence appName = res.getText(res.getIdentifier("app_name", "string", getApplicationContext().getPackageName()));
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, appName);
		i.putExtra(Intent.EXTRA_TEXT, "Download " + appName + " App from Google Play: https://play.google.com/store/apps/details?id=" + getPackageName());
		return i;
	}

	/**
	 * Binds an AdMob app-install ad to the inflated ad_app_install view: the headline,
	 * call-to-action and icon views are registered and filled, then media or image is chosen.
	 * setNativeAd runs last, once every asset view is registered.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView)
	{
		VideoController videoController = nativeAppInstallAd.getVideoController();

		// The callback only passes through to super, so the end of a video triggers nothing here.
		videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
		{
			@Override
			public void onVideoEnd()
			{
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

		((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		MediaView mediaView = (MediaView)adView.findViewById(R.id.appinstall_media);
		ImageView mainImageView = (ImageView)adView.findViewById(R.id.appinstall_image);

		// Show the media view for video ads, otherwise the first image.
		if(videoController.hasVideoContent())
		{
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		}
		else
		{
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);

			// Without video, the first entry of the ad's image list fills the main image.
			List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
			mainImageView.setImageDrawable(images.get(0).getDrawable());
		}

		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Inflates ad_unit into ad_container, then requests a Facebook native ad with all media
	 * cached. On success the listener fills that layout; on error it hands over to
	 * loadAdMobInstallAd.
	 */
	private void loadFacebookNativeAd()
	{
		adContainer = (RelativeLayout)findViewById(R.id.ad_container);
		adUnitLayout = (LinearLayout)LayoutInflater.from(Sugarmealsselection.this).inflate(R.layout.ad_unit, adContainer, false);
		// The layout is attached before the request, so onAdLoaded only has to make the container
		// visible and fill it.
		adContainer.addView(adUnitLayout);

		nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
		nativeAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClicked(Ad ad)
			{
			}

			@Override
			public void onAdLoaded(Ad ad)
			{
				if(nativeAd == null || nativeAd != ad)
				{
					return;
				}

				try
				{
					adContainer.setVisibility(View.VISIBLE);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

				// Clears any earlier view registration before populateNativeAdView registers
				// adUnitLayout again.
				nativeAd.unregisterView();
				populateNativeAdView(nativeAd, adUnitLayout, Sugarmealsselection.this);
				// The listener returns false, so touches are never consumed and the ad's own click
				// handling still runs.
				nativeAd.setOnTouchListener(new View.OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						int action = event.getAction();
						if(action == MotionEvent.ACTION_DOWN)
						{
							switch(v.getId())
							{
							}
						}
						return false;
					}
				});
			}

			@Override
			public void onError(Ad ad, AdError error)
			{

				// Hides the empty Facebook container so only the AdMob ad or banner can occupy the
				// screen.
				adContainer.setVisibility(View.GONE);
				loadAdMobInstallAd();
			}

			@Override
			public void onLoggingImpression(Ad ad)
			{
			}
		});
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

	}

	/**
	 * Requests one AdMob app-install ad. On load it replaces the contents of fl_adplaceholder; on
	 * failure the layout's banner adView gets a plain request.
	 */
	private void loadAdMobInstallAd()
	{
		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_AD_UNIT_ID");
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener()
		{
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd)
			{
				FrameLayout frameLayout = (FrameLayout)findViewById(R.id.fl_adplaceholder);
				frameLayout.setVisibility(View.VISIBLE);
				// Inflated without a parent, then attached after removeAllViews so the placeholder
				// holds only this ad.
				NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater().inflate(R.layout.ad_app_install, null);
				populateAppInstallAdView(appInstallAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});

		com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener()
		{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				try
				{
					AdView adView = (AdView)findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();

					// Fall back to the banner ad.
					adView.loadAd(adRequest);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

			}
		};
		builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Fills the Facebook ad layout with call to action, title, icon, a sized media view and
	 * AdChoices, then registers adView for clicks.
	 */
	public void populateNativeAdView(NativeAd nativeAd, View adView, Context context)
	{

		LinearLayout adUnit = (LinearLayout)adView.findViewById(R.id.ad_unit);
		ImageView nativeAdIcon = (ImageView)adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView)adView.findViewById(R.id.native_ad_title);
		com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView)adView.findViewById(R.id.native_ad_media);
		Button nativeAdCallToAction = (Button)adView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
		RelativeLayout mainmedia = (RelativeLayout)adView.findViewById(R.id.media);
		// Setting the Text
		adUnit.setVisibility(View.VISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());

		// Downloading and setting the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Size the media view to the cover image's aspect ratio, at most a third of the screen height.
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		final int width = adCoverImage.getWidth();
		final int height = adCoverImage.getHeight();
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int resultWidth;

		// Before its first layout pass the view reports width 0, so the screen width is used
		// instead.
		if(adView.getWidth() > 0)
		{
			resultWidth = adView.getWidth();
		}
		else
		{
			resultWidth = metrics.widthPixels;
		}
		// The ratio is computed in double to avoid integer truncation. Example: a 1200x628 cover
		// on a 1080-wide view gives 1080/1200*628 = 565.2, so 565; with a 1920 screen height the
		// cap is 640, so 565 is kept. On a 1440-wide view the result is 753, which is capped to
		// 640.
		final int resultHeight = Math.min((int)((double)resultWidth / width * height), metrics.heightPixels / 3);
		LinearLayout.LayoutParams mediaLayoutParams = new LinearLayout.LayoutParams(resultWidth, resultHeight);

		nativeAdMedia.setLayoutParams(mediaLayoutParams);
		nativeAdMedia.setNativeAd(nativeAd);

		if(adChoicesView == null)
		{
			adChoicesView = new AdChoicesView(this, nativeAd);
			nativeAdMedia.addView(adChoicesView);
		}
		// Register the ad view to listen for clicks.
		nativeAd.registerViewForInteraction(adView);
	}

	/**
	 * The package name goes into the URI unchanged; NEW_TASK is added to the launch.
	 */
	public void openPlayStore(String packagename)
	{
		// Opens the store listing through the market: scheme, which needs an installed app that
		// handles it; without one nothing opens.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packagename)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Takes a View so it can act as a click handler; opens the after-meals scan screen on top of
	 * this one.
	 */
	public void afteremeals_method(View v)
	{
		startActivity(new Intent(Sugarmealsselection.this, Sugerscan_aftermeals.class));
	}

	/**
	 * Same as afteremeals_method, but opens the before-meals scan screen.
	 */
	public void beforemeals_method(View v)
	{
		startActivity(new Intent(Sugarmealsselection.this, Sugerscan_beforemeals.class));
	}

	/**
	 * Back only finishes this activity.
	 */
	@Override
	public void onBackPressed()
	{
		try
		{

			finish();
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * setContentView must run before loadFacebookNativeAd, which looks up ad_container. MobileAds
	 * is initialised here, before any AdMob request, which comes later from the Facebook error
	 * callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sugartestmeals_layout);
		appContext = getApplicationContext();
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		if(ConnectionChecker.isConnected(appContext))
		{
			loadFacebookNativeAd();
		}

		firstAppImage = (ImageView)findViewById(R.id.app1);
		secondAppImage = (ImageView)findViewById(R.id.app2);
		thirdAppImage = (ImageView)findViewById(R.id.app3);

		// If moreApps holds fewer than six entries, get throws and the catch leaves the remaining
		// icons as the layout set them.
		if(ConnectionChecker.isConnected(getApplicationContext()))
		{
			try
			{
				Picasso.with(getApplicationContext()).load(InformationPage.moreApps.get(3).getIconUrl()).into(firstAppImage);
				Picasso.with(getApplicationContext()).load(InformationPage.moreApps.get(4).getIconUrl()).into(secondAppImage);
				Picasso.with(getApplicationContext()).load(InformationPage.moreApps.get(5).getIconUrl()).into(thirdAppImage);
			}
			catch(Exception e)
			{

			}
		}

		// Each icon falls back to a fixed package when the list is not loaded or is too short.
		firstAppImage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Uses the loaded list entry only when moreAppsLoaded is set and the list holds it;
				// otherwise a fixed package is opened.
				if(InformationPage.moreAppsLoaded && InformationPage.moreApps.size() > 3)
				{
					openPlayStore(InformationPage.moreApps.get(3).getPackageName());
				}
				else
				{
					openPlayStore("com.exampledev.waterfallphotoframes");
				}
			}
		});

		secondAppImage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same rule as the first icon, using entry 4.
				if(InformationPage.moreAppsLoaded && InformationPage.moreApps.size() > 4)
				{
					openPlayStore(InformationPage.moreApps.get(4).getPackageName());
				}
				else
				{
					openPlayStore("com.exampledev.lovelockets");
				}
			}
		});
		thirdAppImage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same rule, using entry 5.
				if(InformationPage.moreAppsLoaded && InformationPage.moreApps.size() > 5)
				{
					openPlayStore(InformationPage.moreApps.get(5).getPackageName());
				}
				else
				{
					openPlayStore("com.exampledev.callerlocation");
				}
			}
		});
		// One Animation instance is shared by all three icons, so they zoom together.
		Animation animzoom = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		try
		{
			firstAppImage.startAnimation(animzoom);
			secondAppImage.startAnimation(animzoom);
			thirdAppImage.startAnimation(animzoom);
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Returns true even if inflation fails, so the menu is still displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menushare, menu);
		}
		catch(Exception e)
		{

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Handle presses on the action bar items
		switch(item.getItemId())
		{
			case R.id.menu_share:
			{
				try
				{
					Intent i = createShareIntent();
					startActivity(i);
				}
				catch(Exception e)
				{

				}
				// Returns true to mark the item handled even when no share target could start.
				return true;
			}
			case R.id.likeus:
			{
				try
				{
					// String.format without arguments returns the string as it stands.
					Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/ExampleDeveloper")));
					startActivity(fbIntent);
				}
				catch(Exception e)
				{

				}
				return true;
			}
			case R.id.aboutus:
			{
				try
				{
					Intent aboutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.developer.example")));
					startActivity(aboutIntent);
				}
				catch(Exception e)
				{

				}
				return true;
			}

			// Any other item goes to the superclass, which handles the standard action bar items.
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}

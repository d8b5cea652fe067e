/*
 * Runs a prank scan screen. Pressing the finger image swaps the background, starts a one-shot
 * frame animation and a repeating timer. Lifting the finger stops both, may play a sound and
 * records the drag offset. After a four-second progress dialog, the activity finishes itself and
 * opens the result screen with that offset as extras "x" and "y". Meanwhile onCreate prepares the
 * application's interstitial, an AdMob interstitial, a Facebook interstitial and a Facebook banner
 * that falls back to an AdMob banner. Which route reaches the result screen depends on which
 * interstitial is ready when the delay ends.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavio.fingerprintbloodpressureprank.json.ConnectionChecker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements InterstitialAdListener so the Facebook interstitial created in
 * loadFacebookInterstitial reports back through onAdLoaded and onError.
 */
public class ECGscannerMale extends ActionBarActivity implements
		InterstitialAdListener {

	ImageView fingerImage;
	AnimationDrawable fingerAnimation;
	MediaPlayer mediaPlayer = null;

	/**
	 * Touch coordinates are in the finger view's own coordinate space, captured on press and on
	 * lift.
	 */
	float touchUpX;
	float touchUpY;
	float touchDownX;
	float touchDownY;

	/**
	 * Lift minus press, e.g. press at (100, 200) and lift at (130, 180) gives deltaX 30 and deltaY
	 * -20.
	 */
	float deltaX;
	float deltaY;

	/**
	 * A new Timer is made on each press and cancelled on the following lift.
	 */
	Timer timer;

	TimerTask timerTask;
	final Handler handler = new Handler();
	AudioManager audioManager;

	/**
	 * Checked together with the ringer mode before the lift sound plays.
	 */
	Boolean soundEnabled = true;
	boolean scanning = false;
	boolean adLoaded = false;
	boolean resultShown = false;
	AdView adView;
	RelativeLayout relativeLayout;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

	/**
	 * Non-null while a result is pending, which makes showResultAfterDelay ignore further lifts.
	 */
	ProgressDialog progressDialog;

	public boolean debugMode = false;

	private InterstitialAd facebookInterstitial;
	private SampleApplication app;

	/**
	 * Static, so it is shared by every instance and holds the value from the latest onCreate.
	 */
	static Boolean connected = false;

	/** The result screen opened after the scan. */
	Class<?> resultScreen = ResultMale.class;

	/**
	 * Each call replaces the previous interstitial object. The load is asynchronous, and only a
	 * later onAdLoaded marks it ready.
	 */
	private void loadFacebookInterstitial() {
		facebookInterstitial = new InterstitialAd(getApplicationContext(),
				"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

		facebookInterstitial.setAdListener(this);

		// Load the ad
		facebookInterstitial.loadAd();
	}

	/**
	 * The store link is built from this app's package name, so it follows the installed package.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				"FingerPrint BloodPressure Prank App");
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Please Download FingerPrint BloodPressure Prank App from Google Play: "
								+ "https://play.google.com/store/apps/details?id="
								+ getPackageName());
		return shareIntent;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service or
	 * its array is null, or when nothing is connected.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public void showResultAfterDelay() {

		// A lift while an earlier one is still waiting for its result adds nothing.
		if (progressDialog != null)
			return;
		showProgressDialog();
		int millisecondsDelay = 4000;

		// The Handler is created on the thread handling the touch, so the runnable runs there
		// after the 4000 ms delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				dismissProgressDialog();
				// Left with Back during the delay: no result screen.
				if (isFinishing())
					return;
				// The scanner is finished before the result starts, so Back from the result screen
				// does not return here.
				ECGscannerMale.this.finish();
				try {
					// Route order: a loaded Facebook interstitial is shown over the already
					// started result. Otherwise, if online with the application's interstitial
					// loaded, that ad is shown and the result waits for it to close. In every
					// other case the result starts directly.
					if (facebookInterstitial.isAdLoaded()) {

						Intent intent = new Intent(ECGscannerMale.this,
								resultScreen);
						intent.putExtra("x", deltaX);
						intent.putExtra("y", deltaY);
						startActivity(intent);
						facebookInterstitial.show();
					} else if (ConnectionChecker.isConnected(getApplicationContext())) {
						if (app.isInterstitialLoaded()) {
							app.showInterstitial();

							// setAdListener replaces any listener the application had set, and the
							// result screen is opened only from onAdClosed.
							app.interstitialAd
									.setAdListener(new com.google.android.gms.ads.AdListener() {
										@Override
										public void onAdClosed() {

											Intent intent = new Intent(
													ECGscannerMale.this,
													resultScreen);
											intent.putExtra("x", deltaX);
											intent.putExtra("y", deltaY);
											startActivity(intent);
										}
									});
						} else {
							Intent intent = new Intent(ECGscannerMale.this,
									resultScreen);
							intent.putExtra("x", deltaX);
							intent.putExtra("y", deltaY);
							startActivity(intent);
						}
					}

					else {
						Intent intent = new Intent(ECGscannerMale.this,
								resultScreen);
						intent.putExtra("x", deltaX);
						intent.putExtra("y", deltaY);
						startActivity(intent);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, millisecondsDelay);

	}

	/**
	 * Each call creates a fresh dialog and overwrites the field.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(ECGscannerMale.this);
		progressDialog.setMessage("Loading....");
		progressDialog.show();
	}

	/**
	 * The field is cleared only when the dialog is showing, and clearing it lets the next lift
	 * start a new delayed result.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	/**
	 * Set when the Facebook interstitial finishes loading; onError sets it back to false.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		adLoaded = true;
	}

	/**
	 * finish is called again after the default handling, and any exception from it is ignored.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			finish();
		} catch (Exception e) {

		}
	}

	/**
	 * app must be assigned here before any lift, because the delayed result route reads its
	 * interstitial.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fingerprint);

		SplashScreen.adDisplayed = true;
		fingerImage = (ImageView) findViewById(R.id.finger);
		fingerAnimation = new AnimationDrawable();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		relativeLayout = (RelativeLayout) findViewById(R.id.relative);

		// prepare the application's interstitial
		app = (SampleApplication) getApplication();
		// The application's interstitial is created and loaded here so it can be ready by the time
		// the four-second delay ends.
		app.createInterstitial();
		app.loadInterstitial();

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#08273C")));

		connected = isNetworkConnected();

		// admob interstitial
		try {
			adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(
					this);
			adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
			AdRequest adRequestI = new AdRequest.Builder().build();
			adMobInterstitial.loadAd(adRequestI);
		} catch (Exception e) {

		}

		// After an AdMob interstitial closes, a new request is issued so a fresh ad is loading for
		// the next show.
		adMobInterstitial
				.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdClosed() {
						AdRequest adRequest = new AdRequest.Builder().build();

						adMobInterstitial.loadAd(adRequest);
					}

					@Override
					public void onAdLoaded() {

					}
				});

		// load facebook interstitial
		try {
			loadFacebookInterstitial();
		} catch (Exception e) {

		}

		try {

			// The Facebook banner is pinned to the bottom of the container. If it reports an
			// error, or if building it throws, the AdMob view from the layout is loaded instead.
			com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this,
					"YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
					com.facebook.ads.AdSize.BANNER_HEIGHT_50);

			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.botmainlay);

			// Add the ad view to your activity layout
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adContainer.addView(bannerView, layoutParams);

			// Set an ad listener; on error fall back to the AdMob banner
			com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {

					try {

						adView = (AdView) findViewById(R.id.adView);

						AdRequest adReq = new AdRequest.Builder().build();
						adView.loadAd(adReq);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {
					// Ad clicked callback
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					// Ad impression callback
				}

			};
			bannerView.setAdListener(adListener);

			// Initiate a request to load an ad.
			bannerView.loadAd();

		} catch (Exception c) {

			c.printStackTrace();
			try {

				adView = (AdView) findViewById(R.id.adView);

				AdRequest adReq = new AdRequest.Builder().build();
				adView.loadAd(adReq);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		try {

			// All 19 lookups run before the first addFrame, so if any lookup or cast throws, no
			// frame is added at all.
			BitmapDrawable f1 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.a);
			BitmapDrawable f2 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.aa);
			BitmapDrawable f3 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.b2);
			BitmapDrawable f4 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.c3);
			BitmapDrawable f5 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.d4);
			BitmapDrawable f6 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.e5);
			BitmapDrawable f7 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.f6);
			BitmapDrawable f8 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.g7);
			BitmapDrawable f9 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.h8);
			BitmapDrawable f10 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.i9);
			BitmapDrawable f11 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.j10);
			BitmapDrawable f12 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.k11);
			BitmapDrawable f13 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.l12);
			BitmapDrawable f14 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.m13);
			BitmapDrawable f15 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.n14);
			BitmapDrawable f16 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.o15);
			BitmapDrawable f17 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.p16);
			BitmapDrawable f18 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.q17);
			BitmapDrawable f19 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.r18);

			// 19 frames at 280 ms each give a single pass of 5320 ms.
			fingerAnimation.addFrame(f1, 280);
			fingerAnimation.addFrame(f2, 280);
			fingerAnimation.addFrame(f3, 280);
			fingerAnimation.addFrame(f4, 280);
			fingerAnimation.addFrame(f5, 280);
			fingerAnimation.addFrame(f6, 280);
			fingerAnimation.addFrame(f7, 280);
			fingerAnimation.addFrame(f8, 280);
			fingerAnimation.addFrame(f9, 280);
			fingerAnimation.addFrame(f10, 280);
			fingerAnimation.addFrame(f11, 280);
			fingerAnimation.addFrame(f12, 280);
			fingerAnimation.addFrame(f13, 280);
			fingerAnimation.addFrame(f14, 280);
			fingerAnimation.addFrame(f15, 280);
			fingerAnimation.addFrame(f16, 280);
			fingerAnimation.addFrame(f17, 280);
			fingerAnimation.addFrame(f18, 280);
			fingerAnimation.addFrame(f19, 280);
		} catch (Exception e) {

		}

		// One-shot: a held press plays the frames once and stays on the last one.
		fingerAnimation.setOneShot(true);
		fingerImage.setBackgroundDrawable(fingerAnimation);

		fingerImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getAction is not masked, so multi-touch pointer events match neither case and
				// only reach the return.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					// The background is switched on press, and nothing in the lift branch restores
					// it.
					relativeLayout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.bg2));
					touchDownX = event.getX();
					touchDownY = event.getY();
					fingerAnimation.start();
					startTimer();
					break;
				case MotionEvent.ACTION_UP:

					touchUpX = event.getX();
					touchUpY = event.getY();
					fingerAnimation.stop();
					// timer is set by the ACTION_DOWN that starts each gesture on this view, so it
					// exists by the time the lift arrives.
					timer.cancel();

					// play the sound only when the ringer is in normal mode
					try {
						if (soundEnabled
								&& audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

							try {
								// MediaPlayer.create returns null on failure. The resulting
								// exception is caught and swallowed, so the lift continues without
								// sound.
								mediaPlayer = MediaPlayer.create(
										ECGscannerMale.this,
										R.raw.access_granted);
								// Each player is released once its sound has played.
								mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									public void onCompletion(MediaPlayer player) {
										player.release();
									}
								});
								mediaPlayer.start();

							} catch (Exception e) {

							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}

					// First calculate the total scroll difference
					deltaX = touchUpX - touchDownX;
					deltaY = touchUpY - touchDownY;

					// Runs on every lift, but the progressDialog guard drops lifts while a result
					// is already pending.
					showResultAfterDelay();

					break;

				}
				// Returning true consumes ACTION_DOWN, which is what makes this view receive the
				// matching ACTION_UP.
				return true;
			}

			// A new TimerTask is built for each start because a TimerTask cannot be scheduled a
			// second time.
			private void scheduleTimerTask() {
				timerTask = new TimerTask() {
					public void run() {
						handler.post(new Runnable() {
							public void run() {
							}
						});
					}
				};
			}

			public void startTimer() {

				timer = new Timer();
				scheduleTimerTask();
				// First run is immediate, then every 5040 ms on the Timer's background thread.
				// Each run posts to the main-thread handler.
				timer.schedule(timerTask, 0, 5040);

			}
		});
	}

	/**
	 * Returns true so the menu is shown even if inflation throws, in which case it may be empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menushare, menu);
		} catch (Exception e) {

		}
		return true;
	}

	/**
	 * Any Facebook interstitial load error clears the ready flag.
	 */
	@Override
	public void onError(Ad ad, AdError error) {

		adLoaded = false;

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

	/**
	 * Each launch is wrapped so that a missing handling activity is ignored. The handled items
	 * return true to consume the selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			try {
				startActivity(createShareIntent());
			} catch (Exception e) {
			}
			return true;
			
		case R.id.aboutus:
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(String
								.format("http://www.prankstudio.example"))));
			} catch (Exception e) {
			}
			return true;
			
		case R.id.likeus:
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(String
								.format("https://www.facebook.com/PrankStudio"))));
			} catch (Exception e) {
			}
			return true;
			

		default:
			return super.onOptionsItemSelected(item);
		}

	}
}

/*
 * Runs a touch-driven scanning screen: while no finger is down a two-frame animation loops,
 * pressing switches to a one-shot scan animation plus a top animation, and releasing stops them,
 * may play a sound and records how far the finger moved. The release then calls openResult, which
 * shows a progress dialog for four seconds, finishes this activity and opens Resultaftermeals with
 * that movement as extras "x" and "y". Before that screen opens an interstitial may be shown: this
 * activity's own Facebook one first, otherwise the application's one when the device is online. On
 * creation a Facebook banner is added, with the Google ads banner loaded instead if it fails.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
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

public class Sugerscan_aftermeals extends ActionBarActivity implements InterstitialAdListener {
	ImageView progressView,belowView;
	AnimationDrawable topFrames,beforeFrames,scanFrames;
	/**
	 * Touch coordinates in the view's pixels; diffX and diffY hold the movement from the press to
	 * the release.
	 */
	float upX,upY,downX,downY,diffX,diffY;
	Timer timer;
	TimerTask timerTask;
	AudioManager audioManager;
	ProgressDialog progressDialog;

	/**
	 * Loaded once in onCreate; openResult shows it only if isAdLoaded() reports it ready by then.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * loadAd only starts loading, and this activity gets the callbacks, which all do nothing here.
	 */
	private void setupInterstitial() {

		interstitialAd = new InterstitialAd(this.getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

		interstitialAd.setAdListener(this);

		interstitialAd.loadAd();
	}




	/**
	 * Called from the touch-up handler on the main thread, so the Handler and its delayed Runnable
	 * run on that thread too.
	 */
	public void openResult(){
		// A release while an earlier one is still waiting for its result adds nothing.
		if(progressDialog!=null)
			return;
		showProgress();

		// After 4000 ms the dialog goes, this activity is finished so Back from the result returns
		// past it, and the result screen is opened by one of three routes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				hideProgress();
				// Left with Back during the delay: no result screen.
				if(isFinishing())
					return;
				finish();
				try{


					if (interstitialAd.isAdLoaded()){

						// The result screen is started before show(), so it opens at once and the
						// interstitial covers it.
						Intent intent=new Intent(Sugerscan_aftermeals.this, Resultaftermeals.class);
						intent.putExtra("x",diffX);
						intent.putExtra("y",diffY);
						startActivity(intent);
						interstitialAd.show();
					}
					else if (ConnectionChecker.isConnected(getApplicationContext())){

						// The application's interstitial is tried only when no Facebook ad is
						// ready and ConnectionChecker reports a connection.
						if(app.isInterstitialLoaded()){

							app.showInterstitial();
							// The result screen opens only from onAdClosed, so it appears after
							// the user closes this ad.
							app.interstitialAd.setAdListener(new AdListener(){

								@Override
								public void onAdClosed() {
									Intent intent=new Intent(Sugerscan_aftermeals.this, Resultaftermeals.class);
									intent.putExtra("x",diffX);
									intent.putExtra("y",diffY);
									startActivity(intent);
								}
							});
						}
						else {
							// Online but with no ad ready, the result opens directly, as it does
							// offline below.
							Intent intent=new Intent(Sugerscan_aftermeals.this,Resultaftermeals.class);
							intent.putExtra("x",diffX);
							intent.putExtra("y",diffY);
							startActivity(intent);
						}

					}else {

						Intent intent=new Intent(Sugerscan_aftermeals.this, Resultaftermeals.class);
						intent.putExtra("x",diffX);
						intent.putExtra("y",diffY);
						startActivity(intent);
					}

				}
				catch(Exception e){e.printStackTrace();}


			}
		}, 4000);

	}

	public void showProgress(){
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Loading....");
		progressDialog.show();
	}

	/**
	 * Resetting progressDialog to null lets a later openResult call run again.
	 */
	public void hideProgress(){
		if(progressDialog!=null && progressDialog.isShowing()){ progressDialog.dismiss(); progressDialog=null; }
	}

	/**
	 * Created with the activity on the main thread, so work posted to it from the Timer's
	 * background thread runs on the UI thread.
	 */
	final Handler handler=new Handler();
	MediaPlayer mediaPlayer=null;
	/**
	 * Together with a normal ringer mode, this decides whether the release plays its sound.
	 */
	Boolean soundEnabled=true;
	private AdView adView;
	private SampleApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sugerscan_layout);
		
		progressView=(ImageView)findViewById(R.id.super_progress_id);
		belowView=(ImageView)findViewById(R.id.super_below_id);

		topFrames=new AnimationDrawable();
		beforeFrames=new AnimationDrawable();
		scanFrames=new AnimationDrawable();
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// Both the application's interstitial and this activity's Facebook one start loading here,
		// so either may be ready when openResult runs.
		app = (SampleApplication)getApplication();
		app.createInterstitial();
		app.loadInterstitial();

		setupInterstitial();

		try{
			// Any exception while building or adding the Facebook banner leads to the same Google
			// ads fallback as its onError callback.
			com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.topmainlay);
			adContainer.addView(bannerView);
			bannerView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					// fall back to the AdMob banner when the Facebook banner fails
					try {
						adView = (AdView) findViewById(R.id.adView);
						AdRequest adReq = new AdRequest.Builder().build();
						adView.loadAd(adReq);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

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
			bannerView.loadAd();
		}catch(Exception e){
			e.printStackTrace();
			try {
				adView = (AdView) findViewById(R.id.adView);
				AdRequest adReq = new AdRequest.Builder().build();
				adView.loadAd(adReq);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		// Both frames are fetched before either is added, so a failing lookup or cast leaves the
		// loop with no frames, and the exception is dropped.
		try{
			BitmapDrawable before1=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_before1);
			BitmapDrawable before2=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_before2);
			beforeFrames.addFrame(before1, 300);
			beforeFrames.addFrame(before2, 300);
		}catch(Exception e){}
		
		// The scan animation has 23 frames of 200 ms, 4600 ms in all; all are loaded before any is
		// added, so one failure leaves it empty.
		try{
			BitmapDrawable scan1=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan1);
			BitmapDrawable scan2=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan2);
			BitmapDrawable scan3=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan3);
			BitmapDrawable scan4=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan4);
			BitmapDrawable scan5=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan5);
			BitmapDrawable scan6=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan6);
			BitmapDrawable scan7=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan7);
			BitmapDrawable scan8=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan8);
			
			BitmapDrawable scan9=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan9);
			BitmapDrawable scan10=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan10);
			BitmapDrawable scan11=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan11);
			BitmapDrawable scan12=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan12);
			BitmapDrawable scan13=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan13);
			BitmapDrawable scan14=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan14);
			BitmapDrawable scan15=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan15);
			
			BitmapDrawable scan16=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan16);
			BitmapDrawable scan17=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan17);
			BitmapDrawable scan18=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan18);
			BitmapDrawable scan19=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan19);
			BitmapDrawable scan20=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan20);
			BitmapDrawable scan21=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan21);
			BitmapDrawable scan22=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan22);
			BitmapDrawable scan23=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_scan23);
			
			scanFrames.addFrame(scan1,200);
			scanFrames.addFrame(scan2,200);
			scanFrames.addFrame(scan3,200);
			scanFrames.addFrame(scan4,200);
			scanFrames.addFrame(scan5,200);
			scanFrames.addFrame(scan6,200);
			scanFrames.addFrame(scan7,200);
			scanFrames.addFrame(scan8,200);
			scanFrames.addFrame(scan9,200);
			scanFrames.addFrame(scan10,200);
			scanFrames.addFrame(scan11,200);
			scanFrames.addFrame(scan12,200);
			scanFrames.addFrame(scan13,200);
			scanFrames.addFrame(scan14,200);
			scanFrames.addFrame(scan15,200);
			scanFrames.addFrame(scan16,200);
			scanFrames.addFrame(scan17,200);
			scanFrames.addFrame(scan18,200);
			scanFrames.addFrame(scan19,200);
			scanFrames.addFrame(scan20,200);
			scanFrames.addFrame(scan21,200);
			scanFrames.addFrame(scan22,200);
			scanFrames.addFrame(scan23,200);
			
		}catch(Exception e){}
		
		// The eight top images are fetched twice so the sequence top1 to top8 plays two times: 16
		// frames of 250 ms, 4000 ms in all.
		try{
			BitmapDrawable  firstTop1=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top1);
			BitmapDrawable	firstTop2=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top2);
			BitmapDrawable	firstTop3=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top3);
			BitmapDrawable	firstTop4=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top4);
			BitmapDrawable	firstTop5=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top5);
			BitmapDrawable	firstTop6=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top6);
			BitmapDrawable	firstTop7=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top7);
			BitmapDrawable	firstTop8=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top8);
			
			BitmapDrawable secondTop1=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top1);
			BitmapDrawable secondTop2=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top2);
			BitmapDrawable secondTop3=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top3);
			BitmapDrawable secondTop4=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top4);
			BitmapDrawable secondTop5=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top5);
			BitmapDrawable secondTop6=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top6);
			BitmapDrawable secondTop7=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top7);
			BitmapDrawable secondTop8=(BitmapDrawable)getResources().getDrawable(R.drawable.suger_top8);
			
			topFrames.addFrame(firstTop1,250);
			topFrames.addFrame(firstTop2,250);
			topFrames.addFrame(firstTop3,250);
			topFrames.addFrame(firstTop4,250);
			topFrames.addFrame(firstTop5,250);
			topFrames.addFrame(firstTop6,250);
			topFrames.addFrame(firstTop7,250);
			topFrames.addFrame(firstTop8,250);
			topFrames.addFrame(secondTop1,250);
			topFrames.addFrame(secondTop2,250);
			topFrames.addFrame(secondTop3,250);
			topFrames.addFrame(secondTop4,250);
			topFrames.addFrame(secondTop5,250);
			topFrames.addFrame(secondTop6,250);
			topFrames.addFrame(secondTop7,250);
			topFrames.addFrame(secondTop8,250);
			
		}catch(Exception e){}
		
// The waiting animation loops; the scan and top animations play once and stop on their last frame.
beforeFrames.setOneShot(false);
scanFrames.setOneShot(true);
topFrames.setOneShot(true);

		belowView.setBackgroundDrawable(beforeFrames);
		progressView.setBackgroundDrawable(topFrames);
		beforeFrames.start();
		
		// The whole interaction hangs on belowView: only touches on it start a scan or lead to a
		// result.
		belowView.setOnTouchListener(new View.OnTouchListener() {
			
			private void createTimerTask(){
				timerTask=new TimerTask() {

					@Override
					public void run() {
						
						// The task only posts an empty Runnable to the main thread, so the timer
						// changes nothing on screen.
						handler.post(new Runnable() {
							public void run() {
								
							}
						});
					}
				};
			}

			public void startTimer(){
				timer = new Timer();
				createTimerTask();
				// Runs at once and then every 5040 ms. Each touch-down creates a new Timer, and the
				// touch-up cancels it.
				timer.schedule(timerTask, 0,5040);
			} 
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the press and the release are handled; ACTION_MOVE and other actions fall
				// through and are still consumed.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					
					downX=event.getX();
					downY=event.getY();
					// The looping animation is stopped and replaced as belowView's background, so
					// the scan frames show in its place for as long as the finger stays down.
					beforeFrames.stop();
					belowView.setBackgroundDrawable(scanFrames);
					scanFrames.start();
					topFrames.start();
					startTimer();
					break;
					
				case MotionEvent.ACTION_UP:
					
					upX=event.getX();
					upY=event.getY();
					
					
					scanFrames.stop();
					topFrames.stop();
					// A cancelled Timer cannot be scheduled again, which is why startTimer builds
					// a new one on every press.
					timer.cancel();
					
	try{
		
	if (soundEnabled){
						
// Silent and vibrate modes skip the sound; only RINGER_MODE_NORMAL plays it.
if (audioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
	try{							
								
	// If create returns null, the exception from the next call is swallowed by the inner catch and
	// no sound plays.
	mediaPlayer=MediaPlayer.create(Sugerscan_aftermeals.this, R.raw.access_granted);
	// Each player is released once its sound has played.
	mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	});
	mediaPlayer.start();
							}catch(Exception e){}
						} }

	}
	catch(Exception e){ e.printStackTrace();}
						
	// finger movement between touch down and up is passed to the result screen
	diffX=upX-downX;
	// Example: a press at (100, 400) and a release at (130, 380) give diffX 30 and diffY -20, sent
	// as float extras.
	diffY=upY-downY;
						
	// Each release calls openResult, which returns at once while its dialog from an earlier
	// release is still set.
	openResult();					
					
					break;
				}
				
				// Returning true consumes ACTION_DOWN, which is needed for the view to receive the
				// matching ACTION_UP of the same gesture.
				return true;
			} 
		});
		
	}

	/**
	 * Every Facebook interstitial callback is empty, so a load error or a dismissal leaves the
	 * flow in openResult unchanged.
	 */
	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}

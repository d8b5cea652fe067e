/*
 * Simulates a finger scan on one screen and then opens ResultMaleTemperature. onCreate starts ad
 * loading, builds three frame animations and attaches a touch listener to the scan image. Pressing
 * swaps the looping idle animation for two one-shot scan animations and starts a repeating timer.
 * Lifting stops them, may play a sound, stores the drag offset and calls finishScanAndShowResult.
 * That method waits 4000 ms behind a loading dialog, finishes this activity and starts the result
 * screen, either directly or around an interstitial from the com.facebook.ads SDK or from the
 * application's own interstitial.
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

public class TemperatureTestScan extends ActionBarActivity implements InterstitialAdListener{
	ImageView machineView, scanView;
	AnimationDrawable machineAnimation, beforeAnimation, scanAnimation;
	/**
	 * Press and release points come from MotionEvent.getX/getY, so they are in the scan view's own
	 * coordinates; deltaX and deltaY are release minus press and go to the result screen as the
	 * extras "x" and "y".
	 */
	float releaseX, releaseY, pressX, pressY, deltaX, deltaY;
	Timer pressTimer;
	TimerTask pressTask;
	AudioManager audioManager;
	/**
	 * Built together with the activity on the main thread, so runnables posted from the timer's
	 * background thread run on the main thread.
	 */
	final Handler handler = new Handler();
	/**
	 * Replaced on each finger lift; each player releases itself in its completion listener, so the
	 * field can point to a player that is already released.
	 */
	MediaPlayer mediaPlayer = null;
	Boolean soundEnabled = true;
    /**
     * Acts as the pending-result guard: finishScanAndShowResult returns early while it is set, and
     * only dismissProgressDialog sets it back to null.
     */
    ProgressDialog progressDialog;
    private AdView bannerAdView;

    private InterstitialAd interstitialAd;
    private SampleApplication app;

    /**
     * The activity is its own listener, but its callbacks at the end of the class are empty, so
     * readiness is read later by polling isAdLoaded.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), "INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Runs on every finger lift. It shows a dialog and schedules the result screen; a lift while
     * that result is still pending adds nothing.
     */
    public void finishScanAndShowResult() {
    	if (progressDialog != null)
    		return;
   		showProgressDialog();
    	// The Handler is created on the main thread inside the touch callback, so the runnable
    	// runs there 4000 ms after the lift.
    	new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // Left with Back during the delay: no result screen.
                if (isFinishing())
                    return;
                // finish comes before startActivity; the finishing activity can still launch the
                // result screen, and Back from that screen does not come back here.
                TemperatureTestScan.this.finish();
                // An exception thrown before a startActivity call is printed and ends the
                // runnable, so no result screen opens in that case.
                try{
					// There are three ways to the result screen: this interstitial if loaded, else
					// the application's interstitial if the connection check passes and it is
					// loaded, else directly. Every branch passes the same three extras.
					if (interstitialAd.isAdLoaded()) {

						// The result activity starts first and the interstitial is shown over it,
						// so the result is already in place when the ad closes.
						Intent result = new Intent(TemperatureTestScan.this,ResultMaleTemperature.class);
						result.putExtra("Temperature", true);
						result.putExtra("x", deltaX);
						result.putExtra("y", deltaY);
						startActivity(result);
						interstitialAd.show();
					} else {
                        if (ConnectionChecker.isConnected(getApplicationContext())) {
                            if(app.isInterstitialLoaded()){
                                app.showInterstitial();
                                // On this branch the result screen starts only from onAdClosed, so
                                // it opens only after the application's interstitial is closed.
                                app.interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent result = new Intent(TemperatureTestScan.this,ResultMaleTemperature.class);
                                        result.putExtra("Temperature", true);
                                        result.putExtra("x", deltaX);
                                        result.putExtra("y", deltaY);
                                        startActivity(result);
                                    }
                                });

                            }else {
                                Intent result = new Intent(TemperatureTestScan.this,ResultMaleTemperature.class);
                                result.putExtra("Temperature", true);
                                result.putExtra("x", deltaX);
                                result.putExtra("y", deltaY);
                                startActivity(result);
                            }
                        } else {

                            Intent result = new Intent(TemperatureTestScan.this,ResultMaleTemperature.class);
                            result.putExtra("Temperature", true);
                            result.putExtra("x", deltaX);
                            result.putExtra("y", deltaY);
                            startActivity(result);
                        }
					}

				}catch(Exception e){e.printStackTrace();}
            }
        }, 4000);

    }

    /**
     * Called only after finishScanAndShowResult has found progressDialog null, so it never
     * replaces a dialog that is still tracked.
     */
    public void showProgressDialog()
    {
        progressDialog =new ProgressDialog(TemperatureTestScan.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    public void dismissProgressDialog()
    {
        // The field is cleared only when the dialog is still showing; if the dialog is already
        // gone, the field stays set and finishScanAndShowResult keeps returning early.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog=null;
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temperaturescan);
		
		machineView = (ImageView) findViewById(R.id.tem_machine_id);
		scanView = (ImageView) findViewById(R.id.tem_scan_id);
		
		machineAnimation = new AnimationDrawable();
		beforeAnimation = new AnimationDrawable();
		scanAnimation = new AnimationDrawable();

		// Requires the application object to be a SampleApplication; any other class makes this
		// cast throw ClassCastException and onCreate fail.
		app = (SampleApplication) getApplication();
		app.createInterstitial();
		app.loadInterstitial();
		// Both interstitials begin loading here, well before finishScanAndShowResult checks them
		// after a lift.
		loadInterstitialAd();

		try {
			// The banner comes from com.facebook.ads. If it reports an error, or building it
			// throws, the AdView at R.id.adView in the layout is loaded with a new AdRequest
			// instead.
			final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.topmainlay);
			adContainer.addView(adView);
			adView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					try{
						bannerAdView = (AdView)findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						bannerAdView.loadAd(adRequest);

						
					}catch(Exception e){e.printStackTrace();}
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
			adView.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
			try{
				//if failed to load FB ad
				bannerAdView = (AdView)findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				bannerAdView.loadAd(adRequest);

			}catch(Exception e2){e2.printStackTrace();}
		}
		
		/*************Before scan animation*****************/
		try{
			// Every getDrawable cast runs before any addFrame, so one failing cast leaves that
			// animation with no frames at all, and the empty catch hides it. With two frames at
			// 300 ms, the idle loop cycles every 600 ms.
			BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_before1);
			BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_before2);
			
			beforeAnimation.addFrame(frame1, 300);
			beforeAnimation.addFrame(frame2, 300);
		}catch(Exception e){}
		
		/******************scan animation*****************/
		try{
			BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan1);
			BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan2);
			BitmapDrawable frame3 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan3);
			BitmapDrawable frame4 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan4);
			BitmapDrawable frame5 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan5);
			BitmapDrawable frame6 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan6);
			BitmapDrawable frame7 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan7);
			BitmapDrawable frame8 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan8);
			BitmapDrawable frame9 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan9);
			BitmapDrawable frame10 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan10);
			BitmapDrawable frame11 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan11);
			BitmapDrawable frame12 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan12);
			BitmapDrawable frame13 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan13);
			BitmapDrawable frame14 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan14);
			BitmapDrawable frame15 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan15);
			BitmapDrawable frame16 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan16);
			BitmapDrawable frame17 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan17);
			BitmapDrawable frame18 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan18);
			BitmapDrawable frame19 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan19);
			BitmapDrawable frame20 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan20);
			BitmapDrawable frame21 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan21);
			BitmapDrawable frame22 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan22);
			BitmapDrawable frame23 = (BitmapDrawable) getResources().getDrawable(R.drawable.suger_scan23);
			
			// 23 frames at 200 ms each play once for 4600 ms.
			scanAnimation.addFrame(frame1, 200);
			scanAnimation.addFrame(frame2, 200);
			scanAnimation.addFrame(frame3, 200);
			scanAnimation.addFrame(frame4, 200);
			scanAnimation.addFrame(frame5, 200);
			scanAnimation.addFrame(frame6, 200);
			scanAnimation.addFrame(frame7, 200);
			scanAnimation.addFrame(frame8, 200);
			scanAnimation.addFrame(frame9, 200);
			scanAnimation.addFrame(frame10, 200);
			scanAnimation.addFrame(frame11, 200);
			scanAnimation.addFrame(frame12, 200);
			scanAnimation.addFrame(frame13, 200);
			scanAnimation.addFrame(frame14, 200);
			scanAnimation.addFrame(frame15, 200);
			scanAnimation.addFrame(frame16, 200);
			scanAnimation.addFrame(frame17, 200);
			scanAnimation.addFrame(frame18, 200);
			scanAnimation.addFrame(frame19, 200);
			scanAnimation.addFrame(frame20, 200);
			scanAnimation.addFrame(frame21, 200);
			scanAnimation.addFrame(frame22, 200);
			scanAnimation.addFrame(frame23, 200);
		}catch(Exception e){}
		
		/*****************machine animation********************/
		try{
			BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.a1);
			BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.a2);
			BitmapDrawable frame3 = (BitmapDrawable) getResources().getDrawable(R.drawable.a3);
			BitmapDrawable frame4 = (BitmapDrawable) getResources().getDrawable(R.drawable.a4);
			BitmapDrawable frame5 = (BitmapDrawable) getResources().getDrawable(R.drawable.a5);
			BitmapDrawable frame6 = (BitmapDrawable) getResources().getDrawable(R.drawable.a6);
			BitmapDrawable frame7 = (BitmapDrawable) getResources().getDrawable(R.drawable.a7);
			BitmapDrawable frame8 = (BitmapDrawable) getResources().getDrawable(R.drawable.a8);
			BitmapDrawable frame9 = (BitmapDrawable) getResources().getDrawable(R.drawable.a9);
			BitmapDrawable frame10 = (BitmapDrawable) getResources().getDrawable(R.drawable.a10);
			BitmapDrawable frame11 = (BitmapDrawable) getResources().getDrawable(R.drawable.a11);
			BitmapDrawable frame12 = (BitmapDrawable) getResources().getDrawable(R.drawable.a12);
			BitmapDrawable frame13 = (BitmapDrawable) getResources().getDrawable(R.drawable.a13);
			BitmapDrawable frame14 = (BitmapDrawable) getResources().getDrawable(R.drawable.a14);
			BitmapDrawable frame15 = (BitmapDrawable) getResources().getDrawable(R.drawable.a15);
			BitmapDrawable frame16 = (BitmapDrawable) getResources().getDrawable(R.drawable.a16);
			BitmapDrawable frame17 = (BitmapDrawable) getResources().getDrawable(R.drawable.a17);
			BitmapDrawable frame18 = (BitmapDrawable) getResources().getDrawable(R.drawable.a18);
			
			// 18 frames at 250 ms each play once for 4500 ms.
			machineAnimation.addFrame(frame1, 250);
			machineAnimation.addFrame(frame2, 250);	
			machineAnimation.addFrame(frame3, 250);
			machineAnimation.addFrame(frame4, 250);	
			machineAnimation.addFrame(frame5, 250);
			machineAnimation.addFrame(frame6, 250);	
			machineAnimation.addFrame(frame7, 250);
			machineAnimation.addFrame(frame8, 250);	
			machineAnimation.addFrame(frame9, 250);
			machineAnimation.addFrame(frame10, 250);	
			machineAnimation.addFrame(frame11, 250);
			machineAnimation.addFrame(frame12, 250);	
			machineAnimation.addFrame(frame13, 250);
			machineAnimation.addFrame(frame14, 250);	
			machineAnimation.addFrame(frame15, 250);
			machineAnimation.addFrame(frame16, 250);	
			machineAnimation.addFrame(frame17, 250);
			machineAnimation.addFrame(frame18, 250);
		}catch(Exception e){}

		// Only the idle animation repeats; the scan and machine animations stay on their last
		// frame if the finger is held longer than about 4.6 s.
		beforeAnimation.setOneShot(false);
		scanAnimation.setOneShot(true);
		machineAnimation.setOneShot(true);
		
		scanView.setBackgroundDrawable(beforeAnimation);
		machineView.setBackgroundDrawable(machineAnimation);
		beforeAnimation.start();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		scanView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getAction is matched against DOWN and UP only; ACTION_MOVE, ACTION_CANCEL and
				// pointer actions fall to default and change nothing.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pressX = event.getX();
					pressY = event.getY();
					
					// The scan view's background switches from the idle loop to the scan animation
					// here and is not switched back after the lift.
					beforeAnimation.stop();
					scanView.setBackgroundDrawable(scanAnimation);
					scanAnimation.start();
					machineAnimation.start();
					startPressTimer();
					break;
				case MotionEvent.ACTION_UP:
					releaseX = event.getX();
					releaseY = event.getY();
					scanAnimation.stop();
					machineAnimation.stop();
					// Assumes an ACTION_DOWN came first, since pressTimer is assigned only in
					// startPressTimer.
					pressTimer.cancel();
					
					try{  
						// Sound plays only in normal ringer mode, so silent and vibrate give no
						// sound. Each lift creates a new MediaPlayer, released once it has played.
						// When create returns null, the next call throws, and the inner catch skips
						// the sound.
						if(soundEnabled && audioManager.getRingerMode()  == AudioManager.RINGER_MODE_NORMAL)
						{ 
							try{mediaPlayer = MediaPlayer.create(TemperatureTestScan.this, R.raw.access_granted);
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer player) {
									player.release();
								}
							});
							mediaPlayer.start();	
							}catch(Exception e){}
						}
					}catch(Exception e){e.printStackTrace();}
					// Example: a press at (100, 200) and a release at (130, 180) give deltaX 30
					// and deltaY -20.
					deltaX = releaseX - pressX;
					deltaY = releaseY - pressY;
					
					finishScanAndShowResult();
					
					break;
				default:
					break;
				}
				
				// Returning true consumes ACTION_DOWN, which Android requires before it delivers
				// the later ACTION_UP to this listener.
				return true;
			}
			
			// Periodic task; it only posts an empty runnable to the handler
			private void createPressTask() {
		        pressTask = new TimerTask() {
		            @Override
		            public void run() {
		                handler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    }
		                });
		            }
		        };
		    }
	 
		    public void startPressTimer() {
		        pressTimer = new Timer();
		        createPressTask();
		        // The first run is immediate (delay 0), and later runs follow every 5040 ms. Each
		        // ACTION_DOWN creates a new Timer, and ACTION_UP cancels it.
		        pressTimer.schedule(pressTask, 0, 5040);
		    }
		});
	}

    /**
     * All six InterstitialAdListener callbacks are empty. The ad's state is read only through
     * isAdLoaded, and nothing here reacts to errors, loads or clicks.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Because dismissal does nothing, the user lands on the result screen that was started just
     * before show() in the first branch.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}

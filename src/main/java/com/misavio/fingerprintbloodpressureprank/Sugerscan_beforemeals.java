/*
 * Shows a looping two-frame image until the user presses it, then plays a scan animation and a
 * 4-second progress animation while the finger stays down. On release it stops both animations,
 * may play a sound, and records how far the touch moved. After a 4000 ms loading dialog it
 * finishes and opens ResultBeforemeals, passing that movement as the "x" and "y" extras. Before
 * the result, it shows a loaded Facebook interstitial, or else, when online, the application's
 * interstitial, in which case the result waits for that ad to close. A Facebook banner is added at
 * creation, and an AdMob banner is loaded instead if it fails.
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

public class Sugerscan_beforemeals extends ActionBarActivity implements InterstitialAdListener{

    /**
     * progressView carries topFrames; belowView is the touch target, and its background swaps from
     * belowFrames to scanFrames on a press.
     */
    ImageView progressView,belowView; 
    AnimationDrawable belowFrames,topFrames,scanFrames;
    /**
     * Touch coordinates are in belowView's own pixel space, from MotionEvent.getX and getY; deltaX
     * and deltaY are up minus down and are the only values passed to the result screen.
     */
    float upX,upY;
    float downX,downY;
    float deltaX,deltaY;
    Timer holdTimer;
    TimerTask holdTask;
    /**
     * Created with the activity on the main thread, so runnables the hold task posts from the
     * Timer thread run on the UI thread.
     */
    final Handler handler = new Handler();
    AudioManager audioManager;
    MediaPlayer soundPlayer = null;
    Boolean soundEnabled = true;
    /**
     * Non-null from showLoadingDialog until dismissLoadingDialog clears it; showResultAfterDelay
     * relies on that to ignore a second release.
     */
    ProgressDialog loadingDialog;
    
    private SampleApplication app;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private AdView adMobView;

    /**
     * Each call replaces interstitialAd with a fresh instance and makes the activity receive its
     * callbacks; onCreate calls it once.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(),
                "FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    
    /**
     * Runs on ACTION_UP. The 4000 ms delay equals the full run of topFrames, which is 16 frames of
     * 250 ms each.
     */
    public void showResultAfterDelay() {
    	// A release while an earlier one is still waiting for its result adds nothing.
    	if(loadingDialog != null)
    		return;
  		showLoadingDialog();
    	// This local Handler shadows the field; it is created on the UI thread during the touch
    	// callback, so the delayed runnable also runs there.
    	Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
	        public void run() {
	        	dismissLoadingDialog();
	    		// Left with Back during the delay: no result screen.
	    		if(isFinishing())
	    			return;
	    		// finish() comes before any startActivity, so the result screen replaces this one,
	    		// and Back from the result does not return here.
	    		finish();
	    		try{
	    			// The result activity is started first and the Facebook ad is shown after it,
	    			// so the ad appears over the result and closing it reveals the result
	    			// directly.
	    			if(interstitialAd.isAdLoaded()){
	    				Intent intent = new Intent(Sugerscan_beforemeals.this,ResultBeforemeals.class);
	    				intent.putExtra("x", deltaX);
	    				intent.putExtra("y", deltaY);
	    				startActivity(intent);
	    				interstitialAd.show();
	    			}else if(ConnectionChecker.isConnected(getApplicationContext())){
	    				// On this path the result screen starts only from onAdClosed, after the
	    				// user closes the application's interstitial.
	    				if(app.isInterstitialLoaded()){
	    					app.showInterstitial();
	    					app.interstitialAd.setAdListener(new AdListener() {
	    						@Override
	    						public void onAdClosed() {
	    							Intent intent = new Intent(Sugerscan_beforemeals.this,ResultBeforemeals.class);
	    		    				intent.putExtra("x", deltaX);
	    		    				intent.putExtra("y", deltaY);
	    		    				startActivity(intent);
	    						}
	    					});
	    				}else{
	    					Intent intent = new Intent(Sugerscan_beforemeals.this,ResultBeforemeals.class);
	    		    		intent.putExtra("x", deltaX);
	    		    		intent.putExtra("y", deltaY);
	    		    		startActivity(intent);
	    				}
	    			}else{
	    				Intent intent = new Intent(Sugerscan_beforemeals.this,ResultBeforemeals.class);
			    		intent.putExtra("x", deltaX);
			    		intent.putExtra("y", deltaY);
			    		startActivity(intent);
		    		} 
	    		}catch (Exception e) {
	    			// An exception from the ad calls or from startActivity is only printed.
	    			// Because the activity is already finishing, the result screen appears only if
	    			// startActivity was reached before the throw.
	    			e.printStackTrace();
	    		}
	        }
		}, 4000);
    }
	
	/**
	 * Replaces the field on each call; callers keep a single dialog by checking the field first.
	 */
	public void showLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading....");
		loadingDialog.show();
	}
	
	/**
	 * Clears the field only while the dialog is still showing, and that is what lets
	 * showResultAfterDelay accept the next release.
	 */
	public void dismissLoadingDialog(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.sugerscan_layout);
    	progressView = (ImageView) findViewById(R.id.super_progress_id);
    	belowView = (ImageView) findViewById(R.id.super_below_id);
    	topFrames = new AnimationDrawable();
    	belowFrames = new AnimationDrawable();
    	scanFrames = new AnimationDrawable();
    	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	
    	// Both interstitials start loading here, at least the hold time plus 4 seconds before
    	// showResultAfterDelay first checks them.
    	app = (SampleApplication) getApplication();
    	app.createInterstitial();
    	app.loadInterstitial();
    	loadInterstitialAd();
		// The banner is added to topmainlay in code. If creating or loading it throws, or its
		// onError fires, the adView from the layout loads an AdMob request instead.
		try{
			com.facebook.ads.AdView fbadView = new com.facebook.ads.AdView(this,
					"FB_BANNER_PLACEMENT_ID",
					AdSize.BANNER_HEIGHT_50);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.topmainlay); 
			layout.addView(fbadView);
			fbadView.setAdListener(new com.facebook.ads.AdListener() {
				
				@Override
				public void onLoggingImpression(Ad ad) {					
				}
				
				// Falls back to an AdMob banner when the Facebook banner fails
				@Override
				public void onError(Ad ad, AdError error) {
					try{
						adMobView = (AdView) findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						adMobView.loadAd(adRequest);
					}catch (Exception e1) {
                        e1.printStackTrace();
                    }
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					
				}
				
				@Override
				public void onAdClicked(Ad ad) {
					
				}
			});        
			fbadView.loadAd();
		}catch (Exception e) {
			e.printStackTrace();
			try{
				adMobView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobView.loadAd(adRequest);
			}catch (Exception e1) {
                e1.printStackTrace();
            }
		}
		
    	// Each frame block has its own try. addFrame runs only after every getDrawable in the
    	// block succeeds, so one failed load or cast leaves that animation with none of its
    	// frames, while the other animations are unaffected.
    	try{
    		BitmapDrawable before1 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_before1);
    		BitmapDrawable before2 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_before2);
    		
    		belowFrames.addFrame(before1, 300);
    		belowFrames.addFrame(before2, 300);
    	}catch (Exception e) {}

        // 23 frames at 200 ms play once over 4600 ms, so the scan is still running when the 4000
        // ms top animation ends.
        try
        {
        	BitmapDrawable scan1 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan1);
            BitmapDrawable scan2 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan2);
            BitmapDrawable scan3 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan3);
            BitmapDrawable scan4 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan4);
            BitmapDrawable scan5 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan5);
            BitmapDrawable scan6 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan6);
            BitmapDrawable scan7 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan7);
            BitmapDrawable scan8 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan8);
            BitmapDrawable scan9 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan9);
            BitmapDrawable scan10 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan10);
            BitmapDrawable scan11 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan11);
            BitmapDrawable scan12 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan12);
            BitmapDrawable scan13 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan13);
            BitmapDrawable scan14 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan14);
            BitmapDrawable scan15 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan15);
            BitmapDrawable scan16 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan16);
            BitmapDrawable scan17 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan17);
            BitmapDrawable scan18 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan18);
            BitmapDrawable scan19 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan19);
            BitmapDrawable scan20 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan20);
            BitmapDrawable scan21 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan21);
            BitmapDrawable scan22 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan22);
            BitmapDrawable scan23 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_scan23);
            scanFrames.addFrame(scan1, 200);
            scanFrames.addFrame(scan2, 200);
            scanFrames.addFrame(scan3, 200);
            scanFrames.addFrame(scan4, 200);
            scanFrames.addFrame(scan5, 200);
            scanFrames.addFrame(scan6, 200);
            scanFrames.addFrame(scan7, 200);
            scanFrames.addFrame(scan8, 200);
            scanFrames.addFrame(scan9, 200);
            scanFrames.addFrame(scan10, 200);
            scanFrames.addFrame(scan11, 200);
            scanFrames.addFrame(scan12, 200);
            scanFrames.addFrame(scan13, 200);
            scanFrames.addFrame(scan14, 200);
            scanFrames.addFrame(scan15, 200);
            scanFrames.addFrame(scan16, 200);
            scanFrames.addFrame(scan17, 200);
            scanFrames.addFrame(scan18, 200);
            scanFrames.addFrame(scan19, 200);
            scanFrames.addFrame(scan20, 200);
            scanFrames.addFrame(scan21, 200);
            scanFrames.addFrame(scan22, 200);
            scanFrames.addFrame(scan23, 200);
        }
        catch (Exception e)
        {
        }
        
        // Frames 9 to 16 reload suger_top1 to suger_top8, so the eight images play twice: 16 × 250
        // ms = 4000 ms.
        try
        {
            BitmapDrawable frame1 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top1);
            BitmapDrawable frame2 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top2);
            BitmapDrawable frame3 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top3);
            BitmapDrawable frame4 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top4);
            BitmapDrawable frame5 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top5);
            BitmapDrawable frame6 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top6);
            BitmapDrawable frame7 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top7);
            BitmapDrawable frame8 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top8);
            BitmapDrawable frame9 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top1);
            BitmapDrawable frame10 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top2);
            BitmapDrawable frame11 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top3);
            BitmapDrawable frame12 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top4);
            BitmapDrawable frame13 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top5);
            BitmapDrawable frame14 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top6);
            BitmapDrawable frame15 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top7);
            BitmapDrawable frame16 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.suger_top8);
            topFrames.addFrame(frame1, 250);
            topFrames.addFrame(frame2, 250);
            topFrames.addFrame(frame3, 250);
            topFrames.addFrame(frame4, 250);
            topFrames.addFrame(frame5, 250);
            topFrames.addFrame(frame6, 250);
            topFrames.addFrame(frame7, 250);
            topFrames.addFrame(frame8, 250);
            topFrames.addFrame(frame9, 250);
            topFrames.addFrame(frame10, 250);
            topFrames.addFrame(frame11, 250);
            topFrames.addFrame(frame12, 250);
            topFrames.addFrame(frame13, 250);
            topFrames.addFrame(frame14, 250);
            topFrames.addFrame(frame15, 250);
            topFrames.addFrame(frame16, 250);
        }
        catch (Exception e)
        {
        }
        
        // Only the idle pair loops; the two press animations play once and then rest on their last
        // frame.
        belowFrames.setOneShot(false);
        scanFrames.setOneShot(true);
        topFrames.setOneShot(true);
        belowView.setBackgroundDrawable(belowFrames);
        progressView.setBackgroundDrawable(topFrames);
        belowFrames.start();
        
		// Returning true for every event keeps this view as the target of the whole gesture, which
		// is what makes ACTION_UP arrive after ACTION_DOWN.
		belowView.setOnTouchListener(new View.OnTouchListener() {
			
			private void createHoldTask() {
				holdTask = new TimerTask() {
					public void run() {
						handler.post(new Runnable() {
							public void run() {
							}
						}); 
					}
				};
			}
			
		    // Each press creates a new Timer, cancelled on release. Its task runs at once and then
		    // every 5040 ms.
		    public void startHoldTimer() {
	        	holdTimer = new Timer();
	        	createHoldTask();
	    		holdTimer.schedule(holdTask, 0, 5040);  	    	
	        }
			
			@Override
			public boolean onTouch(View vw, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					// belowView's background switches to scanFrames here, and nothing in this
					// listener switches it back to belowFrames.
					belowFrames.stop();
					belowView.setBackgroundDrawable(scanFrames);
					scanFrames.start();
					topFrames.start();
					startHoldTimer();
					break;
				case android.view.MotionEvent.ACTION_UP:
					upX = event.getX();
					upY = event.getY();
					scanFrames.stop();
					topFrames.stop();
					// Stops the Timer created on this gesture's ACTION_DOWN, so no further run of
					// its task is scheduled.
					holdTimer.cancel();
					try{
						if(soundEnabled){
							// Sound plays only in normal ringer mode, so silent and vibrate stay
							// quiet. If MediaPlayer.create fails and returns null, the inner catch
							// absorbs the resulting exception.
							if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
								try{
									soundPlayer = MediaPlayer.create(Sugerscan_beforemeals.this, R.raw.access_granted);
									// Each player is released once its sound has played.
									soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(MediaPlayer player) {
											player.release();
										}
									});
									soundPlayer.start();
								}catch (Exception e) {}
							}				
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					// For example, down at (100, 400) and up at (130, 380) give deltaX 30 and
					// deltaY -20; a press without movement gives 0 and 0.
					deltaX = upX - downX;
					deltaY = upY - downY;	
					// Every release calls this, but only one made while no loading dialog exists
					// schedules a result.
					showResultAfterDelay();
					break;
				default:
					break;
				}
				return true;
			}
		});    	
    }

    /**
     * All the Facebook interstitial callbacks are empty; showResultAfterDelay checks isAdLoaded at
     * show time instead of reacting to onAdLoaded or onError.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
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

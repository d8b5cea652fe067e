/*
 * Application subclass that owns one AdMob interstitial for the whole process, along with static
 * keys and flags that other classes can read or set. createInterstitial must run before
 * loadInterstitial, isInterstitialLoaded or showInterstitial, because each of those dereferences
 * the field it assigns.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SampleApplication extends Application {
	static String adKeyOne = null;
	static String adKeyTwo = null;
	static String adKeyThree = null;
	static boolean initializedFlag = false;
	static boolean readyFlag = false;
	
	public InterstitialAd interstitialAd;
	public void createInterstitial() {
	    // Replaces any earlier instance, so any load made before this call is lost.
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
	}
	public void loadInterstitial() {
		 AdRequest adRequest = new AdRequest.Builder().build();
		 interstitialAd.loadAd(adRequest);
	}
	public boolean isInterstitialLoaded() {
	    return interstitialAd.isLoaded();
	}

	public void showInterstitial() {
	    // Does nothing when no ad has finished loading, so callers may call it at any time after
	    // createInterstitial.
	    if (interstitialAd.isLoaded()) {
	       interstitialAd.show();
	    }
	}
	/** Loads the AsyncTask class on the main thread before anything else uses it. */
	@Override
	public void onCreate() {
		try{
			Class.forName("android.os.AsyncTask");
			}catch(Throwable ignore) {}
		super.onCreate();
	}
}

/*
 * Shows a result picture chosen from two float readings in the launching intent, picking it by
 * index from the sixteen-entry resultImages table, and lets the user share the picture or the app.
 * onCreate reuses the resultmale layout, records the network state, and tries a Facebook Audience
 * Network banner with an AdMob fallback. It then reads the "x" and "y" extras and stores the
 * chosen drawable in imageRes, which the share button decodes later. The back key finishes this
 * screen and opens FullScreenAd.
 */
package com.misavio.fingerprintbloodpressureprank;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Resultaftermeals extends ActionBarActivity implements InterstitialAdListener{
	 
	/**
	 * AdMob banner from the layout, loaded only after the Facebook banner fails or throws.
	 */
	AdView adView;
	
	ImageView resultImage;	
	TextView resultText;
	Button shareButton;
	/**
	 * Drawable id chosen by the ladder in onCreate and read by shareResultImage. It stays 0 if the
	 * ladder throws first.
	 */
	int imageRes;
	
	float xReading,yReading;
	
	/**
	 * Sixteen drawable ids, s3 to s18, at indices 0 to 15. Every index the ladder uses falls in
	 * that range, and some, such as 3, 6 and 7, serve more than one range of readings.
	 */
	Integer resultImages[]={R.drawable.s3,R.drawable.s4,R.drawable.s5,R.drawable.s6,R.drawable.s7,R.drawable.s8,R.drawable.s9,
			R.drawable.s10,R.drawable.s11,R.drawable.s12,R.drawable.s13,R.drawable.s14,R.drawable.s15,R.drawable.s16,R.drawable.s17,R.drawable.s18};
	/**
	 * Static and shared across instances. Each onCreate overwrites it.
	 */
	static Boolean internetAvailable = false;
	private InterstitialAd interstitialAd;
	/**
	 * Static flag that this class declares but neither reads nor sets.
	 */
	static boolean closeOnBack = false;
	
	/**
	 * Plain-text send intent whose store link is built from getPackageName().
	 */
	private Intent createAppShareIntent() {
		Intent appShareIntent = new Intent(Intent.ACTION_SEND);
		appShareIntent.setType("text/plain");
		appShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Finger Blood Pressure Prank App");
		appShareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Finger Blood Pressure Prank App from Google Play: https://play.google.com/store/apps/details?id="+ getPackageName());
		return appShareIntent;
	}
	
	public void shareResultImage(){
		try{
		// Any failure, from decoding through the chooser, is reported in a toast instead of the
		// share sheet.
		Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),BitmapFactory.decodeResource(getResources(), imageRes), null, null));
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("image/png");
		i.putExtra(Intent.EXTRA_SUBJECT, "Sugar  Result");
		i.putExtra(Intent.EXTRA_STREAM, bmpUri);
		startActivity(Intent.createChooser(i, "Share"));
		}catch(Exception e){Toast.makeText(this, "Unable to share the result", Toast.LENGTH_SHORT).show();}	
	}
	
	/**
	 * Returns true at the first network from getAllNetworkInfo that is CONNECTED. It returns false
	 * when the service, the array or every state check fails.
	 */
	public boolean isNetworkConnected(){
    	ConnectivityManager conManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	if(conManager != null){
    	NetworkInfo[] info = conManager.getAllNetworkInfo();
    	if(info != null){
    	for(int i = 0; i < info.length; i++){
    		if(info[i].getState() == NetworkInfo.State.CONNECTED) return true;
    		}}}	return false;
	}
	
	/**
	 * Any failure to launch FullScreenAd is ignored, so the back navigation still finishes.
	 */
	public void openFullScreenAd(){
		try{
			Intent in = new Intent(Resultaftermeals.this,FullScreenAd.class);
			startActivity(in);
		}catch(Exception e){}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses resultmale, so the ids image, text, share, topmainlay and adView must exist in
		// that layout.
		setContentView(R.layout.resultmale);
		SplashScreen.adDisplayed = true;
		
		getSupportActionBar().hide();
		resultImage = (ImageView) findViewById(R.id.image);
		resultText = (TextView) findViewById(R.id.text);
		shareButton = (Button)findViewById(R.id.share);
		
		internetAvailable = isNetworkConnected();
		
		
		try{
			
			// An exception while building or attaching the banner goes to the catch block below,
			// which loads the AdMob banner.
			com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID",AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer=(RelativeLayout)findViewById(R.id.topmainlay);
			adContainer.addView(bannerView);
			bannerView.setAdListener(new AdListener() {
			@Override
			public void onLoggingImpression(Ad ad) {	}
			@Override
			public void onError(Ad ad, AdError adError) {
				try{
					// A failed Facebook load falls back to the layout's AdMob banner. Exceptions
					// from it are only printed.
					adView = (AdView) Resultaftermeals.this.findViewById(R.id.adView);				
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				} catch (Exception e1) {e1.printStackTrace();}			
			}

			@Override
			public void onAdLoaded(Ad ad) {}

			@Override
			public void onAdClicked(Ad ad) {}});
			
			bannerView.loadAd();
			
		}catch(Exception e){
			e.printStackTrace();		
			try{
					adView = (AdView) findViewById(R.id.adView);				
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);				
			} 
			catch (Exception e1) {e1.printStackTrace();}
		}
		
		Intent intent = getIntent();
		// A missing extra reads as 0, so a launch without readings shows resultImages[0].
		xReading = intent.getFloatExtra("x", 0);
		yReading = intent.getFloatExtra("y", 0);
		
		try{
			// The first matching branch wins. The four sign checks send every case with a zero or
			// negative reading to indices 0 to 3, so later tests see only x > 0 and y > 0. Each of
			// those tests needs both readings within its bounds.
			if(xReading==0 && yReading==0){
				resultImage.setBackgroundResource(resultImages[0]);
				imageRes=resultImages[0];
			}else if(xReading<0 && yReading<0){
				resultImage.setBackgroundResource(resultImages[1]);
				imageRes=resultImages[1];
			}else if(xReading>=0 && yReading<=0){
				resultImage.setBackgroundResource(resultImages[2]);
				imageRes=resultImages[2];
			}else if(xReading<=0 && yReading>=0){
				resultImage.setBackgroundResource(resultImages[3]);
				imageRes=resultImages[3];
			}else if(xReading<=5 && yReading<=10){
				resultImage.setBackgroundResource(resultImages[4]);
				imageRes=resultImages[4];
			}else if(xReading<=7 && yReading<=20){
				resultImage.setBackgroundResource(resultImages[5]);
				imageRes=resultImages[5];
			}else if(xReading<0 && yReading<-5){
				resultImage.setBackgroundResource(resultImages[3]);
				imageRes=resultImages[3];
			}else if(xReading<=2 && yReading<=15){
				resultImage.setBackgroundResource(resultImages[3]);
				imageRes=resultImages[3];
			}else if(xReading<=2 && yReading<=35){
				resultImage.setBackgroundResource(resultImages[3]);
				imageRes=resultImages[3];
			}else if(xReading<=5 && yReading<=45){
				resultImage.setBackgroundResource(resultImages[6]);
				imageRes=resultImages[6];
			}else if(xReading<=1 && yReading<=35){
				resultImage.setBackgroundResource(resultImages[3]);
				imageRes=resultImages[3];
			}else if(xReading<=5 && yReading<=25){
				resultImage.setBackgroundResource(resultImages[3]);
				imageRes=resultImages[3];
			}else if(xReading<=20 && yReading<=40){
				resultImage.setBackgroundResource(resultImages[7]);
				imageRes=resultImages[7];
			}else if(xReading<=40 && yReading<=50){
				resultImage.setBackgroundResource(resultImages[8]);
				imageRes=resultImages[8];
			}else if(xReading<=50 && yReading<=65){
				resultImage.setBackgroundResource(resultImages[9]);
				imageRes=resultImages[9];
			}else if(xReading<=60 && yReading<=80){
				resultImage.setBackgroundResource(resultImages[10]);
				imageRes=resultImages[10];
			}else if(xReading<=70 && yReading<=105){
				resultImage.setBackgroundResource(resultImages[11]);
				imageRes=resultImages[11];
			}else if(xReading<=80 && yReading<=130){
				resultImage.setBackgroundResource(resultImages[12]);
				imageRes=resultImages[12];
			}else if(xReading<=100 && yReading<=140){
				resultImage.setBackgroundResource(resultImages[13]);
				imageRes=resultImages[13];
			}else if(xReading<=120 && yReading<=160){
				resultImage.setBackgroundResource(resultImages[14]);
				imageRes=resultImages[14];
			}else if(xReading<=150 && yReading<=180){
				resultImage.setBackgroundResource(resultImages[15]);
				imageRes=resultImages[15];
			}else if(xReading<=160 && yReading<=200){
				resultImage.setBackgroundResource(resultImages[7]);
				imageRes=resultImages[7];
			}
			else{
				// Readings above x 160 or y 200, and NaN readings, reuse index 6.
				resultImage.setBackgroundResource(resultImages[6]);
				imageRes=resultImages[6];
			}
		}catch(Exception e){}

		try{
			
			// The handler reads imageRes when clicked. Exceptions from sharing are swallowed here
			// as well as inside shareResultImage.
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{								
					shareResultImage();
					}catch(Exception e){}				
				}
			});
				
		}catch(Exception e){}
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
		getMenuInflater().inflate(R.menu.menushare, menu);
		}catch(Exception e){}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handled items ignore launch failures and still return true. Other ids go to the
	    // superclass.
	    switch (item.getItemId()) {
	    case R.id.menu_share:
	    	try{
	    		startActivity(createAppShareIntent());
	    		}catch(Exception e){}	    	
	    	return true;
	    	
	    case R.id.aboutus:
	    	try{
	    		String url = "http://www.appstudio.example";
	    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(url)));
	    		startActivity(i);
	    		}catch(Exception e){}	    	
	    	return true;
	    
	    case R.id.likeus:
	    	try{		
	    		String url = "https://www.facebook.com/SampleAppStudio";
	    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(url)));
	    		startActivity(i);
	    		}catch(Exception e){}	    	
	    	return true;
	    	
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onError(Ad ad, AdError error) {}
	
	@Override
	public void onAdLoaded(Ad ad) {
		 // Calls show() 3000 ms after the load callback, through a Handler on the calling thread's
		 // looper.
		 new Handler().postDelayed(new Runnable() {
		       @Override
		       public void run() {
		    	   interstitialAd.show();
		       }
		 }, 3000);
	}
	
	@Override
	public void onAdClicked(Ad ad) {}

	@Override
	public void onInterstitialDisplayed(Ad ad) {}

	@Override
	public void onInterstitialDismissed(Ad ad) {}
	
	@Override
	public void onLoggingImpression(Ad ad) {}
	
	@Override
	public void onBackPressed() 
	{   
		super.onBackPressed();
		// The explicit finish comes after the default back handling, and FullScreenAd is opened
		// last, so this result screen is not left beneath the ad.
		try{finish();}catch(Exception e){}
		openFullScreenAd();
	}

}

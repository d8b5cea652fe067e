/*
 * Shows one result picture chosen from two float readings passed in the launching intent, and lets
 * the user share that picture or the app. onCreate hides the action bar, records the network state
 * in a static flag, and tries a Facebook Audience Network banner with a Google AdMob banner as the
 * fallback. It then reads the extras "x", "y" and "Temperature" and walks one of two if-else
 * ladders, each of which sets both the image background and imageRes. imageRes is the state the
 * class shares: the share button later decodes that same drawable and hands it to the system share
 * chooser. The options menu offers app sharing and two web pages, and the back key leads on to
 * InformationPage.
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

public class ResultMaleTemperature extends ActionBarActivity implements InterstitialAdListener{
	/**
	 * AdMob banner from the layout, assigned only when the Facebook banner fails, either in its
	 * onError callback or when building it throws.
	 */
	AdView adView;

	ImageView resultImage;	
	TextView resultText;
	Button shareButton;
	/**
	 * Drawable id of the picture being shown. It is set by the reading ladder in onCreate and read
	 * by shareResultImage, and it stays 0 if the ladder throws before assigning it.
	 */
	int imageRes;
	/**
	 * Readings from the intent extras "x" and "y". A missing extra becomes 0.
	 */
	float xReading,yReading;
	/**
	 * Chooses between the t-series ladder and the tem_res ladder. It comes from the boolean extra
	 * "Temperature" and is false when that extra is absent.
	 */
	public boolean temperatureMode = false;
	/**
	 * Static, so it is shared by every instance. Each onCreate overwrites it with a fresh
	 * isNetworkConnected result.
	 */
	static Boolean internetAvailable = false;
	/**
	 * Static flag read by onBackPressed. It starts false and this class never changes it.
	 */
	static boolean closeOnBack = false;
	private InterstitialAd interstitialAd;
	
	/**
	 * Builds a plain-text send intent whose store link ends with getPackageName(), so the link
	 * names the installed package.
	 */
	private Intent createAppShareIntent() {
		Intent appShareIntent = new Intent(Intent.ACTION_SEND);
		appShareIntent.setType("text/plain");
		appShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Finger Blood Pressure Prank App");
		appShareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Finger Blood Pressure Prank App from Google Play: https://play.google.com/store/apps/details?id="+ getPackageName());
		return appShareIntent;
	}
	
	/**
	 * Shares the picture that onCreate chose, found through imageRes and not through the
	 * ImageView.
	 */
	public void shareResultImage(){
		try{
		// The decoded drawable is written to the media store, and the returned URI is what the
		// chooser streams. Any exception here is reported in a toast.
		Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),BitmapFactory.decodeResource(getResources(), imageRes), null, null));
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("image/png");
		i.putExtra(Intent.EXTRA_SUBJECT, "Blood Pressure Result");
		i.putExtra(Intent.EXTRA_STREAM, bmpUri);
		startActivity(Intent.createChooser(i, "Share"));
		}catch(Exception e){Toast.makeText(this, "Unable to share the result", Toast.LENGTH_SHORT).show();}	
	}
	
	/**
	 * Returns true at the first network from getAllNetworkInfo that is CONNECTED. It returns false
	 * when the service or the array is null, or when no entry is connected.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultmale);
		// Sets the static SplashScreen.adDisplayed flag each time this screen is created.
		SplashScreen.adDisplayed = true;
		
		getSupportActionBar().hide();
				
		resultImage = (ImageView) findViewById(R.id.image);
		resultText = (TextView) findViewById(R.id.text);
		shareButton = (Button)findViewById(R.id.share);
		
		// Evaluated once per onCreate, so a later change in connectivity shows up only when the
		// screen is created again.
		internetAvailable = isNetworkConnected();		
		try{
			
			// If building the banner, finding topmainlay or adding the view throws, the catch
			// block below loads the AdMob banner instead.
			com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID",AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer=(RelativeLayout)findViewById(R.id.topmainlay);
			adContainer.addView(bannerView);
			bannerView.setAdListener(new AdListener() {
			@Override
			public void onLoggingImpression(Ad ad) {	}
			@Override
			public void onError(Ad ad, AdError adError) {
				try{
					// A failed Facebook load switches to the AdMob banner declared in the layout.
					// Exceptions from that fallback are only printed.
					adView = (AdView) ResultMaleTemperature.this.findViewById(R.id.adView);				
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				} catch (Exception e1) {e1.printStackTrace();}			
			}

			@Override
			public void onAdLoaded(Ad ad) {}

			@Override
			public void onAdClicked(Ad ad) {}});
			
			// The outcome arrives later through the listener above, so onCreate carries on without
			// waiting.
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
		// getFloatExtra returns 0 for a missing key, so a launch without readings takes the
		// both-zero branch.
		xReading = intent.getFloatExtra("x", 0);
		yReading = intent.getFloatExtra("y", 0);
		temperatureMode = intent.getBooleanExtra("Temperature", false);

		if(!temperatureMode){
		try{
			// The first matching branch wins. The sign checks route mixed cases: for x = -1 and y
			// = 0 the values are not both negative and x >= 0 fails, so the case lands on x <= 0
			// and y >= 0, giving t2. After these four checks only x > 0 and y > 0 remain.
			if(xReading==0 && yReading==0){
				resultImage.setBackgroundResource(R.drawable.t1);
				imageRes=R.drawable.t1;
			}else if(xReading<0 && yReading<0){
				resultImage.setBackgroundResource(R.drawable.t18);
				imageRes=R.drawable.t18;
			}else if(xReading>=0 && yReading<=0){
				resultImage.setBackgroundResource(R.drawable.t17);
				imageRes=R.drawable.t17;
			}else if(xReading<=0 && yReading>=0){
				resultImage.setBackgroundResource(R.drawable.t2);
				imageRes=R.drawable.t2;
			}else if(xReading<=5 && yReading<=10){
				resultImage.setBackgroundResource(R.drawable.t16);
				imageRes=R.drawable.t16;
			}else if(xReading<=7 && yReading<=20){
				resultImage.setBackgroundResource(R.drawable.t3);
				imageRes=R.drawable.t3;
			}else if(xReading<=10 && yReading<=30){
				resultImage.setBackgroundResource(R.drawable.t15);
				imageRes=R.drawable.t15;
			}else if(xReading<=20 && yReading<=40){
				resultImage.setBackgroundResource(R.drawable.t4);
				imageRes=R.drawable.t4;
			}else if(xReading<=40 && yReading<=50){
				resultImage.setBackgroundResource(R.drawable.t14);
				imageRes=R.drawable.t14;
			}else if(xReading<=50 && yReading<=65){
				resultImage.setBackgroundResource(R.drawable.t5);
				imageRes=R.drawable.t5;
			}else if(xReading<=60 && yReading<=80){
				resultImage.setBackgroundResource(R.drawable.t13);
				imageRes=R.drawable.t13;
			}else if(xReading<=70 && yReading<=105){
				resultImage.setBackgroundResource(R.drawable.t6);
				imageRes=R.drawable.t6;
			}else if(xReading<=80 && yReading<=130){
				resultImage.setBackgroundResource(R.drawable.t12);
				imageRes=R.drawable.t12;
			}else if(xReading<=100 && yReading<=140){
				resultImage.setBackgroundResource(R.drawable.t7);
				imageRes=R.drawable.t7;
			}else if(xReading<=120 && yReading<=160){
				resultImage.setBackgroundResource(R.drawable.t11);
				imageRes=R.drawable.t11;
			}else if(xReading<=150 && yReading<=180){
				resultImage.setBackgroundResource(R.drawable.t8);
				imageRes=R.drawable.t8;
			}else if(xReading<=160 && yReading<=200){
				resultImage.setBackgroundResource(R.drawable.t10);
				imageRes=R.drawable.t10;
			}
			else{
				resultImage.setBackgroundResource(R.drawable.t9);
				imageRes=R.drawable.t9;
			}
		}catch(Exception e){}}
		else{
			try{
				// Uses the same thresholds as the other ladder but picks tem_res pictures, several
				// of which repeat across neighbouring ranges. For x = 30 and y = 45 the result
				// here is tem_res7.
				if(xReading==0 && yReading==0){
					resultImage.setBackgroundResource(R.drawable.tem_res1);
					imageRes=R.drawable.tem_res1;
				}else if(xReading<0 && yReading<0){
					resultImage.setBackgroundResource(R.drawable.tem_res1);
					imageRes=R.drawable.tem_res1;
				}else if(xReading>=0 && yReading<=0){
					resultImage.setBackgroundResource(R.drawable.tem_res2);
					imageRes=R.drawable.tem_res2;
				}else if(xReading<=0 && yReading>=0){
					resultImage.setBackgroundResource(R.drawable.tem_res3);
					imageRes=R.drawable.tem_res3;
				}else if(xReading<=5 && yReading<=10){
					resultImage.setBackgroundResource(R.drawable.tem_res4);
					imageRes=R.drawable.tem_res4;
				}else if(xReading<=7 && yReading<=20){
					resultImage.setBackgroundResource(R.drawable.tem_res5);
					imageRes=R.drawable.tem_res5;
				}else if(xReading<=10 && yReading<=30){
					resultImage.setBackgroundResource(R.drawable.tem_res5);
					imageRes=R.drawable.tem_res5;
				}else if(xReading<=20 && yReading<=40){
					resultImage.setBackgroundResource(R.drawable.tem_res6);
					imageRes=R.drawable.tem_res6;
				}else if(xReading<=40 && yReading<=50){
					resultImage.setBackgroundResource(R.drawable.tem_res7);
					imageRes=R.drawable.tem_res7;
				}else if(xReading<=50 && yReading<=65){
					resultImage.setBackgroundResource(R.drawable.tem_res6);
					imageRes=R.drawable.tem_res6;
				}else if(xReading<=60 && yReading<=80){
					resultImage.setBackgroundResource(R.drawable.tem_res7);
					imageRes=R.drawable.tem_res7;
				}else if(xReading<=70 && yReading<=105){
					resultImage.setBackgroundResource(R.drawable.tem_res8);
					imageRes=R.drawable.tem_res8;
				}else if(xReading<=80 && yReading<=130){
					resultImage.setBackgroundResource(R.drawable.tem_res9);
					imageRes=R.drawable.tem_res9;
				}else if(xReading<=100 && yReading<=140){
					resultImage.setBackgroundResource(R.drawable.tem_res10);
					imageRes=R.drawable.tem_res10;
				}else if(xReading<=120 && yReading<=160){
					resultImage.setBackgroundResource(R.drawable.tem_res11);
					imageRes=R.drawable.tem_res11;
				}else if(xReading<=150 && yReading<=180){
					resultImage.setBackgroundResource(R.drawable.tem_res11);
					imageRes=R.drawable.tem_res11;
				}else if(xReading<=160 && yReading<=200){
					resultImage.setBackgroundResource(R.drawable.tem_res12);
					imageRes=R.drawable.tem_res12;
				}
				else{
					resultImage.setBackgroundResource(R.drawable.tem_res12);
					imageRes=R.drawable.tem_res12;
				}
			}catch(Exception e){}
		}
		

		try{
			
			// The handler reads imageRes when clicked, so it shares whatever picture the ladder
			// left. Any exception it raises is discarded.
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
	    // Each handled item ignores launch failures, such as no app able to handle the intent, and
	    // still returns true so the item counts as consumed. Unknown ids go to the superclass.
	    switch (item.getItemId()) {
	    case R.id.menu_share:
	    	try{
	    		startActivity(createAppShareIntent());
	    		}catch(Exception e){}	    	
	    	return true;

	    case R.id.aboutus:
	    	try{
	    		String url = "http://www.appstudio.example";
	    		// String.format with no arguments returns the url unchanged, as long as the url
	    		// holds no percent sign.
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
	
	/**
	 * Every interstitial callback except onAdLoaded does nothing.
	 */
	@Override
	public void onError(Ad ad, AdError error) {}

	@Override
	public void onAdLoaded(Ad ad) {
		 // Schedules show() 3000 ms after the load callback, on a Handler bound to the looper of
		 // the thread that runs this callback.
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
		// By default the superclass finishes this activity. closeOnBack only adds an explicit
		// finish, and InformationPage is started in both cases.
		super.onBackPressed();
		if(closeOnBack){
			try{finish();}catch(Exception e){}
		}
		Intent in = new Intent(ResultMaleTemperature.this,InformationPage.class);
		startActivity(in);}

}

/*
 * Wraps the AdMob interstitial behind the shared adapter interface. A cache call builds and loads
 * a fresh ad, and a show call displays whatever ad object is current. The inner listener turns SDK
 * load and close events into onSucess, onFail and onDissmis calls on the listener the constructor
 * installs. The ad field is shared between the show path and the close callback, which clears it.
 * More-apps requests reuse the interstitial path.
 */
package com.zenletro.sbcads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenletro.sbcengine.SBCGameActivity;

public class AdmobInterstitial extends SBCInterstitialAdapter
{
	private static final String TAG = "Admob Interstitial";

	private SBCGameActivity mSBCGameActivity			= null;
	private InterstitialAd mInterstitialAd				= null;
	
	public AdmobInterstitial(SBCGameActivity aSBCGameActivity, SBCInterstitialListener aSBCInterstitialListener)
	{
		// The activity must be stored before onCreate runs, because onCreate is called from this
		// constructor.
		mSBCGameActivity		= aSBCGameActivity;
		setListener(aSBCInterstitialListener);	
		onCreate();
	}

	/* ***********************************  */
	/* **           GENERICS              ** */
	/* ***********************************  */		
	
	@Override
	public String getName()
	{
		return TAG;
	}

	/**
	 * Left empty so that the adapter's logging onCreate is not run; AdMob needs no setup before
	 * the first cache call.
	 */
	@Override
	public void onCreate()
	{
	}
	
	@Override
	public void cacheInterstitial(int aLocation)
	{
		Log.i(TAG, "START CACHING");

		// Each call replaces any earlier ad object, so only the most recent request can be shown
		// or reported on.
		mInterstitialAd = new InterstitialAd(mSBCGameActivity);
		mInterstitialAd.setAdUnitId(SBCAdsConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
		mInterstitialAd.setAdListener(new AdMobInterstitialListener());
		// The emulator is registered as a test device, so runs on an emulator get test ads rather
		// than live ones.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	@Override
	public boolean showInterstitial(int aLocation)
	{
		Log.i(TAG, "SHOW");
		
		// Returns true even if the ad is not loaded yet, and false when cacheInterstitial was never
		// called or the ad was already closed.
		if (mInterstitialAd == null)
			return false;
		mInterstitialAd.show();
		return true;
	}

	/* ************************************  */
	/* **           MORE APPS             ** */
	/* ************************************  */	

	@Override
	public void cacheMoreApps(int aLocation)
	{
		// THE MORE APPS & INTERSTITIALS ARE THE SAME FEATURE ON ADMOB
		Log.i(TAG, "START CACHING (more apps)");
		cacheInterstitial(aLocation);
	}

	@Override
	public void showMoreApps(int aLocation)
	{
		// THE MORE APPS & INTERSTITIALS ARE THE SAME FEATURE ON ADMOB
		Log.i(TAG, "SHOW (more apps)");
		// The boolean from showInterstitial is dropped, so a caller of showMoreApps cannot tell
		// whether anything was shown.
		showInterstitial(aLocation);
	}

	/* ************************************  */
	/* **     ADMOB INTERSTITIAL LISTENER **  */
	/* ************************************  */	

	class AdMobInterstitialListener extends AdListener
	{
		@Override
		public void onAdClosed()
		{
			Log.d(TAG, "onAdClosed");
			// Clearing the field makes later shows return false until cacheInterstitial is called
			// again.
			mInterstitialAd = null;
			getListener().onDissmis(AdmobInterstitial.this);
		}

		@Override
		public void onAdFailedToLoad(int aError)
		{
			Log.d(TAG, "onAdFailedToLoad ("+aError+")");
			// The SDK error code is only logged; the listener gets no reason for the failure.
			getListener().onFail(AdmobInterstitial.this);
		}

		@Override
		public void onAdLeftApplication()
		{
			Log.d(TAG, "onAdLeftApplication");
		}

		@Override
		public void onAdOpened()
		{
			Log.d(TAG, "onAdOpened");
		}

		@Override
		public void onAdLoaded()
		{
			Log.d(TAG, "onAdLoaded");
			getListener().onSucess(AdmobInterstitial.this);
		}

	}
}

/*
 * Supplies default behaviour for every interstitial system method, so concrete networks override
 * only the calls they need. It also holds the listener that subclasses report results to and a
 * network status object that each adapter creates for itself.
 */
package com.zenletro.sbcads;

import android.util.Log;

public abstract  class SBCInterstitialAdapter implements SBCInterstitialSystem 
{
	public static final String TAG 						= "IterstitialAdapter";
	
	/**
	 * Stays null until setListener is called; subclasses set it in their constructors before any
	 * callback can fire.
	 */
	private SBCInterstitialListener mSBCInterstitialListener 	= null;
	private SBCNetworkStatus          mNetworkStatus 			= null;
	
	public SBCInterstitialAdapter()
	{
		// Runs before the subclass constructor body, so the status object exists before the
		// subclass onCreate is called.
		mNetworkStatus = new SBCNetworkStatus();
	}
	
	public SBCNetworkStatus getNetworkStatus()
	{
		return mNetworkStatus;
	}
	
	public SBCInterstitialListener getListener()
	{
		return mSBCInterstitialListener;
	}
	public void setListener(SBCInterstitialListener aSBCInterstitialListener)
	{
		mSBCInterstitialListener = aSBCInterstitialListener;
	}
	
	/* ************************************* */
	/* **           ACTIVITY              ** */
	/* ************************************* */

	@Override
	public void onCreate()
	{
		Log.i(TAG, "onCreate()");
	}

	@Override
	public void onStart()
	{
		Log.i(TAG, "onStart()");
	}

	@Override
	public void onStop()
	{
		Log.i(TAG, "onStop()");
	}

	@Override
	public void onDestroy()
	{
		Log.i(TAG, "onDestroy()");
	}

	@Override
	public boolean onBackPressed()
	{
		Log.i(TAG, "onBackPressed()");
		return false;  // Allow the default back-button behavior to happen
	}

	/* ************************************* */
	/* **           ADS CONTROL           ** */
	/* ************************************* */	
	
	@Override
	public void cacheInterstitial(int aParameter)
	{
		Log.i(TAG, "chaceInterstital()");
	}
	
	@Override
	public boolean showInterstitial(int aParameter)
	{
		Log.i(TAG, "showInterstitial()");
		// A false result signals that nothing was shown; subclasses that do not override this
		// never show ads.
		return false;
	}

	@Override
	public boolean hasMoreAppsFeature()
	{
		Log.i(TAG, "hasMoreAppsFeature()");
		// Neither the AdMob nor the Amazon adapter overrides this, so both report false even
		// though they route more-apps requests to interstitials.
		return false;
	}
	
	@Override
	public void cacheMoreApps(int aParameter)
	{
		Log.i(TAG, "chaceMoreApps()");
	}

	@Override
	public void showMoreApps(int aParameter)
	{
		Log.i(TAG, "showMoreApps()");
	}
}

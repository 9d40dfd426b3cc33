package com.zenletro.sbcads;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.zenletro.sbcengine.SBCGameActivity;

/**
 * Chartboost adapter; it is also the SDK delegate, so all Chartboost callbacks come back to this
 * object.
 */
public class ChartBoostSystem extends SBCInterstitialAdapter implements ChartboostDelegate
{
	private static final String TAG = "Chartboost";

	private  Chartboost mChartBoost 					= null;
	private SBCGameActivity mSBCGameActivity			= null;
	
	public ChartBoostSystem(SBCGameActivity aSBCGameActivity, SBCInterstitialListener aSBCInterstitialListener)
	{
		mSBCGameActivity		= aSBCGameActivity;
		setListener(aSBCInterstitialListener);	
		onCreate();
	}

	/* ************************************  */
	/* **           GENERICS              ** */
	/* ************************************  */

	@Override
	public String getName()
	{
		return TAG;
	}	
	
	@Override
	public void onCreate()
	{
		// Chartboost is a shared singleton, so every instance of this class uses the same SDK
		// object.
		mChartBoost  = Chartboost.sharedChartboost();

		// Configure Chartboost
		mChartBoost.onCreate(mSBCGameActivity, SBCAdsConstants.CHARTBOOST_APP_ID, SBCAdsConstants.CHARTBOOST_APP_SIGNATURE, this);

		//Use new behaviour of impressions
		mChartBoost.getPreferences().setImpressionsUseActivities(true);
	}

	@Override
	public void onStart()
	{
		// The lifecycle calls below must be forwarded from the activity for the SDK to track its
		// sessions.
		mChartBoost.onStart(mSBCGameActivity);
	}

	@Override
	public void onStop()
	{
		mChartBoost.onStop(mSBCGameActivity);
	}

	@Override
	public void onDestroy()
	{
		mChartBoost.onDestroy(mSBCGameActivity);
	}

	@Override
	public boolean onBackPressed()
	{
		// True means Chartboost closed its own view and used the back press.
		return mChartBoost.onBackPressed();
	}

	@Override
	public void cacheInterstitial(int aLocation)
	{
		// aLocation indexes CHARTBOOST_LOCATIONS and must be 0 to 2, or an
		// ArrayIndexOutOfBoundsException is thrown.
		Log.i(TAG, "START CACHING FOR '"+SBCAdsConstants.CHARTBOOST_LOCATIONS[aLocation]+"'");
		mChartBoost.cacheInterstitial(SBCAdsConstants.CHARTBOOST_LOCATIONS[aLocation]);
	}

	@Override
	public boolean showInterstitial(int aLocation)
	{
		Log.i(TAG, "SHOW '"+SBCAdsConstants.CHARTBOOST_LOCATIONS[aLocation]+"'");
		// Returns true whatever happens; a failure only arrives later through the delegate
		// callbacks.
		mChartBoost.showInterstitial(SBCAdsConstants.CHARTBOOST_LOCATIONS[aLocation]);
		return true;
	}

	/* ************************************  */
	/* **           MORE APPS             ** */
	/* ************************************  */	

	@Override
	public boolean hasMoreAppsFeature()
	{
		return true;
	}
	
	@Override
	public void cacheMoreApps(int aLocation)
	{
		// The location is only used in the log; the SDK more-apps calls take no location.
		Log.i(TAG, "START CACHING FOR MORE APPS '"+SBCAdsConstants.CHARTBOOST_LOCATIONS[aLocation]+"'");
		mChartBoost.cacheMoreApps();
	}

	@Override
	public void showMoreApps(int aLocation)
	{
		Log.i(TAG, "SHOW MORE APPS '"+SBCAdsConstants.CHARTBOOST_LOCATIONS[aLocation]+"'");
		mChartBoost.showMoreApps();
	}	
	
	/* ************************************  */
	/* **           CALLBACKS             ** */
	/* ************************************  */	

	/*
	 * didFailToRecordClick
	 * 
	 * This is called when CHARTBOOST returns an error during click.
	 * 
	 */	
	@Override
	public void didFailToRecordClick(String aUrl, CBError.CBClickError aError)
	{
		Log.i(TAG, "URL '"+aUrl+"' REQUEST FAILED");
	}
	
	/*
	 * shouldRequestInterstitialsInFirstSession
	 * 
	 * This sets whether or not to allow interstitials to show in the first session.
	 *
	 */
	@Override
	public boolean shouldRequestInterstitialsInFirstSession()
	{
		Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL IN FIRST SESSION ?");
		// Returning true allows interstitials on the very first app run too.
		return true;
	}

	/*
	 * shouldRequestInterstitial
	 *
	 * This is called when an interstitial has been requested. You should return true if you will allow the request — this is the default behavior — or
	 * return false to not allow the request.
	 *
	 * Parameters:
	 *    location: the location for the Chartboost impression type
	 *
	 * Returns: true if you will allow the request to complete, false if it will not
	 */
	@Override
	public boolean shouldRequestInterstitial(String aLocation)
	{
		Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '"+aLocation+"'?");
		return true;
	}

	/*
	 * shouldDisplayInterstitial
	 *
	 * This is called before an interstitial will display on the screen. You should return true to allow the interstitial to display — this is the default behavior — or
	 * return false to prevent the interstitial from displaying.
	 *
	 * Parameters:
	 *    location: the location for the Chartboost impression type
	 *
	 * Returns: true if you will allow the impression to show, false if it will not
	 */
	@Override
	public boolean shouldDisplayInterstitial(String aLocation)
	{
		Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '"+aLocation+"'?");
		return true;
	}
	
	/*
	 * didCacheInterstitial
	 *
	 * This is called when data has finished loading from the server;
	 * will not be called if the data is already cached.
	 *
	 * Parameters:
	 *    location: the location for the Chartboost impression type
	 */
	@Override
	public void didCacheInterstitial(String aLocation)
	{
		Log.i(TAG, "INTERSTITIAL '"+aLocation+"' CACHED");
		// Any cached location reports success for this whole system; the location is not sent on.
		getListener().onSucess(this);
	}

	/*
	 * didFailToLoadInterstitial
	 *
	 * This is called when an interstitial has failed to load. Error details will be in the CBImpressionError.
	 *
	 *
	 * Parameters:
	 *    location: the location for the Chartboost impression type
	 *    error: the reason for displayFailure (wrong orientation, no connectivity, etc.)
	 */
	@Override
	public void didFailToLoadInterstitial(String aLocation, CBError.CBImpressionError aError)
	{
		Log.i(TAG, "INTERSTITIAL '"+aLocation+"' REQUEST FAILED");

		getListener().onFail(this);
	}

	/*
	 * didDismissInterstitial
	 *
	 * This is called when an interstitial is dismissed.
	 *
	 * Parameters:
	 *    location: the location for the Chartboost impression type
	 */
	@Override
	public void didDismissInterstitial(String aLocation)
	{
		Log.i(TAG, "INTERSTITIAL '"+aLocation+"' DISMISSED");
		// The cache is cleared after each dismissal, so every showing needs a new cache call.
		mChartBoost.clearCache();

		// Send event to engine.
		getListener().onDissmis(this);
	}

	/*
	 * didCloseInterstitial
	 *
	 * This is called when an interstitial is closed (by a click or 'x' button).
	 *
	 * Parameters:
	 *   location: the location for the Chartboost impression type
	 */
	@Override
	public void didCloseInterstitial(String aLocation)
	{
		Log.i(TAG, "INSTERSTITIAL '"+aLocation+"' CLOSED");
	}

	/*
	 * didClickInterstitial
	 *
	 * This is called when an interstitial is clicked.
	 *
	 * Parameters:
	 *    location: the location for the Chartboost impression type
	 */
	@Override
	public void didClickInterstitial(String aLocation)
	{
		Log.i(TAG, "DID CLICK INTERSTITIAL '"+aLocation+"'");
	}

	/*
	 * didShowInterstitial
	 *
	 * This is called when an interstitial has been successfully shown
	 * @param location: the location for the Chartboost impression type
	 */
	@Override
	public void didShowInterstitial(String aLocation)
	{
		Log.i(TAG, "INTERSTITIAL '"+aLocation+"' SHOWN");
	}

	/*
	 * didCacheMoreApps
	 *
	 * This is called when the “More Apps” screen has been loaded and is ready to display.
	 */
	@Override
	public void didCacheMoreApps()
	{
		// More-apps events do not go through the interstitial listener; only dismiss and fail
		// reach the engine, through MESSAGE_OUT_INTERSTITIAL_ENDED.
		Log.i(TAG,  "MORE APPS CACHED");
	}

	/*
	 * didDismissMoreApps
	 *
	 * This is called when the “More Apps” screen is dismissed.
	 */
	@Override
	public void didDismissMoreApps()
	{
		Log.i(TAG, "MORE APPS DISMISSED");
		// MESSAGE_OUT_INTERSTITIAL_ENDED: more apps result (0 = dismissed)
		mSBCGameActivity.sendMessage(SBCGameActivity.MESSAGE_OUT_INTERSTITIAL_ENDED, 0, 0);
	}

	/*
	 * didCloseMoreApps
	 *
	 * This is called when the More Apps screen is dismissed (by a click or tap on ‘x’).
	 */
	@Override
	public void didCloseMoreApps()
	{
		Log.i(TAG, "MORE APPS CLOSED");
	}

	/*
	 * didClickMoreApps
	 *
	 * This is called when the “More Apps” screen has been clicked.
	 */
	@Override
	public void didClickMoreApps()
	{
		Log.i(TAG, "MORE APPS CLICKED");
	}

	/*
	 * didFailToLoadMoreApps
	 *
	 * This is called when the “More Apps” screen has failed to load.
	 */
	@Override
	public void didFailToLoadMoreApps(CBError.CBImpressionError aError)
	{
		Log.i(TAG, "MORE APPS REQUEST FAILED");
		// MESSAGE_OUT_INTERSTITIAL_ENDED: more apps result (-1 = failed)
		mSBCGameActivity.sendMessage(SBCGameActivity.MESSAGE_OUT_INTERSTITIAL_ENDED, -1, 0);
	}

	/*
	 * didShowMoreApps
	 *
	 * This is called when the “More Apps” screen has been successfully shown
	 */
	@Override
	public void didShowMoreApps()
	{
		Log.i(TAG, "MORE APPS SHOWED");
	}

	/*
	 * shouldDisplayMoreApps
	 *
	 * This is called when MoreApps is about to be shown on the screen. You should return true to allow MoreApps to display — this is the default behavior — or
	 * return false to prevent MoreApps from displaying.
	 *
	 * Returns: true if you will allow MoreApps to display, false if it will not
	 */
	@Override
	public boolean shouldDisplayMoreApps()
	{
		Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
		return true;
	}

	/*
	 * shouldDisplayLoadingViewForMoreApps
	 *
	 * This is called when MoreApps is about to be shown on the screen
	 */
	@Override
	public boolean shouldDisplayLoadingViewForMoreApps()
	{
		return true;
	}

	/*
	 * shouldRequestMoreApps
	 *
	 * This is called when a MoreApps has been requested. You should return true to allow the request — this is the default behavior — or
	 * return false to not allow the request.
	 *
	 * Returns: true if you will allow the request to complete, false if it will not
	 */
	@Override
	public boolean shouldRequestMoreApps()
	{
		return true;
	}

	/*
	 * shouldPauseClickForConfirmation
	 *
	 * This is called before an impression is recorded. If you wish to prevent Chartboost
	 * from recording the impression until you are ready (say, after receiving confirmation
	 * from the user during a pause, for example) return true and later call didPassAgeGate(true).
	 *
	 * Returns: true if you will handle calling didPassAgeGate, false if not.
	 */
	@Override
	public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation aCallback)
	{
		// False lets clicks be recorded at once, with no age-gate pause.
		return false; // Default behavior
	}
	
}

/*
 * Adapts the Amazon interstitial SDK to the shared adapter interface. The constructor stores the
 * activity and listener, then registers the app key through onCreate. cacheInterstitial makes a
 * new ad and starts loading it. The inner listener reports load success, load failure and
 * dismissal back to the engine's listener. The ad field is cleared on dismissal, so
 * showInterstitial fails until the next cache. Failures are reported on two paths: loadAd refusing
 * to start and the SDK's later failure callback.
 */
package com.zenletro.sbcads;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.zenletro.sbcengine.SBCGameActivity;

public class AmazonInterstitial extends SBCInterstitialAdapter 
{
	private static final String TAG = "Amazon Interstitial";

	private SBCGameActivity mSBCGameActivity			= null;
	private InterstitialAd mInterstitialAd				= null;
	
	public AmazonInterstitial(SBCGameActivity aSBCGameActivity, SBCInterstitialListener aSBCInterstitialListener)
	{
		// This must run before onCreate, which the constructor calls next.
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

	@Override
	public void onCreate()
	{
        // Logging and test mode are both turned off here, so ads are live and the SDK writes no
        // debug logs.
        AdRegistration.enableLogging(false);
        AdRegistration.enableTesting(false);

        try {
          // An invalid key is logged and swallowed, so construction still succeeds; later loads
          // then report through the failure paths instead.
          AdRegistration.setAppKey(SBCAdsConstants.AMAZON_APP_KEY);
        } catch (IllegalArgumentException e) {
        	Log.e(TAG, "IllegalArgumentException thrown: " + e.toString());
        }	
	}
	
	@Override
	public void cacheInterstitial(int aLocation)
	{
		// A new ad replaces any earlier one, so only the latest request's callbacks and show
		// result count.
		mInterstitialAd = new InterstitialAd(mSBCGameActivity);
		mInterstitialAd.setListener(new AmazonInterstitialListener());
        // loadAd returning false means the request was not started, which counts as a failure.
        if (!mInterstitialAd.loadAd()) {
            Log.w(TAG, "The ad could not be loaded. Check the logcat for more information.");
            // This reports failure synchronously inside cacheInterstitial, so the listener may run
            // before the call returns.
            getListener().onFail(this);
        }
	}
	
	@Override
	public boolean showInterstitial(int aLocation)
	{
		boolean ret = true;
        // False here lets the caller try another system, also when cacheInterstitial was never
        // called or the ad was already dismissed.
        if (mInterstitialAd == null || !mInterstitialAd.showAd()) {
            Log.w(TAG, "The ad was not shown. Check the logcat for more information.");
            ret = false;
        }
        return ret;
	}

	/* ************************************  */
	/* **           MORE APPS             ** */
	/* ************************************  */	

	@Override
	public void cacheMoreApps(int aLocation)
	{
		Log.i(TAG, "START CACHING (more apps)");
		cacheInterstitial(aLocation);
	}

	@Override
	public void showMoreApps(int aLocation)
	{
		Log.i(TAG, "SHOW (more apps)");
		// The show result is discarded, so a more-apps request gives the caller no success or
		// failure signal.
		showInterstitial(aLocation);
	}

	/* ************************************  */
	/* **     AMAZON INTERSTITIAL LISTENER **  */
	/* ************************************  */	

    /**
     * This listener is used to respond to ad events such as ad loaded,
     * ad failed to load and ad dismissed.
     */
    class AmazonInterstitialListener extends DefaultAdListener {

        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {

            // The reported ad type appears only in the log; the listener just receives this
            // adapter.
            Log.i(TAG, adProperties.getAdType().toString() + " ad loaded successfully.");
            getListener().onSucess(AmazonInterstitial.this);
        }

        @Override
        public void onAdFailedToLoad(final Ad view, final AdError error) {
            Log.w(TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: "
                    + error.getMessage());
            getListener().onFail(AmazonInterstitial.this);
        }

        @Override
        public void onAdDismissed(final Ad ad) {
            Log.i(TAG, "Ad has been dismissed by the user.");
            // The field is cleared before notifying the listener, so a show attempted from inside
            // onDissmis returns false.
            mInterstitialAd = null;

            getListener().onDissmis(AmazonInterstitial.this);
        }
    }	
}

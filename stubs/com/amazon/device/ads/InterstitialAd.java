// Stand-in for the Amazon Mobile Ads SDK's InterstitialAd, which no registry here serves. It
// answers as the SDK does, later on the main looper: a load reports loaded, or a network error when
// the device is offline; showAd shows only a loaded ad, which then reports dismissed.
package com.amazon.device.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private DefaultAdListener mListener = new DefaultAdListener();
	private boolean mLoading;
	private boolean mLoaded;
	private boolean mShowing;

	public InterstitialAd(Context aContext) {
		mContext = aContext;
	}

	public void setListener(DefaultAdListener aListener) {
		mListener = aListener;
	}

	/** False when a load is already under way or the ad is on screen. */
	public boolean loadAd() {
		if (mLoading || mShowing)
			return false;
		mLoading = true;
		mMainHandler.post(() -> {
			mLoading = false;
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null && network.isConnected()) {
				mLoaded = true;
				mListener.onAdLoaded(this, new AdProperties(AdProperties.AdType.INTERSTITIAL));
			} else {
				mListener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NETWORK_ERROR, "No network connection"));
			}
		});
		return true;
	}

	/** False when no loaded ad is held. */
	public boolean showAd() {
		if (!mLoaded)
			return false;
		mLoaded = false;
		mShowing = true;
		mMainHandler.post(() -> {
			mShowing = false;
			mListener.onAdDismissed(this);
		});
		return true;
	}
}

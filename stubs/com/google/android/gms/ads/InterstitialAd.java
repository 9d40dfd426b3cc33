// Stand-in for the AdMob SDK's InterstitialAd, which no registry here serves. It answers as the
// SDK does, later on the main looper: a load reports loaded, or a network error when the device is
// offline; a show of a loaded ad reports opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdListener mAdListener = new AdListener() {};
	private boolean mLoaded;

	public InterstitialAd(Context aContext) {
		mContext = aContext;
	}

	public void setAdUnitId(String aAdUnitId) {
		mAdUnitId = aAdUnitId;
	}

	public void setAdListener(AdListener aAdListener) {
		mAdListener = aAdListener;
	}

	public void loadAd(AdRequest aAdRequest) {
		if (mAdUnitId == null)
			throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
		mMainHandler.post(() -> {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			// Only connectivity decides here; the real SDK can also fail with no fill or an
			// internal error.
			if (network != null && network.isConnected()) {
				mLoaded = true;
				mAdListener.onAdLoaded();
			} else {
				mAdListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public void show() {
		if (!mLoaded)
			return;
		mLoaded = false;
		mMainHandler.post(() -> mAdListener.onAdOpened());
		mMainHandler.post(() -> mAdListener.onAdClosed());
	}
}

// Stand-in for the AdMob SDK's AdListener, which no registry here serves: the callbacks that
// AdmobInterstitial overrides, each doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int aErrorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}

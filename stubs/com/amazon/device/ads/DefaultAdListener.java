// Stand-in for the Amazon Mobile Ads SDK's DefaultAdListener, which no registry here serves: the
// callbacks that AmazonInterstitial overrides, each doing nothing by default.
package com.amazon.device.ads;

public class DefaultAdListener {

	public void onAdLoaded(Ad aAd, AdProperties aAdProperties) {
	}

	public void onAdFailedToLoad(Ad aAd, AdError aError) {
	}

	public void onAdDismissed(Ad aAd) {
	}
}

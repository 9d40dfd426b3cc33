// Stand-in for the Amazon Mobile Ads SDK's AdProperties, which no registry here serves: the kind
// of the ad that loaded.
package com.amazon.device.ads;

public class AdProperties {

	public enum AdType {
		INTERSTITIAL
	}

	private final AdType mAdType;

	AdProperties(AdType aAdType) {
		mAdType = aAdType;
	}

	public AdType getAdType() {
		return mAdType;
	}
}

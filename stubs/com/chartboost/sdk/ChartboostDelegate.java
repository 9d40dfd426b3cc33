// Stand-in for the Chartboost SDK's ChartboostDelegate, which no registry here serves: the
// questions and events that ChartBoostSystem answers.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate {

	boolean shouldRequestInterstitialsInFirstSession();
	boolean shouldRequestInterstitial(String aLocation);
	boolean shouldDisplayInterstitial(String aLocation);
	void didCacheInterstitial(String aLocation);
	void didFailToLoadInterstitial(String aLocation, CBError.CBImpressionError aError);
	void didDismissInterstitial(String aLocation);
	void didCloseInterstitial(String aLocation);
	void didClickInterstitial(String aLocation);
	void didShowInterstitial(String aLocation);

	boolean shouldRequestMoreApps();
	boolean shouldDisplayMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	void didCacheMoreApps();
	void didFailToLoadMoreApps(CBError.CBImpressionError aError);
	void didDismissMoreApps();
	void didCloseMoreApps();
	void didClickMoreApps();
	void didShowMoreApps();

	void didFailToRecordClick(String aUrl, CBError.CBClickError aError);
	boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation aCallback);
}

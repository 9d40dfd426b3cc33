package com.zenletro.sbcads;

/**
 * Contract between the manager and one ad network; results come back through
 * SBCInterstitialListener.
 */
public interface SBCInterstitialSystem {
	
	public void onCreate();
	public void onStart();
	public void onStop();
	public void onDestroy();
	public boolean onBackPressed();
	
	public String getName();
	
	//cache
	public void cacheInterstitial(int aSpotId);
	
	//shows if we have one cached
	public boolean showInterstitial(int aSpotId);
	
	// more apps feature
	public boolean hasMoreAppsFeature();
	public void cacheMoreApps(int aParameter);
	public void showMoreApps(int aParameter);

}

package com.zenletro.sbcads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenletro.sbcengine.Installation;
import com.zenletro.sbcengine.SBCGameActivity;

/**
 * Chooses one ad network per caching round, moves through EMPTY, CACHING and CACHED, and on
 * failure falls through to the next working network in the configured order.
 */
public class SBCInterstitialManager implements SBCInterstitialListener{
	
	private static final String TAG = "Interstitial Manager";
	
	//the activity calling this. needed by the interstitial systems for their own activity calls
	private SBCGameActivity mSBCGameActivity = null;
	
	private int mLocation;
	
	private eManagerState mManagerState;
	
	/**
	 * Stays set after a show so later calls reuse the same system; only a failure from the issuing
	 * system clears it.
	 */
	private SBCInterstitialSystem mCurrentInterstitialSystem = null;		//system selected for current cache
	/**
	 * Callbacks from any system other than this one are logged and ignored.
	 */
	private SBCInterstitialSystem mRequestIssuer = null;		//used to detect if answer is from selected system or other
	
	//list of defined ad networks interstitial systems to use, and their objects
	private int[] mSystemsList = null;
	private SBCInterstitialSystem []mSystems = null;
	
	//needed to implement showInterstitial workflow
	private boolean mShowAfterCaching;
	private boolean mIsAdShowing;
	/**
	 * Set while a delayed show is pending; clearing it stops the timeout thread from reporting a
	 * failure.
	 */
	private boolean mCancelFlag;
	
	//constructor
	public SBCInterstitialManager(SBCGameActivity aSBCGameActivity){
		
		mSBCGameActivity = aSBCGameActivity;
		mSystemsList = SBCAdsConstants.interstitialSystems;
		createInterstitialSystems();
		
		//this manager starts in EMPTY state. no cached ads; nothing to show
		setIsAdShowing(false);
		setCancelFlag(false);
		setManagerState(eManagerState.EMPTY);
	}
	
	//
	//process state-changing life cycle callbacks here.
	//
	//each interstitial system has its own management of each session state
	public void onStart() {
		for (SBCInterstitialSystem system: mSystems){
			if (system != null)
				system.onStart();
		}
	}

	public void onStop() {
		for (SBCInterstitialSystem system: mSystems){
			if (system != null)
				system.onStop();
		}
	}
	
	public void onDestroy() {
		for (SBCInterstitialSystem system: mSystems){
			if (system != null)
				system.onDestroy();
		}
	}
	
	//
	//treat back key here
	//
	public boolean onBackPressed() {
		// ask the current system, since it can have something opened
		return mCurrentInterstitialSystem == null ? false : mCurrentInterstitialSystem.onBackPressed();
	}
	

	private synchronized eManagerState getManagerState(){
		return mManagerState;
	}
	
	private synchronized void setManagerState(eManagerState aManagerState){
		mManagerState = aManagerState;
	}
	
	private synchronized boolean showAfterCaching(){
		return mShowAfterCaching;
	}
	
	private synchronized void setShowAfterCaching(boolean aShowAfterCaching){
		mShowAfterCaching = aShowAfterCaching;
	}
	
	private synchronized boolean isAdShowing() {
		return mIsAdShowing;
	}
	
	private synchronized void setIsAdShowing(boolean aIsAdShowing) {
		mIsAdShowing = aIsAdShowing;
	}
	
	private synchronized boolean getCancelFlag() {
		return mCancelFlag;
	}
	
	private synchronized void setCancelFlag(boolean aCancelFlag) {
		mCancelFlag = aCancelFlag;
	}


	//
	//
	//
	// INTERFACE METHODS
	//
	// These are called by other objects in the Interstitial Manager context
	//
	//

	//
	// @cacheInterstitial(int aLocation)
	//
	// Called from main engine / network lib event handler thread
	//
	// Used to request caching an interstitial possibly unrelated to the current game level
	// The interstitial will be loaded but not displayed. Future calls to @showInterstitial()
	// will display it
	//
	public void cacheInterstitial(int aLocation){
		Log.d(TAG, "Request from engine - cache interstitial for location" + aLocation);
		// only allow caching if network is online
		if (!isOnline())
			return;
		// The location is stored even when caching is already under way, so a later show uses the
		// newest value.
		mLocation = aLocation;
		
		if (getManagerState() == eManagerState.EMPTY){
			//we won't display right after caching
			setShowAfterCaching(false);
			cacheInterstitial();
		}
		//if CACHING or CACHED - nothing to do
	}

	//
	// @cacheInterstitial()
	//
	// called by @showInterstitial()
	//
	// Used to ask system to cache an interstitial possibly unrelated to the current game level
	// The interstitial will be loaded but not displayed. Future calls to @showInterstitial()
	// will display it
	//
	public void cacheInterstitial(){
		
		//here try to select the best interstitial system from the available networks list
		//after selecting one, cache interstitial with its systems, passing the required spot
		//configuration, if the network uses one
		Log.d(TAG, "Cache interstitial for location" + mLocation);
		if(mCurrentInterstitialSystem == null){
			//select an interstitial system 
			//for the thing to work, we should have at least one interstitial system active
			mCurrentInterstitialSystem = selectInterstitialSystem();
			if (mCurrentInterstitialSystem == null){
				//no ad system is online
				Log.d(TAG, "Cache interstitial - no interstitial system available");
				setManagerState(eManagerState.EMPTY);
				// MESSAGE_OUT_INTERSTITIAL_ENDED with -1 tells the game no interstitial will be shown;
				// the same code is sent on every failure path.
				mSBCGameActivity.sendMessage(SBCGameActivity.MESSAGE_OUT_INTERSTITIAL_ENDED, -1, 0);
				return;
			}
		}
		
		//interstitial system selected --- caching
		
		setManagerState(eManagerState.CACHING);
		Log.d(TAG, "Start caching...");

		// Recorded before the request is sent, so a callback that arrives at once still matches
		// the issuer.
		mRequestIssuer = mCurrentInterstitialSystem;
    	mCurrentInterstitialSystem.cacheInterstitial(mLocation);
	}

	//
	//
	// @showInterstitial()
	//
	// Called from main engine / network lib event handler thread
	//
	// Used to manually ask for an interstitial show. The interstitial will only be shown if
	// it is already cached. If its still being cached, it will be shown as soon as caching
	// finishes, unless a 5 second timeout runs out first. Otherwise a -1 SBCMessage code
	// will be sent to notify the game of the failure.
	//
	public void showInterstitial(){
		
		Log.d(TAG, "Show interstitial...");
	
		// only allow showing if not already showing and interstitial system exists
		if (isAdShowing() || mCurrentInterstitialSystem == null)
			return;

		eManagerState state = getManagerState();
		if (state == eManagerState.CACHED){
			Log.d(TAG, "Interstitial cached - show it");
			//interstitial is cached: call display activity
			setCancelFlag(false);
			boolean result = mCurrentInterstitialSystem.showInterstitial(mLocation);
			setIsAdShowing(result);
			// State returns to EMPTY whether or not the show worked, so the next show starts a new
			// caching round.
			setManagerState(eManagerState.EMPTY);
			
			if(!result){
	        	//no ad bound - can't show one
				mSBCGameActivity.sendMessage(SBCGameActivity.MESSAGE_OUT_INTERSTITIAL_ENDED, -1, 0);    			
	        }
		}else{
			if (state == eManagerState.EMPTY){
				Log.d(TAG, "Interstitial not cached nor caching ... start caching");
				//no interstitial loaded. Load one. If we are offline, quit immediately
				if(!isOnline()){
					mSBCGameActivity.sendMessage(SBCGameActivity.MESSAGE_OUT_INTERSTITIAL_ENDED, -1, 0);    			
					return;
				}
			
				// cacheInterstitial changes the state to CACHING when a system takes the request, and
				// then the timeout below starts.
				cacheInterstitial();
				state = getManagerState();
			}
			if (state == eManagerState.CACHING){
				Log.d(TAG, "Interstitial caching - set timeout");
				//caching.
				//wait 5 seconds for the cache to finish. If not done caching after that, cancel
				setShowAfterCaching(true);
				// Cleared again only when showInterstitial reaches the CACHED branch. If caching
				// ends within 5 seconds, that show clears the flag before the timeout runs.
				setCancelFlag(true);
			
				Thread thread = new Thread() {
					public void run(){
						Log.d(TAG, "Interstitial caching - timeout started");
						try {
							// An interrupt only ends the wait early; the flag check below still
							// decides the outcome.
							Thread.sleep(5000L);
						} catch (InterruptedException e) {}
						//we can do all this without asking the engine, because if we are in CACHING state,
						//there is no interstitial being shown or already shown
						mSBCGameActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.d(TAG, "Interstitial caching - timeout end");
								if(getCancelFlag()){
									Log.d(TAG, "Interstitial caching - timeout end - cancel caching");
									setShowAfterCaching(false);
									//not displaying. notify game
									mSBCGameActivity.sendMessage(SBCGameActivity.MESSAGE_OUT_INTERSTITIAL_ENDED, -1, 0);
								}
							}
							
						});
					}// end run
				};
				thread.start();
			}
		}
	}
	
	//
	// @selectInterstitialSystem
	//
	// called by @cacheInterstitial()
	//
	// Used to select the best interstitial system for the caching in course.
	// On the first install run the first working AdMob system is preferred.
	//
	private SBCInterstitialSystem selectInterstitialSystem(){
		
    	long now = System.currentTimeMillis();

		SBCInterstitialSystem selected = null;
		
		// The first-run flag is set only after Installation.id has run; before that it reads
		// false.
		if(Installation.isFirstRun()){
			Log.w(TAG, "First install run");
			for (int i = 0; i < mSystemsList.length; i++){
				// AdMob systems are preferred on the first run, but a failed one is skipped, and
				// no revival is tried on this path.
				if (mSystemsList[i] == SBCAdsConstants.ADMOB &&
					!((SBCInterstitialAdapter)mSystems[i]).getNetworkStatus().isFailed())
					return mSystems[i];
			}
		}
		
		for(int i=0; i<mSystemsList.length; ++i){
    		// If the system has been failed for more than two minutes, revive it
			SBCNetworkStatus networkStatus = ((SBCInterstitialAdapter)mSystems[i]).getNetworkStatus();
			// A failure lasts REVIVE_TIME (two minutes). For example, a system that failed at t=0
			// can be picked again at t=120001.
			if(networkStatus.isFailed() &&
				(now - networkStatus.getFailedTime()) > SBCAdsConstants.REVIVE_TIME) {
				// Reviving happens only while the loop runs, so systems after the first working
				// one keep their failed mark until a later call.
				Log.d(TAG, "Reviving system " + SBCAdsConstants.systemsNames[mSystemsList[i]]);
				networkStatus.setFailedTime(0);
				networkStatus.setFailed(false);
			}
    		
			if(!networkStatus.isFailed()){//exclude failed networks
    			Log.w(TAG, "Selected system = " + SBCAdsConstants.systemsNames[mSystemsList[i]]);
    			selected = mSystems[i];
    			break;
            }
    	}
		
		return selected;
	}
	
	//
	// @createInterstitialSystems
	//
	// called by the constructor
	//
	// Instantiates the interstitial systems in mSystemsList - in the order they are in mSystemsList
	//
	private void createInterstitialSystems(){
		mSystems = new SBCInterstitialSystem[mSystemsList.length];
    	for (int i = 0; i < mSystemsList.length; i++){
    		SBCInterstitialSystem system = null;
    		// Any other type code leaves a null entry. The lifecycle loops skip nulls, but
    		// selectInterstitialSystem casts every entry.
    		switch (mSystemsList[i]){
    			case SBCAdsConstants.ADMOB:
    				system = new AdmobInterstitial(mSBCGameActivity, this);
    				break;
    			case SBCAdsConstants.AMAZON:
    				system = new AmazonInterstitial(mSBCGameActivity, this);
    				break;
    			case SBCAdsConstants.CHARTBOOST:
    				system = new ChartBoostSystem(mSBCGameActivity, this);
    				break;
    		}
    		mSystems[i] = system;
    	}
	}
	
	//
	// @isOnline()
	//
	// Checks the Internet connection state
	//
	private boolean isOnline(){
		ConnectivityManager cm =
		    (ConnectivityManager)mSBCGameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			if (nInfo != null && nInfo.isAvailable() && nInfo.isConnected()) {
				return true;
			}
			return false;
	}
	
	
	//Listener Methods - called by the interstitial systems
	//we are only using @onFail, @onSucess and @onDissmis
	
	@Override
	public void onFail(SBCInterstitialSystem aInterstitalSystem) {
		
		//a reference to the system that first called cacheInterstitial is valid here
		//if it was another system, we won't care to manage errors - we'll just ignore
		//we only use the error management system to handle possible system failures
		Log.d(TAG, "interstital load failed (system = " + aInterstitalSystem.getName() + ")");
		
		if(mRequestIssuer != aInterstitalSystem) {
			Log.w(TAG, "Non asked interstital system response: " + aInterstitalSystem.getName() 
				+ ". System "  + mCurrentInterstitialSystem.getName() + " was asked");
			return;
		}else {
			//mark system as failed and call cacheInterstitial to try caching again with another system
			SBCNetworkStatus networkStatus = ((SBCInterstitialAdapter)mCurrentInterstitialSystem).getNetworkStatus();
			// The failure time is set with the flag so the two-minute revival window starts now.
			networkStatus.setFailed(true);
			networkStatus.setFailedTime(System.currentTimeMillis());
			
			// The retry runs on the UI thread, so onFail can be called from a network's own
			// thread.
			mSBCGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "Trying another ad sytem");
					// Cleared so cacheInterstitial selects again; the failed system is now skipped
					// until it is revived.
					mCurrentInterstitialSystem = null;
					cacheInterstitial();
				}});
		}
	}
	
	@Override
	public void onSucess(SBCInterstitialSystem aInterstitalSystem) {
		
		Log.d(TAG, "interstitial succesfully loaded (system = " + aInterstitalSystem.getName() + ")");
		
		if(mRequestIssuer != aInterstitalSystem) {
			Log.w(TAG, "Non asked interstital system response: " + aInterstitalSystem.getName() 
				+ ". System "  + mCurrentInterstitialSystem.getName() + " was asked");
			return;
		}else{
			setManagerState(eManagerState.CACHED);
        	if (showAfterCaching()){
        		//run on UI thread
            	setShowAfterCaching(false);
            	// The show is posted to the UI thread because the success callback may come from
            	// another thread.
            	mSBCGameActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.d(TAG, "Display interstitial");
						showInterstitial();
					}});
        	}	
        }		
	}

	@Override
	public void onDissmis(SBCInterstitialSystem aInterstitalSystem) {

		Log.d(TAG, "interstitial dismissed (system = " + aInterstitalSystem.getName() + ")");
		
		if(mRequestIssuer != aInterstitalSystem) {
			Log.w(TAG, "Non asked interstital system response: " + aInterstitalSystem.getName() 
				+ ". System "  + mCurrentInterstitialSystem.getName() + " was asked");
			return;
		}else{
			setIsAdShowing(false);
			// A second parameter of 0 tells the game the ad closed normally, unlike -1 for
			// failure.
			mSBCGameActivity.sendMessage(SBCGameActivity.MESSAGE_OUT_INTERSTITIAL_ENDED, 0, 0);               			
    	}
	}

	public void cacheMoreApps(int aParameter) {
		// Always uses the first configured system and replaces the current interstitial system
		// with it.
		mCurrentInterstitialSystem = mSystems[0];
		mCurrentInterstitialSystem.cacheMoreApps(aParameter);
	}

	public void showMoreApps(int aParameter) {
		if(mCurrentInterstitialSystem != null){
			mCurrentInterstitialSystem.showMoreApps(aParameter);
		}
	}

	private enum eManagerState{
		EMPTY,
		CACHING,
		CACHED
	}
}

/*
 * Java side of the native sbcengine library: a lazily created singleton that forwards lifecycle,
 * tick, input, screen size and message calls to static native methods. mCreated and mRunning
 * mirror the native state. start creates the engine once and then resumes it. stop pauses it if
 * running, stops it, and clears mCreated so the next start creates it again. resume, pause and
 * tick act only while created and in the matching running state. setContext must come before the
 * first start, since start reads mAppContext.
 */
package com.zenletro.sbcengine;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

public class SBCEngine {
	
	public static final String TAG = "SBCEngine";

	private static SBCEngine sSBCEngine = null;
	
	private Context mAppContext;
	
	private boolean mRunning;
	private boolean mCreated;
	
	static {
		// Runs when the class is first used, so the library is loaded before any native call.
		System.loadLibrary("sbcengine");
	}
	
	private SBCEngine(){
		//invisible constructor
	}
	
	public static SBCEngine getInstance(){
		if(sSBCEngine == null){
			sSBCEngine = new SBCEngine();
		}
		return sSBCEngine;
	}
	
	public void setContext(Context aContext){
		mAppContext = aContext;
	}
	
	public synchronized void start(){
		
		Log.d(TAG, "start");
		Tools.logThreadSignature();

		if(!mCreated){
			AssetManager assetManager = mAppContext.getResources().getAssets();
			// This call also sets Installation's first-run flag, which the interstitial manager
			// reads when picking an ad system.
			int installationID = Installation.id(mAppContext);
			engine_start(assetManager, installationID);

			mCreated = true;
			Log.d(TAG, " - created");
		}
		
		// Runs on every start, not only right after creation.
		engine_resume();		
		mRunning = true;		
		Log.d(TAG, " - running");
	}
	
	public synchronized void stop(boolean aIsFinishing){
		
		Log.d(TAG, "stop");
		Tools.logThreadSignature();
		
		if (mRunning) {
			engine_pause();
			mRunning = false;
			Log.d(TAG, " - paused");
		}
		
		// Called whatever the flags say, even when the engine was not created.
		engine_stop(aIsFinishing);	//aIsFinishing is true if activity is not going to be recreated.
		mCreated = false;
		Log.d(TAG, " - stopped");
	}
	
	public synchronized void resume(){
		
		Log.d(TAG, "resume");
		Tools.logThreadSignature();
		
		if(mCreated && !mRunning){
		engine_resume();
		mRunning = true;
		Log.d(TAG, " - running");
		}
	}
	
	public synchronized void pause(){
		
		Log.d(TAG, "pause");
		Tools.logThreadSignature();
		
		if(mCreated && mRunning){
			engine_pause();
			mRunning = false;
			Log.d(TAG, " - paused");
		}
	}
	
	public synchronized void tick(){
		if(mCreated && mRunning){
			engine_tick();
		}
	}
	
	/**
	 * These forwarders are not synchronized and not gated by mCreated or mRunning.
	 */
	public void sendMessage(int aMessage, int aParameter1, int aParameter2){
		
		engine_message(aMessage, aParameter1, aParameter2);
	}
	
	public void setScreenSize(int aWidth, int aHeight){
		
		engine_set_screen_size(aWidth, aHeight);
	}
	
	public void onTouch(int aPointerID, int aX, int aY, int aEvent){
		
		engine_on_touch(aPointerID, aX, aY, aEvent);
	}
	
	public void onCloudConflict(String aLocalData, String aCloudData){
		
		engine_cloud_conflict(aLocalData, aCloudData);
	}
	
	//
	// native engine methods
	//
	static native void engine_start(AssetManager aAssetManager, int aInstallationID);
	static native void engine_stop(boolean aIsFinishing);
	static native void engine_resume();
	static native void engine_pause();
	static native void engine_tick();
	static native void engine_message(int aMessage, int aParameter1, int aParameter2);
	static native void engine_set_screen_size(int aWidth, int aHeight);
	static native void engine_on_touch(int aPointerID, int aX, int aY, int aEvent);
	static native String engine_cloud_conflict(String aLocalData, String aCloudData);
}

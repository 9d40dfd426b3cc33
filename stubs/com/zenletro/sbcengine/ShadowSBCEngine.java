// Stand-in for the native engine (library "sbcengine"), which is not part of this project: a
// Robolectric shadow of SBCEngine, registered in robolectric.properties. Each native method only
// logs its call and arguments under TAG, so a run shows what reached the engine.
package com.zenletro.sbcengine;

import android.content.res.AssetManager;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(SBCEngine.class)
public class ShadowSBCEngine {

	public static final String TAG = "EngineStandIn";

	private static void log(String aCall, Object... aArguments) {
		Log.i(TAG, aCall + " " + Arrays.toString(aArguments));
	}

	@Implementation
	protected static void engine_start(AssetManager aAssetManager, int aInstallationID) {
		log("engine_start", aAssetManager, aInstallationID);
	}

	@Implementation
	protected static void engine_stop(boolean aIsFinishing) {
		log("engine_stop", aIsFinishing);
	}

	@Implementation
	protected static void engine_resume() {
		log("engine_resume");
	}

	@Implementation
	protected static void engine_pause() {
		log("engine_pause");
	}

	@Implementation
	protected static void engine_tick() {
		log("engine_tick");
	}

	@Implementation
	protected static void engine_message(int aMessage, int aParameter1, int aParameter2) {
		log("engine_message", aMessage, aParameter1, aParameter2);
	}

	@Implementation
	protected static void engine_set_screen_size(int aWidth, int aHeight) {
		log("engine_set_screen_size", aWidth, aHeight);
	}

	@Implementation
	protected static void engine_on_touch(int aPointerID, int aX, int aY, int aEvent) {
		log("engine_on_touch", aPointerID, aX, aY, aEvent);
	}

	@Implementation
	protected static String engine_cloud_conflict(String aLocalData, String aCloudData) {
		log("engine_cloud_conflict", aLocalData, aCloudData);
		return null;
	}
}

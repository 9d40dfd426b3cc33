package com.zenletro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenletro.sbcengine.SBCGameActivity;
import com.zenletro.sbcengine.ShadowSBCEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the game as Android does, and reads what reached the engine stand-in. */
public final class Game {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private Game() {
	}

	/** The manifest's launcher activity, built by Robolectric and not yet created. */
	public static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Throws NullPointerException when the manifest declares no launcher activity for this
		// package.
		String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		// Built with the launcher intent, so getIntent() in the activity returns it as it would
		// after a real launch.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main);
	}

	/** The launcher activity, created, started and resumed. */
	public static SBCGameActivity start() throws ClassNotFoundException {
		// Throws ClassCastException when the launcher is not an SBCGameActivity.
		return (SBCGameActivity) launcher().setup().get();
	}

	/** The messages logged under aTag, in order. */
	public static List<String> logged(String aTag) {
		return ShadowLog.getLogsForTag(aTag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Each engine call as the stand-in logged it, such as "engine_message [131, 0, 0]". */
	public static List<String> engineCalls() {
		return logged(ShadowSBCEngine.TAG);
	}

	/** Runs the main looper until the engine got aCall aTimes times, for five seconds at most. */
	public static void awaitEngine(String aCall, int aTimes) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (Collections.frequency(engineCalls(), aCall) < aTimes) {
			// Fails once the deadline passes, listing the calls seen so far so the failure shows
			// what did arrive.
			assertTrue(aTimes + " x " + aCall + " not in " + engineCalls(), System.currentTimeMillis() < end);
			idle();
			// The short sleep gives calls made from other threads, such as the GL thread, time to
			// arrive between idles.
			Thread.sleep(10);
		}
	}

	public static void awaitEngine(String aCall) throws InterruptedException {
		awaitEngine(aCall, 1);
	}

	/** Hands aMessage to the game as the engine does, and runs what it posts to the main looper. */
	public static void engineAsks(int aMessage) {
		// Called on the test thread, so anything the game posts runs only in the idle that
		// follows.
		SBCGameActivity.receiveMessage(aMessage, 0, 0);
		idle();
	}

	/** Waits until every engine call aActivity queued so far has run, by queuing a marker after them. */
	public static void awaitQueuedEngineCalls(SBCGameActivity aActivity) throws InterruptedException {
		// This relies on sendMessage passing calls on in the order they were queued. A test that
		// sends message 0 itself would satisfy this wait early.
		aActivity.sendMessage(0, 0, 0);
		awaitEngine("engine_message [0, 0, 0]");
	}

	/** Runs what is due on the main looper, where the ad SDKs answer. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts the device on or off line, as its connectivity manager reports it. */
	public static void online(boolean aOnline) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(aOnline ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}

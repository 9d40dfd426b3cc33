/*
 * Runs the interstitial manager through engine messages and checks which ad network it picks, how
 * it falls back, and what it reports to the engine. DISMISSED and NOT_SHOWN are the two answers
 * expected back from a show request. The manager's private systems array is reached by reflection,
 * so a test can mark networks failed or wind back their failure time. SDK answers arrive on the
 * main looper, so the tests idle, wait on the engine log, or run single tasks to stop at a chosen
 * point.
 */
package com.zenletro.sbcads;

import static com.zenletro.Game.awaitEngine;
import static com.zenletro.Game.engineAsks;
import static com.zenletro.Game.engineCalls;
import static com.zenletro.Game.idle;
import static com.zenletro.Game.online;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import com.zenletro.Game;
import com.zenletro.sbcengine.SBCGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SBCInterstitialManagerTest {

	private static final String DISMISSED = "engine_message [131, 0, 0]";
	private static final String NOT_SHOWN = "engine_message [131, -1, 0]";

	/** The manager's systems, in the order of SBCAdsConstants.interstitialSystems. */
	private static SBCInterstitialSystem[] systems(SBCGameActivity aActivity) {
		// Reflection ties this helper to the private field names mSBCInterstitialManager and
		// mSystems; renaming either breaks every test that uses it.
		Object manager = ReflectionHelpers.getField(aActivity, "mSBCInterstitialManager");
		return ReflectionHelpers.getField(manager, "mSystems");
	}

	/**
	 * Counts exact matches only, so a changed SDK log text reads as zero rather than failing
	 * loudly.
	 */
	private static int logged(String aTag, String aMessage) {
		return Collections.frequency(Game.logged(aTag), aMessage);
	}

	@Test
	public void showAfterADismissalCachesAgainAndShowsWhenCached() throws Exception {
		Game.start();
		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL);
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL);
		awaitEngine(DISMISSED);
		// A second show after the dismissal is expected to cache again and then show, so the
		// dismissal count reaches two.
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL);
		awaitEngine(DISMISSED, 2);

		online(false);
		// While offline the re-cache fails on every network, so the show is expected to answer
		// NOT_SHOWN.
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL);
		awaitEngine(NOT_SHOWN);
	}

	@Test
	public void firstInstallRunPrefersAdMob() throws Exception {
		Game.start();
		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL);
		// On a first install, AdMob is expected to be the network asked to load.
		assertEquals(1, logged("Admob Interstitial", "onAdLoaded"));

		Application app = RuntimeEnvironment.getApplication();
		// Overwriting the installation file with an int makes the next start a later run; AdMob's
		// load count stays at one, and Amazon is expected to load instead.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(app.getFilesDir(), "INSTALLATION")))) {
			out.writeInt(7);
		}
		Game.start();
		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL);
		assertEquals(1, logged("Admob Interstitial", "onAdLoaded"));
		assertEquals(1, logged("Amazon Interstitial", "INTERSTITIAL ad loaded successfully."));
	}

	@Test
	public void failedNetworksAreTriedInTurnAndRevivedAfterTwoMinutes() throws Exception {
		SBCGameActivity activity = Game.start();
		// Without an idle() the cache stays queued, so going offline before idle() makes every
		// network fail, and NOT_SHOWN is expected even though no show was asked.
		SBCGameActivity.receiveMessage(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL, 0, 0);
		online(false);
		idle();
		awaitEngine(NOT_SHOWN);
		assertEquals(1, logged("Chartboost", "INTERSTITIAL 'Default' REQUEST FAILED"));

		online(true);
		// Index 0 is the Amazon adapter, following the manager's order.
		SBCNetworkStatus amazon = ((SBCInterstitialAdapter) systems(activity)[0]).getNetworkStatus();
		// Moving its failure time back by 120001 ms, one more than two minutes, makes it due for a
		// retry at once; Amazon logging the dismissal shows it was picked again.
		amazon.setFailedTime(amazon.getFailedTime() - 120001L);
		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL);
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL);
		awaitEngine(DISMISSED);
		assertEquals(1, logged("Amazon Interstitial", "Ad has been dismissed by the user."));
	}

	@Test
	public void answersFromANetworkNotAskedAreIgnored() throws Exception {
		SBCGameActivity activity = Game.start();
		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL);
		// Index 1 is Chartboost; caching and showing it directly produces a dismissal that the
		// manager never asked for.
		SBCInterstitialSystem chartboost = systems(activity)[1];
		chartboost.cacheInterstitial(0);
		idle();
		chartboost.showInterstitial(0);
		idle();
		assertEquals(1, logged("Chartboost", "INTERSTITIAL 'Default' DISMISSED"));

		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL);
		awaitEngine(DISMISSED);
		// The marker makes sure a stray second DISMISSED would already be logged before counting,
		// so exactly one proves the unasked answer was ignored.
		Game.awaitQueuedEngineCalls(activity);
		assertEquals(1, Collections.frequency(engineCalls(), DISMISSED));
	}

	@Test
	public void backClosesAnAdOnScreenAndDoesNotReachTheEngine() throws Exception {
		SBCGameActivity activity = Game.start();
		for (int i : new int[] {0, 2}) {
			// Marking indexes 0 and 2 failed just now leaves Chartboost, at index 1, as the only
			// network the cache can use.
			SBCNetworkStatus status = ((SBCInterstitialAdapter) systems(activity)[i]).getNetworkStatus();
			status.setFailed(true);
			status.setFailedTime(System.currentTimeMillis());
		}
		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL);
		SBCGameActivity.receiveMessage(SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL, 0, 0);
		// Running one task leaves the impression on screen with its close still queued when back
		// is dispatched.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(1, logged("Chartboost", "INTERSTITIAL 'Default' SHOWN"));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		awaitEngine(DISMISSED);
		Game.awaitQueuedEngineCalls(activity);
		// Back is expected to close the ad, which answers DISMISSED, and not to reach the engine:
		// the log holds only that dismissal and the marker.
		assertEquals("[engine_message [131, 0, 0], engine_message [0, 0, 0]]", engineCalls().toString());
	}
}

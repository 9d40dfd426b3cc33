/*
 * Drives the three interstitial adapters directly, with an anonymous listener in the manager's
 * place, and checks what each passes on, along with Chartboost's lifecycle, back handling and
 * more-apps replies. The SDKs post their answers to the main looper, so each cache or show is
 * followed by idle() before the next step or assertion. The connectivity setting decides the
 * outcome: a load while online answers loaded, and a load while offline answers failed.
 */
package com.zenletro.sbcads;

import static com.zenletro.Game.awaitEngine;
import static com.zenletro.Game.idle;
import static com.zenletro.Game.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenletro.Game;
import com.zenletro.sbcengine.SBCGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * Answers are kept in arrival order, and both tests compare the whole toString, so the order
	 * across systems matters.
	 */
	private final List<String> mAnswers = new ArrayList<>();

	/** Takes the manager's place and keeps what each system answers. */
	private final SBCInterstitialListener mManager = new SBCInterstitialListener() {
		public void onSucess(SBCInterstitialSystem aSystem) {
			mAnswers.add(aSystem.getName() + " loaded");
		}

		public void onDissmis(SBCInterstitialSystem aSystem) {
			mAnswers.add(aSystem.getName() + " dismissed");
		}

		public void onFail(SBCInterstitialSystem aSystem) {
			mAnswers.add(aSystem.getName() + " failed");
		}
	};

	@Test
	public void eachAdapterPassesLoadedDismissedAndFailedOn() throws Exception {
		SBCGameActivity activity = Game.start();
		for (SBCInterstitialSystem system : new SBCInterstitialSystem[] {new AdmobInterstitial(activity, mManager),
				new AmazonInterstitial(activity, mManager), new ChartBoostSystem(activity, mManager)}) {
			system.onStart();
			// Going online before the cache matters, because the SDK reads the active network only
			// when the posted load runs during idle().
			online(true);
			system.cacheInterstitial(2);
			idle();
			// The cache above loaded, so the show returns true; the dismissal arrives on the next
			// idle().
			assertTrue(system.showInterstitial(2));
			idle();
			// Going offline makes this second cache answer failed, which is the third entry
			// expected for each system.
			online(false);
			system.cacheInterstitial(2);
			idle();
		}
		assertEquals("[Admob Interstitial loaded, Admob Interstitial dismissed, Admob Interstitial failed, "
			+ "Amazon Interstitial loaded, Amazon Interstitial dismissed, Amazon Interstitial failed, "
			+ "Chartboost loaded, Chartboost dismissed, Chartboost failed]", mAnswers.toString());
	}

	@Test
	public void chartboostFollowsTheActivityAndBackAndAnswersMoreApps() throws Exception {
		ChartBoostSystem chartboost = new ChartBoostSystem(Game.start(), mManager);
		chartboost.onStart();
		chartboost.cacheInterstitial(1);
		idle();
		chartboost.showInterstitial(1);
		// This runs only the posted shown task and leaves the close queued, so the impression is
		// still on screen when back is pressed.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Back finds the impression and posts its close, and the idle() runs it; after that
		// nothing is on screen, so a second back returns false.
		assertTrue(chartboost.onBackPressed());
		idle();
		assertFalse(chartboost.onBackPressed());

		// With the activity stopped, the cache still loads but the show is expected to fail, which
		// gives the loaded and failed pair in the expected list.
		chartboost.onStop();
		chartboost.cacheInterstitial(1);
		idle();
		chartboost.showInterstitial(1);
		idle();
		assertEquals("[Chartboost loaded, Chartboost dismissed, Chartboost loaded, Chartboost failed]", mAnswers.toString());

		// More-apps answers are checked as engine messages rather than in mAnswers: a shown page
		// is expected as [131, 0, 0], and a failed load while offline as [131, -1, 0].
		chartboost.onStart();
		chartboost.cacheMoreApps(0);
		idle();
		chartboost.showMoreApps(0);
		awaitEngine("engine_message [131, 0, 0]");
		online(false);
		chartboost.cacheMoreApps(0);
		awaitEngine("engine_message [131, -1, 0]");
	}
}

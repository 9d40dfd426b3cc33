/*
 * Drives the game activity with sensor, touch and key events and with engine messages, then checks
 * what reaches the engine log and the Android side. The accelerometer tests start from a resting
 * reading and hold a tilt over two events, expecting one engine message for the held tilt,
 * corrected for display rotation. Other tests cover touches per pointer, more-apps routing,
 * back-key handling, finishApp, and engine requests sent from a background thread.
 */
package com.zenletro.sbcengine;

import static com.zenletro.Game.awaitEngine;
import static com.zenletro.Game.engineAsks;
import static com.zenletro.Game.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.zenletro.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SBCGameActivityTest {

	/**
	 * Small X and Y readings with full gravity on Z give a flat device, the baseline before the
	 * tilt.
	 */
	private static final float[] AT_REST = {0.3f, 0.3f, SensorManager.GRAVITY_EARTH};

	/** Starts the game with an accelerometer at rest, then tilts it along its X axis and holds it there. */
	private static SBCGameActivity tilt() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor has to exist before the start, so the activity can find it and register a
		// listener on resume.
		shadowOf(sensors).addSensor(accelerometer);
		SBCGameActivity activity = Game.start();
		float[] tilted = {3f, 0f, SensorManager.GRAVITY_EARTH};
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, AT_REST).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tilted).build());
		// The tilt is sent twice while sentOnce expects a single message, so a held tilt must not
		// repeat.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tilted).build());
		return activity;
	}

	/** Checks that a held tilt reached the engine as aDirection once. */
	private static void sentOnce(SBCGameActivity aActivity, int aDirection) throws Exception {
		// The marker makes sure the calls queued by the sensor events have run before counting.
		Game.awaitQueuedEngineCalls(aActivity);
		assertEquals(1, Collections.frequency(engineCalls(), "engine_message [193, " + aDirection + ", 0]"));
	}

	@Test
	public void aHeldTiltReachesTheEngineOnce() throws Exception {
		// A positive X tilt on an unrotated display is expected as ACCEL_LEFT.
		sentOnce(tilt(), SBCAccelerator.ACCEL_LEFT);
	}

	@Test
	public void aHeldTiltOnA270DisplayIsCorrectedForRotation() throws Exception {
		// With the display rotated 270 degrees, the same X tilt is expected as ACCEL_UP.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		sentOnce(tilt(), SBCAccelerator.ACCEL_UP);
	}

	@Test
	public void eachPointerOfATouchReachesTheEngine() throws Exception {
		SBCGameActivity activity = Game.start();
		// Pointer index 1 is packed into the action's index bits, so the pointer-down is expected
		// for pointer 1 alone, at (50, 60).
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
		// A move reports every pointer, 0 and then 1, each with its own coordinates.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
		awaitEngine("engine_on_touch [1, 50, 60, " + MotionEvent.ACTION_MOVE + "]");
		assertEquals("[engine_on_touch [1, 50, 60, " + MotionEvent.ACTION_POINTER_DOWN + "], engine_on_touch [0, 10, 20, "
			+ MotionEvent.ACTION_MOVE + "], engine_on_touch [1, 50, 60, " + MotionEvent.ACTION_MOVE + "]]", engineCalls().toString());
	}

	/** Two pointers, 0 at (10, 20) and 1 at (50, 60). */
	private static MotionEvent touch(int aAction) {
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			coords[i].x = 10 + 40 * i;
			coords[i].y = 20 + 40 * i;
		}
		return MotionEvent.obtain(0, 0, aAction, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void moreAppsMessagesReachTheFirstSystemAndAShowWithNothingCachedShowsNothing() throws Exception {
		Game.start();
		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL);
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL);
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_MOREAPPS);
		// After an interstitial cache and show, a more-apps show is expected to log under AdMob's
		// tag.
		assertTrue(Game.logged("Admob Interstitial").contains("SHOW (more apps)"));

		engineAsks(SBCGameActivity.MESSAGE_IN_CACHE_MOREAPPS);
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_MOREAPPS);
		engineAsks(SBCGameActivity.MESSAGE_IN_SHOW_MOREAPPS);
		// One cache followed by two shows gives Amazon one load and one dismissal, then a
		// not-shown answer, because the first show used the only cached ad.
		assertEquals("[START CACHING (more apps), INTERSTITIAL ad loaded successfully., SHOW (more apps), Ad has been dismissed by the user., "
			+ "SHOW (more apps), The ad was not shown. Check the logcat for more information.]",
			Game.logged("Amazon Interstitial").toString());
	}

	@Test
	public void onlyTheFirstBackKeyDownReachesTheEngine() throws Exception {
		SBCGameActivity activity = Game.start();
		// Two back downs are sent, the first with a repeat count of 1, yet only one engine message
		// is expected, so the second one is held back.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		awaitEngine("engine_message [1, 0, 0]");
		assertEquals("[engine_message [1, 0, 0]]", engineCalls().toString());

		// onBackPressed itself still finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishAppFinishesAndStopsTheEngineOnTheGlThread() throws Exception {
		SBCGameActivity activity = Game.start();
		// finishApp returns -1 at once; the finish and the engine stop come later, with the stop
		// logged under ThreadUtils on a thread whose name starts with GLThread.
		assertEquals(-1, SBCGameActivity.finishApp());
		Game.idle();
		assertTrue(activity.isFinishing());
		awaitEngine("engine_stop [true]");
		List<String> threads = Game.logged("ThreadUtils");
		assertTrue(threads.get(threads.size() - 1).startsWith("GLThread"));
	}

	@Test
	public void engineRequestsFromAnyThreadRunOnTheUiThread() throws Exception {
		SBCGameActivity activity = Game.start();
		Thread engine = new Thread(() -> {
			for (int message : new int[] {SBCGameActivity.MESSAGE_IN_PURCHASE_PURCHASE, SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL,
					SBCGameActivity.MESSAGE_IN_SHARE, 999})
				SBCGameActivity.receiveMessage(message, 0, 0);
		});
		engine.start();
		// Joining makes sure all four messages were handed over before awaitEngine runs the main
		// looper, which is where they are expected to take effect.
		engine.join();
		awaitEngine("engine_message [131, 0, 0]");
		// The share is expected to start a chooser, and the unknown 999 to be logged rather than
		// dropped silently.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(Game.logged("SBCEngine").contains("Unknown message 999 with param1:0 param2:0 ..."));
	}
}

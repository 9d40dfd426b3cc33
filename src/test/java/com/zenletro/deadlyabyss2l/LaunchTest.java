/*
 * Launches the manifest's launcher activity through create, start and resume, and checks what
 * creation leaves behind: the activity registered as the current game activity, a GLSurfaceView
 * under sbcglview and an INSTALLATION file. It then checks that the accelerometer listener is held
 * while resumed and released once destroyed. Last, it checks that the log under the
 * IterstitialAdapter tag shows the start, stop and destroy callbacks in order.
 */
package com.zenletro.deadlyabyss2l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import com.zenletro.Game;
import com.zenletro.sbcengine.SBCGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherActivityGoesThroughItsLifecycle() throws Exception {
		ActivityController<? extends Activity> game = Game.launcher();
		Activity activity = game.create().start().resume().get();
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		// The accelerometer is added only after the first resume, so the one listener counted
		// below has to come from the later resume.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

		assertSame(activity, SBCGameActivity.getSBCGameActivity());
		assertTrue(activity.findViewById(R.id.sbcglview) instanceof GLSurfaceView);
		assertTrue(new File(activity.getFilesDir(), "INSTALLATION").isFile());

		game.pause().resume();
		assertEquals(1, sensors.getListeners().size());
		game.pause().stop().destroy();
		assertEquals(0, sensors.getListeners().size());
		// The whole log is compared as one string, so any extra, missing or reordered callback
		// under this tag fails the test.
		assertEquals("[onStart(), onStart(), onStop(), onStop(), onDestroy(), onDestroy()]",
			Game.logged("IterstitialAdapter").toString());
	}
}

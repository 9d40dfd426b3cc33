/*
 * Checks the engine wrapper's calls as ShadowSBCEngine logs them: which calls the renderer and the
 * state methods cause, the hand-off of a cloud conflict, and how the installation id is kept in
 * its file and cached.
 */
package com.zenletro.sbcengine;

import static com.zenletro.Game.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zenletro.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SBCEngineTest {

	@Test
	public void rendererDrivesTheEngineOnlyInValidStates() throws Exception {
		SBCGameActivity activity = Game.start();
		SBCEngine engine = SBCEngine.getInstance();
		engine.stop(false);
		// Stopping the engine and clearing the log means the expected sequence below starts from a
		// stopped engine.
		ShadowLog.clear();

		// This tick comes before any surface exists and is missing from the expected list, so a
		// stopped engine ignores it; the surface callbacks then produce start, resume,
		// set_screen_size and tick.
		engine.tick();
		SBCRenderer renderer = new SBCRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		engine.pause();
		// The repeated pause is missing from the expected list, so pausing an engine that is
		// already paused reaches nothing.
		engine.pause();
		engine.resume();
		// stop(true) is expected to log a pause before the stop, and start a resume after the
		// start.
		engine.stop(true);
		engine.start();

		assertEquals("[engine_start, engine_resume, engine_set_screen_size, engine_tick, engine_pause, engine_resume, "
			+ "engine_pause, engine_stop, engine_start, engine_resume]",
			engineCalls().stream().map(call -> call.substring(0, call.indexOf(' '))).collect(Collectors.toList()).toString());
		// The first call, engine_start, carries the installation id as its last argument.
		assertTrue(engineCalls().get(0).endsWith(", " + Installation.id(activity) + "]"));
		assertEquals("engine_set_screen_size [320, 480]", engineCalls().get(2));
		assertEquals("320x480", SBCGameActivity.getGLViewWidth() + "x" + SBCGameActivity.getGLViewHeight());
	}

	@Test
	public void cloudConflictHandsBothCopiesToTheEngine() {
		SBCEngine.getInstance().onCloudConflict("local", "cloud");
		assertEquals("[engine_cloud_conflict [local, cloud]]", engineCalls().toString());
	}

	@Test
	public void installationIdIsKeptInItsFileUntilTheFileIsGone() throws Exception {
		SBCGameActivity activity = Game.start();
		assertTrue(Installation.isFirstRun());
		int id = Installation.id(activity);

		// clearID drops only the cached id: the next id() reads the same value back from the file,
		// and isFirstRun turns false.
		Installation.clearID();
		assertFalse(Installation.isFirstRun());
		assertEquals(id, Installation.id(activity));
		assertFalse(Installation.isFirstRun());

		assertTrue(new File(activity.getFilesDir(), "INSTALLATION").delete());
		// With the file deleted the cached id is still returned; only after clearing is a new id
		// made, and that run counts as a first run again.
		assertEquals(id, Installation.id(activity));
		Installation.clearID();
		assertNotEquals(id, Installation.id(activity));
		assertTrue(Installation.isFirstRun());
	}
}

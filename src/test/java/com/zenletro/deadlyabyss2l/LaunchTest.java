package com.zenletro.deadlyabyss2l;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.zenletro.Game;
import com.zenletro.sbcengine.SBCGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherActivityGoesThroughItsLifecycle() throws Exception {
		ActivityController<? extends Activity> game = Game.launcher();
		Activity activity = game.create().start().resume().get();

		assertSame(activity, SBCGameActivity.getSBCGameActivity());
		assertTrue(activity.findViewById(R.id.sbcglview) instanceof GLSurfaceView);
		assertTrue(new File(activity.getFilesDir(), "INSTALLATION").isFile());

		game.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}
}

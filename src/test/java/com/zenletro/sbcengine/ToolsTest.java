/*
 * Checks static helpers on the game activity: texture loading with sizes padded to powers of two,
 * the two-letter language code, the storage paths, installed-app lookup, and the market redirect,
 * which starts an activity only when something resolves the market URI.
 */
package com.zenletro.sbcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenletro.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void texturesArePaddedToPowersOfTwo() throws Exception {
		Game.start();
		// The sizes are read from statics that the last load sets, so each check has to follow its
		// own load directly.
		assertTrue(SBCGameActivity.loadTexture("whole.png", -1) != 0);
		assertEquals("128x64", SBCGameActivity.getTextureWidth() + "x" + SBCGameActivity.getTextureHeight());
		assertTrue(SBCGameActivity.loadTexture("packed.tex", 1) != 0);
		assertEquals("32x32", SBCGameActivity.getTextureWidth() + "x" + SBCGameActivity.getTextureHeight());
		// A missing file returns 0 and sets both sizes to -1.
		assertEquals(0, SBCGameActivity.loadTexture("missing.png", -1));
		assertEquals("-1x-1", SBCGameActivity.getTextureWidth() + "x" + SBCGameActivity.getTextureHeight());
	}

	@Test
	public void languageCodeNamesTheTwoChineseScriptsApart() {
		Locale before = Locale.getDefault();
		try {
			// The default locale is global to the JVM, so the finally restores it for the tests
			// that follow.
			Locale.setDefault(Locale.GERMANY);
			assertEquals("DE", SBCGameActivity.getLanguage());
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			// Both Chinese locales share the language zh, so the script tells them apart: C1 for
			// simplified and C2 for traditional.
			assertEquals("C1", SBCGameActivity.getLanguage());
			Locale.setDefault(Locale.TRADITIONAL_CHINESE);
			assertEquals("C2", SBCGameActivity.getLanguage());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void deviceHelpersAnswerFromThePackageManagerAndTheFilesFolder() throws Exception {
		SBCGameActivity activity = Game.start();
		String files = activity.getFilesDir().getPath() + File.separator;
		// Internal and external paths are both expected to be the files folder with a trailing
		// separator.
		assertEquals(files + files, SBCGameActivity.getInternalDataStoragePath() + SBCGameActivity.getExternalDataStoregePath());
		assertTrue(SBCGameActivity.isAppInstalled(activity.getPackageName()));
		assertFalse(SBCGameActivity.isAppInstalled("com.example.missing"));

		// With nothing able to resolve market links, the redirect is expected to start no
		// activity.
		SBCGameActivity.redirectToMarket("com.example.other");
		Game.idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.other"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "Store";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
		// Once a resolver for the market URI exists, the same call starts an activity carrying
		// that URI.
		SBCGameActivity.redirectToMarket("com.example.other");
		Game.idle();
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}

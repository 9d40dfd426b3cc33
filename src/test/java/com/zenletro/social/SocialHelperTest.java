/*
 * Checks that share starts a chooser whose title, and whose shared subject and text, come from the
 * language picked by its argument, with the same title and link constants in each language.
 */
package com.zenletro.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenletro.Game;
import com.zenletro.sbcengine.SBCGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialHelperTest {

	/** The chooser's title, then the subject and text that it shares. */
	private static String shared(SBCGameActivity aActivity) {
		Intent chooser = shadowOf(aActivity).getNextStartedActivity();
		// The chooser wraps the send intent as EXTRA_INTENT, so the subject and text are read from
		// the inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		return chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + " | " + send.getStringExtra(Intent.EXTRA_SUBJECT) + " | "
			+ send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareOffersTheTextsOfTheGivenLanguage() throws Exception {
		SBCGameActivity activity = Game.start();
		// Argument 0 gives the English texts and 2 the German ones, as the expected strings show.
		SocialHelper.share(0);
		assertEquals("Share with ... | " + SocialHelper.title + " | Underwater submarine action game. " + SocialHelper.link, shared(activity));
		SocialHelper.share(2);
		assertEquals("Teile mit ... | " + SocialHelper.title + " | Unterwasser U-Boot Action-Spiel. " + SocialHelper.link, shared(activity));
	}
}

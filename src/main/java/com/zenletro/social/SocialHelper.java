/*
 * Builds a plain-text share message in the chosen language and opens the system chooser from the
 * game's activity, so the player picks the app that sends it.
 */
package com.zenletro.social;

import android.content.Intent;

import com.zenletro.sbcengine.SBCGameActivity;

public class SocialHelper
{
    static final String link = "https://play.google.com/store/apps/details?id=com.example.sharedgame";
    static final String title = "Deadly Abyss 2";

    /**
     * Each row is one language, laid out as chooser caption, subject, then body ending with the
     * store link.
     */
    static final String[][] TEXT_TABLE =
    {
        {
            "Share with ...",
            title,
            "Underwater submarine action game. " + link
        },
        {
            "Sdílet přes ...",
            title,
            "Akční hra s ponorkou v hlavní roli. " + link
        },
        {
            "Teile mit ...",
            title,
            "Unterwasser U-Boot Action-Spiel. " + link
        },
        {
            "Partager avec ...",
            title,
            "Jeu de guerre sous-marine. " + link
        },
        {
            "Comparte través ...",
            title,
            "Juego de acción de submarinos. " + link
        }
    };

    /**
     * aLanguage indexes the table directly, so only 0 to 4 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void share(int aLanguage)
    {
        final String[] texts = TEXT_TABLE[aLanguage];

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, texts[1]);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, texts[2]);
        // texts[0] becomes the chooser's caption.
        SBCGameActivity.getSBCGameActivity().startActivity(Intent.createChooser(sharingIntent, texts[0]));
    }
}

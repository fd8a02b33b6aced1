/*
 * Plays a sign-in story through the leaderboard calls. Showing the leaderboard while signed out
 * opens the sign-in screen, and a cancelled sign-in toasts an error so the next show asks again.
 * After signing in, the leaderboard screen carries the configured id and the best score uploaded
 * since.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LeaderboardTest extends LaunchedGame {

    @Test
    public void signInThenShowLeaderboard() {
        GoogleGamePlay.showLeaderboard(120);
        ShadowActivity.IntentForResult signIn = nextScreen();
        assertEquals(GoogleGamePlay.RC_SIGN_IN, signIn.requestCode);
        // This score is uploaded while signed out, and the best score of 150 checked below shows
        // that this 500 did not count for the account signed in afterwards.
        GoogleGamePlay.uploadLeaderboard(500);

        answer(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Google signin error", ShadowToast.getTextOfLatestToast());
        GoogleGamePlay.showLeaderboard(120);
        signIn = nextScreen();
        assertEquals(GoogleGamePlay.RC_SIGN_IN, signIn.requestCode);

        answer(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "miner@example.com"));
        GoogleGamePlay.uploadLeaderboard(150);
        GoogleGamePlay.showLeaderboard(90);
        ShadowActivity.IntentForResult board = nextScreen();
        assertEquals(GoogleGamePlay.RC_Leaderboard, board.requestCode);
        assertEquals("YOUR_LEADERBOARD_ID", board.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(150, board.intent.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, 0));
        // The signed-in show opened only the leaderboard, with no further screen after it.
        assertNull(nextScreen());
    }
}

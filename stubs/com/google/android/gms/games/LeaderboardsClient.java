// Stand-in for Play Games' leaderboards (play-services-games is not served): each account's best
// score on each leaderboard is kept in memory, and the leaderboard screen's Intent carries the
// leaderboard's id and the best score kept.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_BEST_SCORE = "bestScore";

    private static final Map<String, Long> sBest = new HashMap<String, Long>();

    private final GoogleSignInAccount mAccount;

    LeaderboardsClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    public void submitScore(String leaderboardId, long score) {
        sBest.merge(key(leaderboardId), score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        Long best = sBest.get(key(leaderboardId));
        if (best != null) {
            intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
        }
        return new Task<Intent>(intent, null);
    }

    private String key(String leaderboardId) {
        return mAccount.getEmail() + "/" + leaderboardId;
    }
}

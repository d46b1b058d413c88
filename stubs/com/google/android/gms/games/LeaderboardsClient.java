/*
 * Stand-in for Play Games' LeaderboardsClient. Without a signed-in player no score is recorded and
 * the leaderboard screens are refused.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i("GamesStandIn", "submitScore " + leaderboardId + " " + score + " dropped, player: " + account);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Games.notSignedIn();
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Games.notSignedIn();
    }
}

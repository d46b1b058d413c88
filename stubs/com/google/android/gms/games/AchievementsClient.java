/*
 * Stand-in for Play Games' AchievementsClient. Without a signed-in player nothing is recorded:
 * unlock and increment are dropped with a log line, and the achievements screen is refused.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class AchievementsClient {

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void unlock(String id) {
        Log.i("GamesStandIn", "unlock " + id + " dropped, player: " + account);
    }

    public void increment(String id, int numSteps) {
        Log.i("GamesStandIn", "increment " + id + " by " + numSteps + " dropped, player: " + account);
    }

    public Task<Intent> getAchievementsIntent() {
        return Games.notSignedIn();
    }
}

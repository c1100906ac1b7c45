/*
 * Stand-in for Play Games' Games entry point: its API and scope, the saved games (Snapshots) and achievements
 * of the one local player, kept in memory while the process lives. Player stats are not kept: loading them
 * answers SIGN_IN_REQUIRED (4) without stats.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;

public final class Games {
    public static final Api<Void> API = new Api<Void>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Snapshots Snapshots = new Snapshots();
    public static final Achievements Achievements = new Achievements();

    public static final Stats Stats = new Stats() {
        @Override
        public PendingResult<Stats.LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
            return new PendingResult<Stats.LoadPlayerStatsResult>(new Stats.LoadPlayerStatsResult() {
                @Override
                public Status getStatus() {
                    return new Status(4, "SIGN_IN_REQUIRED");
                }

                @Override
                public PlayerStats getPlayerStats() {
                    return null;
                }
            });
        }
    };
}

/*
 * Stand-in for Play Games' Games entry point: its API and scope, and the saved games (Snapshots) and
 * achievements of the one local player, kept in memory while the process lives.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Snapshots Snapshots = new Snapshots();
    public static final Achievements Achievements = new Achievements();
}

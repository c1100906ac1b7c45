/*
 * Stand-in for Play Games' Achievements of the one local player, kept in memory by id: unlock() and increment()
 * (as the game does on any of the player's devices) change them, load() hands them out.
 */
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Achievements {

    public static final class LoadAchievementsResult {
        private final AchievementBuffer mAchievements;

        LoadAchievementsResult(AchievementBuffer achievements) {
            mAchievements = achievements;
        }

        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public AchievementBuffer getAchievements() {
            return mAchievements;
        }
    }

    private final Map<String, Achievement> mAchievements = new LinkedHashMap<String, Achievement>();

    public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(new ArrayList<Achievement>(mAchievements.values()))));
    }

    public synchronized void unlock(GoogleApiClient client, String id) {
        achievement(id, Achievement.TYPE_STANDARD).mState = Achievement.STATE_UNLOCKED;
    }

    public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
        achievement(id, Achievement.TYPE_INCREMENTAL).mCurrentSteps += numSteps;
    }

    private Achievement achievement(String id, int type) {
        if (!mAchievements.containsKey(id)) {
            mAchievements.put(id, new Achievement(id, type));
        }
        return mAchievements.get(id);
    }
}

/*
 * Stand-in for Play Games' Achievement: one achievement of the player, its type, state and steps.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String mAchievementId;
    private final int mType;
    int mState = STATE_REVEALED;
    int mCurrentSteps;

    Achievement(String achievementId, int type) {
        mAchievementId = achievementId;
        mType = type;
    }

    public String getAchievementId() {
        return mAchievementId;
    }

    public int getType() {
        return mType;
    }

    public int getState() {
        return mState;
    }

    public int getCurrentSteps() {
        return mCurrentSteps;
    }
}

package com.dormevo.api;

public
interface CharacterProfile {

    void setLevel(long level);

    void setLevelString(String level);

    void setHealth(long health);

    void setXP(long xp);
}
